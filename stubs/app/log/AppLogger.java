package app.log;

import android.util.Log;

/**
 * Stand-in for the logger of the maker's HTTP library (not served): one shared instance; debug
 * lines are written only while debug is on, errors always.
 */
public class AppLogger {
    public static final AppLogger LOGGER = new AppLogger();

    public volatile boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
