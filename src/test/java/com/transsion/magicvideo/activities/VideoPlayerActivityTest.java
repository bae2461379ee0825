package com.transsion.magicvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.analytics2.ChannelUtils;
import app.resource.ids.LanPlayer;
import app.resources3.ViewIds;
import app.video.play.TestVideos;
import app.video.play.VideoPlayManager;

/**
 * Video jobs 2 and 4: a VIEW intent from another app with a file or content uri opens the player
 * and plays it; its play button pauses, its seek bar seeks, its speed button sets the speed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private VideoPlayerActivity activity;

    @BeforeClass
    public static void useAppChannel() {
        // The "gp" channel asks for the runtime media permissions (see BasePermissionActivityTest).
        ChannelUtils.setChannel("gp");
    }

    private VideoPlayManager open(TestVideos videos, Uri uri) throws Exception {
        shadowOf(videos.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        videos.createService();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup().get();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        TestVideos.await(() -> manager.isPlaying() && manager.getDuration() == 600_000);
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

        SeekBar seekBar = activity.fragment.playerView.touchLayout.progressSeekBar;
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        drag.onProgressChanged(seekBar, 50, true);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(300_000, manager.getCurrentPosition());
    }

    @Test
    public void contentUriPlaysAndSpeedButtonSetsSpeed() throws Exception {
        TestVideos videos = new TestVideos();
        VideoPlayManager manager = open(videos, videos.video("a.mp4", 600_000));
        SubtitlePlayerRate rate = () -> ((LanPlayer) manager.player).player.getRate();
        assertEquals(1.0f, rate.get(), 0f);

        activity.findViewById(ViewIds.tv_video_play_speed).performClick();
        assertEquals(1.5f, rate.get(), 0f);
        Thread.sleep(600);
        activity.findViewById(ViewIds.tv_video_play_speed).performClick();
        assertEquals(2.0f, rate.get(), 0f);
        assertTrue(manager.isPlaying());
    }

    private interface SubtitlePlayerRate {
        float get();
    }
}
