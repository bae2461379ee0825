/*
 * Tests VideoPlayListOperator against the app's Room database. The operator creates a playlist
 * that already holds a video, refuses a name that is taken or a video that is already in the list,
 * and renames the current playlist. The operator's work finishes asynchronously and reports back
 * on the main thread, so the test polls with await. Direct DAO calls go through io, which runs
 * them on a single worker thread. playLists reads the video_playlist table directly, giving a view
 * of the stored data that does not depend on the operator.
 */
package com.transsion.magicvideo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.playercommon.activities.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.res.AppHolder;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayListOperatorTest {
    private BaseActivity activity;
    private VideoRoomDatabase db;

    @Before
    public void setUp() {
        // As MainApp does at start.
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        db = VideoRoomDatabase.getInstance(activity);
    }

    @After
    public void closeDatabase() {
        if (VideoRoomDatabase.instance != null) VideoRoomDatabase.instance.close();
        VideoRoomDatabase.instance = null;
    }

    /** Lets the IO work finish and its result arrive on the main thread. */
    private <T> T await(Callable<T> value, T expected) throws Exception {
        // The loop runs at most 200 rounds of about 20 ms, roughly four seconds. Each round idles
        // the main looper so posted results run, then reads the value. On timeout it returns the
        // last value, so the assertion reports what was actually found.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T now = value.call();
            // expected is the receiver here, so it must not be null.
            if (expected.equals(now)) return now;
            Thread.sleep(20);
        }
        return value.call();
    }

    /** Room refuses the main thread; the DAOs run on another one, as in the app. */
    private static <T> T io(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get() blocks until the work ends, and a failure inside it comes back wrapped in an
            // ExecutionException. Each call uses a fresh executor and shuts it down afterwards.
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    private List<VideoPlayList> playLists() {
        List<VideoPlayList> lists = new ArrayList<>();
        // Only the id and name columns are read, which is all the assertions need.
        try (Cursor cursor = db.query("SELECT id, name FROM video_playlist", null)) {
            while (cursor.moveToNext()) {
                VideoPlayList list = new VideoPlayList();
                list.id = cursor.getInt(0);
                list.name = cursor.getString(1);
                lists.add(list);
            }
        }
        return lists;
    }

    @Test
    public void createRenameAndAddEachVideoOnce() throws Exception {
        MediaItem video = new MediaItem("/movies/a.mp4");
        video.id = 42;
        VideoPlayListOperator operator = new VideoPlayListOperator(activity, new ArrayList<>());
        operator.mediaItem = video;

        operator.insertNewPlayList("Trips");
        assertEquals(1, (int) await(() -> playLists().size(), 1));
        VideoPlayList trips = playLists().get(0);
        assertEquals("Trips", trips.name);
        assertEquals(1, (int) await(() -> io(() -> db.videoPlayListMediaDao().getByPlaylistAndMedia(trips.id, 42).size()), 1));

        // A name already taken is refused; a video already in the list is not added again.
        operator.playLists = playLists();
        assertFalse(operator.isNameUnique("Trips"));
        // addItemIfAbsent touches the DAO, so it runs through io. It returns false because video
        // 42 is already linked to this list.
        assertFalse(io(() -> operator.addItemIfAbsent(trips.id, trips.name, video)));
        assertTrue(operator.isNameUnique("Road"));

        // renamePlayList acts on the current playlist, so that playlist is set before renaming.
        operator.setCurrentPlayList(trips);
        operator.renamePlayList("Road");
        assertEquals("Road", await(() -> playLists().get(0).name, "Road"));
    }
}
