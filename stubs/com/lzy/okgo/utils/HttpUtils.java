/*
 * Posts work to the main looper, checks nulls, and names a download from its headers or URL.
 */
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Response;

/**
 * Stand-in for OkGo's HttpUtils (not served).
 */
public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * The name from Content-Disposition, else the last path segment of the URL, else a time
     * stamp.
     */
    public static String parseFileName(Response response, String url) {
        String fileName = null;
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int index = disposition.indexOf("filename=");
            if (index >= 0) {
                fileName = disposition.substring(index + "filename=".length()).replace("\"", "").trim();
            }
        }
        if (TextUtils.isEmpty(fileName) && url != null) {
            String path = url;
            int query = path.indexOf('?');
            if (query >= 0) path = path.substring(0, query);
            fileName = path.substring(path.lastIndexOf('/') + 1);
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "unknownfile_" + System.currentTimeMillis();
        }
        return fileName;
    }
}
