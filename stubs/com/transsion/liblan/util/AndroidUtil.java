package com.transsion.liblan.util;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the maker's native media engine (com.transsion.liblan, not available): turns file
 * paths and engine locations ("fd://12") into uris.
 */
public class AndroidUtil {

    public static Uri PathToUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static Uri LocationToUri(String location) {
        return Uri.parse(location);
    }
}
