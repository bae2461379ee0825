package com.transsion.http.core;

/**
 * Stand-in for the per-request options of the maker's HTTP library (com.transsion.http, not
 * served). HttpRequest carries it along; no option is read.
 */
public class HttpOptions {
}
