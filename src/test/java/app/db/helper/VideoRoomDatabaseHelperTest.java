/*
 * Tests VideoRoomDatabaseHelper and the VideoRoomDatabase DAOs over two scanned MP4 files. It
 * covers recording play states into history, reading the history back, skipping failed plays,
 * dropping vanished files, and a video playlist's add, remove, delete and recount. The database
 * singleton is closed and cleared before and after each test. Every database call goes through
 * TestMedia.io so it runs off the test thread.
 */
package app.db.helper;

import static app.db.helper.TestMedia.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.transsion.dbdata.beans.PlayerStates;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoRoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomDatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MediaItem first;
    private MediaItem second;

    @Before
    public void setUp() throws Exception {
        // Clears any instance left open, before setup runs its queries.
        closeDatabase();
        TestMedia media = new TestMedia(new File(context.getExternalFilesDir(null), "Movies"));
        media.video("first.mp4", 60000, 1000, 1000);
        media.video("second.mp4", 90000, 2000, 2000);
        ArrayList<MediaItem> videos = io(() -> VideoDbHelper.queryVideoItems(context, false, Integer.MAX_VALUE));
        // Newest modified first, so second.mp4 (2000 s) is at index 0 and first.mp4 (1000 s) at
        // index 1.
        first = videos.get(1);
        second = videos.get(0);
    }

    @After
    public void closeDatabase() {
        if (VideoRoomDatabase.instance != null) VideoRoomDatabase.instance.close();
        VideoRoomDatabase.instance = null;
    }

    /**
     * Records one play of item at the given position and state. subtitleIndex is always 1, so it
     * can be checked when read back.
     */
    private void play(MediaItem item, int position, int state) throws Exception {
        PlayerStates states = new PlayerStates();
        states.currentPosition = position;
        states.state = state;
        states.subtitleIndex = 1;
        io(() -> {
            VideoRoomDatabaseHelper.recordVideoStates(context, new PlayVideoData(), item, states);
            return null;
        });
        // The pause keeps each record's time distinct, so newest-first order is decided.
        Thread.sleep(5);
    }

    @Test
    public void historyIsSavedReadBackNewestFirstAndCleared() throws Exception {
        play(first, 5000, 4);
        // State 6, with the position at the full 90 s duration.
        play(second, 90000, 6);
        play(first, 7000, 4);

        ArrayList<MediaItem> history = io(() -> VideoRoomDatabaseHelper.queryVideoStates(context, Integer.MAX_VALUE, true));
        // first.mp4, played last, leads the history.
        assertEquals(Arrays.asList("first.mp4", "second.mp4"), Arrays.asList(history.get(0).displayName, history.get(1).displayName));
        // Its second play replaced the first record, so the position is 7000, not 5000.
        assertEquals(7000, history.get(0).playPosition);
        assertEquals(1, history.get(0).subtitleIndex);
        // second.mp4's record reads back as finished.
        assertTrue(history.get(1).isPlayComplete);

        // "Clear all histories" in VideosFragment
        int cleared = io(() -> VideoRoomDatabase.getInstance(context).videoRecordDao().deleteAllRecords());
        // Two rows for three plays: one record per video.
        assertEquals(2, cleared);
        assertEquals(0, io(() -> VideoRoomDatabaseHelper.queryVideoStates(context, Integer.MAX_VALUE, true)).size());
    }

    @Test
    public void failedPlayIsNotRecordedAndVanishedFileIsDropped() throws Exception {
        // The play in state -1 is not stored; the play in state 4 is, so one row remains.
        play(first, 500, -1);
        play(second, 3000, 4);
        assertEquals(1, (int) io(() -> VideoRoomDatabase.getInstance(context).videoRecordDao().getAllRecords().size()));

        new File(second.data).delete();
        // Once second.mp4's file is gone, the history read leaves it out, and afterwards the table
        // holds no rows.
        assertEquals(0, io(() -> VideoRoomDatabaseHelper.queryVideoStates(context, Integer.MAX_VALUE, true)).size());
        assertEquals(0, (int) io(() -> VideoRoomDatabase.getInstance(context).videoRecordDao().getAllRecords().size()));
    }

    @Test
    public void playlistIsCreatedFilledEmptiedAndDeletedWithItsVideos() throws Exception {
        VideoRoomDatabase db = io(() -> VideoRoomDatabase.getInstance(context));
        VideoPlayList playList = new VideoPlayList();
        playList.name = "Trips";
        playList.setup_time = System.currentTimeMillis();
        // insert returns the row id as a Long, narrowed to the int the helpers take.
        int id = (int) (long) io(() -> db.videoPlayListDao().insert(playList));

        io(() -> VideoRoomDatabaseHelper.addVideosToPlayList(id, "Trips", new ArrayList<>(Arrays.asList(first, second))));
        assertEquals(2, io(() -> VideoRoomDatabaseHelper.loadVideosByPlayList(id)).size());

        // "Remove" in VideoPlayListFragment
        io(() -> VideoRoomDatabaseHelper.removeVideosFromPlayList(id, new ArrayList<>(Arrays.asList(first))));
        ArrayList<MediaItem> left = io(() -> VideoRoomDatabaseHelper.loadVideosByPlayList(id));
        assertEquals(1, left.size());
        // The remaining entry is second.mp4.
        assertEquals(second.id, left.get(0).id);

        // "Delete playlist" in VideoPlayListFragment
        io(() -> {
            // The playlist's media rows are deleted before the playlist row.
            db.videoPlayListMediaDao().deleteByPlaylist(id);
            return db.videoPlayListDao().deleteById(id);
        });
        assertEquals(0, io(() -> db.videoPlayListMediaDao().getMediaIdsByPlaylist(id)).size());
        // second.mp4 belongs to no playlist afterwards.
        assertEquals(0, io(() -> db.videoPlayListMediaDao().getByMedia(second.id)).size());
    }

    @Test
    public void playlistCountDropsVideosGoneFromTheStore() throws Exception {
        VideoRoomDatabase db = io(() -> VideoRoomDatabase.getInstance(context));
        VideoPlayList playList = new VideoPlayList();
        playList.name = "Trips";
        // The object is given the inserted row id, since refreshVideoPlayLists works from the
        // objects it is passed.
        playList.id = (int) (long) io(() -> db.videoPlayListDao().insert(playList));
        io(() -> VideoRoomDatabaseHelper.addVideosToPlayList(playList.id, "Trips", new ArrayList<>(Arrays.asList(first, second))));

        new File(first.data).delete();
        ArrayList<VideoPlayList> lists = io(() -> VideoRoomDatabaseHelper.refreshVideoPlayLists(new ArrayList<>(Arrays.asList(playList))));
        // Only second.mp4 is still on disk, so the count is 1, the cover uri is second's, and
        // first's row is removed from the playlist.
        assertEquals(1, lists.get(0).count);
        assertEquals(second.getUri(), lists.get(0).uri);
        assertEquals(Arrays.asList(second.id), io(() -> db.videoPlayListMediaDao().getMediaIdsByPlaylist(playList.id)));
    }
}
