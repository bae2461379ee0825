/*
 * Declares the Room database file audioMedia.db at schema version 6 with four entity tables and
 * one DAO per table, and hands out a single process-wide instance. Upgrades go through the
 * migration objects registered in getInstance. These add the album and conversion tables and
 * rebuild the playlist tables with new columns. Every step from a higher to a lower version runs
 * no SQL.
 */
package com.transsion.dbdata.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.AudioAlbumDao;
import app.database.ConvertAudioDao;
import app.database.PlayListDao;
import app.database.PlayListMediaDao;

@Database(entities = {PlayList.class , PlayListMedia.class , AudioAlbum.class , ConvertAudio.class} , version = 6, exportSchema = false)


public abstract class AudioRoomDatabase extends RoomDatabase {
    // Cached singleton, assigned once inside the synchronized getInstance.
    public static AudioRoomDatabase instance;
    public abstract PlayListDao playListDao();
    public abstract AudioAlbumDao audioAlbumDao();
    public abstract PlayListMediaDao playListMediaDao();

    public abstract ConvertAudioDao convertAudioDao();

    // Adds the AudioAlbum table; IF NOT EXISTS lets this run against a file that already has it.
    public final static Migration migration1To2 = new Migration(1 , 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE  IF NOT EXISTS AudioAlbum (id INTEGER, imgPath TEXT, PRIMARY KEY(id))");
        }
    };

    public final static Migration migration2To3 = new Migration(2 , 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE  IF NOT EXISTS convert_audio (mediaId INTEGER, data TEXT, PRIMARY KEY(mediaId))");

        }
    };

    // Downgrade step with no SQL: tables are left exactly as they are, and Room still checks the
    // resulting schema against the entities when the database opens.
    public final static Migration migration2To1 = new Migration(2 , 1) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    public final static Migration migration3To2 = new Migration(3 , 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    // Direct path from version 1 that creates both tables the two single steps would add, so Room
    // can reach version 3 without chaining 1 to 2 and 2 to 3.
    public final static Migration migration1To3 = new Migration(1 , 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE  IF NOT EXISTS AudioAlbum (id INTEGER, imgPath TEXT, PRIMARY KEY(id))");
            database.execSQL("CREATE TABLE  IF NOT EXISTS convert_audio (mediaId INTEGER, data TEXT, PRIMARY KEY(mediaId))");
        }
    };

    // Rebuilds media_playList by creating a temp table with new playlistFlag, play_count and
    // record_time columns defaulting to 0, copying rows in, dropping the old table and renaming.
    // Only id, name, playlist_id and media_id are copied, so _data starts null for existing rows.
    public final static Migration migration3To4 = new Migration(3 , 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE media_playList_temp (id INTEGER NOT NULL,name TEXT,playlist_id INTEGER NOT NULL DEFAULT 0, media_id INTEGER NOT NULL DEFAULT 0,_data TEXT,playlistFlag INTEGER NOT NULL DEFAULT 0,play_count INTEGER NOT NULL DEFAULT 0,record_time INTERGER NOT NULL DEFAULT 0, PRIMARY KEY(id))");
            database.execSQL("INSERT INTO media_playList_temp (id ,name ,playlist_id,media_id) SELECT id ,name ,playlist_id,media_id FROM media_playList");
            database.execSQL("DROP TABLE media_playList");
            database.execSQL("ALTER TABLE media_playList_temp RENAME TO media_playList");
        }
    };
    public final static Migration migration4To3 = new Migration(4 , 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    // Same rebuild pattern for playList: setup_time and last_play_time are added at 0, and only id
    // and name carry over.
    public final static Migration migration4To5 = new Migration(4 , 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE playList_temp (id INTEGER NOT NULL,setup_time INTERGER NOT NULL DEFAULT 0,last_play_time INTERGER NOT NULL DEFAULT 0, name TEXT,PRIMARY KEY(id))");
            database.execSQL("INSERT INTO playList_temp (id ,name) SELECT id ,name FROM playList");
            database.execSQL("DROP TABLE playList");
            database.execSQL("ALTER TABLE playList_temp RENAME TO playList");
        }
    };

    public final static Migration migration5To4 = new Migration(5 , 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    // Replaces convert_audio with a table keyed by a new id column and carrying convert_time; no
    // rows are copied into the temp table, so the table is empty after this step.
    public final static Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE convert_audio_temp (id INTEGER NOT NULL,mediaId INTEGER, data TEXT,convert_time INTERGER NOT NULL DEFAULT 0, PRIMARY KEY(id))");
            database.execSQL("DROP TABLE convert_audio");
            database.execSQL("ALTER TABLE convert_audio_temp RENAME TO convert_audio");
        }
    };

    // Synchronized so that concurrent first calls build only one database; the application context
    // keeps the instance from holding the caller's context. The added callback only passes
    // onCreate on to the base class.
    public static synchronized AudioRoomDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                            AudioRoomDatabase.class, "audioMedia.db")
                    .addMigrations(migration1To2, migration2To1,  migration2To3 , migration3To2 ,migration1To3 , migration3To4 , migration4To3 ,
                                               migration4To5 , migration5To4 , migration5To6)
                    .addCallback(new Callback() {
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
