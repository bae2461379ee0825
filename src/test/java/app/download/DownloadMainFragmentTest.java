/*
 * Drives the app's main screen under Robolectric to check the Download tab's home page: the search
 * bar and header buttons, the bookmark grid, the recommended-site list, and bookmark editing. Each
 * test starts the app through its launcher activity, switches to the third tab and reads that
 * tab's fragment back from the activity. Room results and posted work arrive asynchronously, so
 * before reading rows the test pumps the main looper and lays each RecyclerView out by hand with
 * settle until the expected row count appears. The bookmark database singleton is closed and
 * cleared around every test.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.magicmovie.activity.VideoPlayerMainActivity;
import com.transsion.sniffer_load.SearchActivity;
import com.transsion.sniffer_load.WebActivity;
import com.transsion.sniffer_load.database.BookmarkDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.dialog.BaseAlertDialog;
import app.resources.ResIdMain;
import app.resources.StringRes2;
import app.ui.TestScreens;

/**
 * Browser home tab: the Download tab of the main screen shows the search bar,
 * the bookmark grid with its "add" tile first, and the recommended sites; a tap on a site opens
 * it in WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DownloadMainFragmentTest {

    /**
     * Runs both before and after every test, so the static instance is closed and cleared before
     * each test starts and no test is handed an instance left open by the one before.
     */
    @Before
    @After
    public void closeDatabase() {
        // The null check covers the first run, when no instance has been made yet.
        if (BookmarkDatabase.instance != null) BookmarkDatabase.instance.close();
        BookmarkDatabase.instance = null;
    }

    @Before
    public void setUp() {
        // Registers the MediaStore provider under its authority so the app's queries to it resolve
        // inside Robolectric.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }

    /** Lets Room and the background work deliver, and lays the grid out until it has {@code rows} rows. */
    static void settle(RecyclerView grid, int rows) throws InterruptedException {
        // At most 200 rounds of about 10 ms each; if the counts never match, settle still returns,
        // and the caller's own assertions report the failure.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A measure and layout pass at a fixed 1080x1920 on every round creates the child
            // views for whatever the adapter holds at that moment.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            // Both counts must match: the adapter count shows the data has arrived, and the child
            // count shows every row is laid out, which title depends on.
            if (grid.getAdapter().getItemCount() == rows && grid.getChildCount() == rows) return;
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(10);
        }
    }

    /**
     * Looks the row up by child index, which equals adapter position only while every row is laid
     * out and none has scrolled off, as settle checks.
     */
    static String title(RecyclerView grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(ResIdMain.title)).getText().toString();
    }

    /** Starts the app as the launcher does and shows its Download tab. */
    static DownloadMainFragment openDownloadTab() throws InterruptedException {
        // Built from the splash activity class, as the launcher would start it, and the resulting
        // activity is used as VideoPlayerMainActivity.
        VideoPlayerMainActivity activity =
                Robolectric.buildActivity(com.transsion.vishaplayer.activity.TRSplashActivity.class).setup().get();
        // Runs the work posted during start-up before the tab bar is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the Download tab; the same index picks its fragment from tabFragments below,
        // so the two must change together.
        activity.tabBar.itemContainer.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DownloadMainFragment) activity.getFileFragment().tabFragments.get(2);
    }

    @Test
    public void homeTabShowsSearchBookmarksAndSitesAndATapOpensTheSite() throws Exception {
        DownloadMainFragment home = openDownloadTab();
        View root = home.getView();
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(root.findViewById(ResIdMain.searchView1).isShown());
        TestScreens.assertTappable(root.findViewById(ResIdMain.iv_download_manager),
                root.findViewById(ResIdMain.iv_download_guide));

        // the seeded bookmarks behind the "add" tile
        RecyclerView bookmarks = root.findViewById(ResIdMain.rv_bookmark_items);
        // Seven rows: the "add" tile at position 0 followed by six bookmarks, with Facebook at
        // position 1.
        settle(bookmarks, 7);
        assertEquals(7, bookmarks.getAdapter().getItemCount());
        // The add tile's label is read through the fragment's own resources, from
        // StringRes2.add_to_playlist.
        assertEquals(home.getString(app.resources.StringRes2.add_to_playlist), title(bookmarks, 0));
        assertEquals("Facebook", title(bookmarks, 1));

        // no remote config here: the two built-in recommended sites
        RecyclerView sites = root.findViewById(ResIdMain.rv_recommend_items);
        // Two rows are expected, and Tumblr is at position 1.
        settle(sites, 2);
        assertEquals("Tumblr", title(sites, 1));
        sites.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so the site's intent is read only
        // once here.
        Intent opened = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // The site's address must reach WebActivity in the web_url extra.
        assertEquals("https://www.tumblr.com/explore/video", opened.getStringExtra("web_url"));

        // the search bar opens the search screen
        home.searchBar.getEditText().performClick();
        // The WebActivity intent was already taken off the list above, so this is the intent
        // started by the tap on the search field.
        Intent search = shadowOf(home.getActivity()).getNextStartedActivity();
        assertNotNull(search);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    /**
     * Checks first, then idles the main looper and sleeps 20 ms, up to 200 times (about 4 s); the
     * final assertTrue fails the test if time runs out.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Bookmarks: in edit mode a bookmark on the home grid is renamed and removed. */
    @Test
    public void editModeRenamesAndRemovesABookmark() throws Exception {
        DownloadMainFragment home = openDownloadTab();
        RecyclerView grid = home.getView().findViewById(ResIdMain.rv_bookmark_items);
        settle(grid, 7);
        dao.BookmarkDao dao = BookmarkDatabase.getInstance(home.getContext()).getBookmarkDao();

        // The edit button toggles the fragment's editing flag, which is checked straight after the
        // tap.
        home.editButton.performClick();
        assertTrue(home.editing);
        // The grid is laid out again so the rows read next are those bound in edit mode.
        settle(grid, 7);
        // In edit mode a tap on a bookmark opens the rename dialog, which is taken as the latest
        // dialog.
        grid.getChildAt(1).performClick();
        BaseAlertDialog edit = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(ResIdMain.et_bookmark_name)).setText("FB");
        // The OK action sits in the dialog's negative slot; the label check on the next line makes
        // sure the tap presses OK.
        Button ok = edit.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(home.getString(StringRes2.ok), ok.getText().toString());
        ok.performClick();
        // Waits on the stored row, found by its URL, rather than on the grid; settle then waits
        // for the grid to show the new name.
        await(() -> "FB".equals(dao.findByUrl("https://m.facebook.com").getName()));
        settle(grid, 7);
        assertEquals("FB", title(grid, 1));

        // Each bookmark row carries its own delete icon; the tap opens a confirmation dialog.
        grid.getChildAt(1).findViewById(ResIdMain.iv_bookmark_delete).performClick();
        BaseAlertDialog remove = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        remove.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Once the row is gone from the database, the grid must shrink from 7 to 6 rows.
        await(() -> dao.findByUrl("https://m.facebook.com") == null);
        settle(grid, 6);
        assertEquals(6, grid.getAdapter().getItemCount());

        // Deletes the five remaining bookmarks, always the one at position 1, so the rows go 5, 4,
        // 3, 2, 1 and only the add tile is left.
        for (int rows = 5; rows > 0; rows--) {
            grid.getChildAt(1).findViewById(ResIdMain.iv_bookmark_delete).performClick();
            ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            settle(grid, rows);
        }
        // A second tap on the edit button leaves edit mode.
        home.editButton.performClick();
        assertFalse(home.editing);
    }
}
