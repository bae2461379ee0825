/*
 * Declares the Room database for four entity tables at schema version 4 and hands out one shared
 * instance of it. getInstance builds the database once, under the class lock, on the application
 * context. It registers upgrades from 2 to 3 and from 3 to 4 plus a step from 3 down to 2, and
 * lets Room drop and recreate the tables when it finds no registered path between the stored and
 * current versions. The upgrades rebuild a table by copying its rows into a temporary table,
 * dropping the old table and renaming the copy. Callers reach the tables through the four abstract
 * DAO accessors.
 */
package com.transsion.dbdata.database;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.transsion.dbdata.beans.media.SubtitleRecord;

import app.database.PlayListDao2;
import app.database.PlayListMediaDao2;
import app.database.SubtitleRecordDao;
import app.database.VideoStateDao;

/**
 * Room compares this version with the one stored in the file; raising it without a migration that
 * ends at the new number wipes the data through the destructive fallback in getInstance.
 */
@Database(entities = {VideoRecord.class, SubtitleRecord.class, VideoPlayList.class, VideoPlayListMedia.class},
        exportSchema = false, version = 4)
public abstract class VideoRoomDatabase extends RoomDatabase {
    // The subclass implements each accessor by returning one DAO per database object, built on
    // first call.
    public abstract SubtitleRecordDao subtitleRecordDao();

    public abstract PlayListDao2 videoPlayListDao();

    public abstract PlayListMediaDao2 videoPlayListMediaDao();

