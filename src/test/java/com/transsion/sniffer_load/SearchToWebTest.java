package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.privacy.MarkPointUtil;
import com.transsion.widgetslib.widget.SearchBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void typedWordsOpenAGoogleSearchInTheBrowser() {
        // what the app's Application does at start
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestScreens.assertTappable(search.findViewById(R.id.search_back));
        EditText input = ((SearchBar) search.findViewById(R.id.searchView1)).getEditText();
        input.setText("funny cats");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("funny cats", opened.getStringExtra("web_url"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.google.com/search?q=funny+cats",
                shadowOf(web.browserController.getWebView()).getLastLoadedUrl());
    }

    private static SearchActivity submit(String text) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = ((SearchBar) search.findViewById(R.id.searchView1)).getEditText();
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** Search: a typed URL is opened as it is; the last 10 entries are listed and can be cleared. */
    @Test
    public void typedUrlOpensDirectlyAndTheLastTenAreListedAndCleared() {
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        for (int i = 0; i <= 10; i++) {
            SearchActivity search = submit("https://site" + i + ".example/");
            Intent opened = shadowOf(search).getNextStartedActivity();
            assertEquals("https://site" + i + ".example/", opened.getStringExtra("web_url"));
            if (i == 0) {
                WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
                assertEquals("https://site0.example/", shadowOf(web.browserController.getWebView()).getLastLoadedUrl());
            }
        }

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_history);
        BaseRecyclerAdapter<?, ?> history = (BaseRecyclerAdapter<?, ?>) list.getAdapter();
        assertEquals(10, history.q().size());
        assertEquals("https://site10.example/", history.q().get(0));
        assertEquals("https://site1.example/", history.q().get(9));

        // the list's header holds the clear button
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(0, history.q().size());
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.rv_history);
        assertEquals(0, ((BaseRecyclerAdapter<?, ?>) list2.getAdapter()).q().size());
    }
}
