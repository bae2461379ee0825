package app.db.helper;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.providers.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.res.AppHolder;
import app.video.play.TestVideos;

/** Media files for the tests, registered in the MediaStore stand-in as the scanner would. */
final class TestMedia {
    final MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    final File dir;

    TestMedia(File dir) {
        // As MainApp.onCreate does before any query (Utils.getApp needs it).
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        this.dir = dir;
        dir.mkdirs();
    }

    /** An MP4 whose moov/mvhd gives durationMs, padded to size bytes, modified at the given second. */
    File video(String name, long durationMs, int size, long modifiedSec) throws IOException {
        return video(dir, name, durationMs, size, modifiedSec);
    }

    File video(File folder, String name, long durationMs, int size, long modifiedSec) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        TestVideos.writeMp4(file, durationMs, size);
        return scanned(file, modifiedSec);
    }

    /** A WAV of 8000 bytes a second lasting seconds, modified at the given second. */
    File song(File folder, String name, int seconds, long modifiedSec) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        int data = 8000 * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[data]);
        }
        return scanned(file, modifiedSec);
    }

    private File scanned(File file, long modifiedSec) {
        file.setLastModified(modifiedSec * 1000);
        Uri uri = store.addFile(file);
        if (uri == null) throw new IllegalArgumentException(file + " is not media");
        return file;
    }

    /** Room and the helpers run off the main thread in the app (io scheduler); so here. */
    static <T> T io(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }
}
