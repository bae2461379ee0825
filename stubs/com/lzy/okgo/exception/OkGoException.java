/*
 * Checked errors built by fixed-message factory methods.
 */
package com.lzy.okgo.exception;

/**
 * Stand-in for OkGo's own errors (not served).
 */
public class OkGoException extends Exception {

    public OkGoException(String message) {
        super(message);
    }

    public static OkGoException UNKNOWN() {
        return new OkGoException("unknown exception!");
    }

    public static OkGoException BREAKPOINT_NOT_EXIST() {
        return new OkGoException("breakpoint file does not exist!");
    }

    public static OkGoException BREAKPOINT_EXPIRED() {
        return new OkGoException("breakpoint file has expired!");
    }
}
