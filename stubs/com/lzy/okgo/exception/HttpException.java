/*
 * Only NET_ERROR sets code; otherwise code() gives 0.
 */
package com.lzy.okgo.exception;

/**
 * Stand-in for OkGo's HTTP error (not served).
 */
public class HttpException extends RuntimeException {
    private int code;

    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR(int code) {
        HttpException exception = new HttpException("network error! http response code is " + code);
        exception.code = code;
        return exception;
    }

    public int code() {
        return code;
    }
}
