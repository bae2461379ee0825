package logging;

import android.util.Log;

/**
 * Stand-in for the logger of the maker's analytics SDK (athena; not served by any registry):
 * messages go to logcat under the builder's tag while logging is enabled.
 */
public class Logger {
    public final String tag;
    public final boolean logEnabled;
    public final boolean borderEnabled;

    public Logger(Builder builder) {
        this.tag = builder.tag;
        this.logEnabled = builder.logEnabled;
        this.borderEnabled = builder.borderEnabled;
    }

    public void i(String message) {
        if (logEnabled) {
            Log.i(tag, frame(message));
        }
    }

    public void info(String message) {
        i(message);
    }

    public void debug(String message) {
        if (logEnabled) {
            Log.d(tag, frame(message));
        }
    }

    public void error(String message) {
        if (logEnabled) {
            Log.e(tag, frame(message));
        }
    }

    private String frame(String message) {
        return borderEnabled ? "| " + message : String.valueOf(message);
    }

    public static class Builder {
        private String tag = "Logger";
        private boolean logEnabled = true;
        private boolean borderEnabled = false;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setBorderEnabled(boolean borderEnabled) {
            this.borderEnabled = borderEnabled;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
