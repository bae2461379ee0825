package app.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.sun.net.httpserver.HttpServer;
import com.transsion.utils.BaseConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A plain video from a media server on this machine, through the app's DownloadManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final byte[] video = new byte[50_000];
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/clip.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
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
    public void plainVideoLandsInTheDownloadFolderAndIsScanned() throws Exception {
        String url = base + "/media/clip.mp4";
        DownloadManager.startDownload(new DownloadItem(url, null, "clip", video.length, "video/mp4"), true);
        NewDownloadTask task = DownloadManager.getTask(url);
        assertTrue(DownloadManager.getInstance().getActiveTags().contains(url));
        File done = new File(BaseConstant.videoDirectoryPath, "clip.mp4");
        // The host has no media scanner: the scan request marks the end of the download.
        for (int i = 0; i < 500 && !ShadowMediaScannerConnection.getSavedPaths().contains(done.getAbsolutePath()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(done.getAbsolutePath()));
        assertArrayEquals(video, Files.readAllBytes(done.toPath()));
        assertEquals(Progress.FINISH, task.progress.status);
    }
}
