/*
 * Exercises the download manager screen after the app's startup steps (AppHolder, analytics, the
 * gp channel). Each test sets up either a MediaStoreProvider holding MP4 files written into the
 * download folder, or a local HTTP server that streams slowly so downloads stay running. The
 * helpers poll the main looper until a condition holds, lay a list out at 1080x1920 to reach a row
 * view, find rows by task or by display name, and answer the more sheet's result in place of the
 * started activity. DownloadManager's tasks and loaded flag are static and shared with the app
 * code under test.
 */
package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaStoreProvider;
import com.lzy.okgo.model.Progress;
import com.sun.net.httpserver.HttpServer;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.utils.BaseConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.analytics2.ChannelUtils;
import com.transsion.dbdata.beans.media.MediaItem;
import app.dialog.BaseAlertDialog;
import app.download2.DownloadItem;
import app.download2.DownloadManager;
import app.download2.NewDownloadTask;
import app.resources.MediaUtils;
import app.res.IdRes2;
import app.resources3.ViewIds;
import app.sniffer.ui.DownloadingAdapter;
import app.ui.BottomSheetDialogs;
import app.ui.TestScreens;
import recycler.BaseRecyclerAdapter;
import app.res.AppHolder;
import app.video.play.TestVideos;

/**
 * Download manager: the manager screen opens on its two lists; a video
 * that a download left in the download folder shows in the downloaded list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerListsTest {

    @BeforeClass
    public static void useAppChannel() {
        // the build's channel (a gp build), read once when FeatureUtils loads
        ChannelUtils.setChannel("gp");
    }

    @Test
    public void aFinishedDownloadIsListedAsDownloaded() throws Exception {
        // what the app's Application does at start
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        // Registers the provider under its authority so the app's queries through the content
        // resolver reach it; downloaded then adds files to it.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        downloaded(store, "clip.mp4");

        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        RecyclerView downloaded = activity.findViewById(R.id.recycleview_loaded);
        RecyclerView downloading = activity.findViewById(R.id.recycleview_loadding);
        // The downloaded list fills asynchronously, so this polls up to 200 times, 20 ms apart,
        // idling the looper so that posted results are delivered.
        for (int i = 0; i < 200 && downloaded.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, downloaded.getAdapter().getItemCount());
        // No download is running in this test, so the downloading list is empty.
        assertEquals(0, downloading.getAdapter().getItemCount());
        TestScreens.assertTappable(activity.findViewById(R.id.title_bar_back), activity.findViewById(R.id.iv_setting));
        // A measure and layout pass at a fixed size makes the RecyclerView bind and attach a row
        // view; without it getChildCount would stay 0 even with an item in the adapter.
        downloaded.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        downloaded.layout(0, 0, 1080, 1920);
        assertEquals(1, downloaded.getChildCount());
    }

    /**
     * Gives the condition up to 300 rounds of idle plus a 20 ms sleep, about 6 s, then asserts it
     * so that a timeout fails with the condition still false.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** As await, but the app's delayed steps (the refresh after an operation) run as time passes. */
    private static void awaitAsTimePasses(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            // idleFor moves the looper's clock forward 20 ms, so messages posted with a delay run
            // too; plain idle only runs what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The row of the task, laid out as on a 1080x1920 screen. */
    private static View row(RecyclerView list, NewDownloadTask task) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The position is the task's index in the adapter's q(); findViewByPosition gives null
        // when that row is not laid out or the task is absent (index -1).
        int position = ((DownloadingAdapter) list.getAdapter()).q().indexOf(task);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void downloadsArePausedResumedAndDeletedFromTheDownloadingList() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        // a media server on this machine that sends each video slowly, so the downloads keep running
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the server stream both downloads at once, whereas the default
        // executor runs every exchange on the single thread start() creates.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The declared length of 1,000,000 bytes matches the 1000 writes of 1000 bytes; at 20
            // ms per write a full download takes about 20 s, longer than the test needs.
            exchange.sendResponseHeaders(200, 1_000_000);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 1000; i++) {
                    out.write(new byte[1000]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception ignored) {
                // a paused download closed the connection
            }
        });
        server.start();
        try {
            // the tasks the app brings back at start are loaded (the load at start replaces the task map)
            await(() -> DownloadManager.loaded);
            Thread.sleep(500);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The URL passed here is also the key that getTask looks the task up by.
            DownloadManager.startDownload(new DownloadItem(base + "/a.mp4", null, "a", 1_000_000, "video/mp4"), true);
            DownloadManager.startDownload(new DownloadItem(base + "/b.mp4", null, "b", 1_000_000, "video/mp4"), true);
            NewDownloadTask a = DownloadManager.getTask(base + "/a.mp4");
            NewDownloadTask b = DownloadManager.getTask(base + "/b.mp4");
            DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
            // the downloading tab
            ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
            RecyclerView list = activity.findViewById(R.id.recycleview_loadding);
            // Both tasks must be listed and LOADING before any pause is tried, because the tap
            // handling is checked against that state.
            await(() -> ((DownloadingAdapter) list.getAdapter()).q().contains(a) && ((DownloadingAdapter) list.getAdapter()).q().contains(b)
                    && a.progress.status == Progress.LOADING && b.progress.status == Progress.LOADING);
            // used and free space
            TextView sizeInfo = activity.findViewById(R.id.tv_size_info);
            // The expected free space has its spaces removed, and the check is contains, so any
            // text around the number does not matter.
            String free = Formatter.formatFileSize(activity, MediaUtils.getAvailableBytes()).replace(" ", "");
            await(() -> sizeInfo.getText().toString().contains(free));

            // a tap pauses a running download and the next one resumes it
            row(list, b).performClick();
            // The tap sets the task's status to PAUSE before performClick returns.
            assertEquals(Progress.PAUSE, b.progress.status);
            // the running copy stops at its next buffer, before the user taps again
            Thread.sleep(500);
            row(list, b).performClick();
            await(() -> b.progress.status == Progress.LOADING);

            // pause all, then start all
            TextView all = activity.findViewById(R.id.tv_all);
            all.performClick();
            // The first click on the all button pauses every running task; the second click
            // resumes them.
            assertEquals(Progress.PAUSE, a.progress.status);
            assertEquals(Progress.PAUSE, b.progress.status);
            Thread.sleep(500);
            all.performClick();
            await(() -> a.progress.status == Progress.LOADING && b.progress.status == Progress.LOADING);

            // a long press selects one, a tap the other, and the foot bar deletes both
            row(list, a).performLongClick();
            // idleFor lets the long press's delayed work run before the second row is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            row(list, b).performClick();
            ViewGroup footBar = ((View) list.getParent()).findViewById(R.id.bottom_bar);
            // The foot bar is visible only while something is selected.
            assertEquals(View.VISIBLE, footBar.getVisibility());
            // The first child of the foot bar deletes in this list. In the confirm dialog that
            // follows, the negative button is the one that goes ahead.
            footBar.getChildAt(0).performClick();
            ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            await(() -> !((DownloadingAdapter) list.getAdapter()).q().contains(a)
                    && !((DownloadingAdapter) list.getAdapter()).q().contains(b));
            // Deleting from the list also removes both tasks from DownloadManager, so getTask
            // returns null for their URLs.
            assertEquals(null, DownloadManager.getTask(base + "/a.mp4"));
            assertEquals(null, DownloadManager.getTask(base + "/b.mp4"));
        } finally {
            // stop(0) closes the still-running exchanges at once, and their handlers end in the
            // ignored exception.
            server.stop(0);
        }
    }

    /** A finished download: an MP4 (moov/mvhd, 5 s) in the download folder, scanned. */
    private static Uri downloaded(MediaStoreProvider store, String name) throws Exception {
        // mkdirs does nothing when the folder already exists, so calling this once per file is
        // harmless.
        BaseConstant.videoDirectory.mkdirs();
        File file = new File(BaseConstant.videoDirectory, name);
        TestVideos.writeMp4(file, 5000, 0);
        // addFile registers the file with the provider; the update then sets its relative_path to
        // the download folder's path.
        Uri uri = store.addFile(file);
        ContentValues path = new ContentValues();
        path.put("relative_path", BaseConstant.downloadRelativePath);
        store.update(uri, path, null, null);
        return uri;
    }

    /** The row at the position, laid out as on a 1080x1920 screen. */
    private static View rowAt(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The listed video of that name. */
    private static MediaItem itemOf(RecyclerView list, String name) {
        // Linear scan by display name; gives null when no listed item has that name, and rowOf
        // passes the null on.
        for (Object item : ((BaseRecyclerAdapter) list.getAdapter()).q()) {
            if (name.equals(((MediaItem) item).getDisplayName())) {
                return (MediaItem) item;
            }
        }
        return null;
    }

    /** The row of the named video. */
    private static View rowOf(RecyclerView list, String name) {
        MediaItem item = itemOf(list, name);
        // A null for an unlisted name lets awaitAsTimePasses keep polling until a renamed row
        // appears.
        return item == null ? null : rowAt(list, ((BaseRecyclerAdapter) list.getAdapter()).q().indexOf(item));
    }

    /** Opens the more sheet of the named video and gives back the sheet's answer. */
    private static void sheetAnswers(Activity activity, RecyclerView list, String name, int code) {
        // The more button starts the sheet for a result. The helper takes that intent and feeds
        // back RESULT_OK with the action code and the item the sheet was started with, as the
        // sheet activity would.
        rowOf(list, name).findViewById(ViewIds.iv_bucket_fragment_item_more).performClick();
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("item_click_data", code)
                .putExtra("out_data", (MediaItem) sheet.getParcelableExtra("data")));
        // Idling runs the handling of the result before the caller looks for the dialog it opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadedVideosPlayAndAreRenamedAndDeleted() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        for (String name : new String[]{"clip.mp4", "show.mp4", "trip.mp4"}) {
            downloaded(store, name);
        }
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview_loaded);
        // Three files were added, so the list must reach 3 items, and time is advanced so that
        // delayed refreshes run.
        awaitAsTimePasses(() -> list.getAdapter().getItemCount() == 3);

        // a tap plays it
        rowOf(list, "clip.mp4").performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // A tap on the row starts VideoPlayerActivity directly, without the sheet.
        assertEquals(com.transsion.magicvideo.activities.VideoPlayerActivity.class.getName(), play.getComponent().getClassName());

        // rename (2) from the sheet, with the system's write consent
        sheetAnswers(activity, list, "clip.mp4", 2);
        BottomSheetDialogs.RenameDialog rename = (BottomSheetDialogs.RenameDialog)
                activity.getSupportFragmentManager().findFragmentByTag("rename_dialog_fragment_tag");
        ((EditText) rename.getView().findViewById(IdRes2.rename_edit_text)).setText("holiday");
        rename.getView().findViewById(IdRes2.rename_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rename asks for write consent through an IntentSender with request code 1238, which
        // the test then answers with RESULT_OK.
        assertEquals(1238, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        shadowOf(activity).callOnActivityResult(1238, Activity.RESULT_OK, null);
        // The renamed row shows only after the delayed refresh, with the .mp4 extension kept.
        awaitAsTimePasses(() -> rowOf(list, "holiday.mp4") != null);
        assertTrue(new File(BaseConstant.videoDirectory, "holiday.mp4").exists());

        // delete (5) from the sheet, confirmed; the system deletes the file on consent
        sheetAnswers(activity, list, "holiday.mp4", 5);
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete consent uses request code 1239; the test removes the entry through the
        // resolver before answering OK, as the system's part of the exchange.
        assertEquals(1239, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        activity.getContentResolver().delete(itemOf(list, "holiday.mp4").getUri(), null, null);
        shadowOf(activity).callOnActivityResult(1239, Activity.RESULT_OK, null);
        // One of the three videos is gone, so two remain.
        awaitAsTimePasses(() -> list.getAdapter().getItemCount() == 2);

        // a long press selects one, a tap the other, and the foot bar's delete removes both
        rowOf(list, "show.mp4").performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        rowOf(list, "trip.mp4").performClick();
        ((ViewGroup) ((View) list.getParent()).findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // The third child of the foot bar is delete in this list. A confirm dialog may or may not
        // appear, so it is answered only when it is showing.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowDialog.getLatestDialog().isShowing()) {
            ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Either way the bulk delete ends in the same consent request with code 1239, and both
        // entries are removed before it is answered.
        assertEquals(1239, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        activity.getContentResolver().delete(itemOf(list, "show.mp4").getUri(), null, null);
        activity.getContentResolver().delete(itemOf(list, "trip.mp4").getUri(), null, null);
        shadowOf(activity).callOnActivityResult(1239, Activity.RESULT_OK, null);
        // The list empties once the delayed refresh has run.
        awaitAsTimePasses(() -> list.getAdapter().getItemCount() == 0);
    }
}
