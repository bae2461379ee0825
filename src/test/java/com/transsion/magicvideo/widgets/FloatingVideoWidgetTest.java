/*
 * Runs the floating-window flow end to end. The player activity opens on the first of two videos
 * with the media permissions granted. Its floating-window button first sends the user to the
 * overlay-permission screen. Once the permission is set and the result comes back, the player
 * finishes and a FloatingVideoWidget appears in the window manager's views as an application
 * overlay. The test then uses the widget's buttons and checks the shared VideoPlayManager. Its
 * full-screen button starts VideoPlayerActivity on the current video, removes the widget and
 * clears VideosService.pipActive.
 */
package com.transsion.magicvideo.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.magicvideo.activities.VideoPlayerActivity;
import com.transsion.magicvideo.services.VideosService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.analytics2.ChannelUtils;
import app.resources3.ViewIds;
import app.video.play.TestVideos;
import app.video.play.VideoPlayManager;

/**
 * The player's floating-window button asks for the overlay permission and, with it,
 * moves playback into an overlay window with play/pause, next and full screen, and full screen
 * returns to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingVideoWidgetTest {

    /**
     * The channel is set once, before any test in the class runs.
     */
    @BeforeClass
    public static void useAppChannel() {
        // The "gp" channel asks for the runtime media permissions (see BasePermissionActivityTest).
        ChannelUtils.setChannel("gp");
    }

    @Test
    public void floatingWindowPlaysAndReturnsToPlayer() throws Exception {
        TestVideos videos = new TestVideos();
        Uri first = videos.video("a.mp4", 600_000);
        Uri second = videos.video("b.mp4", 600_000);
        // With both media permissions already granted, the player starts playback instead of
        // stopping to ask for them.
        shadowOf(videos.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        videos.createService();
        Intent open = new Intent(videos.app, VideoPlayerActivity.class);
        PlayVideoData.convertToPlayVideoData(videos.item(first)).toIntent(open);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        // Playback must be running with a next item queued, because the widget's next button is
        // expected to reach the second video.
        TestVideos.await(() -> manager.isPlaying() && manager.hasNextItem());
        TestVideos.idle(1_000);

        // Without the overlay permission the button asks for it; granted, the window opens.
        player.findViewById(ViewIds.iv_video_pip_mode).performClick();
        TestVideos.idle(100);
        assertFalse(player.isFinishing());
        // The button's request shows up as the next activity started from the player; its action
        // identifies the overlay-permission settings screen.
        Intent ask = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED, yet the window still opens, so the outcome follows
        // the overlay permission set just before rather than the returned code.
        shadowOf(player).receiveResult(ask, Activity.RESULT_CANCELED, null);
        TestVideos.idle(100);
        assertTrue(player.isFinishing());
        WindowManager wm = (WindowManager) videos.app.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        FloatingVideoWidget widget = null;
        // The loop scans every view added through the window manager and keeps the last
        // FloatingVideoWidget it finds. If none exists, widget stays null and the next assertion
        // fails with a NullPointerException.
        for (View window : windows) {
            if (window instanceof FloatingVideoWidget) widget = (FloatingVideoWidget) window;
        }
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) widget.getLayoutParams()).type);
        TestVideos.await(manager::isPlaying);

        widget.findViewById(ViewIds.iv_video_play_pause).performClick();
        TestVideos.idle(100);
        assertFalse(manager.isPlaying());
        widget.findViewById(ViewIds.iv_video_play_pause).performClick();
        TestVideos.idle(100);
        assertTrue(manager.isPlaying());
        widget.findViewById(ViewIds.iv_video_play_next).performClick();
        TestVideos.idle(100);
        // A single press of next moves playback from the first video to the second.
        assertEquals(second, manager.getCurrentMediaItem().uri);

        widget.findViewById(ViewIds.video_detail_full_screen).performClick();
        TestVideos.idle(100);
        // The player already finished, so the full-screen launch is read from the application's
        // started activities rather than from the player.
        Intent started = shadowOf(videos.app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(second, PlayVideoData.restore(started).playUri);
        // The restored data carries the video playing in the window and marks the launch as coming
        // from background play.
        assertTrue(PlayVideoData.restore(started).fromBackgroundPlay);
        // Full screen both removes the widget from the window manager and clears the service's
        // static pipActive flag.
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(widget));
        assertFalse(VideosService.pipActive);
    }
}
