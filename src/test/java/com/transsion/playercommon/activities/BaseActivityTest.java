/*
 * Checks BaseActivity's skin handling. Each test saves a ThemeData under "skin_theme", builds a
 * BaseActivity, and inspects the resolved accent colour, the activity's hasSkinTheme and
 * isDarkMode flags, AppCompat's default night mode, or the saved preference. The default night
 * mode is process-wide static state, so tearDown puts it back to follow-system after each test.
 * The channel is set once for the class, before any activity starts.
 */
package com.transsion.playercommon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import com.transsion.dbdata.beans.ThemeData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics2.ChannelUtils;
import app.analytics2.VideoPrefs;
import app.res4.DrawableIds;

/**
 * Skins: the skin saved under "skin_theme" is applied by name to every BaseActivity (style
 * "AppTheme.<name>", night mode from "<name>_dark_mode"); the default skin follows the system; a
 * skin without resources falls back to the default one.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void useAppChannel() {
        // The app's channel, set by the application before any screen (see BasePermissionActivityTest).
        ChannelUtils.setChannel("gp");
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private BaseActivity start() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private int accentColor(BaseActivity activity) {
        // Reads colorAccent from the activity's resolved theme, so the value reflects whichever
        // style was applied. It yields 0 if the attribute is absent, and the TypedArray is
        // recycled in finally even if getColor throws.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorAccent});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Test
    public void savedSkinIsAppliedByName() {
        VideoPrefs.putObjectSetting(context, "skin_theme", new ThemeData("starry", DrawableIds.icon_skin_default, null));

        BaseActivity activity = start();

        assertTrue(activity.hasSkinTheme);
        // This accent is the one the starry style resolves to, which shows the style was chosen by
        // the saved name.
        assertEquals(0xFF6C5CE7, accentColor(activity));
        assertTrue(activity.isDarkMode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void defaultSkinFollowsSystem() {
        VideoPrefs.putObjectSetting(context, "skin_theme", new ThemeData("default", DrawableIds.icon_skin_default, null));

        BaseActivity activity = start();

        // The default skin sets no skin theme and leaves the night mode following the system
        // instead of forcing it.
        assertFalse(activity.hasSkinTheme);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void unknownSkinIsReplacedByDefault() {
        VideoPrefs.putObjectSetting(context, "skin_theme", new ThemeData("removed", DrawableIds.icon_skin_default, null));

        start();

        // The fallback is written back: after start, the preference holds a ThemeData named
        // default in place of "removed".
        ThemeData saved = (ThemeData) VideoPrefs.getObjectSetting(context, "skin_theme");
        assertNotNull(saved);
        assertEquals("default", saved.name);
    }
}
