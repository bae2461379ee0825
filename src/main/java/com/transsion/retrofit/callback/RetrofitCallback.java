/*
 * Retrofit Callback that drops results once the param reports isDestroy and otherwise forwards
 * them to one-argument onResponse or onFailure overloads that omit the Call. Without a param,
 * every result is forwarded.
 */
package com.transsion.retrofit.callback;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.Callback;

public abstract class RetrofitCallback<T> implements Callback<T> {
    private RequestCallback.Param mParam;
    public long timeStamp;

    public RetrofitCallback(RequestCallback.Param param) {
        this.mParam = param;
    }

    public RetrofitCallback(RequestCallback.Param param, long callTime) {
        this.mParam = param;
        this.timeStamp = callTime;
    }

    public RetrofitCallback() {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (mParam != null && mParam.isDestroy()) {
            return;
        }
        // This calls the one-argument abstract overload, chosen by parameter count, so it does not
        // recurse.
        onFailure(t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (mParam != null && mParam.isDestroy()) {
            return;
        }
        onResponse(response);

    }

    public abstract void onResponse(Response<T> response);

    public abstract void onFailure(Throwable t);

}
