package callbacks;

import okhttp3.Response;

/**
 * Stand-in for OkGo's request callback (OkGo is not served), under the name app/cache2 uses: turns
 * the response into T, then hears of the outcome on the main thread, from the network or the cache.
 */
public interface ResponseCallback<T> {
    T convertResponse(Response response) throws Throwable;

    void onSuccess(T body);

    void onCacheSuccess(T body);

    void onError(Throwable error);
}
