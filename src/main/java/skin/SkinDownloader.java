/*
 * Streams a downloaded body into a file in the app's files folder and reports to whichever
 * callback is set at each moment. A failure removes the partial file. writeResponse blocks until
 * the whole body is read.
 */
package skin;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.res.AppHolder;
import okhttp3.ResponseBody;

/**
 * Writes a downloaded skin to files/skins/<name> and reports to its callback: onCancelled when a
 * new write starts (any earlier progress is dropped), onProgress in percent, then onFinished with
 * the file path, or onFailed.
 */
public class SkinDownloader {
    private static final String TAG = "SkinDownloader";

    /**
     * volatile, so a callback set or cleared from another thread is seen mid-download. Each use
     * copies it to a local, so the null check and the call reach the same object.
     */
    public volatile Callback callback;

    public interface Callback {
        void onFailed();

        void onCancelled();

        void onFinished(String filePath, String skinName);

        void onProgress(int progress);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static File getSkinFile(String skinName) {
        return new File(new File(AppHolder.getApplication().getFilesDir(), "skins"), skinName);
    }

    public void writeResponse(ResponseBody body, String skinName) {
        Callback cb = callback;
        if (cb != null) {
            cb.onCancelled();
        }
        File file = getSkinFile(skinName);
        // A failure of mkdirs is not checked here. Opening the stream then throws, and the catch
        // reports it.
        file.getParentFile().mkdirs();
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // contentLength is -1 when unknown, which keeps the percent at 0 throughout. With
                // total 20000, the first 8192 bytes give 819200 / 20000 = 40. The product is taken
                // in long.
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                cb = callback;
                // Reports a percent only when it changes, so there are at most 101 calls however
                // small the reads are.
                if (percent != lastPercent && cb != null) {
                    lastPercent = percent;
                    cb.onProgress(percent);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "writeResponse " + skinName + " failed " + e);
            handleError(skinName);
            return;
        }
        // Reached only after try-with-resources has closed both streams, so the file is complete
        // when onFinished hears of it.
        cb = callback;
        if (cb != null) {
            cb.onFinished(file.getAbsolutePath(), skinName);
        }
    }

    /**
     * Drops the partial file. True when a callback was told (it shows the failure itself).
     */
    public boolean handleError(String skinName) {
        File file = getSkinFile(skinName);
        if (file.exists()) {
            file.delete();
        }
        Callback cb = callback;
        if (cb != null) {
            cb.onFailed();
            return true;
        }
        return false;
    }
}
