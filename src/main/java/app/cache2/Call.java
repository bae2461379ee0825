package app.cache2;

import callbacks.ResponseCallback;

/**
 * One asynchronous request whose outcome is delivered to a ResponseCallback.
 */
public interface Call<T> {
    /**
     * Sends the request; the result is delivered to the callback.
     */
    void enqueue(ResponseCallback<T> callback);
}
