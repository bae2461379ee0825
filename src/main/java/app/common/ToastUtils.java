package app.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import app.res.StringIds;

/**
 * Shows the app's toasts from any thread, one at a time: a new message replaces the one on screen.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(int resId) {
        showToast(resId);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(Utils.getApp().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        showToast(resId);
    }

    public static void showLong(int resId) {
        show(Utils.getApp().getText(resId), Toast.LENGTH_LONG);
    }

    /** A notice the user should read (network or download state): shown long. */
    public static void showNoticeToast(int resId) {
        showLong(resId);
    }

    public static void showText(String text) {
        show(text);
    }

    /** A playback error with the player's error code: the video cannot be played. */
    public static void showError(int errorCode) {
        showToast(StringIds.cannot_play_video);
    }

    /** An activity came to the front: a toast left from the screen before it goes away. */
    public static void onActivityResumed() {
        MAIN.post(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    private static void show(CharSequence text, int duration) {
        MAIN.post(() -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(Utils.getApp(), text, duration);
            current.show();
        });
    }
}
