/*
 * Tests VideoDbHelper on four videos whose durations, sizes and modified times are written into
 * the files and registered with the MediaStore provider: three under Camera and one under
 * Download. It covers the listing in each sort type, leaving out files deleted from disk, folder
 * grouping and naming, search, and rename. The list type and reverse flag are static in
 * AudioSortUtils and the video database is a singleton, so both are reset after every test.
 */
package app.db.helper;

import static app.db.helper.TestMedia.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaItem;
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
import java.util.List;

import app.analytics2.AudioSortUtils;
import app.media.model.MediaState;

@RunWith(RobolectricTestRunner.class)
public class VideoDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TestMedia media;
    private File trip;

    @Before
    public void setUp() throws Exception {
        media = new TestMedia(new File(context.getExternalFilesDir(null), "Camera"));
        // Durations are 30, 90, 60 and 10 s, sizes 3000, 1000, 2000 and 500 bytes, and modified
        // times 3000, 1000, 2000 and 500 s. Only duration and name give an order different from
        // date.
        trip = media.video("b_trip.mp4", 30000, 3000, 3000);
        media.video("a_party.mp4", 90000, 1000, 1000);
        media.video("c_walk.mp4", 60000, 2000, 2000);
        media.video(new File(context.getExternalFilesDir(null), "Download"), "d_clip.webm", 10000, 500, 500);
    }

    @After
    public void reset() {
        AudioSortUtils.setListType(0);
        // The video database singleton is also closed and cleared here, so each test gets a fresh
        // instance.
        AudioSortUtils.setVideoSortReverse(false);
        if (VideoRoomDatabase.instance != null) VideoRoomDatabase.instance.close();
        VideoRoomDatabase.instance = null;
    }

    private List<String> listed() throws Exception {
        List<String> names = new ArrayList<>();
        for (MediaItem item : io(() -> VideoDbHelper.queryVideoItems(context, false, Integer.MAX_VALUE))) names.add(item.displayName);
        return names;
    }

    @Test
    public void videosFollowTheChosenSort() throws Exception {
        // Type 0 lists the newest modified first: 3000, 2000, 1000, then 500 s.
        assertEquals(Arrays.asList("b_trip.mp4", "c_walk.mp4", "a_party.mp4", "d_clip.webm"), listed());
        // SortGroup.saveSort: kind 1 name, ascending
        AudioSortUtils.setListType(1);
        AudioSortUtils.setVideoSortReverse(true);
        // Type 1 reversed sorts by name ascending, a to d.
        assertEquals(Arrays.asList("a_party.mp4", "b_trip.mp4", "c_walk.mp4", "d_clip.webm"), listed());
        AudioSortUtils.setListType(2);
        AudioSortUtils.setVideoSortReverse(false);
        // Type 2 not reversed gives b, c, a, d, which for these files matches both size descending
        // and date descending.
        assertEquals(Arrays.asList("b_trip.mp4", "c_walk.mp4", "a_party.mp4", "d_clip.webm"), listed());
        AudioSortUtils.setListType(3);
        // Type 3 puts the longest first: 90, 60, 30, then 10 s.
        assertEquals(Arrays.asList("a_party.mp4", "c_walk.mp4", "b_trip.mp4", "d_clip.webm"), listed());
    }

    @Test
    public void filesGoneFromDiskAreLeftOutOfListsAndFolders() throws Exception {
        // Only the file goes; its MediaStore row remains, so the helper has to check the disk.
        assertTrue(trip.delete());
        assertEquals(Arrays.asList("c_walk.mp4", "a_party.mp4", "d_clip.webm"), listed());
        ArrayList<MediaBucket> folders = io(() -> VideoDbHelper.queryBuckets(context));
        // The two folders are Camera and Download. Camera counts 2 with trip gone, and its own
        // query agrees.
        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).parentName);
        assertEquals(2, folders.get(0).count);
        assertEquals(2, io(() -> folders.get(0).queryAll()).size());
    }

    /** A video in the phone's own DCIM/Camera is in a folder named Camera, not the SD card's. */
    @Test
    public void phoneCameraFolderIsNamedCamera() throws Exception {
        media.video(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "e_snap.mp4", 5000, 4000, 4000);
        // The new video is the newest, modified at 4000 s, and the first bucket must carry the
        // name Camera.
        assertEquals("Camera", io(() -> VideoDbHelper.queryBuckets(context)).get(0).parentName);
    }

    @Test
    public void searchFindsByNameAndRenameMovesTheFile() throws Exception {
        ArrayList<MediaState> found = io(() -> VideoDbHelper.searchVideos(context, "trip"));
        assertEquals(1, found.size());
        MediaItem item = found.get(0).getItem();
        // The 30000 ms duration is the one written into the file.
        assertEquals(30000, item.duration);

        // The file is renamed on disk, and the path lookup returns the same id, so the store row
        // was moved rather than replaced.
        VideoDbHelper.renameMediaFile(context, item.getUri(), "holiday.mp4", ".mp4");
        File renamed = new File(trip.getParentFile(), "holiday.mp4");
        assertTrue(renamed.exists());
        assertEquals(item.id, VideoDbHelper.queryItemByPath(context.getContentResolver(), renamed.getPath(), false).id);
        // The old name no longer matches a search.
        assertEquals(0, io(() -> VideoDbHelper.searchVideos(context, "trip")).size());
    }
}
