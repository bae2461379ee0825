/*
 * Drives the playback service through its notification and headset input under Robolectric,
 * starting each test from two songs with the first one playing. Notification checks inflate the
 * expanded remote view into a real view tree and click a button. They catch the service intent
 * that the click records and pass it to onStartCommand by hand, because Robolectric records
 * service starts and does not run them. Headset checks call the media-button receiver directly and
 * send the becoming-noisy broadcast. After each action the tests wait on TestSongs helpers before
 * they read the manager's current item and its playing state.
 */
package com.transsion.audio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.transsion.audio.activities.AudioPlayerActivityInner;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.playercommon.receiver.HeadsetsControllerReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.music.MusicPlayManager;
import app.music.TestSongs;
import app.resources2.R;

/**
 * The notification names the song and its previous / play-pause / next /
 * close buttons act on playback, tapping it opens the player; headset keys and unplugging.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private TestSongs songs;
    private List<AudioItem> list;
    private MusicPlayManager manager;

    @Before
    public void setUp() throws Exception {
        songs = new TestSongs();
        // Two songs give next and previous somewhere to go, and the assertions compare against
        // these exact items.
        list = Arrays.asList(songs.song("one.wav", "Ann"), songs.song("two.wav", "Bob"));
        // The manager returned here is the one that every assertion reads playback state from.
        manager = songs.play(list.get(0), 2);
        // Lets the player and its notification settle before any test reads them.
        TestSongs.idle(600);
    }

    @After
    public void tearDown() {
        TestSongs.reset();
    }

    /**
     * Reads the notification posted under id 1. After close it returns null, which the first test
     * asserts.
     */
    private Notification notification() {
        NotificationManager notifications = songs.app.getSystemService(NotificationManager.class);
        return shadowOf(notifications).getNotification(1);
    }

    /** Taps a button of the expanded notification and hands its intent to the service. */
    private void tap(int id) throws InterruptedException {
        // Inflates the view again on each tap so the click reaches the buttons of the current
        // notification.
        View view = notification().bigContentView.apply(songs.app, null);
        // Clearing first makes getNextStartedService return the intent from this click and not one
        // queued earlier.
        shadowOf(songs.app).clearStartedServices();
        view.findViewById(id).performClick();
        Intent sent = shadowOf(songs.app).getNextStartedService();
        // The click only records a service start, so without this call playback would never
        // change.
        songs.service.onStartCommand(sent, 0, 1);
        // Waits for the player and then for pending work, so the next assertion sees the new
        // state.
        TestSongs.idle(600);
        TestSongs.settle();
    }

    /**
     * Inflates the current expanded view again, so title checks follow song changes.
     */
    private String text(int id) {
        View view = notification().bigContentView.apply(songs.app, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsAct() throws Exception {
        // The title is the file name without its extension and the subtitle is the artist given to
        // song().
        assertEquals("one", text(R.id.playing_notification_title));
        assertEquals("Ann", text(R.id.playing_notification_subtitle));
        // The content intent must open the inner player activity and carry the song's id under
        // TAG_MEDIA_ID. The default of -1 makes a missing extra fail the check.
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(AudioPlayerActivityInner.class.getName(), open.getComponent().getClassName());
        assertEquals(list.get(0).id, open.getIntExtra(PlayAudioData.TAG_MEDIA_ID, -1));

        // Next moves to the second song and the notification title follows it. Previous then
        // returns to the first song.
        tap(R.id.playing_notification_next);
        assertEquals(list.get(1), manager.getCurrentItem());
        assertEquals("two", text(R.id.playing_notification_title));
        tap(R.id.playing_notification_pre);
        assertEquals(list.get(0), manager.getCurrentItem());

        // Play/pause toggles, so two taps end up playing again.
        tap(R.id.playing_notification_play_pause);
        assertFalse(manager.isPlayerPlaying());
        tap(R.id.playing_notification_play_pause);
        assertTrue(manager.isPlayerPlaying());

        // Close both stops playback and removes the notification.
        tap(R.id.playing_notification_close);
        assertFalse(manager.isPlayerPlaying());
        assertEquals(null, notification());
    }

    @Test
    public void headsetKeysAndUnpluggingActOnPlayback() {
        // The receiver is built and called directly, so it needs no registration.
        HeadsetsControllerReceiver receiver = new HeadsetsControllerReceiver();
        Intent next = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        receiver.onReceive(songs.app, next);
        TestSongs.idle(100);
        assertEquals(list.get(1), manager.getCurrentItem());
        assertTrue(manager.isPlayerPlaying());

        // The single headset hook key toggles play and pause, and the test checks both directions.
        Intent playPause = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        receiver.onReceive(songs.app, playPause);
        TestSongs.idle(100);
        assertFalse(manager.isPlayerPlaying());
        receiver.onReceive(songs.app, playPause);
        TestSongs.idle(100);
        assertTrue(manager.isPlayerPlaying());

        // Sent as a real broadcast, so a receiver registered at runtime must handle it and pause
        // playback.
        songs.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        TestSongs.idle(100);
        assertFalse(manager.isPlayerPlaying());
    }

    @Test
    public void tappingTheNotificationOpensThePlayerOnTheSong() throws Exception {
        // Grants the media read permissions before the player activity is built.
        shadowOf(songs.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        shadowOf(songs.app).clearNextStartedActivities();
        // Sending the PendingIntent only records the activity start. The recorded intent is then
        // used to build the real activity.
        notification().contentIntent.send();
        Intent open = shadowOf(songs.app).getNextStartedActivity();
        AudioPlayerActivityInner player = Robolectric.buildActivity(AudioPlayerActivityInner.class, open).setup().get();
        TestSongs.idle(600);
        assertEquals("one", ((TextView) player.findViewById(R.id.tv_audio_play_title)).getText().toString());
        assertEquals("Ann", ((TextView) player.findViewById(R.id.tv_audio_artist)).getText().toString());
        // Opening the player must not change the song: the same item is current and it is still
        // playing.
        assertEquals(list.get(0), manager.getCurrentItem());
        assertTrue(manager.isPlayerPlaying());
    }
}
