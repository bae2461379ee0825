package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.transsion.magicvideo.core.MainApp;
import com.transsion.privacy.MarkPointUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.analytics2.ChannelUtils;
import app.download2.DownloadManager;
import app.res.AppHolder;
import app.ui.TestScreens;

/**
 * Add a download link: a URL without a media extension is refused with
 * "URL error"; one ending in .mp4 becomes a download task.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDownloadLinkActivityTest {

    @BeforeClass
    public static void useAppChannel() {
        // the build's channel (a gp build), read once when FeatureUtils loads
        ChannelUtils.setChannel("gp");
    }

    @Test
    public void onlyMediaLinksAreDownloaded() {
        // what the app's Application does at start
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        AddDownloadLinkActivity activity = Robolectric.buildActivity(AddDownloadLinkActivity.class).setup().get();
        TestScreens.assertTappable(activity.findViewById(R.id.title_bar_back));
        EditText url = activity.findViewById(R.id.dialog_enter_url);
        int before = DownloadManager.getInstance().getTasks().size();

        url.setText("http://127.0.0.1:9/page.html");
        activity.findViewById(R.id.dialog_obtain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.video_url_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, DownloadManager.getInstance().getTasks().size());

        // the network type MainApp's NetStatusReceiver records on Wi-Fi (1)
        MainApp.networkType = 1;
        url.setText("http://127.0.0.1:9/clip.mp4");
        activity.findViewById(R.id.dialog_obtain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadManager.getInstance().getTasks().size() > before);
    }
}
