package cachepolicy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.ResponseCallback;
import okhttp3.Response;

/**
 * Shared part of the OkGo cache-policy stand-ins: an in-memory cache keyed by URL, the network call
 * on a background thread, and delivery on the main thread.
 */
public abstract class BaseCachePolicy<T> implements CachePolicy<T> {
    static final Map<String, CacheEntity<?>> CACHE = new ConcurrentHashMap<>();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final Request<T, ? extends Request> request;

    public BaseCachePolicy(Request<T, ? extends Request> request) {
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CacheEntity<T> readCache() {
        CacheEntity<?> entity = CACHE.get(request.getUrl());
        if (entity != null && entity.getLocalExpire() > 0 && entity.getLocalExpire() < System.currentTimeMillis()) {
            CACHE.remove(request.getUrl());
            return null;
        }
        return (CacheEntity<T>) entity;
    }

    @Override
    public void requestAsync(final CacheEntity<T> cacheEntity, final ResponseCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseCachePolicy.this.run(cacheEntity, callback);
            }
        });
    }

    /** What the policy does, on the background thread. */
    protected abstract void run(CacheEntity<T> cacheEntity, ResponseCallback<T> callback);

    /**
     * Runs the request and converts the body; a 304 gives null (keep the cached copy). A successful
     * body is stored in the cache.
     */
    protected T fetch(ResponseCallback<T> callback) throws Throwable {
        Response response = request.execute();
        try {
            if (response.code() == 304) {
                return null;
            }
            if (!response.isSuccessful()) {
                throw HttpException.NET_ERROR(response.code());
            }
            T body = callback.convertResponse(response);
            CACHE.put(request.getUrl(), new CacheEntity<T>(request.getUrl(), body, -1));
            return body;
        } finally {
            response.close();
        }
    }

    protected void postSuccess(final ResponseCallback<T> callback, final T body) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(body);
            }
        });
    }

    protected void postCache(final ResponseCallback<T> callback, final CacheEntity<T> cacheEntity) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCacheSuccess(cacheEntity.getData());
            }
        });
    }

    protected void postError(final ResponseCallback<T> callback, final Throwable error) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
