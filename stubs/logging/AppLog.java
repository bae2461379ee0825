package logging;

import android.util.Log;

/**
 * Stands in for the logger of the maker's gateway SDK (not served by any registry): exceptions go
 * to logcat.
 */
public final class AppLog {
    public static final AppLog INSTANCE = new AppLog();

    private AppLog() {
    }

    public void logException(Throwable throwable) {
        Log.e("AppLog", String.valueOf(throwable), throwable);
    }
}
