/*
 * Plays videos in a simulated Android runtime through VideoPlayerActivity and checks what the
 * player shows and how it behaves. open() starts the player from a VIEW intent and waits for
 * playback. tapInVideoList() hosts the Video tab's list in a bare activity and returns the intent
 * a row tap starts, so tests begin playback the way the app does. VideoPlayManager is a shared
 * singleton, and tests reach the player through getInstance(). io() runs database calls on a
 * separate thread.
 */
package com.transsion.magicvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.magicvideo.receiver.ShortcutReceiver;
import com.transsion.magicvideo.services.VideosService;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.utils.TimeFormatUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.db.helper.VideoRoomDatabaseHelper;
import app.dialog2.VideoPlayListFragment;
import app.analytics2.ChannelUtils;
import app.dialog2.VideosFragment;
import app.resource.ids.LanPlayer;
import app.resources3.ViewIds;
import app.subtitle.SubtitleItem;
import app.video.play.TestVideos;
import app.video.play.VideoPlayManager;

/**
 * A tap in the Video tab's list opens the player on that video, with its title,
 * position and duration; previous/next go through the list and back closes the player.
 * Headset and media keys play and pause.
 * Leaving the player, with and without background play and its sleep timer.
 * The position is saved when the player closes and restored when the video is played again.
 * A VIEW intent from another app with a file or content uri opens the player
 * and plays it; its play button pauses, its seek bar seeks, its speed button sets the speed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * Set by open() and some tests; text() reads views from it.
     */
    private VideoPlayerActivity activity;

    @BeforeClass
    public static void useAppChannel() {
        // The "gp" channel asks for the runtime media permissions (see BasePermissionActivityTest).
        ChannelUtils.setChannel("gp");
    }

    /**
     * Every caller must use a 600,000 ms video, because playback counts as started only at that
     * duration.
     */
    private VideoPlayManager open(TestVideos videos, Uri uri) throws Exception {
        shadowOf(videos.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        videos.createService();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup().get();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        TestVideos.await(() -> manager.isPlaying() && manager.getDuration() == 600_000);
        // One more second lets the player's UI catch up with the playback state.
        TestVideos.idle(1_000);
        return manager;
    }

    @Test
    public void fileUriPlaysPausesAndSeeks() throws Exception {
        TestVideos videos = new TestVideos();
        Uri content = videos.video("a.mp4", 600_000);
        VideoPlayManager manager = open(videos, Uri.fromFile(new File(videos.dir, "a.mp4")));
        // The file was found in the MediaStore, so its list item plays.
        assertEquals(content, manager.getCurrentMediaItem().uri);

        activity.findViewById(ViewIds.iv_video_play_pause).performClick();
        TestVideos.idle(100);
        assertFalse(manager.isPlaying());

        // Simulates a drag by calling the listener in touch order: start, change, stop.
        SeekBar seekBar = activity.fragment.playerView.touchLayout.progressSeekBar;
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        drag.onProgressChanged(seekBar, 50, true);
        drag.onStopTrackingTouch(seekBar);
        // Progress 50 must map to 300,000 ms, half of the 600,000 ms duration.
        assertEquals(300_000, manager.getCurrentPosition());
    }

    @Test
    public void fileOutsideTheMediaStoreShowsItsFileNameAsTitle() throws Exception {
        TestVideos videos = new TestVideos();
        File loose = new File(videos.dir, "loose.mp4");
        // The file is written to disk but never registered with the media store, so the title can
        // only come from the file name.
        TestVideos.writeMp4(loose, 600_000, 0);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
        // The media info is registered under both the file uri and the absolute path, so the
        // shadow player has a duration whichever form the app opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos.app, Uri.fromFile(loose)), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(loose.getAbsolutePath()), info);
        open(videos, Uri.fromFile(loose));
        assertEquals("loose.mp4", text(ViewIds.tv_title));
    }

    @Test
    public void contentUriPlaysAndSpeedButtonSetsSpeed() throws Exception {
        TestVideos videos = new TestVideos();
        VideoPlayManager manager = open(videos, videos.video("a.mp4", 600_000));
        // A lambda re-reads the engine's rate each time get() is called.
        SubtitlePlayerRate rate = () -> ((LanPlayer) manager.player).player.getRate();
        assertEquals(1.0f, rate.get(), 0f);

        activity.findViewById(ViewIds.tv_video_play_speed).performClick();
        // One tap steps from 1.0 to 1.5, and the button's label follows.
        assertEquals(1.5f, rate.get(), 0f);
        assertEquals("1.5X", text(ViewIds.tv_video_play_speed));
        // Waits past the 500 ms gap below which taps are dropped, so the second tap counts and
        // steps to 2.0.
        Thread.sleep(600);
        activity.findViewById(ViewIds.tv_video_play_speed).performClick();
        assertEquals(2.0f, rate.get(), 0f);
        assertTrue(manager.isPlaying());
    }

    @Test
    public void settingsPanelSetsSpeedAndPicksASubtitleTrack() throws Exception {
        TestVideos videos = new TestVideos();
        VideoPlayManager manager = open(videos, videos.video("a.mp4", 600_000));
        for (String name : new String[]{"a.srt", "b.srt"}) {
            File file = new File(videos.dir, name);
            assertTrue(file.createNewFile());
            manager.selectSubtitle(file.getAbsolutePath());
        }
        TestVideos.idle(500);
        List<?> tracks = manager.getSubtitles();
        // Both files become tracks once the half-second idle has passed.
        assertEquals(2, tracks.size());
        assertFalse(((SubtitleItem) tracks.get(0)).selected);

        View panel = openSettingsPanel(activity);
        // Rows 0.5, 1.0, 1.5, 2.0, 3.0: the fourth is 2.0X; tapped again, it stays checked.
        RecyclerView speeds = panel.findViewById(ViewIds.rv_speed);
        // Taps the same row twice, and relays out the list between taps with an unspecified
        // measure (0) so the rebound holders are in place.
        for (int i = 0; i < 2; i++) {
            speeds.findViewHolderForAdapterPosition(3).itemView.performClick();
            speeds.measure(0, 0);
            speeds.layout(0, 0, 1080, 1920);
        }
        assertEquals(2.0f, ((LanPlayer) manager.player).player.getRate(), 0f);
        // The second tap on the checked row must leave it checked and the rate at 2.0.
        assertTrue(((RadioButton) speeds.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.rb_item)).isChecked());
        ((RecyclerView) panel.findViewById(ViewIds.rv_subtitle_list)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(ViewIds.cb_subtitle).performClick();
        assertTrue(((SubtitleItem) tracks.get(0)).selected);
        assertFalse(((SubtitleItem) tracks.get(1)).selected);
    }

    /** Taps the player's settings button and lays out the panel it shows. */
    static View openSettingsPanel(VideoPlayerActivity player) {
        player.findViewById(ViewIds.iv_video_play_setting).performClick();
        View panel = player.fragment.playerView.settingsPopup.getContentView();
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        return panel;
    }

    /** Shows the Video tab's list of all videos and taps uri's row; returns the intent it starts. */
    private static Intent tapInVideoList(TestVideos videos, Uri uri) throws Exception {
        shadowOf(videos.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        if (videos.service == null) videos.createService();
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VideosFragment list = VideosFragment.newInstance(2).withActivity(main);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Both tests that call this add two videos; more than two entries means the date header
        // rows have loaded as well.
        TestVideos.await(() -> list.adapter != null && list.adapter.getData().size() > 2);
        // row stays -1 if the uri isn't in the list, and the tap below then fails.
        int row = -1;
        for (int i = 0; i < list.adapter.getData().size(); i++) {
            if (uri.equals(((MediaItem) list.adapter.getData().get(i)).uri)) row = i;
        }
        RecyclerView recycler = list.recyclerView;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The intent comes from the host activity, so a test can start the player with it.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tapInVideoListPlaysItAndStepsThroughTheList() throws Exception {
        TestVideos videos = new TestVideos();
        Uri older = videos.video("older.mp4", 600_000);
        Uri newer = videos.video("newer.mp4", 90_000);
        Intent open = tapInVideoList(videos, newer);
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        // hasPreviousItem is also awaited so the list is in place before previous is tapped.
        TestVideos.await(() -> manager.isPlaying() && manager.getDuration() == 90_000 && manager.hasPreviousItem());
        TestVideos.idle(10_000);
        assertEquals(newer, manager.getCurrentMediaItem().uri);
        assertEquals("newer", text(ViewIds.tv_title));
        activity.findViewById(ViewIds.iv_video_play_pause).performClick();
        TestVideos.idle(1_000);
        // After about 10 s of simulated play the position is at least 9,000 ms, allowing for
        // startup.
        assertTrue(manager.getCurrentPosition() >= 9_000);
        assertEquals(TimeFormatUtils.formatClock(manager.getCurrentPosition()), text(ViewIds.tv_video_play_current_progress));
        // 90,000 ms reads 01:30, one minute and thirty seconds.
        assertEquals("01:30", text(ViewIds.tv_video_play_total_progress));

        // The list as the Video tab loads it: older, newer. Taps closer than 500 ms are dropped.
        Thread.sleep(600);
        activity.findViewById(ViewIds.iv_video_play_previous).performClick();
        // older comes before newer in the list, so previous reaches it, and next returns to newer.
        TestVideos.await(() -> manager.isPlaying() && manager.getDuration() == 600_000);
        assertEquals(older, manager.getCurrentMediaItem().uri);
        assertEquals("older", text(ViewIds.tv_title));
        Thread.sleep(600);
        activity.findViewById(ViewIds.iv_video_play_next).performClick();
        TestVideos.await(() -> manager.isPlaying() && manager.getDuration() == 90_000);
        assertEquals(newer, manager.getCurrentMediaItem().uri);

        Thread.sleep(600);
        activity.findViewById(ViewIds.iv_video_play_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void positionIsSavedOnCloseAndRestoredWhenTheVideoIsPlayedAgain() throws Exception {
        TestVideos videos = new TestVideos();
        Uri uri = videos.video("a.mp4", 600_000);
        videos.video("b.mp4", 600_000);
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, tapInVideoList(videos, uri)).setup();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        TestVideos.await(() -> manager.isPlaying() && manager.getDuration() == 600_000);
        manager.seekTo(120_000);
        player.get().findViewById(ViewIds.iv_video_play_back).performClick();
        player.pause().stop().destroy();
        // The states are written off the main thread.
        for (int i = 0; i < 100 && io(() -> VideoRoomDatabaseHelper.queryVideoStates(videos.app, 10, false)).isEmpty(); i++) {
            Thread.sleep(20);
        }

        // As after a restart of the app.
        VideoPlayManager.instance = null;
        player = Robolectric.buildActivity(VideoPlayerActivity.class, tapInVideoList(videos, uri)).setup();
        VideoPlayManager again = VideoPlayManager.getInstance();
        TestVideos.await(() -> again.isPlaying() && again.getDuration() == 600_000);
        assertEquals(uri, again.getCurrentMediaItem().uri);
        // The fresh manager picks up the saved 120,000 ms position from the database.
        assertTrue(again.getCurrentPosition() >= 120_000);

        // Moved on and closed, it is played again from there without a restart.
        again.seekTo(300_000);
        player.get().findViewById(ViewIds.iv_video_play_back).performClick();
        player.pause().stop().destroy();
        // The same manager is still alive, so the restore must already see the new 300,000 ms
        // position.
        assertTrue(PlayVideoData.restore(tapInVideoList(videos, uri)).playPosition >= 300_000);
    }

    /**
     * Leaving the player pauses it until it comes back; with the settings panel's
     * background play on, it plays on under the notification until the panel's sleep timer.
     */
    @Test
    public void leavingPausesUnlessBackgroundPlayKeepsPlayingUntilTheSleepTimer() throws Exception {
        TestVideos videos = new TestVideos();
        // A one-hour video outlasts the 15-minute timer, so only the timer can stop playback.
        Uri uri = videos.video("a.mp4", 3_600_000);
        videos.video("b.mp4", 600_000);
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, tapInVideoList(videos, uri)).setup();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        TestVideos.await(manager::isPlaying);
        player.pause().stop();
        // Without background play, stopping the activity pauses the video, and resuming plays it
        // again.
        assertFalse(manager.isPlaying());
        player.start().resume();
        assertTrue(manager.isPlaying());
        player.get().onBackPressed();
        player.pause().stop().destroy();
        assertFalse(manager.isPlaying());

        player = Robolectric.buildActivity(VideoPlayerActivity.class, tapInVideoList(videos, uri)).setup();
        TestVideos.await(manager::isPlaying);
        View panel = openSettingsPanel(player.get());
        // Rows off, 15, 30, 60 and 90 minutes.
        ((RecyclerView) panel.findViewById(ViewIds.rv_timer)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is the 15-minute timer, and background play is switched on after it.
        panel.findViewById(ViewIds.tv_background_play).performClick();
        player.get().onBackPressed();
        player.pause().stop().destroy();
        NotificationManager notifications = (NotificationManager) videos.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With background play on, the service's notification is still posted after the activity
        // is destroyed.
        assertNotNull(shadowOf(notifications).getNotification(VideosService.NOTIFICATION_ID));
        TestVideos.idle(14 * 60_000);
        assertTrue(manager.isPlaying());
        // 14 minutes plus 61 s is 15 min 1 s, just past the timer, so playback stops.
        TestVideos.idle(61_000);
        assertFalse(manager.isPlaying());
    }

    @Test
    public void headsetAndMediaKeysPlayAndPause() throws Exception {
        TestVideos videos = new TestVideos();
        VideoPlayManager manager = open(videos, videos.video("a.mp4", 600_000));
        // The media button broadcast, as a headset sends it (Robolectric routes nothing to the
        // app's MediaSession, the other way keys come in).
        for (int key : new int[]{KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK}) {
            videos.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)));
            TestVideos.idle(100);
            // The play/pause key pauses the playing video (false), and the headset hook then plays
            // it again (true).
            assertEquals(key == KeyEvent.KEYCODE_HEADSETHOOK, manager.isPlaying());
        }
    }

    private String text(int id) {
        // Reads from the activity field, so it only works after open() or a test has set it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Functional interface so the rate can be read through a lambda at each assert.
     */
    private interface SubtitlePlayerRate {
        float get();
    }

    @Test
    public void playlistTapPlaysItsVideosInOrderAndNextGoesToItsNextVideo() throws Exception {
        TestVideos videos = new TestVideos();
        List<MediaItem> items = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) items.add(videos.item(videos.video(name, 600_000)));
        // "Trips" holds a and c, not b.
        VideoPlayList trips = new VideoPlayList();
        trips.name = "Trips";
        // insert returns a boxed long row id, which is unboxed and then narrowed to the int id
        // field.
        trips.id = (int) (long) io(() -> VideoRoomDatabase.getInstance(videos.app).videoPlayListDao().insert(trips));
        // Adds a and c only, so the player's list must skip b.
        io(() -> VideoRoomDatabaseHelper.addVideosToPlayList(trips.id, trips.name,
                new ArrayList<>(Arrays.asList(items.get(0), items.get(2)))));

        // The playlist's page, as the playlists page opens it; a tap on its first video.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Bundle bundle = new Bundle();
        // The keys are used exactly as spelled, because the page reads its playlist id and name
        // under them.
        bundle.putLong("bucket_fragment_buicket_id", trips.id);
        bundle.putString("bucket_fragment_buicket_name", trips.name);
        VideoPlayListFragment page = new VideoPlayListFragment().withActivity(host);
        page.setListFlag(bundle, 30);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TestVideos.await(() -> uris(page.adapter.getData()).size() == 2);
        List<Uri> shown = uris(page.adapter.getData());
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int first = 0;
        while (((MediaItem) page.adapter.getData().get(first)).isTimeItem) first++;
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());

        shadowOf(videos.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        videos.createService();
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        // Waits until the player's list holds both playlist videos.
        TestVideos.await(() -> manager.isPlaying() && manager.getPlayList().items.size() == 2);
        // The player's list is the playlist (code 30), in the page's order, from the tapped video.
        assertEquals(shown, uris(manager.getPlayList().items));
        assertEquals(shown.get(0), manager.getCurrentMediaItem().uri);

        // Next must go to the page's second video, c, not to b, which follows a in the folder.
        activity.findViewById(ViewIds.iv_video_play_next).performClick();
        TestVideos.await(() -> manager.isPlaying()
                && shown.get(1).equals(manager.getCurrentMediaItem().uri));
    }

    @Test
    public void pinnedShortcutIsOfferedOnlyToAGoBuildOnItsSecondStart() throws Exception {
        TestVideos videos = new TestVideos();
        Uri uri = videos.video("a.mp4", 600_000);
        ShortcutManager shortcuts = videos.app.getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        SharedPreferences prefs = videos.app.getSharedPreferences(videos.app.getPackageName(), Context.MODE_PRIVATE);

        // The app's own channel ("gp", set by VishaPlayerHdApplication): never offered, not counted.
        open(videos, uri);
        // Two starts under "gp" must neither pin a shortcut nor write the count.
        open(videos, uri);
        assertTrue(shortcuts.getPinnedShortcuts().isEmpty());
        assertFalse(prefs.contains("resume_count"));

        // A Go build: the first start counts, the second asks the launcher to pin the shortcut to
        // the splash screen, and the launcher's answer goes to ShortcutReceiver.
        ChannelUtils.setChannel("go");
        try {
            open(videos, uri);
            assertEquals(1, prefs.getInt("resume_count", 0));
            assertTrue(shortcuts.getPinnedShortcuts().isEmpty());
            open(videos, uri);
        } finally {
            // Restores the channel set in useAppChannel, even when an assert fails, for the tests
            // that follow.
            ChannelUtils.setChannel("gp");
        }
        assertEquals(2, prefs.getInt("resume_count", 0));
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("short_cut_id", pinned.getId());
        // The pinned shortcut opens the splash activity.
        assertEquals("com.transsion.magicmovie.activity.TRSplashActivity", pinned.getActivity().getClassName());
        List<Intent> sent = shadowOf(videos.app).getBroadcastIntents();
        // The last broadcast sent is the one addressed to ShortcutReceiver.
        assertEquals(ShortcutReceiver.class.getName(), sent.get(sent.size() - 1).getComponent().getClassName());
    }

    /** The videos' uris, date headers left out. */
    private static List<Uri> uris(List<?> items) {
        List<Uri> uris = new ArrayList<>();
        for (Object item : items) {
            // Every item is cast to MediaItem; only those that are not date headers give a uri.
            if (!((MediaItem) item).isTimeItem) uris.add(((MediaItem) item).uri);
        }
        return uris;
    }

    private static <T> T io(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // get blocks until the thread finishes and rethrows a failure from the call wrapped in an
        // ExecutionException.
        return task.get();
    }
}
