package cachepolicy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import callbacks.ResponseCallback;

/**
 * Stand-in for OkGo's DEFAULT policy (OkGo is not served): HTTP semantics; a 304 answer shows the cached copy.
 */
public class DefaultCachePolicy<T> extends BaseCachePolicy<T> {

    public DefaultCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    protected void run(CacheEntity<T> cacheEntity, ResponseCallback<T> callback) {
        try {
            T body = fetch(callback);
            if (body == null && cacheEntity != null) {
                postCache(callback, cacheEntity);
            } else {
                postSuccess(callback, body);
            }
        } catch (Throwable e) {
            postError(callback, e);
        }
    }
}
