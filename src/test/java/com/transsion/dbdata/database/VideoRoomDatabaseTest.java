/*
 * Checks that VideoRoomDatabase creates medias.db with its tables and upgrades older files without
 * losing their rows. Old files are written with plain SQLiteDatabase at version 2 or 3. They are
 * then opened through VideoRoomDatabase.getInstance on a worker thread and queried. closeDatabase
 * runs around every test and clears the static instance, so each test opens its own file. The io
 * helper defined here is also used by the audio database test.
 */
package com.transsion.dbdata.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void closeDatabase() {
        if (VideoRoomDatabase.instance != null) VideoRoomDatabase.instance.close();
        // Clearing the static instance stops a later getInstance call from reusing the database of
        // a previous test.
        VideoRoomDatabase.instance = null;
    }

    /** Room refuses the main thread, as the app's io scheduler would never be. */
    static <T> T io(Callable<T> call) throws Exception {
        // FutureTask carries the result or the thrown exception back. get blocks until the thread
        // finishes and rethrows a failure wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    private SupportSQLiteDatabase open() throws Exception {
        // getWritableDatabase is the call that creates or migrates the file.
        return io(() -> VideoRoomDatabase.getInstance(context).getOpenHelper().getWritableDatabase());
    }

    /** A medias.db as version 2 left it: VideoStates without subtitle_index, no other table. */
    private void writeVersion2File() {
        // The caller must create the databases directory first, as both tests do before calling.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("medias.db"), null);
        old.execSQL("CREATE TABLE VideoStates (id INTEGER NOT NULL, _data TEXT, position INTEGER NOT NULL DEFAULT 0,"
                + " duration INTEGER NOT NULL DEFAULT 0, isPlayCompleted INTEGER NOT NULL DEFAULT 0,"
                + " isVirtualFolder INTEGER NOT NULL DEFAULT 0, virtualFolder_path TEXT, virtualFolder_matchName TEXT,"
                + " bucket_id INTEGER NOT NULL DEFAULT 0, _id INTEGER NOT NULL DEFAULT 0,"
                + " date_modified INTEGER NOT NULL DEFAULT 0, record_date_modified INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(id))");
        // One history row with position 4200 and _id 17, which later checks read back.
        old.execSQL("INSERT INTO VideoStates (id, _data, position, _id) VALUES (1, '/sdcard/a.mp4', 4200, 17)");
        // Marked as version 2, so opening the file runs each migration from version 2 upward.
        old.setVersion(2);
        old.close();
    }

    @Test
    public void opensWithItsFourTables() throws Exception {
        // A count of 4 from sqlite_master means each of the four named tables was created.
        try (Cursor c = open().query("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN "
                + "('VideoStates', 'SubtitleRecord', 'video_playlist', 'video_media_playList')")) {
            assertEquals(4, c.getCount());
        }
    }

    @Test
    public void version2FileMigratesThrough3To4KeepingHistory() throws Exception {
        context.getDatabasePath("medias.db").getParentFile().mkdirs();
        writeVersion2File();
        SupportSQLiteDatabase db = open();
        // Version 4 confirms the upgrade ran all the way to 4.
        assertEquals(4, db.getVersion());
        try (Cursor c = db.query("SELECT _data, position, _id, subtitle_index FROM VideoStates")) {
            c.moveToFirst();
            assertEquals("/sdcard/a.mp4", c.getString(0));
            assertEquals(4200, c.getInt(1));
            assertEquals(17, c.getInt(2));
            // Rows that existed before the column was added read -1 for subtitle_index after the
            // upgrade.
            assertEquals(-1, c.getInt(3));
        }
        // The three tables missing from the version 2 file now exist.
        try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE name IN ('SubtitleRecord', 'video_playlist', 'video_media_playList')")) {
            assertEquals(3, c.getCount());
        }
    }

    @Test
    public void version3FileKeepsSubtitleIndexAndRecords() throws Exception {
        context.getDatabasePath("medias.db").getParentFile().mkdirs();
        writeVersion2File();
        // Turns the version 2 file into a version 3 file by hand: it adds subtitle_index set to 2
        // and one subtitle record.
        SQLiteDatabase v3 = SQLiteDatabase.openDatabase(context.getDatabasePath("medias.db").getPath(), null, 0);
        v3.execSQL("ALTER TABLE VideoStates ADD COLUMN subtitle_index INTEGER NOT NULL DEFAULT -1");
        v3.execSQL("UPDATE VideoStates SET subtitle_index = 2");
        v3.execSQL("CREATE TABLE SubtitleRecord (id INTEGER NOT NULL, _id INTEGER NOT NULL DEFAULT 0, subtitle_path TEXT, PRIMARY KEY(id))");
        v3.execSQL("INSERT INTO SubtitleRecord (id, _id, subtitle_path) VALUES (1, 17, '/sdcard/a.srt')");
        v3.setVersion(3);
        v3.close();

        SupportSQLiteDatabase db = open();
        try (Cursor c = db.query("SELECT subtitle_index FROM VideoStates WHERE _id = 17")) {
            c.moveToFirst();
            // The value 2 survives, so the step from 3 to 4 does not reset the column.
            assertEquals(2, c.getInt(0));
        }
        // The subtitle record written at version 3 is still found by its _id.
        try (Cursor c = db.query("SELECT subtitle_path FROM SubtitleRecord WHERE _id = 17")) {
            c.moveToFirst();
            assertEquals("/sdcard/a.srt", c.getString(0));
        }
    }
}
