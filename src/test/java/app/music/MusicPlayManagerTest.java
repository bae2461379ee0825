/*
 * Drives MusicPlayManager with three songs built by TestSongs, started from the first with the
 * whole list as its queue. Each step is followed by TestSongs.idle before the manager's state is
 * read. TestSongs.reset runs after every test, and the restart test calls it mid-test before
 * building a fresh MusicPlayManager.getInstance.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.transsion.dbdata.beans.media.AudioItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.analytics2.VideoPrefs;
import app.common.ModeHolder;

/**
 * At the player's core: a tapped song plays with the whole list as its
 * queue; next / previous wrap round; pause and play; the three repeat modes decide what follows
 * the end; after a restart the last song is ready again.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayManagerTest {
    private TestSongs songs;
    private List<AudioItem> list;
    private MusicPlayManager manager;

    @Before
    public void setUp() throws Exception {
        songs = new TestSongs();
        // Queue order is one, two, three, with artists Ann, Bob and Cy.
        list = Arrays.asList(songs.song("one.wav", "Ann"), songs.song("two.wav", "Bob"), songs.song("three.wav", "Cy"));
        manager = songs.play(list.get(0), 3);
    }

    @After
    public void tearDown() {
        TestSongs.reset();
    }

    @Test
    public void tappedSongPlaysAndTheButtonsStepThroughTheList() {
        assertTrue(manager.isPlayerPlaying());
        assertEquals(list.get(0), manager.getQueueCurrentItem());
        // The display name is the file name without its extension.
        assertEquals("one", manager.getDisplayName().toString());

        manager.playPrevious();            // the "next" button of the player, mini bar and notification
        TestSongs.idle(100);
        // That step moved the queue from index 0 to index 1, Bob's song.
        assertEquals(list.get(1), manager.getCurrentItem());
        assertEquals("Bob", manager.getArtistName().toString());
        manager.playPreviousInFolder();    // "previous"
        // Two steps back from index 1 wrap round: 1 goes to 0, then 0 goes to 2, the last song.
        manager.playPreviousInFolder();
        TestSongs.idle(100);
        assertEquals(list.get(2), manager.getCurrentItem());
        assertTrue(manager.isPlayerPlaying());

        manager.startPlay(true, false);    // pause
        TestSongs.idle(100);
        assertFalse(manager.isPlayerPlaying());
        assertEquals(4, manager.getPlayerState());
        // From the paused state, the toggle starts playback again.
        manager.togglePlayPause();
        TestSongs.idle(100);
        assertTrue(manager.isPlayerPlaying());
    }

    @Test
    public void repeatModesDecideWhatFollowsTheEnd() {
        VideoPrefs.putIntSetting(songs.app, "audio_play_repeat_mode", 1);
        // After this long idle with the repeat setting at 1, playback has moved from index 0 to 1
        // and keeps playing.
        TestSongs.idle(60_100);
        assertEquals(list.get(1), manager.getCurrentItem());
        assertTrue(manager.isPlayerPlaying());

        VideoPrefs.putIntSetting(songs.app, "audio_play_repeat_mode", 2);
        // With the setting at 2, the same wait leaves index 1 playing again.
        TestSongs.idle(60_100);
        assertEquals(list.get(1), manager.getCurrentItem());
        assertTrue(manager.isPlayerPlaying());

        manager.setPlayQueue(new ModeHolder(3));
        // Five presses of next in a row, each of which must change the current song.
        for (int i = 0; i < 5; i++) {
            AudioItem before = manager.getCurrentItem();
            manager.playNext();
            TestSongs.idle(100);
            assertNotEquals(before, manager.getCurrentItem());
        }
    }

    @Test
    public void afterARestartTheLastSongIsReady() throws Exception {
        // Moves to index 1 so the restart has a song other than the first to bring back.
        manager.playPrevious();
        TestSongs.idle(100);
        TestSongs.reset();

        MusicPlayManager restarted = MusicPlayManager.getInstance();
        // Waits for the queue of three songs to be restored.
        TestSongs.waitFor(() -> restarted.getPlayQueue().getItems().size() == 3);
        assertEquals(list.get(1), restarted.getCurrentItem());
        // The displayName field keeps the extension, unlike getDisplayName above.
        assertEquals("two.wav", restarted.getCurrentItem().displayName);
        // The restored song is ready but not playing.
        assertFalse(restarted.isPlayerPlaying());
    }
}
