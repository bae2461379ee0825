/*
 * Starts a local HttpServer on a free port. For .m3u8 paths it serves a three-segment playlist,
 * for .ts paths 100 bytes, and for any other path 1234 bytes. Sniffing, naming and sizing
 * therefore make real HTTP requests. One test feeds a page's requests through SniffWebClient. The
 * other estimates a playlist's size.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;
import com.transsion.sniffer_load.data.M3u8Extra;
import com.transsion.sniffer_load.data.SniffDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sniff.web.SniffWebClient;

@RunWith(RobolectricTestRunner.class)
public class SniffDownloadHelperTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Body sizes by path: stream.m3u8 gets the playlist text, s0.ts gets 100 bytes, and
            // clip.mp4 gets 1234.
            byte[] body = path.endsWith(".m3u8")
                    ? "#EXTM3U\n#EXTINF:4,\ns0.ts\n#EXTINF:4,\ns1.ts\n#EXTINF:4,\ns2.ts\n".getBytes(StandardCharsets.UTF_8)
                    : new byte[path.endsWith(".ts") ? 100 : 1234];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void mediaRequestedByAPageIsFoundWithNameAndSize() {
        String page = base + "/watch.html";
        List<SniffVideoInfoBean> found = new ArrayList<>();
        SniffWebClient client = new SniffWebClient();
        // The page's requests, as the WebView hands them to its client.
        client.setListener((view, url) -> SniffDownloadHelper.parseVideoName("Show", page, url, found::add));
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // Four requests go through the client: an image, an MP4, a playlist and a segment. Only
        // two of them are expected to become entries.
        for (String url : new String[]{base + "/img/logo.png", base + "/v/clip.mp4", base + "/v/stream.m3u8", base + "/v/s0.ts"}) {
            client.shouldInterceptRequest(webView, url);
        }

        assertEquals(2, found.size());
        // The MP4's name joins the page title and the file name. The playlist gets the title
        // alone.
        assertEquals("Show_clip.mp4", found.get(0).getName());
        assertEquals("Show.m3u8", found.get(1).getName());
        // The size is read from the server's response for the MP4 path, which is 1234 bytes.
        assertEquals(1234, SniffDownloadHelper.getContentLength(found.get(0).getVideoList().get(0).getUrl(), ""));
    }

    @Test
    public void playlistSizeIsEstimatedFromItsMiddleSegment() {
        M3u8Extra extra = SniffDataManager.getM3u8Extra(base + "/v/stream.m3u8");

        assertEquals(base + "/v/s1.ts", extra.getImg());
        // Three segments times the middle segment's 100 bytes gives 300. The middle segment s1.ts
        // also supplies the image url.
        assertEquals(300, extra.getSize());
    }
}
