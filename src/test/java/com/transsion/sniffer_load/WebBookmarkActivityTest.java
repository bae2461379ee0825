/*
 * Checks the bookmark list screen against a real Room database: two bookmarks are inserted before
 * the activity starts, and the list is laid out once they load. A long press with the foot bar's
 * delete, confirmed in the dialog, removes one bookmark from both the list and the database. A tap
 * on the remaining row returns its URL with result code 1240 and finishes the screen. The static
 * database singleton is closed and cleared around each test so no instance carries over.
 */
package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.privacy.MarkPointUtil;
import com.transsion.sniffer_load.data.Bookmark;
import com.transsion.sniffer_load.database.BookmarkDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.dialog.BaseAlertDialog;
import app.resources.ResIdMain;
import app.ui.TestScreens;

/**
 * Bookmarks: WebBookmarkActivity lists the saved bookmarks; a tap hands the
 * page back to the browser (result 1240, "url"); a long press starts multi-select and the foot
 * bar's delete removes the selection from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBookmarkActivityTest {

    @Before
    @After
    public void closeDatabase() {
        if (BookmarkDatabase.instance != null) BookmarkDatabase.instance.close();
        BookmarkDatabase.instance = null;
    }

    @Before
    public void initAnalytics() {
        // what the app's Application does at start
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
    }

    /**
     * Room delivers query results off the main thread, so this loops up to 50 times with 10 ms
     * pauses, idling the main looper and relaying the list out. It returns once the adapter has
     * items and rows are laid out; on timeout it returns quietly and the assertions that follow
     * fail.
     */
    private static void settle(RecyclerView list) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0) return;
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
    }

    private ActivityController<WebBookmarkActivity> start() {
        // Inserted before the activity is built so its first query already sees both bookmarks.
        BookmarkDatabase.getInstance(RuntimeEnvironment.getApplication()).getBookmarkDao().insertAll(Arrays.asList(
                new Bookmark("Vimeo", "https://vimeo.com"), new Bookmark("Ted", "https://ted.com")));
        return Robolectric.buildActivity(WebBookmarkActivity.class).setup();
    }

    @Test
    public void tapOpensTheBookmarkAndMultiSelectDeletes() {
        ActivityController<WebBookmarkActivity> controller = start();
        WebBookmarkActivity activity = controller.get();
        RecyclerView list = activity.findViewById(ResIdMain.rv_bookmark_list);
        settle(list);
        assertEquals(2, list.getAdapter().getItemCount());
        TestScreens.assertTappable(activity.findViewById(ResIdMain.title_bar_back),
                activity.findViewById(ResIdMain.iv_bookmark_edit));

        // long press: multi-select with the pressed row selected; the foot bar's delete asks first
        list.getChildAt(0).performLongClick();
        // Foot bar index 1 is the entry the test uses for delete; it opens a confirmation dialog
        // rather than deleting at once.
        activity.onFootOptBarClick(1);
        BaseAlertDialog dialog = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion and the reload finish asynchronously, so this polls up to 100 rounds until
        // the count drops from 2 to 1.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
            settle(list);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        dao.BookmarkDao dao = BookmarkDatabase.getInstance(activity).getBookmarkDao();
        // Exactly one of the two URLs must remain, since the test does not fix which bookmark
        // shows in row 0.
        assertTrue((dao.findByUrl("https://vimeo.com") == null) != (dao.findByUrl("https://ted.com") == null));

        // a tap in normal mode hands the remaining page back to the browser
        list.getChildAt(0).performClick();
        // 1240 is the request code the browser matches when a bookmark is picked.
        assertEquals(1240, shadowOf(activity).getResultCode());
        String url = shadowOf(activity).getResultIntent().getStringExtra("url");
        assertTrue(url.equals("https://vimeo.com") || url.equals("https://ted.com"));
        assertTrue(activity.isFinishing());
    }
}
