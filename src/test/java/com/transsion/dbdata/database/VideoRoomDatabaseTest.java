package com.transsion.dbdata.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomDatabaseTest {

    @Test
    public void opensWithItsFourTables() {
        SupportSQLiteDatabase db = VideoRoomDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getOpenHelper().getWritableDatabase();
        try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN "
                + "('VideoStates', 'SubtitleRecord', 'video_playlist', 'video_media_playList')")) {
            assertEquals(4, c.getCount());
        }
    }
}
