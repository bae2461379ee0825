/*
 * Sends the page-viewer action as an implicit intent, checks that the manifest routes it to
 * TextWebActivity, then starts that activity with the intent. It then checks the title bar text,
 * that the WebView loaded the URL, that system back first steps back through web history, and that
 * the title bar's back button closes the screen.
 */
package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ResIdMain;
import app.ui.TestScreens;

/**
 * Simple page viewer: the action com.transsion.sniffer_load.open_html_url, sent
 * as the about and feedback pages send it, opens TextWebActivity with the page and its title.
 */
@RunWith(RobolectricTestRunner.class)
public class TextWebActivityTest {

    @Test
    public void actionOpensThePageUnderItsTitle() {
        Intent intent = new Intent("com.transsion.sniffer_load.open_html_url");
        intent.putExtra("web_url", "https://feedback.example/help");
        intent.putExtra("title", "Feedback and help");
        // Resolution uses the intent filters declared in the manifest, so this fails if the action
        // is not registered for TextWebActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(TextWebActivity.class.getName(), target.activityInfo.name);
        // Makes the intent explicit with the resolved component before the activity is built from
        // it.
        intent.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));

        TextWebActivity activity = Robolectric.buildActivity(TextWebActivity.class, intent).setup().get();
        assertEquals("Feedback and help", ((TextView) activity.findViewById(ResIdMain.title_bar_title)).getText().toString());
        TestScreens.assertTappable(activity.findViewById(ResIdMain.title_bar_back));
        // The WebView is the first child of a frame, which is itself the first child of the
        // content container; the test depends on this nesting.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(ResIdMain.fl_content_container)).getChildAt(0);
        WebView page = (WebView) frame.getChildAt(0);
        assertEquals("https://feedback.example/help", shadowOf(page).getLastLoadedUrl());

        // the WebView's part: the page and a link followed from it enter its history
        shadowOf(page).pushEntryToHistory("https://feedback.example/help");
        // Two entries give back somewhere to go, so the back press moves to the help page instead
        // of finishing.
        shadowOf(page).pushEntryToHistory("https://feedback.example/help/faq");
        activity.onBackPressed();
        assertEquals("https://feedback.example/help", page.getUrl());
        assertFalse(activity.isFinishing());
        // The title bar's back finishes the screen even though web history remains.
        activity.findViewById(ResIdMain.title_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
