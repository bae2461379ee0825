/*
 * Base for the data callbacks, turning Retrofit results into onSuccess or onFailture. onResponse
 * runs ResponseUtil.checkResult on the response and routes to one or the other, while onFailure
 * converts the Throwable into a State and always goes to onFailture. Both return without doing
 * anything once the param reports isDestroy, so subclasses never notify listeners after that.
 * onGetCache is a no-op that caching subclasses override.
 */
package com.transsion.retrofit.callback;

import androidx.annotation.NonNull;

import com.transsion.retrofit.cache.CacheCallback;
import com.transsion.retrofit.reponse.BaseResponse;
import com.transsion.retrofit.reponse.ResponseUtil;

import retrofit2.Call;
import retrofit2.Response;

public abstract class CallbackWithState<T extends BaseResponse> implements CacheCallback<T> {
    public RequestCallback.Param mParam;
    /**
     * Set only by the three-argument constructor, otherwise it stays 0; nothing here reads it.
     */
    public long timeStamp;

    public CallbackWithState(RequestCallback.Param param) {
        this.mParam = param;
    }

    public CallbackWithState() {
    }

    public CallbackWithState(RequestCallback.Param param, long callTime) {
        this.mParam = param;
        this.timeStamp = callTime;
    }

    @Override
    public void onFailure(@NonNull Call<T> call, Throwable t) {
        if (mParam != null && mParam.isDestroy()) {
            return;
        }
        onFailture(ResponseUtil.checkResult(t));
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (mParam != null && mParam.isDestroy()) {
            return;
        }
        // Even an HTTP response can land in onFailture when checkResult marks it unsuccessful.
        ResponseUtil.State t = ResponseUtil.checkResult(response);
        if (t.isSucess) {
            onSuccess(response);
        } else {
            onFailture(t);
        }

    }

    public abstract void onFailture(ResponseUtil.State t);


    @Override
    public void onGetCache(Call<T> call, Response<T> response) {
    }

    public abstract void onSuccess(Response<T> response);

}
