/*
 * Passes only the data of a response that passed the base class check to an OnRequestDataListener,
 * or on failure the state's code and toast message; with a null listener, results are dropped.
 */
package com.transsion.retrofit.callback;

import com.transsion.retrofit.reponse.BaseResponse;
import com.transsion.retrofit.reponse.ResponseUtil;

import retrofit2.Response;

public class CallbackWithDirectData<T extends BaseResponse> extends CallbackWithState<T> {
    private final RequestCallback.OnRequestDataListener mListener;

    public CallbackWithDirectData(RequestCallback.OnRequestDataListener mListener) {
        this.mListener = mListener;
    }

    public CallbackWithDirectData(RequestCallback.OnRequestDataListener mListener, RequestCallback.Param param) {
        super(param);
        this.mListener = mListener;
    }

    @Override
    public void onFailture(ResponseUtil.State t) {
        if (mListener != null) {
            mListener.returnDataFailed(t.code, t.toastMsg);
        }
    }

    @Override
    public void onSuccess(Response<T> t) {
        // t.body() is read without a null check, so this relies on ResponseUtil.checkResult having
        // marked a bodiless response as failed.
        if (mListener != null) {
            //request onSuccess data=>model.getData()
            mListener.returnDataSuccess(t.body().getData());
        }
    }


}
