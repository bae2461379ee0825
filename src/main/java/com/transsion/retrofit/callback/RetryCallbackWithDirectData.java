/*
 * Retries a call up to mRetryCount times, each after mRetryInterval milliseconds on a Timer, and
 * gives the listener either the body's data or a failure. Each network result clears isExecuting;
 * a retry clones the call, enqueues it with this same callback and sets mCall and isExecuting
 * under the object lock, so cancelCall can tell whether to cancel the running call or the pending
 * timer. A result counts as success only if it is HTTP-successful, passes checkResult and has
 * non-null data; anything else is retried. With retryCount 2 there are three attempts in all, and
 * after the third fails onRequestFail reports it and the timer is cancelled.
 */
package com.transsion.retrofit.callback;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.transsion.retrofit.reponse.BaseResponse;
import com.transsion.retrofit.reponse.ResponseUtil;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.Callback;

public class RetryCallbackWithDirectData<T extends BaseResponse> implements Callback<T> {
    private static final String TAG = RetryCallbackWithDirectData.class.getSimpleName();
    private final RequestCallback.OnRequestDataListener mListener;
    private boolean isExecuting;
    private Call<T> mCall;
    private int mRetryCount;
    private int mCurrentRetryCount;
    private long mRetryInterval;
    /**
     * Cancelling this timer discards any scheduled retry task and stops its thread, which ends the
     * retry cycle.
     */
    private Timer timer = new Timer();

    public RetryCallbackWithDirectData(Call<T> call, int retryCount, long retryInterval, RequestCallback.OnRequestDataListener mListener) {
        this.mListener = mListener;
        this.isExecuting = true;
        mCall = call;
        this.mRetryCount = retryCount;
        this.mRetryInterval = retryInterval;
    }

    /**
     * With no request in flight, a retry is waiting on the timer, so cancelling the timer stops
     * it; otherwise the running call is cancelled.
     */
    public void cancelCall() {
        synchronized (this) {
            if (!this.isExecuting) {
                this.timer.cancel();
            } else {
                this.mCall.cancel();
            }

        }
    }

    public int getCurrentRetryCount() {
        return this.mCurrentRetryCount;
    }

    @Override
    public final void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        this.isExecuting = false;
        // A cancelled call is neither retried nor reported to the listener.
        if (call.isCanceled()) {
            this.timer.cancel();
        } else if (this.mCurrentRetryCount < this.mRetryCount) {
            ++this.mCurrentRetryCount;
            this.retryRequest(call);
        } else {
            this.timer.cancel();
            this.onRequestFail(call, t);
        }
    }

    public void onRequestFail(Call call, Throwable t) {
        ResponseUtil.State state = ResponseUtil.checkResult(t);
        if (mListener != null) {
            // Failures here report errMsg, while the other callbacks report toastMsg.
            mListener.returnDataFailed(state.code, state.errMsg);
        }
    }

    public void onRequestResponse(Call<T> call, Response<T> response) {
        ResponseUtil.State state = ResponseUtil.checkResult(response);
        // When the listener is null, this falls through and the request is retried like a failure.
        if (state.isSucess && response != null && response.body() != null && response.body().getData() != null) {
            if (this.mListener != null) {
                this.timer.cancel();
                mListener.returnDataSuccess(response.body().getData());
                return;
            }
        }

        if (this.mCurrentRetryCount < this.mRetryCount) {
            ++this.mCurrentRetryCount;
            this.retryRequest(call);
        } else {
            this.timer.cancel();
            this.onRequestFail(call, new Throwable("onResponse_but_not_successful_and_try_out_limited"));
        }
    }

    @Override
    public final void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        this.isExecuting = false;
        // Non-2xx responses are retried here before any body check; HTTP-successful ones go to
        // onRequestResponse, which may still retry them.
        if (!response.isSuccessful() && this.mCurrentRetryCount < this.mRetryCount) {
            ++this.mCurrentRetryCount;
            this.retryRequest(call);
        } else {
            if (!response.isSuccessful() && this.mCurrentRetryCount >= this.mRetryCount) {
                this.timer.cancel();
                this.onRequestFail(call, new Throwable("onResponse_but_not_successful_and_try_out_limited"));
            } else {
                this.onRequestResponse(call, response);
            }
        }
    }

    public void onStartRetry() {
        LogUtils.i(TAG, "onStartRetry");
    }

    public void retryRequest(final Call<T> call) {
        this.onStartRetry();
        TimerTask task = new TimerTask() {
            public void run() {
                synchronized (RetryCallbackWithDirectData.this) {
                    // A Retrofit Call can be enqueued only once, so each retry runs a fresh clone.
                    mCall = call.clone();
                    mCall.enqueue(RetryCallbackWithDirectData.this);
                    isExecuting = true;
                }
            }
        };
        // The delay is in milliseconds and applies before every retry, not only the first.
        timer.schedule(task, this.mRetryInterval);
    }

}
