/*
 * Drives the music player screen under Robolectric with three generated songs. setUp launches the
 * player on the first song through the public launch entry, builds the inner activity that launch
 * started, and waits until the shared MusicPlayManager holds all three songs in its queue. Each
 * test taps views by id through click(), which sleeps past the player's click debounce, taps, then
 * idles. Text is read back from whichever player activity the field holds. The manager is a
 * process-wide singleton, so tearDown calls TestSongs.reset after every test, and the VIEW test
 * resets it again itself before making a new manager.
 */
package com.transsion.audio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dbdata.beans.media.AudioItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.analytics2.ChannelUtils;
import app.analytics2.VideoPrefs;
import app.dialog.BaseAlertDialog;
import app.music.MusicPlayManager;
import app.music.TestSongs;
import app.resources2.R;

/**
 * A tapped song opens the player screen, which plays it and shows title and
 * artist; play/pause, next, the repeat mode cycle (icon and toast), and the queue sheet, where
 * tapping another song plays it. An audio file opened from another app (VIEW) plays.
 * The bell sets the song as a ringtone, alarm or notification sound, or leads to
 * the "modify system settings" page while that is not allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    /**
     * Source of the test application and the generated song items; created again in every setUp.
     */
    private TestSongs songs;
    /**
     * The three queued songs in play order; assertions compare titles, artists and the current
     * item against these, e.g. index 2 is "three.wav" by Cy, shown as "three".
     */
    private List<AudioItem> list;
    /**
     * The player under test: setUp builds the inner class, while the VIEW test replaces it with
     * the outer AudioPlayerActivity so that text() reads that one instead.
     */
    private AudioPlayerActivity player;

    @BeforeClass
    public static void useAppChannel() {
        // The app's "gp" channel asks for the media permissions (FeatureUtils reads it once).
        ChannelUtils.setChannel("gp");
    }

    @Before
    public void setUp() throws Exception {
        songs = new TestSongs();
        list = Arrays.asList(songs.song("one.wav", "Ann"), songs.song("two.wav", "Bob"), songs.song("three.wav", "Cy"));
        shadowOf(songs.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // The same singleton is polled below for the queue size, so the wait watches the manager
        // the player fills.
        MusicPlayManager manager = MusicPlayManager.getInstance();
        TestSongs.awaitInit();

        // launch does not build the player itself: it starts an activity on the application, which
        // the next line takes from the shadow and checks is the inner class.
        AudioPlayerActivity.launch(songs.app, TestSongs.tapped(list.get(0)));
        Intent opened = shadowOf(songs.app).getNextStartedActivity();
        assertEquals(AudioPlayerActivityInner.class.getName(), opened.getComponent().getClassName());
        // setup() runs the activity through its lifecycle to resumed, with the tapped-song intent
        // that launch produced.
        player = Robolectric.buildActivity(AudioPlayerActivityInner.class, opened).setup().get();
        // The queue fills asynchronously; waiting for all three items keeps next and previous from
        // running against a partial queue.
        TestSongs.waitFor(() -> manager.getPlayQueue().getItems().size() == 3);
        // A further idle lets the screen bind the playing song's title and artist before any test
        // reads them.
        TestSongs.idle(600);
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so the state TestSongs keeps is cleared here rather than
        // left for the next test's setUp.
        TestSongs.reset();
    }

    /**
     * Reads a TextView on the current player by id; an id that is not a TextView throws
     * ClassCastException, and an absent one throws NullPointerException.
     */
    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void click(int id) throws InterruptedException {
        // The player drops a click within 500 ms of the last one (AppUtils.ignoreClickEvent).
        Thread.sleep(510);
        // The idle after the tap lets what the tap triggers, such as a track change or a toast,
        // reach the views before the caller asserts.
        player.findViewById(id).performClick();
        TestSongs.idle(600);
    }

    @Test
    public void playerShowsTheSongAndItsButtonsControlIt() throws Exception {
        MusicPlayManager manager = MusicPlayManager.getInstance();
        // The launched song is already playing before any tap.
        assertTrue(manager.isPlayerPlaying());
        assertEquals("one", text(R.id.tv_audio_play_title));
        assertEquals("Ann", text(R.id.tv_audio_artist));

        // Two taps on the same button toggle pause and then play again.
        click(R.id.iv_audio_play_pause);
        assertFalse(manager.isPlayerPlaying());
        click(R.id.iv_audio_play_pause);
        assertTrue(manager.isPlayerPlaying());

        // Next moves from "one" to "two" and previous goes back, so queue order matches list
        // order.
        click(R.id.iv_audio_play_next);
        assertEquals("two", text(R.id.tv_audio_play_title));
        assertEquals("Bob", text(R.id.tv_audio_artist));
        click(R.id.iv_audio_play_previous);
        assertEquals("one", text(R.id.tv_audio_play_title));

        // The three arrays run in parallel, one entry per tap. Starting from the default mode 1,
        // the first tap gives mode 2 with ic_repeat_one and the "repeat_one" toast, and the third
        // tap returns to mode 1 with ic_repeat_list.
        String[] toasts = {"repeat_one", "shuffle", "repeat_all"};
        int[] modes = {2, 3, 1};
        int[] icons = {R.drawable.ic_repeat_one, R.drawable.ic_repeat_random, R.drawable.ic_repeat_list};
        for (int i = 0; i < 3; i++) {
            click(R.id.iv_audio_play_repeat);
            assertEquals(modes[i], VideoPrefs.getIntSetting(songs.app, "audio_play_repeat_mode", 1));
            ImageView repeat = player.findViewById(R.id.iv_audio_play_repeat);
            assertEquals(icons[i], shadowOf(repeat.getDrawable()).getCreatedFromResId());
            // The expected toast is looked up by resource name, so the check follows the app's
            // localized string rather than a literal.
            assertEquals(songs.app.getString(songs.app.getResources().getIdentifier(toasts[i], "string", songs.app.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tappingAnotherSongInTheQueueSheetPlaysIt() {
        // The queue sheet is built directly rather than opened from the player; its three rows are
        // the songs setUp queued in the shared manager.
        Intent intent = new Intent(songs.app, AudioPlayListSheetDialogActivity.class).putExtra("theme", true);
        AudioPlayListSheetDialogActivity sheet = Robolectric.buildActivity(AudioPlayListSheetDialogActivity.class, intent).setup().get();
        RecyclerView rows = sheet.findViewById(R.id.rv_audio_play_list);
        // A RecyclerView creates no view holders until it is measured and laid out. Without this
        // step, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSongs.idle(600);
        // The tap changes the shared manager's current item, and the player from setUp, still
        // open, updates its title to match.
        assertEquals(list.get(2), MusicPlayManager.getInstance().getCurrentItem());
        assertEquals("three", text(R.id.tv_audio_play_title));
    }

    @Test
    public void audioFileOpenedFromAnotherAppPlays() throws Exception {
        // Drops the state setUp built and makes a new manager, so playing is checked on a manager
        // that only the VIEW intent has fed.
        TestSongs.reset();
        MusicPlayManager manager = TestSongs.newManager();
        TestSongs.awaitInit();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(list.get(1).uri, "audio/*");
        // Resolves the intent through the manifest, so this checks that the outer
        // AudioPlayerActivity is what the system would offer for an audio file.
        ResolveInfo target = songs.app.getPackageManager().resolveActivity(view, 0);
        assertEquals(AudioPlayerActivity.class.getName(), target.activityInfo.name);
        // An explicit component is set because buildActivity takes the intent as given and does
        // not resolve it.
        view.setClassName(songs.app, target.activityInfo.name);
        player = Robolectric.buildActivity(AudioPlayerActivity.class, view).setup().get();
        TestSongs.waitFor(() -> manager.isPlayerPlaying());
        TestSongs.idle(600);
        assertTrue(manager.isPlayerPlaying());
        // list.get(1) is "two.wav", so the title reads "two".
        assertEquals("two", text(R.id.tv_audio_play_title));
    }

    @Test
    public void bellSetsTheSongAsAlarmOrLeadsToTheWriteSettingsPage() throws Exception {
        String pkg = songs.app.getPackageName();
        AppOpsManager ops = songs.app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED makes the write-settings check fail, so the bell shows the ask dialog
        // instead of the sheet.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), pkg, AppOpsManager.MODE_ERRORED);
        click(R.id.iv_addbell);
        BaseAlertDialog ask = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative button is the one that goes on to the system page, opened for this package
        // as "package:" plus its name.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSongs.idle(100);
        Intent settings = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + pkg, settings.getDataString());

        // Allowed now: the sheet's second entry makes the playing song the alarm sound.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        // With writing allowed, the same bell starts the ring sheet activity, which is taken from
        // the shadow and built by hand.
        click(R.id.iv_addbell);
        Intent opened = shadowOf(player).getNextStartedActivity();
        assertEquals(AudioRingSheetDialogActivity.class.getName(), opened.getComponent().getClassName());
        AudioRingSheetDialogActivity sheet = Robolectric.buildActivity(AudioRingSheetDialogActivity.class, opened).setup().get();
        RecyclerView rows = sheet.findViewById(R.id.rv_video_play_filelist);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1 of the sheet's three rows is tapped; rows exist only after the measure and layout
        // above.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSongs.idle(600);
        // The alarm becomes the first song's uri because the queue never left list.get(0) in this
        // test.
        assertEquals(list.get(0).getUri(), RingtoneManager.getActualDefaultRingtoneUri(songs.app, RingtoneManager.TYPE_ALARM));
        assertEquals(songs.app.getString(R.string.set_finish), ShadowToast.getTextOfLatestToast());
        // The sheet finishes after setting the sound; waitFor polls until finish() has been
        // called.
        TestSongs.waitFor(sheet::isFinishing);
        assertTrue(sheet.isFinishing());
    }
}
