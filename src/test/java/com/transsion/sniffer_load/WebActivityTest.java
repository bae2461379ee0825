package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;
import com.transsion.sniffer_load.data.SniffDataManager;
import com.transsion.sniffer_load.data.WebPreviewRecord;
import com.transsion.sniffer_load.widgets.MultiWebDialogActivity;

import com.transsion.privacy.MarkPointUtil;
import com.transsion.sniffer_load.database.BookmarkDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;

import app.analytics2.ChannelUtils;
import com.transsion.utils.BaseConstant;
import app.res.AppHolder;
import app.resources.ResIdMain;
import app.ui.TestScreens;
import sniffer.dialog.SniffMultiVideoDialog;

/**
 * The browser screen: browse, sniff, the bookmark star and the
 * tab button. Robolectric's WebView loads nothing: the tests play the WebView's part by
 * calling the browser's clients as a WebView loading the page would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WebActivityTest {

    @BeforeClass
    public static void useAppChannel() {
        ChannelUtils.setChannel("gp");
    }

    @Before
    public void startApp() {
        // what the app's Application does at start
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** A media server on this machine: /NAME.mp4 answers with NAME's length in kilobytes. */
    static HttpServer mediaServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int length = path.matches(".*/\\d+\\.mp4") ? Integer.parseInt(path.replaceAll(".*/(\\d+)\\.mp4", "$1")) * 1000 : 10;
            exchange.sendResponseHeaders(200, length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[length]);
            }
        });
        server.start();
        return server;
    }

    static WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("need_new_web", true);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    /** The WebView's part: it commits the page it was asked to load to its history, starts and finishes it. */
    static void loadPage(WebActivity web, String title, String... media) {
        WebView view = web.browserController.getWebView();
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).pushEntryToHistory(url);
        web.browserController.webClient.onPageStarted(view, url, null);
        web.browserController.mWebChromeClient.onReceivedTitle(view, title);
        for (String m : media) web.browserController.webClient.shouldInterceptRequest(view, m);
        web.browserController.mWebChromeClient.onProgressChanged(view, 100);
        web.browserController.webClient.onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarNavigatesAndTheMoreMenuOpensHistoryAndBookmarks() {
        WebActivity web = open("https://a.example/");
        WebView view = web.browserController.getWebView();
        ShadowWebView shadow = shadowOf(view);
        assertEquals("https://a.example/", shadow.getLastLoadedUrl());
        loadPage(web, "A");
        // a phone (not foldable) shows the "fold" toolbar and the bottom bar
        assertTrue(web.webLayout.isShown() && web.bottomBar.isShown());
        assertEquals("https://a.example/", web.urlTextView.getText().toString());
        // each button shows its icon; back looks off while there is no page to go back to
        TestScreens.assertTappable(web.backButton, web.findViewById(ResIdMain.iv_refresh),
                web.findViewById(ResIdMain.iv_download_manager), web.bookmarkButton, web.goLeftButton,
                web.goRightButton, web.mainPageButton, web.moreButton);
        Drawable backOff = web.goLeftButton.getDrawable().getCurrent();

        // home loads google.com; back goes back to the first page, forward forward again
        web.mainPageButton.performClick();
        assertEquals("https://www.google.com", shadow.getLastLoadedUrl());
        loadPage(web, "Google");
        assertTrue(web.goLeftButton.isEnabled());
        assertNotSame(backOff, web.goLeftButton.getDrawable().getCurrent());
        web.goLeftButton.performClick();
        assertEquals("https://a.example/", view.getUrl());
        web.browserController.mWebChromeClient.onProgressChanged(view, 100);
        assertTrue(web.goRightButton.isEnabled());
        web.goRightButton.performClick();
        assertEquals("https://www.google.com", view.getUrl());
        web.findViewById(ResIdMain.iv_refresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        // more: history and bookmarks; the page picked there is loaded
        web.moreButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ResIdMain.history));
        Intent history = shadowOf(web).getNextStartedActivity();
        assertEquals(WebHistoryActivity.class.getName(), history.getComponent().getClassName());
        shadowOf(web).receiveResult(history, 1241, new Intent().putExtra("url", "https://ted.com"));
        assertEquals("https://ted.com", shadow.getLastLoadedUrl());

        web.moreButton.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ResIdMain.bookmark));
        Intent bookmarks = shadowOf(web).getNextStartedActivity();
        assertEquals(WebBookmarkActivity.class.getName(), bookmarks.getComponent().getClassName());
        shadowOf(web).receiveResult(bookmarks, 1240, new Intent().putExtra("url", "https://vimeo.com"));
        assertEquals("https://vimeo.com", shadow.getLastLoadedUrl());

        // the back button closes the browser
        web.backButton.performClick();
        assertTrue(web.isFinishing());
    }

    /** Sniff: several videos found, the download button opens the list with name and size; a tap downloads one. */
    @Test
    public void severalVideosOpenTheMultiVideoDialogWithNameAndSize() throws Exception {
        HttpServer server = mediaServer();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            WebActivity web = open(base + "/watch.html");
            loadPage(web, "Show", base + "/v/1.mp4", base + "/logo.png", base + "/v/2.mp4");
            await(() -> web.isSniffed && web.snifferDownloadButton.getVisibility() == View.VISIBLE);
            await(() -> SniffDataManager.getPageData(base + "/watch.html").getMultiVideoList().size() == 2);

            web.snifferDownloadButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SniffMultiVideoDialog dialog = (SniffMultiVideoDialog) web.getSupportFragmentManager()
                    .findFragmentByTag("sniff_multi_video_download");
            RecyclerView list = dialog.recyclerView;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            assertEquals(2, list.getChildCount());
            for (int i = 0; i < 2; i++) {
                View row = list.getChildAt(i);
                String name = ((TextView) row.findViewById(ResIdMain.tv_sniff_video_name)).getText().toString();
                String size = ((TextView) row.findViewById(ResIdMain.tv_sniff_video_size)).getText().toString();
                // the row shows the found video's name, and the size the server gave for its URL
                SniffVideoInfoBean video = dialog.sniffData.getMultiVideoList().get(i);
                assertEquals(video.getName(), name);
                assertTrue(name, name.endsWith(".mp4"));
                int n = video.getVideoList().get(0).getUrl().endsWith("/1.mp4") ? 1 : 2;
                assertEquals(Formatter.formatFileSize(web, n * 1000), size);
            }
            // a tap on a row, or on its cover, downloads that video into the video folder
            list.getChildAt(0).performClick();
            list.getChildAt(1).findViewById(ResIdMain.iv_video_cover).performClick();
            for (int i = 0; i < 2; i++) {
                String title = dialog.sniffData.getMultiVideoList().get(i).getName();
                await(() -> new File(BaseConstant.videoDirectoryPath, title).isFile());
            }
        } finally {
            server.stop(0);
        }
    }

    /** Sniff: YouTube shows its "no sniffing" sheet once, and the page's media never turns the button on. */
    @Test
    public void forbiddenSiteShowsItsDialogOnceAndSniffsNothing() throws Exception {
        HttpServer server = mediaServer();
        try {
            // as the home tab does when its YouTube bookmark is tapped
            SPUtils.getInstance().put("mUrl", "https://m.youtube.com");
            WebActivity web = open("https://m.youtube.com");
            assertNotNull(web.getSupportFragmentManager().findFragmentByTag("sniffer_forbid"));
            loadPage(web, "YouTube", "http://127.0.0.1:" + server.getAddress().getPort() + "/v/3.mp4");
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(web.isSniffed);
            assertEquals(View.GONE, web.snifferDownloadButton.getVisibility());

            WebActivity again = open("https://m.youtube.com");
            assertNull(again.getSupportFragmentManager().findFragmentByTag("sniffer_forbid"));
        } finally {
            server.stop(0);
        }
    }

    /** Bookmarks: the star adds the current page with its title, a second tap removes it. */
    @Test
    public void starAddsTheCurrentPageAsABookmarkAndRemovesIt() throws Exception {
        WebActivity web = open("https://ted.com/talks");
        loadPage(web, "TED Talks");
        dao.BookmarkDao dao = BookmarkDatabase.getInstance(web).getBookmarkDao();
        Drawable unstarred = web.bookmarkButton.getDrawable().getCurrent();
        web.bookmarkButton.performClick();
        assertTrue(web.bookmarkButton.isSelected());
        assertNotSame(unstarred, web.bookmarkButton.getDrawable().getCurrent());
        await(() -> dao.findByUrl("https://ted.com/talks") != null);
        assertEquals("TED Talks", dao.findByUrl("https://ted.com/talks").getName());

        web.bookmarkButton.performClick();
        assertFalse(web.bookmarkButton.isSelected());
        await(() -> dao.findByUrl("https://ted.com/talks") == null);
    }

    /** Tabs: the tab button stores a snapshot of the page on its tab and opens the tab grid. */
    @Test
    public void tabButtonSnapshotsThePageAndOpensTheTabGrid() throws Exception {
        BookmarkDatabase.getInstance(RuntimeEnvironment.getApplication()).getWebPreviewRecordDao().deleteAll();
        loadPage(open("https://a.example/"), "A");
        WebActivity web = open("https://b.example/");
        loadPage(web, "B");
        assertEquals("2", web.multiWebText.getText().toString());

        // the WebView's part: its engine sets its frame to fill its parent (Robolectric's sets none)
        WebView page = web.browserController.getWebView();
        ReflectionHelpers.setField(page, "mRight", ((View) page.getParent()).getWidth());
        ReflectionHelpers.setField(page, "mBottom", ((View) page.getParent()).getHeight());
        web.multiWebText.performClick();
        Intent grid = shadowOf(web).getNextStartedActivity();
        assertEquals(MultiWebDialogActivity.class.getName(), grid.getComponent().getClassName());
        List<WebPreviewRecord> tabs = BookmarkDatabase.getInstance(web).getWebPreviewRecordDao().getAll();
        assertEquals(2, tabs.size());
        for (WebPreviewRecord tab : tabs) {
            // the snapshot lands on the page's own tab, and each tab keeps its own page
            assertEquals(tab.getWebUrl().equals("https://b.example/"), tab.previewBitmap != null);
        }
        assertTrue(tabs.get(0).getWebUrl().equals("https://a.example/") || tabs.get(1).getWebUrl().equals("https://a.example/"));
    }
}
