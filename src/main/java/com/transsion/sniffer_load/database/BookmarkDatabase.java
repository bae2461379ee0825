/*
 * Room database file bookmark.db with the Bookmark, ReviewHistory and WebPreviewRecord tables at
 * schema version 2, exposing one DAO per table. getInstance builds one shared instance lazily
 * under the class lock. It registers MIGRATION_1_2 so a version-1 file gains the WebPreviewRecord
 * table when opened. Main-thread queries are allowed, so DAO calls may run on the UI thread.
 */
package com.transsion.sniffer_load.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.transsion.sniffer_load.data.Bookmark;
import com.transsion.sniffer_load.data.ReviewHistory;
import com.transsion.sniffer_load.data.WebPreviewRecord;

import dao.BookmarkDao;
import dao.ReviewHistoryDao;
import dao.WebPreviewRecordDao;

@Database(entities = {Bookmark.class, ReviewHistory.class, WebPreviewRecord.class}, version = 2, exportSchema = false)
public abstract class BookmarkDatabase extends RoomDatabase {
    public static BookmarkDatabase instance;
    public abstract BookmarkDao getBookmarkDao();

    public abstract ReviewHistoryDao getReviewHistoryDao();

    public abstract WebPreviewRecordDao getWebPreviewRecordDao();

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Column names and types must match the WebPreviewRecord entity, or Room's schema
            // check fails after migrating. IF NOT EXISTS lets the statement run when the table
            // already exists.
            database.execSQL("CREATE TABLE  IF NOT EXISTS WebPreviewRecord "
                    + "(id INTEGER  NOT NULL PRIMARY KEY, "
                    + "title TEXT, "
                    + "icon BLOB, "
                    + "previewBitmap BLOB, "
                    + "webUrl TEXT)");
        }
    };

    public static synchronized BookmarkDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), BookmarkDatabase.class, "bookmark.db")
                    .addMigrations(MIGRATION_1_2)
                    .allowMainThreadQueries()
                    .build();
        }

        return instance;
    }

}
