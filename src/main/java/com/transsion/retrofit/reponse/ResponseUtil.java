/*
 * Turns either a Retrofit response or a failure throwable into a State holding a success flag, a
 * string code, an error message and a toast message. The response check runs in order: null
 * response, HTTP failure, empty body, then a business failure reported by the body itself. The
 * throwable check maps timeouts and connection failures to fixed codes. Both accept null input
 * without throwing.
 */
package com.transsion.retrofit.reponse;

import android.text.TextUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Response;

public class ResponseUtil {
    /**
     * 用于错误的返回数据 但本身无标识
     */
    public static final String CODE_ERROR_DEFAULT = "error";

    /**
     * 网络错误时，显示给客户端的提示信息
     */
    public static final String MSG_ERROR = "net_error";

    public static final String MSG_TOAST_ERROR = "net_error";

    /**
     * 无网络时的错误码
     */
    public static final String CODE_NO_NETWORK = "999";

    public static final String CODE_TIME_OUT = "408";

    public static final String CODE_SUCESS = "A00000";

    /**
     * Comparing from the constant side makes a null code give false instead of throwing.
     */
    public static boolean isNoNetWork(String code) {
        return CODE_NO_NETWORK.equals(code);
    }

    public static boolean isSucess(String code) {
        return CODE_SUCESS.equals(code);
    }

    public static boolean isTimeOut(String code) {
        return CODE_TIME_OUT.equals(code);
    }

    /**
     * Defaults describe a success, so each failure branch overwrites only the fields it needs.
     */
    public static class State {
        public boolean isSucess = true;

        public String code = CODE_SUCESS;

        public String errMsg = MSG_ERROR;

        public String toastMsg = MSG_TOAST_ERROR;
    }

    /**
     * Example: HTTP 200 with a body whose isSuccess() is false and whose message is empty gives
     * isSucess false, errMsg "net_error" and the body's code as text.
     */
    public static <T extends BaseResponse> State checkResult(Response<T> response) {
        State state = new State();

        if (response == null) {
            state.isSucess = false;
            state.errMsg = MSG_ERROR;
            state.code = CODE_ERROR_DEFAULT;
            return state;
        } else {
            /*本次请求不成功，使用响应的状态码和信息*/
            if (!response.isSuccessful()) {
                // Code is taken from response.code() as text, and both messages come from
                // response.message().
                state.isSucess = false;
                state.errMsg = response.message();
                state.toastMsg = response.message();
                // Example: an HTTP 404 yields code "404"; unlike the other failure branches,
                // toastMsg is taken from the response here.
                state.code = "" + response.code();
                return state;
            }
        }

        /*响应体为空，当做此次请求错误*/
        if (response.body() == null) {
            state.isSucess = false;
            state.errMsg = MSG_ERROR;
            // toastMsg keeps its default "net_error".
            state.code = CODE_ERROR_DEFAULT;
            return state;
        }

        /*请求不一定成功，所以进而判断业务是否出错*/
        if (!response.body().isSuccess()) {
            state.isSucess = false;
            // A null or empty message falls back to MSG_ERROR for errMsg only; toastMsg stays at
            // its default.
            if (TextUtils.isEmpty(response.body().getMsg())) {
                state.errMsg = MSG_ERROR;
            } else {
                state.errMsg = response.body().getMsg();
                state.toastMsg = response.body().getMsg();
            }

            // Concatenation converts whatever getCode returns into the String code field.
            state.code = "" + response.body().getCode();
        }

        // A successful body falls through here with the defaults: isSucess true and code "A00000".
        return state;
    }

    public static State checkResult(Throwable t) {
        State state = new State();
        state.isSucess = false;
        state.code = CODE_ERROR_DEFAULT;
        state.errMsg = MSG_ERROR;

        /*返回异常为null，当做此次请求错误*/
        if (t == null) {
            return state;
        }

        /*请求超时的情况状态码设为408*
         *no internet状态码设为999*/
        if (t instanceof SocketTimeoutException) {
            state.code = CODE_TIME_OUT;
        } else if (t instanceof ConnectException) {
            // Any other throwable, such as an UnknownHostException, keeps code "error".
            state.code = CODE_NO_NETWORK;
        }

        return state;
    }

}
