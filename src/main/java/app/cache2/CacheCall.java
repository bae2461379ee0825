/*
 * Runs a request through a cache policy picked from the request's cache mode. The constructor
 * builds that policy once via createPolicy, and each enqueue reads the cached entry, then hands it
 * with the callback to the policy's asynchronous request. clone makes a new call on the same
 * request object, so it gets a freshly built policy.
 */
package app.cache2;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import utils.CommonUtils;
import cachepolicy.CachePolicy;
import cachepolicy.DefaultCachePolicy;
import cachepolicy.FirstCacheThenRequestPolicy;
import cachepolicy.IfNoneCachePolicy;
import cachepolicy.NoCachePolicy;
import cachepolicy.RequestFailedReadCachePolicy;
import callbacks.ResponseCallback;

public class CacheCall<T> implements Call<T> {

    public CachePolicy<T> policy = null;
    public Request<T, ? extends Request> request;

    public CacheCall(Request<T, ? extends Request> request) {
        this.request = request;
        this.policy = createPolicy();
    }


    @Override
    public void enqueue(ResponseCallback<T> callback) {
        CommonUtils.checkNotNull(callback, "callback == null");
        // The cache read happens on the calling thread before the request is sent, and its result
        // goes to requestAsync as is.
        CacheEntity<T> cache = policy.readCache();
        policy.requestAsync(cache, callback);
    }

    @Override
    public Call<T> clone() {
        return new CacheCall<>(request);
    }

    /**
     * generate CachePolicy
     */
    public final CachePolicy<T> createPolicy() {
        switch (request.getCacheMode()) {
            case DEFAULT : {
                policy = new DefaultCachePolicy<>(request);
                break;
            }

            case NO_CACHE : {
                policy = new NoCachePolicy<>(request);
                break;
            }

            case IF_NONE_CACHE_REQUEST : {
                policy = new IfNoneCachePolicy<>(request);
                break;
            }

            case FIRST_CACHE_THEN_REQUEST : {
                policy = new FirstCacheThenRequestPolicy<>(request);
                break;
            }

            case REQUEST_FAILED_READ_CACHE : {
                policy = new RequestFailedReadCachePolicy<>(request);
                break;
            }

            default:
                break;
        }

        // A policy set on the request wins over the mode's choice; with an unmatched mode and none
        // set, policy keeps its prior value, null when called from the constructor, and reaches
        // checkNotNull.
        if (request.getCachePolicy() != null){  //customize cache policy
            policy = request.getCachePolicy();
        }

        CommonUtils.checkNotNull(policy, "policy == null");
        return policy;
    }
}
