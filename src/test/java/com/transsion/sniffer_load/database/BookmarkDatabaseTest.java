/*
 * Exercises the bookmark database under Robolectric. Bookmarks, browse history and tab records are
 * written through their DAOs and read back, and a hand-made version-1 file is opened to check that
 * it gains the tab table while keeping its bookmark row. Every test reaches the database through
 * the static getInstance singleton, so closeDatabase runs around each test to close it and null
 * the field. LiveData queries are read through the value helper, which keeps an observer attached
 * and pumps the main looper until Room posts a result.
 */
package com.transsion.sniffer_load.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.transsion.sniffer_load.data.Bookmark;
import com.transsion.sniffer_load.data.ReviewHistory;
import com.transsion.sniffer_load.data.WebPreviewRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import dao.BookmarkDao;
import dao.ReviewHistoryDao;
import dao.WebPreviewRecordDao;

@RunWith(RobolectricTestRunner.class)
public class BookmarkDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void closeDatabase() {
        if (BookmarkDatabase.instance != null) BookmarkDatabase.instance.close();
        BookmarkDatabase.instance = null;
    }

    /** Observes as an activity would, until Room's query has delivered. */
    private static <T> T value(LiveData<T> live) throws InterruptedException {
        // An empty observer makes the LiveData active; without one, Room's LiveData does not run
        // its query and getValue stays null.
        live.observeForever(v -> { });
        // This waits at most 200 rounds of 10 ms, about 2 s. The query runs off the main thread
        // and posts its result there, so each round idles the main looper. On time-out null is
        // returned, and the caller's assertion fails instead of hanging.
        for (int i = 0; i < 200 && live.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    @Test
    public void bookmarksAreAddedRenamedGivenIconsAndRemoved() throws Exception {
        BookmarkDao dao = BookmarkDatabase.getInstance(context).getBookmarkDao();
        dao.insertAll(Arrays.asList(new Bookmark("Vimeo", "https://vimeo.com", "icon"), new Bookmark("Ted", "https://ted.com")));
        // insert returns the new row id, which is later matched against the id of the row found by
        // URL.
        long id = dao.insert(new Bookmark("News", "https://news.example"));

        // WebActivity: a page's name and icon arrive after it loads
        dao.updateName("https://news.example", "Daily news");
        dao.updateImage("https://news.example", new byte[]{1, 2});
        // Both updates are keyed by URL, so this lookup must show the new name and the two-byte
        // icon on the same row.
        Bookmark news = dao.findByUrl("https://news.example");
        assertEquals(id, news.id);
        assertEquals("Daily news", news.getName());
        assertArrayEquals(new byte[]{1, 2}, news.getBitmap());

        // One row goes by URI and one by id, so of the three inserted rows only the one added
        // second in the list is left.
        dao.deleteByUri("https://vimeo.com");
        dao.deleteById(id);
        List<Bookmark> left = value(dao.getAllBookmarks());
        assertEquals(1, left.size());
        assertEquals("Ted", left.get(0).getName());
        // A deleted URL gives null from findByUrl rather than an exception.
        assertNull(dao.findByUrl("https://news.example"));
    }

    @Test
    public void browseHistoryIsNewestFirstCleanedUpAndCleared() throws Exception {
        ReviewHistoryDao dao = BookmarkDatabase.getInstance(context).getReviewHistoryDao();
        long now = System.currentTimeMillis();
        // 40 days is 40 × 24 × 3600 × 1000 = 3,456,000,000 ms, past the int maximum of
        // 2,147,483,647, so the long literal 40L keeps the product from overflowing. One hour,
        // 3,600,000, fits in an int.
        dao.insert(new ReviewHistory("Old", "", "https://old.example", now - 40L * 24 * 3600 * 1000));
        dao.insert(new ReviewHistory("Earlier", "", "https://a.example", now - 3600 * 1000));
        long latest = dao.insert(new ReviewHistory("Latest", "", "https://b.example", now));
        dao.updateName("https://b.example", "Latest page");

        // BookmarkViewModel runs cleanUp whenever it is made
        assertEquals(1, dao.cleanUp());
        // With the 40-day-old row removed by cleanUp, the two remaining rows come back newest
        // first by date, and the latest shows the name set by updateName.
        List<ReviewHistory> history = value(dao.getAllLive());
        assertEquals(Arrays.asList("Latest page", "Earlier"), Arrays.asList(history.get(0).name, history.get(1).name));

        // After the latest row is deleted by its insert id, only the one-hour-old row is left, so
        // deleteAll reports one removed row.
        dao.deleteById(latest);
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void tabRecordsAreKeptInOrderUpdatedAndDeleted() {
        WebPreviewRecordDao dao = BookmarkDatabase.getInstance(context).getWebPreviewRecordDao();
        WebPreviewRecord first = new WebPreviewRecord();
        first.setWebUrl("https://a.example");
        // The id returned by insert is stored on the object so that updateAll and deleteById later
        // address the same rows.
        first.id = dao.insert(first);
        WebPreviewRecord second = new WebPreviewRecord();
        second.setWebUrl("https://b.example");
        second.id = dao.insert(second);

        first.setTitle("A");
        second.setPreviewBitmap(new byte[]{7});
        // One updateAll call writes both changed records.
        dao.updateAll(Arrays.asList(first, second));
        // newest first, as WebPreviewViewModel keeps them
        List<WebPreviewRecord> records = dao.getAll();
        // getAll lists newest first, so the first inserted record is at index 1 and the second at
        // index 0.
        assertEquals("A", records.get(1).getTitle());
        assertArrayEquals(new byte[]{7}, records.get(0).getPreviewBitmap());

        // Once the first record is removed, the second is the only row; deleteAll then empties the
        // table.
        dao.deleteById(first.id);
        assertEquals("https://b.example", dao.getAll().get(0).getWebUrl());
        dao.deleteAll();
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void version1FileGainsTheTabTableAndKeepsBookmarks() {
        // openOrCreateDatabase needs the databases directory to exist, and nothing has created it
        // yet at this point.
        context.getDatabasePath("bookmark.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("bookmark.db"), null);
        // The raw SQL builds the version-1 schema: Bookmark and ReviewHistory only, with no
        // WebPreviewRecord table.
        old.execSQL("CREATE TABLE Bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, bitmap BLOB, uri TEXT,"
                + " name TEXT NOT NULL, imageResId INTEGER NOT NULL, imageUri TEXT)");
        old.execSQL("CREATE TABLE ReviewHistory (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, bitmap BLOB,"
                + " imageUri TEXT, url TEXT, date INTEGER NOT NULL)");
        // name and imageResId are NOT NULL in this schema, so the row supplies both.
        old.execSQL("INSERT INTO Bookmark (uri, name, imageResId) VALUES ('https://ted.com', 'Ted', 0)");
        // setVersion writes SQLite's user_version, which Room reads when opening the file to
        // decide whether it must migrate from version 1.
        old.setVersion(1);
        // The file is closed before getInstance so that Room opens it itself.
        old.close();

        // Opening the version-1 file through getInstance must migrate it while keeping the
        // bookmark written by raw SQL.
        BookmarkDatabase db = BookmarkDatabase.getInstance(context);
        assertEquals("Ted", db.getBookmarkDao().findByUrl("https://ted.com").getName());
        // sqlite_master holds one row per table, so a count of one means the migration created
        // WebPreviewRecord.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT name FROM sqlite_master WHERE name = 'WebPreviewRecord'")) {
            assertEquals(1, c.getCount());
        }
        // The new table starts empty.
        assertEquals(0, db.getWebPreviewRecordDao().getAll().size());
    }
}
