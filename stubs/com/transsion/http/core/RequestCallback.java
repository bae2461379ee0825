package com.transsion.http.core;

/**
 * Stand-in for the callback type of the maker's HTTP library (com.transsion.http, not served). A
 * request carries it along; the result reaches the listeners.TaskCallback given to
 * CachedRequestManager.execute.
 */
public interface RequestCallback {
}
