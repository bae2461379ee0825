/*
 * Delivers a request's cached JSON and then its live data to an OnRequestCacheDataListener.
 * onGetCache(Call, Response) takes the request URL as the cache key and reads the "cache" header
 * as a flag, then hands any stored JSON to the listener. When the live response passes the base
 * class check, onSuccess passes the body's data on and, if the flag is set, stores the whole body
 * as Gson JSON under the same key. Failures report only code and toast message. The key and flag
 * are set only by onGetCache, so storing relies on it having run for the call first.
 */
package com.transsion.retrofit.callback;

import okhttp3.Request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.transsion.retrofit.cache.CacheManager;
import com.transsion.retrofit.reponse.BaseResponse;
import com.transsion.retrofit.reponse.ResponseUtil;

import retrofit2.Call;
import retrofit2.Response;

public class CacheCallbackWithDirectData<T extends BaseResponse>
        extends CallbackWithState<T> {
    private static final String TAG = CacheCallbackWithDirectData.class.getSimpleName();
    private boolean isCache;
    private String mCacheJson;
    private String mKey;
    private final RequestCallback.OnRequestCacheDataListener mListener;

    public CacheCallbackWithDirectData(RequestCallback.OnRequestCacheDataListener mListener) {
        this.mListener = mListener;
    }

    public CacheCallbackWithDirectData(RequestCallback.OnRequestCacheDataListener mListener, RequestCallback.Param mParam) {
        super(mParam);
        this.mListener = mListener;
    }

    @Override
    public void onFailture(ResponseUtil.State t) {
        //error just return error_msg,cache_data is already returned in other callback
        if (mListener != null) {
            //request onFailure
            mListener.returnDataFailed(t.code, t.toastMsg);
        }
    }


    @Override
    public void onGetCache(Call<T> call, Response<T> response) {
        Request request = call.request();
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing header
        // (null) gives false and the live response is not stored.
        isCache = Boolean.parseBoolean(request.header("cache"));
        mKey = request.url().toString();
        String cacheJson = CacheManager.getInstance().getCache(mKey);
        onGetCache(cacheJson);
    }

    public void onGetCache(String cacheJson) {
        try {
            // A null or empty cache entry gives the listener no cache callback at all, only the
            // later live result.
            if (mListener != null && !TextUtils.isEmpty(cacheJson)) {
                //is in cache
                mCacheJson = cacheJson;
                mListener.returnCacheData(cacheJson);
            }
        } catch (Exception e) {
            // An exception from the listener while it handles the cached JSON removes that entry
            // so it is not served again; the key is empty when this overload is called directly
            // before any request set it.
            if (!TextUtils.isEmpty(mKey)) {
                //cached data could not be handled, drop it
                CacheManager.getInstance().removeCache(mKey);
            }
        }
    }

    @Override
    public void onSuccess(Response<T> t) {
        if (mListener != null) {
            // The whole body is serialized, not just getData(), so the stored JSON has the same
            // shape as a server response.
            String json = new Gson().toJson(t.body());
            mListener.returnDataSuccess(t.body().getData());
            if (isCache) {
                CacheManager.getInstance().putCache(mKey, json);
            }
        }

    }

}
