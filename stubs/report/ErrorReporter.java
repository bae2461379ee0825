package report;

import android.util.Log;

/**
 * Stand-in for the error reporter of the maker's analytics SDK (athena; not served): SDK failures
 * go to the log.
 */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable t) {
        Log.e("Athena", Log.getStackTraceString(t));
    }
}
