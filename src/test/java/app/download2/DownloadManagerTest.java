/*
 * Runs real downloads under Robolectric against a JDK HttpServer bound to a free local port,
 * checking that files land byte-for-byte in BaseConstant.videoDirectoryPath. setUp waits for
 * DownloadManager.loaded before any test starts a task; tests then start or restore tasks through
 * the static DownloadManager API and poll, pumping the main looper, until AnsweringMediaScanner
 * records the finished path or the task leaves the manager's map. All server contexts send from
 * one shared byte array, and each test adds its own context: a response that stalls for pause and
 * resume, a server that ignores Range, a chunked reply, restored tasks, and a lookup through a
 * local sniff server.
 */
package app.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.sun.net.httpserver.HttpServer;
import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.playercommon.vishaapis.APIServiceConfig;
import com.transsion.utils.BaseConstant;
import com.transsion.videodownloader.VideoDownloadManager;
import com.transsion.videodownloader.model.DownloadRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.browser.SniffBrowser;
import app.sniff.viewmodel.DownloadViewModel;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import sniffserver.SniffServer;

/**
 * A plain video from a media server on this machine, through the app's DownloadManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnsweringMediaScanner.class)
public class DownloadManagerTest {
    /**
     * Gives the sniff server a working directory that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Filled in setUp with a position-dependent pattern, so any byte written at the wrong offset
     * shows up when whole files are compared.
     */
    private final byte[] video = new byte[50_000];
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // i * 31 cut to a byte repeats every 256 bytes; for example i = 9 gives 279, stored as 23.
        // A copy shifted by 20000 bytes (20000 mod 256 = 32) does not match, so a resume at the
        // wrong offset fails the comparison.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31);
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/clip.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // Sends an explicit Content-Length of 50000 so the download knows the full size up
            // front.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        // The base URL uses the port actually bound, which is known only after start.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the load of the tasks the app brings back at start, which replaces the task map, is over
        await(() -> DownloadManager.loaded);
        // Extra time after the flag so a task started by a test is not lost when the restored
        // tasks replace the task map.
        Thread.sleep(300);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void plainVideoLandsInTheDownloadFolderAndIsScanned() throws Exception {
        String url = base + "/media/clip.mp4";
        DownloadManager.startDownload(new DownloadItem(url, null, "clip", video.length, "video/mp4"), true);
        // Read straight after startDownload: the task must already be in the map under its URL, or
        // task.progress below would fail.
        NewDownloadTask task = DownloadManager.getTask(url);
        assertTrue(DownloadManager.getInstance().getActiveTags().contains(url));
        // The finished file is the item's title plus .mp4 in the download folder; the loop below
        // polls up to 500 times at 10 ms (about 5 s), idling the main looper so the scan request
        // can be made.
        File done = new File(BaseConstant.videoDirectoryPath, "clip.mp4");
        // The host has no media scanner: the scan request marks the end of the download.
        for (int i = 0; i < 500 && !ShadowMediaScannerConnection.getSavedPaths().contains(done.getAbsolutePath()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(done.getAbsolutePath()));
        // The file must match all 50000 bytes the server sent.
        assertArrayEquals(video, Files.readAllBytes(done.toPath()));
        // By the time the scan is recorded, the task's status must have reached FINISH.
        assertEquals(Progress.FINISH, task.progress.status);
    }

    /**
     * Checks first, then up to 500 rounds of a 10 ms sleep plus a main-looper idle (about 5 s);
     * the final assertTrue fails the test when time runs out.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void aPausedDownloadResumesWhereItStopped() throws Exception {
        // the server sends 20000 bytes, then waits until the download is paused
        CountDownLatch paused = new CountDownLatch(1);
        // The handler runs on server threads while the test reads the list, so a thread-safe list
        // is used.
        List<String> ranges = new CopyOnWriteArrayList<>();
        server.createContext("/media/long.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Keeps only the digits: "bytes=0-" gives 0 and "bytes=20000-" gives 20000.
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            // Answers 200 to a request from 0 and 206 to a resume, with length video.length -
            // from: 50000 for the first request, 30000 for the resume.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, video.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // The first response stalls after 20000 bytes until the test releases the latch or
                // 10 s pass.
                if (from == 0) {
                    out.write(video, 0, 20000);
                    out.flush();
                    paused.await(10, TimeUnit.SECONDS);
                }
                // After a request from 0, the rest is written only once the download has been
                // paused, into a closed connection; a resume from 20000 gets bytes 20000 to 49999.
                out.write(video, Math.max(from, 20000), video.length - Math.max(from, 20000));
            } catch (IOException | InterruptedException ignored) {
                // the paused download closed the connection
            }
        });
        File done = pauseAndResume("long", paused);
        // Exactly two requests: the resume asked for the byte count the task already held, and no
        // extra request was made.
        assertEquals(Arrays.asList("bytes=0-", "bytes=20000-"), ranges);
        assertArrayEquals(video, Files.readAllBytes(done.toPath()));
    }

    /** A server that ignores Range sends the whole file again on resume, and the file is still the video. */
    @Test
    public void aResumeAnsweredWithTheWholeFileStartsOver() throws Exception {
        CountDownLatch paused = new CountDownLatch(1);
        server.createContext("/media/whole.mp4", exchange -> {
            // Always 200 with the full length, whatever Range the client sent.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video, 0, 20000);
                out.flush();
                paused.await(10, TimeUnit.SECONDS);
                out.write(video, 20000, video.length - 20000);
            } catch (IOException | InterruptedException ignored) {
            }
        });
        // This holds only if the resume keeps none of the first 20000 bytes: appending the whole
        // file after them would leave 70000 bytes.
        assertArrayEquals(video, Files.readAllBytes(pauseAndResume("whole", paused).toPath()));
    }

    @Test
    public void aVideoSentWithoutItsLengthLandsWhole() throws Exception {
        server.createContext("/media/chunked.mp4", exchange -> {
            // A length of 0 makes HttpServer use chunked encoding, so no Content-Length reaches
            // the client; the item below also gives size 0.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        DownloadManager.startDownload(new DownloadItem(base + "/media/chunked.mp4", null, "chunked", 0, "video/mp4"), true);
        File done = new File(BaseConstant.videoDirectoryPath, "chunked.mp4");
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(done.getAbsolutePath()));
        assertArrayEquals(video, Files.readAllBytes(done.toPath()));
    }

    /** Downloads NAME.mp4 to its first 20000 bytes, pauses, lets the server go on, resumes and waits for the file. */
    private File pauseAndResume(String name, CountDownLatch paused) throws Exception {
        // The file name and the URL path both come from name, so the download lands as name.mp4.
        String url = base + "/media/" + name + ".mp4";
        DownloadManager.startDownload(new DownloadItem(url, null, name, video.length, "video/mp4"), true);
        NewDownloadTask task = DownloadManager.getTask(url);
        // An exact match on 20000 works because the server stalls at that byte count.
        await(() -> task.progress.currentSize == 20000);

        // what a tap on a running task in the downloading list does, and then the tap that resumes it
        DownloadManager.getInstance().deleteTask(task);
        // The server is released only after the pause, so the stalled response cannot finish the
        // download before the task stops.
        paused.countDown();
        // The pause must have taken effect before the same task object is started again.
        await(() -> task.progress.status == Progress.PAUSE);
        DownloadManager.startOrQueue(task, true);

        File done = new File(BaseConstant.videoDirectoryPath, name + ".mp4");
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(done.getAbsolutePath()));
        return done;
    }

    @Test
    public void unfinishedTasksComeBackAtStart() throws Exception {
        // what an earlier run left: a plain download stopped half way and an m3u8 download
        String url = base + "/media/clip.mp4";
        // A plain download saved as if an earlier run stopped it half way, with 20000 of its 50000
        // bytes written.
        Progress plain = new DownloadItem(url, null, "half", video.length, "video/mp4").toProgress();
        plain.request = OkGo.get(url);
        plain.currentSize = 20000;
        plain.status = Progress.LOADING;
        // Stored in the download library's own table, which the load below reads back.
        com.lzy.okgo.db.DownloadManager.getInstance().saveProgress(plain);
        DownloadRecord record = new DownloadRecord(base + "/hls/index.m3u8");
        record.setFileName("show.m3u8.xdl");
        // The m3u8 download is stored through the video downloader's records instead.
        VideoDownloadManager.getInstance().saveDownloadInfo(record);

        // what the Application does at start
        DownloadManager.loadTasks();
        // Waits until both kinds of saved download are back in the manager's map, keyed by their
        // URLs.
        await(() -> DownloadManager.getTask(url) != null && DownloadManager.getTask(record.getUrl()) != null);
        NewDownloadTask restored = DownloadManager.getTask(url);
        assertEquals(20000, restored.progress.currentSize);
        // A task saved as LOADING comes back paused, keeping its 20000 bytes.
        assertEquals(Progress.PAUSE, restored.progress.status);
        // The title "half" comes back with the .mp4 extension and the .xdl suffix.
        assertEquals("half.mp4.xdl", restored.progress.fileName);
        // The saved m3u8 record returns as an M3u8DownloadTask rather than a plain task.
        assertTrue(DownloadManager.getTask(record.getUrl()) instanceof M3u8DownloadTask);
        // Cancels both restored tasks so they do not stay in the manager after this test.
        DownloadManager.getInstance().cancelTask(restored);
        DownloadManager.getInstance().cancelTask(DownloadManager.getTask(record.getUrl()));
    }

    @Test
    public void aServerSniffedTaskAsksTheSniffApiForItsMediaThenDownloadsIt() throws Exception {
        String page = base + "/watch.html";
        server.createContext("/watch.html", exchange -> {
            // The page holds a single video tag that points at the local clip.
            byte[] html = ("<html><body><video src=\"" + base + "/media/clip.mp4\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
        });
        // Port 0 again lets the system pick a free port for the sniff server.
        SniffServer sniffServer = new SniffServer(0, folder.getRoot());
        sniffServer.start();
        // Points the app's API base URL at the sniff server; the finally block clears it so other
        // tests do not inherit it.
        System.setProperty(APIServiceConfig.KEY_BASE_URL, sniffServer.getBaseUrl());
        try {
            // the page as the sniff core submits it: the server answers with a sniff id only
            String reply = new OkHttpClient().newCall(new Request.Builder().url(sniffServer.getBaseUrl() + "sniff/submit")
                    .post(RequestBody.create(MediaType.get("application/json"), "{\"sniffUrl\":\"" + page + "\"}"))
                    .build()).execute().body().string();
            // The reply carries only the sniff id, under data.sniff_id.
            String id = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("sniff_id").getAsString();

            // The result bean carries only the id; the task is then keyed by that id, not by the
            // page URL.
            SniffBrowser.newInstance(page, new DownloadViewModel()).onServerSniffResultAsync(id, new SniffResultBean(id));
            NewDownloadTask task = DownloadManager.getTask(id);
            // The task leaves the map once it has finished and its file has been scanned.
            await(() -> DownloadManager.getTask(id) == null);
            assertEquals(Progress.FINISH, task.progress.status);
            // The task's URL has been replaced by the media URL found on the page.
            assertEquals(base + "/media/clip.mp4", task.progress.url);
            // The finished file is the task's file path with .xdl removed.
            File done = new File(task.progress.filePath.replace(".xdl", ""));
            assertArrayEquals(video, Files.readAllBytes(done.toPath()));
        } finally {
            System.clearProperty(APIServiceConfig.KEY_BASE_URL);
            sniffServer.stop();
        }
    }
}
