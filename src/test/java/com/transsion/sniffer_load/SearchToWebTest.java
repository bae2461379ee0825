/*
 * Drives the search screen end to end under Robolectric: text typed and submitted with the
 * keyboard's search action is handed to WebActivity unchanged, and WebActivity turns it into the
 * page its WebView loads. The second test fills stored history through repeated submissions, then
 * checks its size cap, its newest-first order, filtering as text is typed, and clearing. RxJava's
 * io scheduler is swapped for one single-thread executor per test, so background work runs in
 * queue order. idleIo waits for that queue and then for the main looper, so the test reads the
 * screen only after loads and deletions have landed.
 */
package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.privacy.MarkPointUtil;
import com.transsion.widgetslib.widget.SearchBar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics2.ChannelUtils;
import app.res.AppHolder;
import app.ui.TestScreens;
import recycler.BaseRecyclerAdapter;

/**
 * Search and browse: text that is not a URL, submitted on the search
 * screen, opens WebActivity, whose browser loads it as a Google search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchToWebTest {

    @BeforeClass
    public static void useAppChannel() {
        // the build's channel (a gp build), read once when FeatureUtils loads
        ChannelUtils.setChannel("gp");
    }

    /** The screen's background work, in order on one thread that the test can wait for. */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Filled by the RxJava error handler, which may run on the io thread while the test thread
     * reads it, hence the copy-on-write list.
     */
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();

    @Before
    public void runBackgroundWorkInOrder() {
        // Every io() subscription lands on the one executor thread, so tasks finish in submission
        // order, which idleIo depends on.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        // Errors RxJava cannot deliver are collected here for assertions instead of going through
        // RxJava's default handling, which passes them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(errors::add);
    }

    @After
    public void tearDown() {
        // Restores RxJava's global hooks so later test classes get the real schedulers; JUnit
        // builds a new instance, and so a new executor, for each test.
        RxJavaPlugins.reset();
        io.shutdownNow();
    }

    private void idleIo() throws Exception {
        // An empty task only completes after everything queued before it, because the executor has
        // a single thread; get() blocks until then.
        io.submit(() -> { }).get();
        // Runs whatever the finished background work posted to the main thread, such as adapter
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedWordsOpenAGoogleSearchInTheBrowser() throws Exception {
        // what the app's Application does at start
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        // setup() drives the activity through create, start and resume and makes it visible, which
        // starts its history load.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // with no history saved yet, loading it fails nowhere
        idleIo();
        // An empty list shows the first load raised nothing through RxJava.
        assertEquals(Collections.emptyList(), errors);
        TestScreens.assertTappable(search.findViewById(R.id.search_back));
        EditText input = ((SearchBar) search.findViewById(R.id.searchView1)).getEditText();
        input.setText("funny cats");
        // Simulates the keyboard's search key; the idle that follows runs any work the handler
        // posted before the started activity is checked.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // The raw text is passed on untouched, so turning it into a search URL is WebActivity's
        // job.
        assertEquals("funny cats", opened.getStringExtra("web_url"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The space is encoded as "+": "funny cats" becomes q=funny+cats.
        assertEquals("https://www.google.com/search?q=funny+cats",
                shadowOf(web.browserController.getWebView()).getLastLoadedUrl());
    }

    /**
     * Builds a fresh search screen for each submission, so each call stores one entry as a real
     * search would.
     */
    private static SearchActivity submit(String text) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = ((SearchBar) search.findViewById(R.id.searchView1)).getEditText();
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** Search: a typed URL is opened as it is; the last 10 entries are listed, matched as text is typed, and can be cleared. */
    @Test
    public void typedUrlOpensDirectlyAndTheLastTenAreListedAndCleared() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        // Runs for i = 0..10, which is 11 URLs, one more than the list is expected to keep.
        for (int i = 0; i <= 10; i++) {
            SearchActivity search = submit("https://site" + i + ".example/");
            Intent opened = shadowOf(search).getNextStartedActivity();
            assertEquals("https://site" + i + ".example/", opened.getStringExtra("web_url"));
            // Only the first URL is opened in the browser, to show that a URL with a scheme is
            // loaded as given.
            if (i == 0) {
                WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
                assertEquals("https://site0.example/", shadowOf(web.browserController.getWebView()).getLastLoadedUrl());
            }
        }

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The new screen reads the stored entries in the background, so the test waits before
        // reading the adapter.
        idleIo();
        RecyclerView list = search.findViewById(R.id.rv_history);
        BaseRecyclerAdapter<?, ?> history = (BaseRecyclerAdapter<?, ?>) list.getAdapter();
        // Of the 11 submissions only the newest 10 are expected: site10 first and site1 last, so
        // site0, the oldest, is gone.
        assertEquals(10, history.q().size());
        assertEquals("https://site10.example/", history.q().get(0));
        assertEquals("https://site1.example/", history.q().get(9));
        // typing narrows the list to the addresses that hold the text, at each letter
        EditText input = ((SearchBar) search.findViewById(R.id.searchView1)).getEditText();
        // "site1" is contained in site10 and site1 and in no other address, so two rows remain,
        // still newest first; "site10" leaves one.
        assertEquals(Arrays.asList("https://site10.example/", "https://site1.example/"), type(input, "site1", list));
        assertEquals(Arrays.asList("https://site10.example/"), type(input, "site10", list));

        // the list's header holds the clear button
        SearchActivity toClear = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView clearedList = toClear.findViewById(R.id.rv_history);
        // The header, and the clear button inside it, exist as child views only after a layout
        // pass.
        shown(clearedList);
        clearedList.findViewById(R.id.iv_clear_history).performClick();
        idleIo();
        assertEquals(0, ((BaseRecyclerAdapter<?, ?>) clearedList.getAdapter()).q().size());
        // A fresh screen reloads from storage, proving the entries were deleted and not only
        // removed from the adapter.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idleIo();
        RecyclerView list2 = again.findViewById(R.id.rv_history);
        assertEquals(0, ((BaseRecyclerAdapter<?, ?>) list2.getAdapter()).q().size());
        EditText input2 = ((SearchBar) again.findViewById(R.id.searchView1)).getEditText();
        // With nothing stored, typing still notifies the adapter (type asserts it) and shows no
        // rows.
        assertEquals(Collections.emptyList(), type(input2, "site", list2));
    }

    /** The addresses the list shows once it is laid out, as the next frame does. */
    private static List<String> shown(RecyclerView list) {
        // RecyclerView creates its child rows only during layout, so the list is measured and laid
        // out at a fixed 1080x1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView url = list.getChildAt(i).findViewById(R.id.tv_history_item);
            // Rows without the address text view, such as the header, are skipped.
            if (url != null) urls.add(url.getText().toString());
        }
        return urls;
    }

    /** Types text into the search box; the list is told when the stored matches come back. */
    private List<String> type(EditText input, String text, RecyclerView list) throws Exception {
        input.setText(text);
        // One-element array so the anonymous observer can set a flag the method reads afterwards.
        boolean[] told = {false};
        // Registered after setText but before idleIo, so it sees the notification from the
        // background match the text change started.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        idleIo();
        // Fails if the adapter was never notified, rather than reading rows that could be left
        // over from the previous text.
        assertTrue(told[0]);
        return shown(list);
    }
}
