package com.transsion.push.utils;

import android.util.Log;

/**
 * Stand-in for the log helper of the maker's push SDK: LOG writes to the Android log under "PUSH_".
 */
public class PushLogUtils {
    public static final Logger LOG = new Logger("PUSH_");

    public static class Logger {
        private final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void debug(String msg) {
            Log.d(tag, msg);
        }

        public void i(String msg) {
            Log.i(tag, msg);
        }

        /** General (info level) message. */
        public void g(String msg) {
            Log.i(tag, msg);
        }
    }
}
