package app.util3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.blankj.utilcode.util.Utils;

/**
 * Small app-wide checks: click debouncing, media keys, the system's private-folder app
 * (com.xui.xhide) and the small-window (multi-window) placement of an activity.
 */
public class AppUtils {
    public static final String XHIDE_PACKAGE = "com.xui.xhide";
    public static final String XHIDE_SEC_BOX = "com.xui.xhide.SecBoxActivity";

    /** True while less than interval ms have passed since lastClickTime (either way round). */
    public static boolean isWithinInterval(long lastClickTime, long interval) {
        return Math.abs(System.currentTimeMillis() - lastClickTime) < interval;
    }

    public static boolean ignoreClickEvent(long lastClickTime) {
        return isWithinInterval(lastClickTime, 500L);
    }

    /** The keys that toggle play / pause: headset button, play-pause, play, pause. */
    public static boolean isMediaKeyCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
    }

    public static String getAppVersionName() {
        Context app = Utils.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean hasSecBoxActivity(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(XHIDE_PACKAGE, XHIDE_SEC_BOX));
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** The private-folder app's own name. */
    public static CharSequence getXHideName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(XHIDE_PACKAGE, 0);
            return pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The activity runs in a small window (multi-window mode). */
    public static boolean checkThunderbackWindow(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    /**
     * Where the small window sits on the screen: its left and top ("position_x", "position_y")
     * and its width over the screen width ("scale").
     */
    public static Bundle getMultiWindowBundle(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getGlobalVisibleRect(frame);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Bundle bundle = new Bundle();
        bundle.putFloat("position_x", frame.left);
        bundle.putFloat("position_y", frame.top);
        bundle.putFloat("scale", dm.widthPixels == 0 || frame.width() == 0 ? 1f : (float) frame.width() / dm.widthPixels);
        return bundle;
    }
}
