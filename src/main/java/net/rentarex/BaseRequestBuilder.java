/*
 * Holds the shared settings of an HTTP request builder. T is the concrete subclass, so each setter
 * returns it and calls chain without casts.
 */
package net.rentarex;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {

    public String url;
    public Object tag;
    /**
     * Insertion-ordered, so headers keep the order in which they were added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public boolean followRedirects = true;
    public int connectTimeout = 10 * 1000;
    public int readTimeout = 10 * 1000;
    public SSLSocketFactory sslSocketFactory;
    public HostnameVerifier hostnameVerifier;
    public boolean debugEnabled = false;

    public T setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
        // Unchecked cast; correct when the subclass names itself as T, as RequestBuilder does.
        return (T) this;
    }

    public T setFollowRedirects(final boolean followRedirects) {
        this.followRedirects = followRedirects;
        return (T) this;
    }

    public T setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return (T) this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }
}
