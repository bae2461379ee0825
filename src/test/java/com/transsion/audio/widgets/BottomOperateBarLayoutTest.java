/*
 * Puts the mini playback bar on a bare BaseActivity under Robolectric and checks it against the
 * shared MusicPlayManager. The first test starts with no song loaded and catches the local
 * broadcast the bar sends on its first play press. It then loads two songs and presses each
 * button, reading back the bar's views, the manager, the favourites table, the started activity
 * and a live-event channel. The second test adds the all-songs list fragment and checks that the
 * same first press, with nothing loaded, plays the fragment's first row. Every press goes through
 * click, which waits out the play button's throttle and then lets the player settle.
 */
package com.transsion.audio.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.transsion.audio.activities.AudioPlayListSheetDialogActivity;
import com.transsion.audio.fragments.AudiosFragment;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.playercommon.activities.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.music.MusicPlayManager;
import app.music.TestSongs;
import app.resources2.R;
import livedata.cache.LiveEventCache;

/**
 * The mini bar on the main screen. With nothing loaded it says so and its first press
 * asks the song list to play its first song; then it shows title and artist, and its play/pause,
 * previous, next, favourite and queue buttons act; a tap opens the player.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomOperateBarLayoutTest {
    /** The bar's host: the main screen is a BaseActivity. */
    public static class MainScreen extends BaseActivity {
    }

    private TestSongs songs;
    private MainScreen screen;
    private BottomOperateBarLayout bar;

    @Before
    public void setUp() throws Exception {
        songs = new TestSongs();
        // Waits for the TestSongs startup work before the screen is built.
        TestSongs.awaitInit();
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // The bar is built on the activity and becomes its whole content, so findViewById on the
        // bar reaches all of its children.
        bar = new BottomOperateBarLayout(screen);
        screen.setContentView(bar);
        bar.setVisibility(View.VISIBLE);
        TestSongs.idle(100);
    }

    @After
    public void tearDown() {
        TestSongs.reset();
    }

    private String text(int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    private void click(int id) throws InterruptedException {
        // The play button passes on one press in 500 ms (ClickThrottleListener).
        Thread.sleep(510);
        bar.findViewById(id).performClick();
        // Then lets the player and the bar's updates run before the caller asserts.
        TestSongs.idle(600);
    }

    @Test
    public void miniBarShowsAndControlsTheSong() throws Exception {
        // With no song loaded, the title shows the no-music string.
        assertEquals(songs.app.getString(R.string.audio_no_music), text(R.id.playing_music_title));
        // Records each action received on the local broadcast manager for the first-click filter,
        // so the test can check that exactly one was sent.
        List<String> asked = new ArrayList<>();
        LocalBroadcastManager.getInstance(songs.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asked.add(intent.getAction());
            }
        }, new IntentFilter("com.transsion.visha.music.firstclick"));
        click(R.id.fl_play);
        assertEquals(Arrays.asList("com.transsion.visha.music.firstclick"), asked);

        List<AudioItem> list = Arrays.asList(songs.song("one.wav", "Ann"), songs.song("two.wav", "Bob"));
        // Playback starts after the bar is built, which checks that the bar picks up the change on
        // its own.
        MusicPlayManager manager = songs.play(list.get(0), 2);
        assertEquals("one", text(R.id.playing_music_title));
        assertEquals("Ann", text(R.id.playing_music_artist));
        // While the song plays, the playing-status view is shown. After a pause, the pause-status
        // view is shown.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.play_status_playing).getVisibility());

        click(R.id.fl_play);
        assertFalse(manager.isPlayerPlaying());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.play_status_pause).getVisibility());
        click(R.id.fl_play);
        assertTrue(manager.isPlayerPlaying());

        // Next and previous are read back from the bar's title rather than from the manager.
        click(R.id.iv_audio_play_next);
        assertEquals("two", text(R.id.playing_music_title));
        click(R.id.iv_audio_play_previous);
        assertEquals("one", text(R.id.playing_music_title));

        // Favouriting is checked twice: by the resource the icon was created from, and by the row
        // in the database.
        click(R.id.iv_favorites);
        ImageView favourite = bar.findViewById(R.id.iv_favorites);
        assertEquals(R.drawable.ic_favorites_on, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        AudioRoomDatabase db = AudioRoomDatabase.getInstance(songs.app);
        List<Integer> favourites = new ArrayList<>();
        // Room refuses the main thread, so the favourites query runs on its own thread on each
        // attempt. waitFor repeats it until the id appears.
        TestSongs.waitFor(() -> {
            Thread query = new Thread(() -> favourites.addAll(db.playListMediaDao().getFavoriteMediaIds()));
            query.start();
            // join makes sure the rows are in the list before this thread checks it.
            try { query.join(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            return favourites.contains(list.get(0).id);
        });
        assertTrue(favourites.contains(list.get(0).id));

        click(R.id.play_list);
        // The queue button starts the playlist sheet activity, which Robolectric records without
        // launching it.
        Intent queue = shadowOf(songs.app).getNextStartedActivity();
        assertEquals(AudioPlayListSheetDialogActivity.class.getName(), queue.getComponent().getClassName());

        List<Object> opened = new ArrayList<>();
        // Opening the player goes through this live-event channel, not an intent. observeForever
        // needs no lifecycle owner, and the test reads the last value posted.
        LiveEventCache.getInstance().getChannel("launch_audio_player_activity").observeForever(opened::add);
        click(R.id.ll_player);
        // The posted PlayAudioData must carry the current song's id.
        assertEquals(list.get(0).id, ((PlayAudioData) opened.get(opened.size() - 1)).mediaId);
    }

    @Test
    public void firstPressWithNothingLoadedPlaysTheFirstSongOfTheList() throws Exception {
        // Two songs are created, but neither is played.
        songs.song("one.wav", "Ann");
        songs.song("two.wav", "Bob");
        // The all-songs list of the Music tab, on the main screen with the bar.
        AudiosFragment list = AudiosFragment.newInstance(21);
        // commitNow attaches the fragment at once, so waitFor only has to wait for the adapter to
        // load.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The list loads asynchronously. Its first row once loaded is the song the press should
        // play.
        TestSongs.waitFor(() -> list.adapter.getData().size() == 2);
        AudioItem first = list.adapter.getData().get(0);

        // With nothing loaded, the press goes out as the first-click broadcast, and the list
        // fragment answers it by playing its first row.
        click(R.id.fl_play);
        MusicPlayManager manager = MusicPlayManager.getInstance();
        // Playback starts asynchronously, so the test waits for it before asserting.
        TestSongs.waitFor(manager::isPlayerPlaying);
        assertTrue(manager.isPlayerPlaying());
        assertEquals(first, manager.getCurrentItem());
        TestSongs.idle(600);
        // The bar's title is the file name without .wav.
        assertEquals(first.displayName.replace(".wav", ""), text(R.id.playing_music_title));
    }
}
