package com.transsion.retrofit.callback;

/**
 * Listener types the callbacks of this package hand their results to.
 */
public class RequestCallback {

    public interface OnRequestDataListener<T> {
        void returnDataSuccess(T data);

        void returnDataFailed(String code, String msg);
    }

    public interface OnRequestCacheDataListener<T> extends OnRequestDataListener<T> {
        void returnCacheData(String cacheJson);
    }

    /**
     * Tells a callback whether its owner is gone, so results are dropped after that.
     */
    public interface Param {
        boolean isDestroy();
    }
}
