package com.lzy.okgo.cookie;

import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Stand-in for OkGo's stored cookie (not served): a cookie with the host it was set for.
 */
public class SerializableCookie implements Serializable {
    public String host;
    public String name;
    public String domain;
    private transient Cookie cookie;
    public String value;
    public long expiresAt;
    public String path;
    public boolean secure;
    public boolean httpOnly;
    public boolean hostOnly;

    public SerializableCookie(String host, Cookie cookie) {
        this.host = host;
        this.cookie = cookie;
        this.name = cookie.name();
        this.domain = cookie.domain();
        this.value = cookie.value();
        this.expiresAt = cookie.expiresAt();
        this.path = cookie.path();
        this.secure = cookie.secure();
        this.httpOnly = cookie.httpOnly();
        this.hostOnly = cookie.hostOnly();
    }

    /**
     * The cookie is rebuilt from the plain fields after Gson reading. OkGo's class restores it
     * through Java serialization instead.
     */
    public Cookie getCookie() {
        if (cookie == null) {
            Cookie.Builder builder = new Cookie.Builder().name(name).value(value).expiresAt(expiresAt).path(path);
            builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
            if (secure) builder.secure();
            if (httpOnly) builder.httpOnly();
            cookie = builder.build();
        }
        return cookie;
    }
}