    public abstract VideoStateDao videoRecordDao();
    // getInstance fills this once and returns it on every later call, so all callers share one
    // database object and its connections.
    public static VideoRoomDatabase instance;
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 空操作
        }
    };

    private static final Migration MIGRATION_2_1 = new Migration(2, 1) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 降级操作，空实现
        }
    };
    // Downgrade from 3 to 2 that runs no SQL, so a version-3 file opened at version 2 keeps its
    // rows instead of being recreated empty.
    public static final Migration MIGRATION_3_2 = new Migration(3, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 降级操作，空实现
        }
    };
    // Adds SubtitleRecord and rebuilds VideoStates with a new subtitle_index column; the copy
    // leaves that column out, so every migrated row gets the default -1.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this succeed on a file that already holds a SubtitleRecord table.
            database.execSQL("CREATE TABLE IF NOT EXISTS SubtitleRecord (" +
                    "id INTEGER NOT NULL," +
                    "_id INTEGER NOT NULL DEFAULT 0," +
                    "subtitle_path TEXT," +
                    "PRIMARY KEY(id)" +
                    ")");
            // The rebuild below must run in the order create, copy, drop, rename: the rows have to
            // be copied before VideoStates is dropped, and the rename needs the old name to be
            // free.
            Log.d("VideoRoomDatabase", "MIGRATION_2_3");
            //video表单
            database.execSQL("CREATE TABLE temp_video (" +
                    "id INTEGER NOT NULL," +
                    "_data TEXT," +
                    "position INTEGER NOT NULL DEFAULT 0, " +
                    "duration INTEGER NOT NULL DEFAULT 0," +
                    "isPlayCompleted INTEGER NOT NULL DEFAULT 0," +
                    "isVirtualFolder INTEGER NOT NULL DEFAULT 0," +
                    "virtualFolder_path TEXT," +
                    "virtualFolder_matchName TEXT," +
                    "bucket_id INTEGER NOT NULL DEFAULT 0," +
                    "_id INTEGER NOT NULL DEFAULT 0," +
                    "date_modified INTEGER NOT NULL DEFAULT 0," +
                    "record_date_modified INTEGER NOT NULL DEFAULT 0," +
                    "subtitle_index INTEGER NOT NULL DEFAULT -1," +
                    "PRIMARY KEY(id)" +
                    ")");
            // 插入旧数据到新表中
            database.execSQL("INSERT INTO temp_video (id ,_data ,position,duration,isPlayCompleted,isVirtualFolder,virtualFolder_path,virtualFolder_matchName,bucket_id,_id,date_modified,record_date_modified) " +
                    "SELECT id ,_data ,position,duration,isPlayCompleted,isVirtualFolder,virtualFolder_path,virtualFolder_matchName,bucket_id,_id,date_modified,record_date_modified " +
                    "FROM VideoStates");
            // 删除旧表
            database.execSQL("DROP TABLE VideoStates");
            // 将新表重命名为原始表名
            database.execSQL("ALTER TABLE temp_video RENAME TO VideoStates");
        }
    };
    // Rebuilds SubtitleRecord and VideoStates with unchanged columns, now copying subtitle_index
    // so existing values survive, then adds the two playlist tables if they are missing.
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 创建新的表temp_SubtitleRecord
            database.execSQL("CREATE TABLE temp_SubtitleRecord (" +
                    "id INTEGER NOT NULL," +
                    "_id INTEGER NOT NULL DEFAULT 0," +
                    "subtitle_path TEXT," +
                    "PRIMARY KEY(id)" +
                    ")");

            // 将原始表的数据插入至新表
            database.execSQL("INSERT INTO temp_SubtitleRecord (id,_id,subtitle_path) SELECT id,_id,subtitle_path FROM SubtitleRecord");

            // 删除原始表
            database.execSQL("DROP TABLE SubtitleRecord");

            // 将新表重命名为原始表名
            database.execSQL("ALTER TABLE temp_SubtitleRecord RENAME TO SubtitleRecord");


            // This copy reads subtitle_index from VideoStates, so the source must already have
            // that column, as a file left at version 3 by MIGRATION_2_3 does.
            Log.d("VideoRoomDatabase", "MIGRATION_3_4");
            //video表单
            database.execSQL("CREATE TABLE temp_video (" +
                    "id INTEGER NOT NULL," +
                    "_data TEXT," +
                    "position INTEGER NOT NULL DEFAULT 0, " +
                    "duration INTEGER NOT NULL DEFAULT 0," +
                    "isPlayCompleted INTEGER NOT NULL DEFAULT 0," +
                    "isVirtualFolder INTEGER NOT NULL DEFAULT 0," +
                    "virtualFolder_path TEXT," +
                    "virtualFolder_matchName TEXT," +
                    "bucket_id INTEGER NOT NULL DEFAULT 0," +
                    "_id INTEGER NOT NULL DEFAULT 0," +
                    "date_modified INTEGER NOT NULL DEFAULT 0," +
                    "record_date_modified INTEGER NOT NULL DEFAULT 0," +
                    "subtitle_index INTEGER NOT NULL DEFAULT -1, " +
                    "PRIMARY KEY(id)" +
                    ")");
            // 插入旧数据到新表中
            database.execSQL("INSERT INTO temp_video (id ,_data ,position,duration,isPlayCompleted,isVirtualFolder,virtualFolder_path,virtualFolder_matchName,bucket_id,_id,date_modified,record_date_modified,subtitle_index) " +
                    "SELECT id ,_data ,position,duration,isPlayCompleted,isVirtualFolder,virtualFolder_path,virtualFolder_matchName,bucket_id,_id,date_modified,record_date_modified,subtitle_index " +
                    "FROM VideoStates");
            // 删除旧表
            database.execSQL("DROP TABLE VideoStates");
            // 将新表重命名为原始表名
            database.execSQL("ALTER TABLE temp_video RENAME TO VideoStates");

            //video_playlist表单
            database.execSQL("CREATE TABLE IF NOT EXISTS video_playlist (" +
                    "id INTEGER NOT NULL," +
                    "setup_time INTERGER NOT NULL," +
                    "last_play_time INTERGER NOT NULL, " +
                    "name TEXT," +
                    "PRIMARY KEY(id)" +
                    ")");

            //video_media_playList表单
            database.execSQL("CREATE TABLE IF NOT EXISTS video_media_playList (" +
                    "id INTEGER NOT NULL, " +
                    "name TEXT, " +
                    "playlist_id INTEGER NOT NULL, " +
                    "media_id INTEGER NOT NULL, " +
                    "playlistFlag INTEGER NOT NULL, " +
                    "play_count INTEGER NOT NULL, " +
                    "record_time INTEGER NOT NULL, " +
                    "_data TEXT," +
                    "PRIMARY KEY(id)" +
                    ")");


        }
    };

    // Synchronized on the class, so concurrent first calls build only one database; the context
    // passed on later calls is ignored. For example, a file stored at version 2 runs MIGRATION_2_3
    // and then MIGRATION_3_4, while a version-1 file has no path here and is recreated empty.
    public static synchronized VideoRoomDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                            VideoRoomDatabase.class, "medias.db")
                             .fallbackToDestructiveMigration() //版本升降级不兼容处理，即删库
                    .addMigrations(MIGRATION_3_4,MIGRATION_3_2, MIGRATION_2_3)//升降级兼容处理
                    .addCallback(new Callback() {
                        // Runs only when the file is newly created, after the tables exist; it
                        // adds nothing to the default behavior.
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            super.onCreate(db);

                        }
                    })
                    .build();
        }
        return instance;
    }

}
