package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stands in for the Play services utility app/wakelock/ConnectionTracker asks about packages (not
 * in the play-services-basement version served here).
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /** True when the package is installed and in the stopped state; false if it is not installed. */
    public static boolean isPackageStopped(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
