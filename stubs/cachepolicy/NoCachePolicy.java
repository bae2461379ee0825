package cachepolicy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import callbacks.ResponseCallback;

/**
 * Stand-in for OkGo's NO_CACHE policy (OkGo is not served): the network only; the cache is neither read nor shown.
 */
public class NoCachePolicy<T> extends BaseCachePolicy<T> {

    public NoCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    protected void run(CacheEntity<T> cacheEntity, ResponseCallback<T> callback) {
        try {
            postSuccess(callback, fetch(callback));
        } catch (Throwable e) {
            postError(callback, e);
        }
    }
}
