package cacheproxy;

import java.io.File;

/**
 * Stand-in for AndroidVideoCache's cache listener (com.danikula.videocache.CacheListener, not served
 * by any registry), under the name the app uses: told how much of a url is cached so far.
 */
public interface CacheProgressListener {
    void onCacheChanged(File cacheFile, String url, int percentsAvailable);
}
