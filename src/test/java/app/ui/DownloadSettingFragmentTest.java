/*
 * Changes the download settings on SettingActivity by clicking rows and dialog choices, then
 * checks DownloadSettings' static fields. It overwrites those fields and reloads them through
 * DownloadSettings.load and a second activity. It then starts two downloads against a local server
 * that sends 1000 of the 5000 announced bytes and then holds the connection, so both tasks stay in
 * progress. Finally it turns mobile data off and reports a network type change, and expects the
 * running download to pause.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Progress;
import com.sun.net.httpserver.HttpServer;
import com.transsion.magicvideo.core.MainApp;
import com.transsion.playercommon.activities.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.download.settings.DownloadSettings;
import app.download2.DownloadItem;
import app.download2.DownloadManager;
import app.download2.NewDownloadTask;
import app.res.IdRes2;
import resources.anim.ViewIds;

/**
 * Download settings: resume mode, simultaneous downloads and mobile data, chosen
 * on SettingActivity's page, kept for the next start and followed by the download queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingFragmentTest {
    /**
     * Every response is held open until tearDown counts this down or 20 s pass, so no download can
     * finish during the test.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // a media server on this machine that sends 1000 bytes of each video and then holds on
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool gives each held request its own thread. Without it, HttpServer handles
        // requests on its dispatcher thread, and the first held response would block the second.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // 5000 matches the size given to each DownloadItem, but only 1000 bytes are written,
            // so the client sees partial progress and keeps waiting.
            exchange.sendResponseHeaders(200, 5000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1000]);
                out.flush();
                release.await(20, TimeUnit.SECONDS);
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Releasing the latch first lets the held handlers return before the server stops.
        release.countDown();
        server.stop(0);
    }

    /**
     * Looper idling alternates with real sleeps, 30 × 20 ms, about 600 ms, so background threads
     * have time to post their results to the main thread.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the row and then the choice at the position in the dialog it opens. */
    private static void choose(Activity activity, int row, int position) throws InterruptedException {
        Thread.sleep(510); // the page drops taps closer than 500 ms
        activity.findViewById(row).performClick();
        idle();
        // The dialog's list is measured and laid out by hand at 800×1200, so its rows exist as
        // children that getChildAt can click.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(ViewIds.os_damp_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 1200);
        list.getChildAt(position).performClick();
        idle();
    }

    @Test
    public void choicesAreKeptAndTheQueueFollowsThem() throws Exception {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        choose(activity, IdRes2.ll_break_point, 2);
        // Choosing position 0 here gives simultaneousDownloadMode 1, which is asserted below and
        // later shown as "1".
        choose(activity, IdRes2.ll_simultaneous_downloads, 0);
        Thread.sleep(510);
        activity.findViewById(IdRes2.switch_for_download).performClick();
        idle();
        assertEquals(1, DownloadSettings.simultaneousDownloadMode);
        assertTrue(DownloadSettings.allowMobileData);

        // the next start reads them back, and the page shows them
        DownloadSettings.simultaneousDownloadMode = 3;
        // Both fields are overwritten with other values, so the assertions that follow can only
        // pass if load restores the stored choices.
        DownloadSettings.allowMobileData = false;
        DownloadSettings.load(RuntimeEnvironment.getApplication());
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        assertEquals("1", ((TextView) again.findViewById(IdRes2.tv_simultaneous_downloads_state)).getText().toString());
        assertEquals(activity.getString(app.resources.StringRes2.no_continue),
                ((TextView) again.findViewById(IdRes2.tv_setting_menu_state)).getText().toString());
        assertTrue(((Switch) again.findViewById(IdRes2.switch_for_download)).isChecked());

        // one download at a time: the second waits for the first
        DownloadManager.getInstance().pauseAll();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        DownloadManager.startDownload(new DownloadItem(base + "/a.mp4", null, "a", 5000, "video/mp4"), true);
        DownloadManager.startDownload(new DownloadItem(base + "/b.mp4", null, "b", 5000, "video/mp4"), true);
        NewDownloadTask first = DownloadManager.getTask(base + "/a.mp4");
        NewDownloadTask second = DownloadManager.getTask(base + "/b.mp4");
        // Polls for up to 200 × 10 ms, 2 s, until the first task has received the 1000 bytes the
        // server sends.
        for (int i = 0; i < 200 && first.progress.currentSize < 1000; i++) {
            Thread.sleep(10);
        }
        assertEquals(Progress.LOADING, first.progress.status);
        // With one download allowed at a time, the second task stays WAITING while the first holds
        // the slot.
        assertEquals(Progress.WAITING, second.progress.status);

        // on mobile data with mobile data no longer allowed, the download stops
        Thread.sleep(510);
        // A second click on the switch turns mobile data back off. The 510 ms sleep before it
        // keeps the page from dropping the tap.
        again.findViewById(IdRes2.switch_for_download).performClick();
        idle();
        assertFalse(DownloadSettings.allowMobileData);
        ((MainApp) RuntimeEnvironment.getApplication()).networkChangeListener.onNetworkTypeChanged(4);
        idle();
        assertEquals(Progress.PAUSE, first.progress.status);
        // Both tasks are cancelled so they don't carry over into later tests. tearDown then
        // releases the held connections.
        DownloadManager.getInstance().cancelTask(first);
        DownloadManager.getInstance().cancelTask(second);
    }
}
