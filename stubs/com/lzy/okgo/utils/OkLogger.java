package com.lzy.okgo.utils;

import android.util.Log;

/**
 * Stand-in for OkGo's logger (not served).
 */
public class OkLogger {
    private static final String TAG = "OkGo";

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
