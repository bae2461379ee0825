/*
 * Checks the history screen against a real Room database with the clock set to a fixed instant:
 * three visits, two today and one a day earlier, should show as five rows, each day's header
 * followed by its pages. The test deletes a long-pressed entry through the foot bar, taps a row to
 * return its URL with result 1241, and empties the history with the clear button. Confirmations go
 * through the latest dialog, and settle waits for the list to reach an exact row count, because
 * Room delivers asynchronously.
 */
package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.privacy.MarkPointUtil;
import com.transsion.sniffer_load.data.ReviewHistory;
import com.transsion.sniffer_load.database.BookmarkDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import app.dialog.BaseAlertDialog;
import app.ui.TestScreens;

/**
 * History: visited pages are listed under "Today" / "Yesterday" headers; a tap
 * hands the page back (result 1241, "url"); a long-pressed selection is deleted and the clear
 * button empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WebHistoryActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Runs before and after each test, so each test opens its own database instance.
     */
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

    /** Lets Room deliver and lays the list out until it shows {@code rows} rows. */
    private static void settle(RecyclerView list, int rows) {
        // Up to 200 tries with 10 ms pauses; it stops when both the adapter count and the laid-out
        // children equal rows, since a partial update could match one and not the other.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (list.getAdapter().getItemCount() == rows && list.getChildCount() == rows) return;
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
    }

    private static String text(RecyclerView list, int row) {
        // Header rows carry date_title and page rows carry tv_history_title, so the header id is
        // tried first.
        TextView t = list.getChildAt(row).findViewById(R.id.date_title);
        if (t == null) t = list.getChildAt(row).findViewById(R.id.tv_history_title);
        return t.getText().toString();
    }

    private static void confirm() {
        // Acts on the most recently shown dialog, so it must be called straight after the action
        // that opened it.
        BaseAlertDialog dialog = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void historyIsGroupedByDayOpensDeletesAndClears() {
        // the clock the app reads under Robolectric starts at 1970; set it to a real date
        SystemClock.setCurrentTimeMillis(1765000000000L);
        long now = ShadowSystem.currentTimeMillis();
        dao.ReviewHistoryDao dao = BookmarkDatabase.getInstance(RuntimeEnvironment.getApplication()).getReviewHistoryDao();
        // News at now, Ted 1 s earlier, Vimeo one day earlier give the rows Today, News, Ted,
        // Yesterday, Vimeo.
        dao.insert(new ReviewHistory("News", "https://news.example", now));
        dao.insert(new ReviewHistory("Ted", "https://ted.com", now - 1000));
        dao.insert(new ReviewHistory("Vimeo", "https://vimeo.com", now - DAY));

        WebHistoryActivity activity = Robolectric.buildActivity(WebHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history_list);
        settle(list, 5);
        assertTrue(text(list, 0), text(list, 0).startsWith("Today"));
        assertEquals("News", text(list, 1));
        assertEquals("Ted", text(list, 2));
        assertTrue(text(list, 3), text(list, 3).startsWith("Yesterday"));
        assertEquals("Vimeo", text(list, 4));
        TestScreens.assertTappable(activity.findViewById(R.id.title_bar_back), activity.findViewById(R.id.iv_bookmark_edit),
                activity.findViewById(R.id.iv_history_clear));

        // long press selects "Ted"; the foot bar's clear deletes just that page
        list.getChildAt(2).performLongClick();
        // Foot bar index 0 is the entry the test uses to delete the selection.
        activity.onFootOptBarClick(0);
        confirm();
        // Removing Ted leaves Today, News, Yesterday, Vimeo, so Vimeo moves from row 4 to row 3.
        settle(list, 4);
        assertEquals("Vimeo", text(list, 3));

        // a tap hands the page back to the browser
        list.getChildAt(1).performClick();
        assertEquals(1241, shadowOf(activity).getResultCode());
        assertEquals("https://news.example", shadowOf(activity).getResultIntent().getStringExtra("url"));

        // the clear button empties the history
        WebHistoryActivity again = Robolectric.buildActivity(WebHistoryActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.rv_history_list);
        // A fresh screen showing 4 rows proves the earlier deletion reached the database.
        settle(list2, 4);
        again.findViewById(R.id.iv_history_clear).performClick();
        confirm();
        settle(list2, 0);
        assertEquals(0, list2.getAdapter().getItemCount());
        // Once the history is empty, the empty-state image is shown.
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_history_img).getVisibility());
    }
}
