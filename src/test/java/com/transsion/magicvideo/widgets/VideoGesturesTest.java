package com.transsion.magicvideo.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.magicvideo.activities.VideoPlayerActivity;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.privacy.MarkPointUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.analytics2.ChannelUtils;
import app.res.AppHolder;
import app.video.play.TestVideos;
import app.video.play.VideoPlayManager;

/**
 * The player's gestures on its content view: a vertical swipe on the right half sets the volume,
 * on the left half the window brightness; a long press plays faster while held; the lock button
 * hides the controls and turns the gestures off until it is tapped again; in landscape a long press
 * on the right third picks the speed by height. In the player, a double tap on the left or right
 * third seeks 10 s back or forward and a horizontal swipe seeks.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGesturesTest {
    private BaseActivity activity;
    private VideoPlayerContentView contentView;
    private AudioManager audioManager;

    @Before
    public void setUp() {
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, false, true);
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        contentView = new VideoPlayerContentView(activity);
        contentView.setBaseActivity(activity);
        activity.setContentView(contentView);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The controls drop touches for 600 ms after a configuration change (elapsed time 0 here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        contentView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** From 3/4 to 1/4 of the height, at x as a fraction of the width. */
    private void swipeUp(float x) {
        float width = contentView.getWidth();
        float height = contentView.getHeight();
        long downTime = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            touch(step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, downTime, x * width, height * (0.75f - step * 0.05f));
        }
        touch(MotionEvent.ACTION_UP, downTime, x * width, height * 0.25f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipesSetVolumeAndBrightness_longPressSpeedsUp_lockStopsGestures() {
        swipeUp(0.8f);
        assertTrue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        swipeUp(0.2f);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.25f);

        long downTime = SystemClock.uptimeMillis();
        float x = contentView.getWidth() / 2f;
        float y = contentView.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, downTime, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, contentView.speedChooserView.getVisibility());
        touch(MotionEvent.ACTION_UP, downTime, x, y);
        assertEquals(View.GONE, contentView.speedChooserView.getVisibility());

        // Turned, the player's view comes up in landscape, with the clock and battery in its top
        // bar: on the right third the height picks the speed, 1.5X low down.
        RuntimeEnvironment.setQualifiers("+land");
        setUp();
        assertEquals(View.VISIBLE, contentView.touchLayout.clockView.getVisibility());
        assertEquals(View.VISIBLE, contentView.touchLayout.batteryView.getVisibility());
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, downTime, contentView.getWidth() * 0.8f, contentView.getHeight() * 0.8f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1.5X", contentView.speedChooserView.speedTextView.getText().toString());
        touch(MotionEvent.ACTION_UP, downTime, contentView.getWidth() * 0.8f, contentView.getHeight() * 0.8f);

        contentView.touchLayout.lockButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(contentView.isLocked);
        assertFalse(PlayUIDisplayView.isPanelShown(contentView.touchLayout));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        swipeUp(0.8f);
        assertEquals(2, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Above the lock button, which sits at the left edge's middle. */
    private void doubleTap(float x) {
        float y = contentView.getHeight() * 0.35f;
        for (int tap = 0; tap < 2; tap++) {
            long downTime = SystemClock.uptimeMillis();
            touch(MotionEvent.ACTION_DOWN, downTime, x * contentView.getWidth(), y);
            touch(MotionEvent.ACTION_UP, downTime, x * contentView.getWidth(), y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void doubleTapsSeekBackAndForward_horizontalSwipeSeeks() throws Exception {
        TestVideos videos = new TestVideos();
        ChannelUtils.setChannel("gp");
        shadowOf(videos.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        videos.createService();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(videos.video("a.mp4", 600_000), "video/mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup().get();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        TestVideos.await(() -> manager.isPlaying() && manager.getDuration() == 600_000);
        contentView = player.fragment.playerView;
        manager.setPlayerPaused(true);
        manager.seekTo(60_000);

        doubleTap(0.9f);
        assertEquals(70_000, manager.getCurrentPosition());
        Thread.sleep(600);
        doubleTap(0.1f);
        assertEquals(60_000, manager.getCurrentPosition());

        // Half the width to the right: half of 195 s, the drag range of a 10 min video in portrait.
        long downTime = SystemClock.uptimeMillis();
        float y = contentView.getHeight() / 2f;
        for (int step = 0; step <= 10; step++) {
            touch(step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, downTime, contentView.getWidth() * (0.25f + step * 0.05f), y);
        }
        touch(MotionEvent.ACTION_UP, downTime, contentView.getWidth() * 0.75f, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(157_500, manager.getCurrentPosition());
    }
}
