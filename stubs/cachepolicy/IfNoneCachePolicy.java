package cachepolicy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import callbacks.ResponseCallback;

/**
 * Stand-in for OkGo's IF_NONE_CACHE_REQUEST policy (OkGo is not served): the cached copy if there is one, else the network.
 */
public class IfNoneCachePolicy<T> extends BaseCachePolicy<T> {

    public IfNoneCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    protected void run(CacheEntity<T> cacheEntity, ResponseCallback<T> callback) {
        if (cacheEntity != null) {
            postCache(callback, cacheEntity);
            return;
        }
        try {
            postSuccess(callback, fetch(callback));
        } catch (Throwable e) {
            postError(callback, e);
        }
    }
}
