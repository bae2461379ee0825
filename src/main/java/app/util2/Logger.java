/*
 * Wraps Android Log with a static threshold: a message prints only when logLevel is at or below
 * that method's check, so the VERBOSE default prints both.
 */
package app.util2;

import android.util.Log;

public class Logger {

    public static int logLevel = Log.VERBOSE;

    public static void logInfo(String tag, String info) {
        if (logLevel <= Log.DEBUG) {
            Log.i(tag, info);
        }
    }

    public static void logWarn(String tag, String warning) {
        if (logLevel <= Log.INFO) {
            Log.w(tag, warning);
        }
    }

}
