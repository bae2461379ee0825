package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import cachepolicy.CachePolicy;
import okhttp3.Response;

/**
 * Stand-in for OkGo's request base (not served): a URL and headers, run synchronously through
 * OkGo's OkHttpClient.
 */
public abstract class Request<T, R extends Request> implements Serializable {
    protected String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected transient CachePolicy<T> cachePolicy;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * A header set again replaces the earlier value.
     */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** A policy set here replaces the one the cache mode would pick (app.cache2.CacheCall). */
    public R cachePolicy(CachePolicy<T> cachePolicy) {
        this.cachePolicy = cachePolicy;
        return (R) this;
    }

    public CachePolicy<T> getCachePolicy() {
        return cachePolicy;
    }

    public abstract okhttp3.Request generateRequest();

    public Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).execute();
    }
}
