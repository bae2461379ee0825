package app.video.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.magicvideo.services.VideosService;
import com.transsion.privacy.MarkPointUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import app.db.helper.VideoDbHelper;
import app.res.AppHolder;

/** Video files in the MediaStore stand-in and the player's service, set up as the app does. */
public final class TestVideos {
    public final Application app = RuntimeEnvironment.getApplication();
    public final MediaStoreProvider store;
    public final File dir;
    public VideosService service;
    /** Each new video is a second older than the one before, so the lists (newest first) keep the order they were made in. */
    private long modified = System.currentTimeMillis() / 1000 * 1000;

    public TestVideos() {
        // As MainApp.onCreate does first.
        AppHolder.init(app, new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(app, "channel_gp", 9324, 2, false, true);
        VideoPlayManager.instance = null;
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        dir = new File(app.getExternalFilesDir(null), "Movies");
        dir.mkdirs();
    }

    /** An MP4 whose header gives durationMs, scanned into the MediaStore; returns its content uri. */
    public Uri video(String name, int durationMs) throws IOException {
        File file = new File(dir, name);
        writeMp4(file, durationMs, 0);
        file.setLastModified(modified -= 1000);
        Uri uri = store.addFile(file);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        return uri;
    }

    /** The list's item of uri, as the video list loads it (off the main thread). */
    public MediaItem item(Uri uri) throws Exception {
        FutureTask<ArrayList<MediaItem>> task = new FutureTask<>(() -> VideoDbHelper.queryVideoItems(app, false, Integer.MAX_VALUE));
        new Thread(task).start();
        for (MediaItem item : task.get()) {
            if (uri.equals(item.uri)) return item;
        }
        return null;
    }

    /** Creates the service, so that binding to it connects. */
    public VideosService createService() {
        service = Robolectric.buildService(VideosService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VideosService.class), service.onBind(null));
        return service;
    }

    /** Creates the service and binds it the way the player activity does. */
    public VideosService bindService() {
        createService();
        VideoPlayManager.getInstance().bindVideoService(app);
        idle(10);
        return service;
    }

    /** Writes an MP4 whose moov/mvhd header gives durationMs, padded with zeros to size bytes. */
    public static void writeMp4(File file, long durationMs, int size) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(36);
            out.writeBytes("moov");
            out.writeInt(28);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeLong(0);
            out.writeInt(1000);
            out.writeInt((int) durationMs);
            out.write(new byte[Math.max(0, size - 36)]);
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while background look-ups finish, until done or 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
