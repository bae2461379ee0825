/*
 * Exercises HLS downloads, both with M3u8Downloader on its own and with M3u8DownloadTask through
 * DownloadManager, against a JDK HttpServer. The server serves a three-segment playlist, its
 * segments, and a canned sniff result, and answers 404 to every other path. setUp also points
 * APIServiceConfig's base URL at that server, so when a task looks up a fresh URL the request
 * reaches the canned /sniff/result reply. The direct tests wait on a DownloadListener latch and
 * inspect the DownloadRecord. The DownloadManager tests poll until the task leaves the map, then
 * check the joined show.ts file and the scanner's recorded path, or count the error callbacks.
 */
package app.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.sun.net.httpserver.HttpServer;
import com.transsion.playercommon.vishaapis.APIServiceConfig;
import com.transsion.utils.BaseConstant;
import com.transsion.videodownloader.listener.DownloadListener;
import com.transsion.videodownloader.model.DownloadRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnsweringMediaScanner.class)
public class M3u8DownloaderTest {
    /**
     * The application context handed to the downloader's init in setUp.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" routes every request by its path.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            int code = 200;
            if (path.equals("/hls/index.m3u8")) {
                // Three segments of 4.0, 4.0 and 2.5 seconds, listed in order and closed by
                // ENDLIST.
                body = ("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n"
                        + "#EXTINF:2.5,\nseg2.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/sniff/result")) {
                // the sniff server's fresh URL for a forbidden one, after a result without videos
                body = ("{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":[{\"sniff_id\":\"id-7\",\"video_list\":[]},"
                        + "{\"sniff_id\":\"id-7\",\"video_list\":[{\"url\":\"" + base + "/hls/index.m3u8\"}]}]}")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/hls/seg")) {
                // Index 8 is the digit after "/hls/seg", so "/hls/seg1.ts" answers "segment-1;".
                body = ("segment-" + path.charAt(8) + ";").getBytes(StandardCharsets.UTF_8);
            } else {
                // Any other path, such as /gone/index.m3u8, gets 404.
                code = 404;
                body = new byte[0];
            }
            // A length of -1 tells HttpServer to send no body, which the empty 404 needs.
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before init and cleared in tearDown, so the sniff lookups in this class reach this
        // server.
        System.setProperty(APIServiceConfig.KEY_BASE_URL, base);
        M3u8Downloader.getInstance().init(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(APIServiceConfig.KEY_BASE_URL);
    }

    private DownloadRecord download(String url) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Releases the latch on either a finished merge or an error, filtered by URL so callbacks
        // for other records do not release it.
        M3u8Downloader.getInstance().addListener(new DownloadListener() {
            @Override
            public void onHlsMergeSuccess(DownloadRecord record) {
                if (record.getUrl().equals(url)) done.countDown();
            }

            @Override
            public void onDownloadError(DownloadRecord record) {
                if (record.getUrl().equals(url)) done.countDown();
            }
        });
        DownloadRecord record = new DownloadRecord(url);
        // The ".m3u8.xdl" name becomes "clip.ts" once the segments are merged.
        record.setFileName("clip.m3u8.xdl");
        M3u8Downloader.getInstance().startDownload(record);
        // Gives the download 20 s, failing the test if neither callback arrives.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return record;
    }

    @Test
    public void playlistSegmentsAreFetchedAndJoinedInOrder() throws Exception {
        DownloadRecord record = download(base + "/hls/index.m3u8");

        assertEquals(9, record.getTaskState());
        File merged = new File(record.getFilePath());
        assertEquals("clip.ts", merged.getName());
        // The merged file is the three segment bodies joined in playlist order.
        assertArrayEquals("segment-0;segment-1;segment-2;".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(merged.toPath()));
        // Progress must reach the full 1.0 once the merge is done.
        assertEquals(1.0f, record.getPercent(), 0f);
    }

    @Test
    public void missingPlaylistIsFileNotFoundError() throws Exception {
        // /gone/index.m3u8 gets 404 from the server.
        DownloadRecord record = download(base + "/gone/index.m3u8");

        assertEquals(10, record.getTaskState());
        // 5001 is the code M3u8DownloadTask answers by asking the sniff server for a new URL.
        assertEquals(5001, record.getErrorCode());
    }

    @Test
    public void m3u8UrlsAreRecognised() {
        // A query string after .m3u8 still counts as an m3u8 URL.
        assertTrue(M3u8Downloader.isM3u8Url(base + "/hls/index.m3u8?token=1"));
        assertTrue(!M3u8Downloader.isM3u8Url(base + "/video.mp4"));
    }

    /** Starts url as the download "show", once the app's start-up load of tasks is over. */
    private NewDownloadTask start(String url, String sniffId) throws Exception {
        // the load of the tasks the app brings back at start, which replaces the task map, is over
        for (int i = 0; i < 300 && !DownloadManager.loaded; i++) {
            Thread.sleep(10);
        }
        // Waits up to about 3 s for the flag, with no assertion if it never sets, then 300 ms more
        // before the task is added.
        Thread.sleep(300);
        // Size 0 and no MIME type: the task kind must come from the URL alone.
        DownloadItem item = new DownloadItem(url, null, "show", 0, null);
        // The sniff id is what lets the task ask the sniff server for a replacement URL.
        item.sniffId = sniffId;
        DownloadManager.startDownload(item, true);
        // The m3u8 URL must produce an M3u8DownloadTask.
        assertTrue(DownloadManager.getTask(url) instanceof M3u8DownloadTask);
        return DownloadManager.getTask(url);
    }

