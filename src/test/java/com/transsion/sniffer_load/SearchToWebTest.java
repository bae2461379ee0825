package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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

/**
 * Search (issue 12, job 2) and browse (job 3): text that is not a URL, submitted on the search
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
}
