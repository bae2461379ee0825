/*
 * Routes audio urls through one lazily built local HTTP caching proxy and records, per url, how
 * many percent of it is cached. convertUrl is the entry point: it returns empty and non-http input
 * unchanged, and otherwise asks the shared proxy for a playable url and registers cacheListener so
 * that later progress updates land in cacheStates. getProxy builds the proxy on first use through
 * createProxy, which stores cached files under the directory from VideoCacheDir with a size cap.
 */
package audio.cache;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import app.res.AppHolder;

import cacheproxy.CacheProgressListener;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.HashMap;

public class AudioCacheManager {

    /**
     * Filled on the first getProxy call and reused afterwards; calling createProxy directly builds
     * a separate instance each time.
     */
    public static HttpProxyCacheServer proxyServer;
    // Cached percentage per url
    public static LruCache<String, Integer> cacheStates = new LruCache<>(32);

    public static CacheProgressListener cacheListener = new CacheProgressListener() {
        @Override
        public void onCacheChanged(File cacheFile, String url, int percentsAvailable) {
            cacheStates.put(url, percentsAvailable);
        }
    };

    static {
        new HashMap<>();
    }

    public static HttpProxyCacheServer getProxy() {
        return proxyServer == null ? (proxyServer = createProxy()) : proxyServer;
    }

    /**
     * 将http 路径转化成本地路径
     */
    public static String convertUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // The check ignores case and also matches https, so anything else, such as a local path
        // like /sdcard/a.mp3, is marked 100 percent and returned as is.
        if (!url.toLowerCase().startsWith("http")) {
            cacheStates.put(url, 100);
            return url;
        } else {
            final HttpProxyCacheServer proxy = getProxy();
            String proxyUrl = proxy.getProxyUrl(url);
            if (TextUtils.isEmpty(proxyUrl)) {
                Log.w("AudioCacheManager", "proxyUrl is empty.");
                return url;
            }
            // A file url from the proxy points at a copy already on disk, so it is marked complete
            // at once rather than waiting for a listener callback.
            if (proxyUrl.startsWith("file")) {
                cacheStates.put(url, 100);
            }
            // Registered per url, so later progress callbacks for this url update cacheStates.
            proxy.registerCacheListener(cacheListener, url);

            Log.d("AudioCacheManager", "httpConvertToLocalPath-url:"+url);
            Log.d("AudioCacheManager", "httpConvertToLocalPath-proxyUrl:"+proxyUrl);
            return proxyUrl;
        }

    }

    public static HttpProxyCacheServer createProxy() {

        File cacheFile = VideoCacheDir.getVideoCacheDir(AppHolder.getApplication());

        return new HttpProxyCacheServer.Builder(AppHolder.getApplication())
                .cacheDirectory(cacheFile)
                .maxCacheSize(1024 * 1024 * 1024L)  // 设置缓存大小为1GB
                .build();
    }


}
