package com.transsion.magicvideo.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.privacy.MarkPointUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.res.AppHolder;

/**
 * The player's gestures on its content view: a vertical swipe on the right half sets the volume,
 * on the left half the window brightness; a long press plays faster while held; the lock button
 * hides the controls and turns the gestures off until it is tapped again.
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

        contentView.touchLayout.lockButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(contentView.isLocked);
        assertFalse(PlayUIDisplayView.isPanelShown(contentView.touchLayout));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        swipeUp(0.8f);
        assertEquals(2, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
