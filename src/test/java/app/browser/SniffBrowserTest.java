/*
 * Drives the sniff browser against an HTTP server on this machine. The browser is attached to a
 * plain activity's layout, and its load is checked through the WebView shadow. The test then calls
 * the web client's start, intercept and finish callbacks in that order. It polls until the
 * callback reports a successful sniff while active, then reads the page's sniff data: one video,
 * with the requested URL and the 1000-byte size the server sends.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.sniffer_load.data.SniffDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import app.res.AppHolder;
import app.sniff.viewmodel.DownloadViewModel;

/**
 * Sniff: a media resource the page requests is collected with its size and
 * the browser reports "videos found". Robolectric's WebView loads nothing, so the test does the
 * WebView's part: it calls the browser's client callbacks as a WebView loading the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class SniffBrowserTest {
    /**
     * Port 0 at creation lets the system choose a free port, read back from the server address
     * when the URLs are built.
     */
    private HttpServer server;
    /**
     * Set by the browser callback and read by the await condition.
     */
    private boolean found;
    private boolean sniffing;

    @Before
    public void setUp() throws Exception {
        // what the app's Application does at start
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        // a media server on this machine: every path answers with a 1000-byte video
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // The declared length of 1000 matches the bytes written below, and it is the size the
            // sniffer is expected to record.
            exchange.sendResponseHeaders(200, 1000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1000]);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
    }

    /**
     * Polls up to 200 rounds, about four seconds. Each round idles the main looper so posted
     * callbacks run, then sleeps 20 ms. The final assert fails the test if the condition never
     * held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void mediaThePageRequestsIsFoundWithItsSize() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String page = base + "/watch.html";
        String media = base + "/clip.mp4";
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CoordinatorLayout content = new CoordinatorLayout(activity);
        activity.setContentView(content);
        SniffBrowser browser = SniffBrowser.newInstance(page, new DownloadViewModel());
        browser.setCallback(new BrowserCallback() {
            @Override
            public void onLoadingChanged(boolean isSnifferSucc, boolean active) {
                found = isSnifferSucc;
                sniffing = active;
            }
        });
        browser.attach(activity, content, 0);
        WebView webView = browser.getWebView();
        // Only the URL handed to the WebView can be checked, since this WebView fetches nothing.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // the WebView's part: the page starts, requests a video, finishes
        browser.webClient.onPageStarted(webView, page, null);
        // Only the media request feeds the sniffer; the page URL itself is never requested from
        // the server.
        browser.webClient.shouldInterceptRequest(webView, media);
        browser.webClient.onPageFinished(webView, page);
        await(() -> found && sniffing);
        SniffVideoInfoArrayBean videos = SniffDataManager.getPageData(page);
        assertEquals(1, videos.getMultiVideoList().size());
        assertEquals(media, videos.getMultiVideoList().get(0).getVideoList().get(0).getUrl());
        assertEquals(1000, videos.getMultiVideoList().get(0).getVideoList().get(0).getSize());
    }
}
