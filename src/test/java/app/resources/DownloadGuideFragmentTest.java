/*
 * Opens the download guide over a plain BaseActivity and clicks "next" repeatedly. After each
 * click it idles the main looper, so the page change or the fragment transaction has run before
 * the assertions.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.privacy.MarkPointUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util3.FragmentsUtils;

/**
 * Download guide: four pages with one dot each; "next" walks the pages and
 * its hints, and past the last page the guide closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadGuideFragmentTest {

    @Test
    public void fourPagesThenNextCloses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MarkPointUtil.initAnalytics(activity.getApplicationContext(), "channel_gp", 9324, 2, true, true);
        // as the guide button of the Download tab opens it
        DownloadGuideFragment guide = new DownloadGuideFragment().attachActivity(activity);
        // Idling after showFragment commits the transaction, so the guide's views exist before
        // they are read.
        FragmentsUtils.showFragment(guide, true, true);
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager2 pager = guide.viewPager;
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(4, guide.pageDots.getChildCount());
        TextView hint = guide.hintText;
        // Three clicks move from page 0 to page 3, the last of the four. The current item is
        // checked after each click.
        for (int page = 1; page <= 3; page++) {
            guide.nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(activity.getString(StringRes2.download_guide_hint_4), hint.getText().toString());

        // A fourth click goes past the last page. The guide must be removed and leave no back
        // stack entry behind.
        guide.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isAdded());
        assertTrue(activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }
}
