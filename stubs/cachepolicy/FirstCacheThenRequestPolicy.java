package cachepolicy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import callbacks.ResponseCallback;

/**
 * Stand-in for OkGo's FIRST_CACHE_THEN_REQUEST policy (OkGo is not served): the cached copy first, if any, then the network.
 */
public class FirstCacheThenRequestPolicy<T> extends BaseCachePolicy<T> {

    public FirstCacheThenRequestPolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    protected void run(CacheEntity<T> cacheEntity, ResponseCallback<T> callback) {
        if (cacheEntity != null) {
            postCache(callback, cacheEntity);
        }
        try {
            postSuccess(callback, fetch(callback));
        } catch (Throwable e) {
            postError(callback, e);
        }
    }
}
