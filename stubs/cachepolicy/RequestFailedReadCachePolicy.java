package cachepolicy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import callbacks.ResponseCallback;

/**
 * Stand-in for OkGo's REQUEST_FAILED_READ_CACHE policy (OkGo is not served): the network; when it fails, the cached copy if there is one.
 */
public class RequestFailedReadCachePolicy<T> extends BaseCachePolicy<T> {

    public RequestFailedReadCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    protected void run(CacheEntity<T> cacheEntity, ResponseCallback<T> callback) {
        try {
            postSuccess(callback, fetch(callback));
        } catch (Throwable e) {
            if (cacheEntity != null) {
                postCache(callback, cacheEntity);
            } else {
                postError(callback, e);
            }
        }
    }
}
