/*
 * Drives the onboarding guide activity in a simulated Android runtime and walks its two-page flow.
 * The first tap on the guide button moves the pager to page 1 and relabels the button, leaving the
 * splash_started preference unset. The second tap starts the main player activity, finishes the
 * guide and sets that preference to true.
 */
package com.transsion.magicmovie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics2.VideoPrefs;
import app.resource.StringResources;

/**
 * The onboarding guide, started by its intent: Next pages on, Start opens the main screen and
 * stores that the guide was shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SplashActivityTest {

    @Test
    public void nextThenStartOpensMainScreenAndStoresShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals(activity.getString(StringResources.splash_pics_next), activity.guideButton.getText().toString());

        activity.guideButton.performClick();
        // The page change is posted to the main looper, so the looper is drained before the pager
        // position and the new label are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(StringResources.splash_pics_start), activity.guideButton.getText().toString());
        // The flag must still be false after the first tap, which shows that only the Start tap
        // writes it.
        assertFalse(VideoPrefs.getBooleanSetting(activity, "splash_started", false));

        activity.guideButton.performClick();
        // The shadow records the launched intent instead of starting it; if nothing was started
        // this is null and the next line fails.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(VideoPrefs.getBooleanSetting(activity, "splash_started", false));
    }
}
