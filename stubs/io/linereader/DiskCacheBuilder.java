package io.linereader;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the disk cache builder of the maker's HTTP library (not served): the cache lives in
 * the app's cache folder under "http".
 */
public class DiskCacheBuilder {
    public final Context context;

    public DiskCacheBuilder(Context context) {
        this.context = context;
    }

    public DiskCache build(long maxSize, long maxAge) {
        return new DiskCache(new File(context.getCacheDir(), "http"), maxSize, maxAge);
    }
}
