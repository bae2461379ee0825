package app.wakelock;

import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;

public class WakeLockUtils {

    /**
     * Key is the combined number followed by the suffix. For example, pid 2 and hash 5 give 2 <<
     * 32 | 5 = 8589934597, so suffix "x" yields "8589934597x".
     */
    public static String createKey(PowerManager.WakeLock wakeLock, String suffix) {
        int pid = android.os.Process.myPid();
        int code = System.identityHashCode(wakeLock);
        // pid in the upper 32 bits, identity hash of the lock in the lower bits
        long threadCode = code | (long) pid << 32;
        String prefix = String.valueOf(String.valueOf(threadCode));
        String tmp = String.valueOf(TextUtils.isEmpty(suffix) ? "" : suffix);
        // A null or empty suffix yields the bare number.
        return tmp.length() != 0 ? prefix.concat(tmp) : new String(prefix);
    }
    /**
     * Filter out requests to only have the GMS package name.
     */
    @Nullable
    public static List<String> filterGmsOnly(@Nullable List<String> list) {
        // Only a list holding exactly the GMS package becomes null. Lists with other entries pass
        // through unchanged even if they contain GMS, and null stays null.
        if (list != null && list.size() == 1) {
            String g = "com.google.android.gms";
            if (g.equals(list.get(0))) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Filter out requests with the GMS package name.
     */
    @Nullable
    public static String filterGmsPackage(String packageName) {
        String g = "com.google.android.gms";
        String name = g.equals(packageName) ? null : packageName;
        return name;
    }
}
