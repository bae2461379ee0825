package com.transsion.magicvideo.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, for as long as the process lives, the video Uris whose thumbnail failed to load, so
 * the lists show the placeholder for them instead of trying again on every bind.
 */
public class ThumbnailFailUtils {

    public static final Set<Uri> failedUris = Collections.synchronizedSet(new HashSet<>());

    public static boolean isVideoThumbnailFail(Uri uri) {
        return uri != null && failedUris.contains(uri);
    }

    public static void markVideoThumbnailFail(Uri uri) {
        if (uri != null) {
            failedUris.add(uri);
        }
    }
}
