/*
 * Drives VideoSnifferCore against two local servers. One is a JDK HttpServer serving an HTML page
 * and zero-filled media bodies; the other is a SniffServer serving per-host scripts from a
 * temporary folder, its base URL passed to the app through a system property. A Recorder keeps the
 * arguments of the callbacks the tests check, and await polls a condition while idling the main
 * looper. One test expects the host's script to be evaluated in the WebView and a media list
 * posted to the bridge to reach the callback; the other expects a submitted page to come back
 * asynchronously with a sniff id.
 */
package com.transsion.sniffer_load.sniffservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.playercommon.vishaapis.APIServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import sniffserver.SniffServer;

@RunWith(RobolectricTestRunner.class)
public class VideoSnifferCoreTest {
    /**
     * This is the script file's content; the first test expects the WebView to evaluate exactly
     * this string.
     */
    private static final String SCRIPT =
            "window.SniffWebViewJs.setJsMedia(JSON.stringify([{name:'a.mp4',videoList:[{url:location.origin+'/media/a.mp4'}]}]));";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer pages;
    private SniffServer sniffServer;
    private String pageUrl;
    private final Recorder recorder = new Recorder();
    private WebView webView;

    /**
     * Only the start, the client result and the asynchronous server result are recorded; failures
     * and the synchronous server result are ignored.
     */
    static class Recorder implements ISniffCallBack {
        String started;
        SniffVideoInfoArrayBean clientResult;
        String asyncId;
        SniffResultBean asyncResult;

        @Override
        public void onStartClientSniff(String url) {
            started = url;
        }

        @Override
        public void onClientScriptSniffFailed(String msg) {
        }

        @Override
        public void onClientScriptSniffResult(SniffVideoInfoArrayBean infoArrayBean) {
            clientResult = infoArrayBean;
        }

        @Override
        public void onServerSniffFailed(String url, String errorMessage, String result) {
        }

        @Override
        public void onServerSniffResult(String url, SniffResultBean resultBean) {
        }

        @Override
        public void onServerSniffResultAsync(String url, SniffResultBean resultBean) {
            asyncId = url;
            asyncResult = resultBean;
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Port 0 lets the system pick a free port, which is read back later with
        // getAddress().getPort().
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", exchange -> {
            String base = "http://127.0.0.1:" + pages.getAddress().getPort();
            // Paths under /media/ get 1234 zero bytes; any other path gets a page whose video tag
            // points back at this server.
            byte[] body = exchange.getRequestURI().getPath().startsWith("/media/")
                    ? new byte[1234]
                    : ("<html><head><title>Clips</title></head><body><video src=\"" + base
                    + "/media/clip.mp4\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
            // For HEAD, -1 declares that no body follows; other methods declare the body's exact
            // length.
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        pages.start();
        pageUrl = "http://127.0.0.1:" + pages.getAddress().getPort() + "/watch.html";
        File scripts = folder.newFolder("scripts");
        Files.write(new File(scripts, "127.0.0.1.js").toPath(), SCRIPT.getBytes(StandardCharsets.UTF_8));
        sniffServer = new SniffServer(0, scripts);
        sniffServer.start();
        // This points the app's API base URL at the local sniff server; tearDown clears it again.
        System.setProperty(APIServiceConfig.KEY_BASE_URL, sniffServer.getBaseUrl());
        webView = new WebView(app);
        // getInstance returns the same core in both tests, so init binds it to this test's new
        // WebView and recorder.
        VideoSnifferCore.getInstance().init(webView, recorder);
    }

    @After
    public void tearDown() {
        sniffServer.stop();
        pages.stop(0);
        System.clearProperty(APIServiceConfig.KEY_BASE_URL);
    }

    /**
     * This polls up to 200 rounds of 50 ms, about 10 s, idling the main looper each time. The
     * final assertTrue fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void serverScriptIsInjectedOnPageFinishAndItsMediaReported() throws Exception {
        VideoSnifferCore core = VideoSnifferCore.getInstance();
        // The script is requested first and arrives asynchronously.
        core.requestSniffScript(pageUrl);
        // The page finishes; the script for its host arrives from the sniff server meanwhile.
        await(() -> {
            // sniffVideo is repeated every round because the script may not have arrived on
            // earlier calls. Polling stops once the WebView has evaluated any JavaScript.
            core.sniffVideo(pageUrl);
            return shadowOf(webView).getLastEvaluatedJavascript() != null;
        });
        assertEquals(pageUrl, recorder.started);
        // The evaluated JavaScript must be the script file's content unchanged.
        assertEquals(SCRIPT, shadowOf(webView).getLastEvaluatedJavascript());

        // The WebView's part: the injected script calls the bridge it was given.
        new VSJavaScriptInterface().setJsMedia("[{\"name\":\"a.mp4\",\"videoList\":[{\"url\":\"" + pageUrl + "a.mp4\"}]}]");
        // The bridge call delivers its parsed list to the recorder before returning, so no waiting
        // is needed here.
        assertNotNull(recorder.clientResult);
        // The entry's name comes from the JSON "name" field.
        assertEquals("a.mp4", recorder.clientResult.getMultiVideoList().get(0).getName());
    }

    @Test
    public void submittedPageIsSniffedByTheServerAndReturnedAsAnId() throws Exception {
        VideoSnifferCore.getInstance().requestSniffScript(pageUrl);
        // The payload names the page and its domain, the host the script file was named after.
        new VSJavaScriptInterface().submitSniff("{\"sniffUrl\":\"" + pageUrl + "\",\"sniffDomain\":\"127.0.0.1\"}");

        // The asynchronous callback passes an id in its url argument, which must equal the sniff
        // id inside the result.
        await(() -> recorder.asyncId != null);
        assertEquals(recorder.asyncId, recorder.asyncResult.getSniffId());
    }
}
