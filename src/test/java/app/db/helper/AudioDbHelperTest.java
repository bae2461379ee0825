/*
 * Checks AudioDbHelper against three WAV files registered with the MediaStore provider, one under
 * Music/Jazz and two under Music/Rock. It covers the song list in each sort that the static
 * AudioSortUtils state selects, the in-memory re-sort, and folder, album and search queries after
 * a file is deleted from disk. Every query runs through TestMedia.io on a worker thread while the
 * test waits for the result. The sort settings a test changes are put back after it.
 */
package app.db.helper;

import static app.db.helper.TestMedia.io;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaBucket;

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

@RunWith(RobolectricTestRunner.class)
public class AudioDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can delete a file in the Rock folder after setup.
     */
    private File rock;

    @Before
    public void setUp() throws Exception {
        TestMedia media = new TestMedia(new File(context.getExternalFilesDir(null), "Music"));
        File jazz = new File(media.dir, "Jazz");
        rock = new File(media.dir, "Rock");
        media.song(jazz, "blue.wav", 3, 1000);
        media.song(rock, "anthem.wav", 1, 3000);
        media.song(rock, "chorus.wav", 2, 2000);
    }

    @After
    public void reset() {
        // Sort kind and direction are static, so without this reset the next test would start from
        // whatever sort the last one left.
        AudioSortUtils.setSortKind(0);
        AudioSortUtils.setSortReverse(false);
    }

    private static List<String> names(List<AudioItem> items) {
        List<String> names = new ArrayList<>();
        for (AudioItem item : items) names.add(item.displayName);
        return names;
    }

    @Test
    public void songsFollowTheChosenSortAndInMemorySortAgrees() throws Exception {
        // Kind 0, not reversed, lists the newest modified first: anthem (3000 s), chorus (2000 s),
        // blue (1000 s).
        assertEquals(Arrays.asList("anthem.wav", "chorus.wav", "blue.wav"), names(io(() -> AudioDbHelper.queryAllAudio(context, false))));
        // SortGroup.saveSort: kind 3 duration, reversed (ascending)
        AudioSortUtils.setSortKind(3);
        AudioSortUtils.setSortReverse(true);
        ArrayList<AudioItem> byDuration = io(() -> AudioDbHelper.queryAllAudio(context, false));
        // Ascending duration is 1 s, 2 s, 3 s, which gives the same order as the default for these
        // files.
        assertEquals(Arrays.asList("anthem.wav", "chorus.wav", "blue.wav"), names(byDuration));
        // chorus.wav has 2 s of data at 8000 bytes a second, 16000 bytes, read back as 2000 ms.
        assertEquals(2000, byDuration.get(1).duration);
        AudioSortUtils.setSortKind(1);
        AudioSortUtils.setSortReverse(false);
        // Kind 1, not reversed, orders by name descending: chorus, blue, anthem. byDuration is
        // still in duration order when sortAudioList re-sorts it, so the matching result shows the
        // in-memory sort applies kind 1 itself rather than keeping its input order.
        assertEquals(Arrays.asList("chorus.wav", "blue.wav", "anthem.wav"), names(io(() -> AudioDbHelper.queryAllAudio(context, false))));
        // AudiosFragment re-sorts its list in memory the same way
        assertEquals(Arrays.asList("chorus.wav", "blue.wav", "anthem.wav"), names(AudioSortUtils.sortAudioList(byDuration)));
    }

    @Test
    public void foldersAlbumsAndSearchLeaveOutMissingFiles() throws Exception {
        // Only the file is deleted; its MediaStore row stays, so the queries below must check the
        // disk themselves.
        new File(rock, "chorus.wav").delete();
        ArrayList<MediaBucket> folders = io(() -> AudioDbHelper.queryBuckets(context, 27));
        assertEquals(Arrays.asList("Rock", "Jazz"), Arrays.asList(folders.get(0).parentName, folders.get(1).parentName));
        // Rock counts 1 because chorus.wav is left out even though its row remains.
        assertEquals(1, folders.get(0).count);
        // AudiosFragment opens a folder (22) and an album (25)
        assertEquals(Arrays.asList("anthem.wav"), names(io(() -> folders.get(0).queryAllMusic(22))));
        ArrayList<MediaBucket> albums = io(() -> AudioDbHelper.queryBuckets(context, 25));
        // Two albums are still found, and the second holds only blue.wav.
        assertEquals(2, albums.size());
        assertEquals(Arrays.asList("blue.wav"), names(io(() -> albums.get(1).queryAllMusic(25))));

        // The search ignores case, so BLUE matches blue.wav; the deleted chorus.wav is not found.
        assertEquals(1, io(() -> AudioDbHelper.searchAudio(context, "BLUE")).size());
        assertEquals(0, io(() -> AudioDbHelper.searchAudio(context, "chorus")).size());
    }
}
