/*
 * Checks that AudioRoomDatabase opens older audioMedia.db files through its migrations and keeps
 * their rows. Each test writes an old-version file with plain SQLiteDatabase. It then opens the
 * file through AudioRoomDatabase.getInstance on a worker thread, using the io helper from
 * VideoRoomDatabaseTest, and queries the upgraded result. closeDatabase runs before and after each
 * test and clears the static instance, so every test opens its own file. The last test runs
 * migration1To2 alone on a bare helper to check that single step.
 */
package com.transsion.dbdata.database;

import static com.transsion.dbdata.database.VideoRoomDatabaseTest.io;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioRoomDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void closeDatabase() {
        // Closing and then nulling the static instance stops the next getInstance call from
        // reusing an instance left by an earlier test.
        if (AudioRoomDatabase.instance != null) AudioRoomDatabase.instance.close();
        AudioRoomDatabase.instance = null;
    }

    /** audioMedia.db as version 1 had it: playlists and their songs only. */
    private void version1File() {
        // openOrCreateDatabase does not create missing parent directories, so the databases
        // directory is made first.
        context.getDatabasePath("audioMedia.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("audioMedia.db"), null);
        old.execSQL("CREATE TABLE playlist (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT)");
        old.execSQL("CREATE TABLE media_playList (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT,"
                + " playlist_id INTEGER NOT NULL, media_id INTEGER NOT NULL)");
        // One playlist with id 3 and one entry pointing at media 42. The checks after migration
        // look for these same values.
        old.execSQL("INSERT INTO playlist (id, name) VALUES (3, 'Road')");
        old.execSQL("INSERT INTO media_playList (id, name, playlist_id, media_id) VALUES (1, 'Road', 3, 42)");
        // setVersion writes the user version, which Room reads to choose which migrations to run.
        old.setVersion(1);
        old.close();
    }

    private SupportSQLiteDatabase open() throws Exception {
        // Opening the writable database is what triggers the migrations, so it runs off the main
        // thread through io.
        return io(() -> AudioRoomDatabase.getInstance(context).getOpenHelper().getWritableDatabase());
    }

    /**
     * Returns the first column of the first row. It suits single-value queries such as COUNT(*),
     * which always return one row.
     */
    private static int count(SupportSQLiteDatabase db, String sql) {
        try (Cursor c = db.query(sql)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void version1FileMigratesBy1To3Then4To6KeepingPlaylists() throws Exception {
        version1File();
        SupportSQLiteDatabase db = open();
        // Version 6 shows every step ran. The old rows survive, and the columns added later read 0
        // for them.
        assertEquals(6, db.getVersion());
        assertEquals(1, count(db, "SELECT COUNT(*) FROM playlist WHERE id = 3 AND name = 'Road' AND setup_time = 0"));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM media_playList WHERE playlist_id = 3 AND media_id = 42 AND playlistFlag = 0"));
        // Tables that did not exist in version 1 exist afterwards and are empty.
        assertEquals(0, count(db, "SELECT COUNT(*) FROM AudioAlbum"));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM convert_audio"));
    }

    @Test
    public void version2FileMigratesBy2To3AndEmptiesConvertRowsAt6() throws Exception {
        version1File();
        // Reopens the version 1 file and adds the album table with one row, making it a version 2
        // file.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context.getDatabasePath("audioMedia.db").getPath(), null, 0);
        old.execSQL("CREATE TABLE AudioAlbum (id INTEGER, imgPath TEXT, PRIMARY KEY(id))");
        old.execSQL("INSERT INTO AudioAlbum (id, imgPath) VALUES (42, '/sdcard/cover.png')");
        old.setVersion(2);
        old.close();

        SupportSQLiteDatabase db = open();
        // The album row written at version 2 survives the upgrade.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM AudioAlbum WHERE id = 42"));
        // The new row is found at id 1, which shows that convert_audio exists and that its id
        // counter starts at 1 after the upgrade.
        db.execSQL("INSERT INTO convert_audio (mediaId, data, convert_time) VALUES (42, '/sdcard/a.mp3', 1)");
        assertEquals(1, count(db, "SELECT COUNT(*) FROM convert_audio WHERE id = 1"));
    }

    @Test
    public void migration1To2AddsTheAlbumTable() throws Exception {
        version1File();
        // A bare open helper at version 1 with no-op callbacks opens the file without Room, so
        // only migration1To2 changes it.
        SupportSQLiteDatabase db = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name("audioMedia.db").callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override public void onCreate(SupportSQLiteDatabase db) { }
                    @Override public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) { }
                }).build()).getWritableDatabase();
        // Runs the single migration step directly. The insert that follows fails if the album
        // table was not created.
        AudioRoomDatabase.migration1To2.migrate(db);
        db.execSQL("INSERT INTO AudioAlbum (id, imgPath) VALUES (42, '/sdcard/cover.png')");
        assertEquals(1, count(db, "SELECT COUNT(*) FROM AudioAlbum"));
        db.close();
    }
}
