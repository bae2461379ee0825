/*
 * Seeds tab records through the shared BookmarkDatabase DAO, builds MultiWebDialogActivity with
 * Robolectric, and drives its grid by clicks on the close icon, an item, and the add and clear
 * buttons. Each outcome is checked in the adapter, in the table, and in the "search_result_url"
 * extra of the result intent. AppHolder is initialised in each test before the activity is built,
 * and the database singleton is closed and cleared around every test.
 */
package com.transsion.sniffer_load.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.sniffer_load.data.WebPreviewRecord;
import com.transsion.sniffer_load.database.BookmarkDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.AppHolder;
import app.resources.ResIdMain;

/**
 * Tabs: the tab grid lists the open pages; closing one removes it, and picking
 * one returns its URL to WebActivity in "search_result_url".
 */
@RunWith(RobolectricTestRunner.class)
public class MultiWebDialogActivityTest {

    @Before
    @After
    public void closeDatabase() {
        // Closing and nulling the static instance before and after each test makes the next
        // getInstance call open a new database.
        if (BookmarkDatabase.instance != null) BookmarkDatabase.instance.close();
        BookmarkDatabase.instance = null;
    }

    /**
     * Idles the main looper so pending adapter changes apply. It then measures and lays the grid
     * out at a fixed 1080 × 1920 px so that getChildAt returns bound item views.
     */
    private static void layout(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    @Test
    public void tabsAreListedClosedAndPicked() {
        // what MainApp does at start
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        dao.WebPreviewRecordDao dao = BookmarkDatabase.getInstance(RuntimeEnvironment.getApplication()).getWebPreviewRecordDao();
        for (String url : new String[]{"https://a.example", "https://b.example", "https://c.example"}) {
            WebPreviewRecord r = new WebPreviewRecord();
            r.setWebUrl(url);
            r.setTitle(url);
            // The title is set to the URL.
            dao.insert(r);
        }
        MultiWebDialogActivity activity = Robolectric.buildActivity(MultiWebDialogActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(ResIdMain.rv_multi_web);
        layout(grid);
        // Three seeded records give three grid items.
        assertEquals(3, grid.getAdapter().getItemCount());

        // The close icon of the first child must remove that tab from both the adapter and the
        // table.
        grid.getChildAt(0).findViewById(ResIdMain.iv_close).performClick();
        layout(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, dao.getAll().size());

        // Tapping the second remaining item must return that record's URL, index 1 of getAll, so
        // the grid follows the same order as getAll. Picking also finishes the activity.
        grid.getChildAt(1).performClick();
        String picked = shadowOf(activity).getResultIntent().getStringExtra("search_result_url");
        assertEquals(dao.getAll().get(1).getWebUrl(), picked);
        assertEquals(true, activity.isFinishing());
    }

    /** Tabs: at most 9; adding one drops the oldest, clear all leaves one new home tab. */
    @Test
    public void addDropsTheOldestOfNineAndClearAllLeavesOneHomeTab() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        dao.WebPreviewRecordDao dao = BookmarkDatabase.getInstance(RuntimeEnvironment.getApplication()).getWebPreviewRecordDao();
        // Nine tabs fill the limit.
        for (int i = 1; i <= 9; i++) {
            WebPreviewRecord r = new WebPreviewRecord();
            r.setWebUrl("https://t" + i + ".example");
            dao.insert(r);
        }
        MultiWebDialogActivity activity = Robolectric.buildActivity(MultiWebDialogActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(ResIdMain.rv_multi_web);
        layout(grid);
        assertEquals(9, grid.getAdapter().getItemCount());

        // The add button returns the home URL at once. The table is then polled below for at most
        // 100 rounds of 10 ms until it holds nine rows.
        activity.findViewById(ResIdMain.iv_multi_web_add).performClick();
        assertEquals("https://www.google.com", shadowOf(activity).getResultIntent().getStringExtra("search_result_url"));
        for (int i = 0; i < 100 && dao.getAll().size() != 9; i++) Thread.sleep(10);
        java.util.List<WebPreviewRecord> tabs = dao.getAll();
        assertEquals(9, tabs.size());
        // The list is newest first. t1 to t9 plus the new home tab make ten, and the oldest, t1,
        // is dropped, so home is at index 0 and t2 at index 8.
        assertEquals("https://www.google.com", tabs.get(0).getWebUrl());
        assertEquals("https://t2.example", tabs.get(8).getWebUrl());

        // A fresh activity is built because the first one finished after the add.
        MultiWebDialogActivity again = Robolectric.buildActivity(MultiWebDialogActivity.class).setup().get();
        again.findViewById(ResIdMain.iv_multi_web_clear).performClick();
        // Clear all leaves one row, the home tab, and returns its URL.
        assertEquals(1, dao.getAll().size());
        assertEquals("https://www.google.com", shadowOf(again).getResultIntent().getStringExtra("search_result_url"));
        assertEquals(true, again.isFinishing());
    }
}