    /** Waits until the finished task leaves the downloading list, which it does once its file is scanned. */
    private static void awaitJoined(String url) throws Exception {
        // Up to 500 rounds of 10 ms, idling the main looper so the scan request can be made.
        for (int i = 0; i < 500 && DownloadManager.getTask(url) != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(DownloadManager.getTask(url));
        // The title "show" gives the joined file name show.ts in the download folder.
        File joined = new File(BaseConstant.videoDirectory, "show.ts");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(joined.getAbsolutePath()));
        assertArrayEquals("segment-0;segment-1;segment-2;".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(joined.toPath()));
    }

    @Test
    public void anM3u8DownloadLandsJoinedInTheDownloadFolder() throws Exception {
        start(base + "/hls/index.m3u8", null);
        awaitJoined(base + "/hls/index.m3u8");
    }

    /** Counts the errors that the task reports to its listeners. */
    private static AtomicInteger errorsOf(NewDownloadTask task) {
        // An AtomicInteger because the listener may be called from another thread than the test's.
        AtomicInteger errors = new AtomicInteger();
        task.addListener(new com.lzy.okserver.download.DownloadListener("test") {
            @Override
            public void onError(Progress progress) {
                errors.incrementAndGet();
            }
        });
        return errors;
    }

    @Test
    public void aForbiddenM3u8UrlIsReplacedByTheSniffServersFirstVideo() throws Exception {
        // The 404 makes the task ask /sniff/result for id-7; it skips the entry without videos,
        // takes the playlist URL, and stays keyed by the original URL.
        AtomicInteger errors = errorsOf(start(base + "/gone/index.m3u8", "id-7"));
        awaitJoined(base + "/gone/index.m3u8");
        // The replacement happens without any error reaching the task's listeners.
        assertEquals(0, errors.get());
    }

    @Test
    public void aForbiddenM3u8UrlWithoutASniffIdIsReportedAsAnError() throws Exception {
        // With no sniff id there is no lookup, so the 404 must surface as an error.
        AtomicInteger errors = errorsOf(start(base + "/gone/index.m3u8", null));
        // Polls up to about 5 s for the first error.
        for (int i = 0; i < 500 && errors.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one error is reported, not one per retry.
        assertEquals(1, errors.get());
    }
}
