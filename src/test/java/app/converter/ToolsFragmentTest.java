package app.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.tools.activities.SkinsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.res.AppHolder;
import app.res3.IdRes2;

/**
 * The Tools tab: the theme row opens the skins screen, the video-to-MP3 row the converted-audio
 * list and the about row the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    @Before
    public void setUp() {
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, false, true);
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
    }

    private Fragment topFragment(BaseActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void rowsOpenTheirScreens() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ToolsFragment tools = new ToolsFragment();
        tools.attachActivity(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();

        activity.findViewById(IdRes2.ll_theme).performClick();
        Intent skins = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinsActivity.class.getName(), skins.getComponent().getClassName());

        activity.findViewById(IdRes2.fl_video_to_mp3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(topFragment(activity) instanceof AudioConverterFragment);

        tools.clickListener.onClick(activity.findViewById(IdRes2.ll_about_us));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(topFragment(activity) instanceof AboutUsFragment);
    }
}
