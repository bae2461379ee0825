package cachepolicy;

import com.lzy.okgo.cache.CacheEntity;

import callbacks.ResponseCallback;

/**
 * Stand-in for OkGo's cache policy (OkGo is not served), under the name app/cache2 uses: how one
 * request combines the network with the cached copy.
 */
public interface CachePolicy<T> {
    /** The cached entry for this request, or null. */
    CacheEntity<T> readCache();

    /** Runs the request in the background; the outcome reaches the callback on the main thread. */
    void requestAsync(CacheEntity<T> cacheEntity, ResponseCallback<T> callback);
}
