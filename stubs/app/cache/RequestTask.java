package app.cache;

import android.text.TextUtils;

import app.http.HttpRequest;

import cachekey.CacheKeyUtils;

import io.linereader.DiskCache;

import listeners.TaskCallback;

/**
 * Stand-in for the request task of the maker's HTTP library (not served): answers from the disk
 * cache when the request allows it, else fetches through RequestCall and stores the body.
 */
public class RequestTask implements Runnable {
    public final CachedRequestManager manager;
    public final TaskCallback callback;

    public RequestTask(CachedRequestManager manager, TaskCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequest config = manager.getConfig();
        String key = CacheKeyUtils.toKey(TextUtils.isEmpty(config.getCacheKey()) ? config.getUrl() : config.getCacheKey());
        DiskCache cache = manager.getCache();
        try {
            if (cache != null && !config.isIgnoreCache()) {
                byte[] cached = cache.get(key);
                if (cached != null) {
                    callback.onSuccess(cached, true);
                    return;
                }
            }
            byte[] body = manager.createRequest().execute();
            if (cache != null) {
                cache.put(key, body);
            }
            callback.onSuccess(body, false);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
