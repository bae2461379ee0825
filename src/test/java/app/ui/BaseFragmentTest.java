package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;

import com.transsion.playercommon.activities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics2.ChannelUtils;

/**
 * The page state every fragment reads for its page-show events: a page is "shown" when it is
 * resumed while visible or made visible while resumed, and told of each visibility change (tab
 * switch, hidden by its parent or by the fragment manager).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Page extends BaseFragment {
        public int shown;
        public final List<Boolean> visibleChanges = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onVisibleChanged(boolean visible) {
            visibleChanges.add(visible);
        }

        @Override
        public void onFragmentShown() {
            shown++;
        }
    }

    @Test
    public void shownOnlyWhileResumedAndVisible() {
        ChannelUtils.setChannel("gp");
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Page page = new Page();
        fm.beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(1, page.shown);
        assertTrue(page.isPageActive && page.isResumedState && page.isVisibleToUser);

        // Another tab is selected: the page is told once, and a repeat changes nothing.
        page.setPageVisible(false);
        page.setPageVisible(false);
        controller.pause().resume();
        assertEquals(1, page.shown);

        page.setPageVisible(true);
        assertEquals(2, page.shown);

        fm.beginTransaction().hide(page).commitNow();
        assertFalse(page.isVisibleToUser);
        assertEquals(Arrays.asList(false, true, false), page.visibleChanges);
    }
}
