package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's cache entry (not served): one converted response kept under its key.
 */
public class CacheEntity<T> {
    private final String key;
    private final T data;
    private final long localExpire;

    public CacheEntity(String key, T data, long localExpire) {
        this.key = key;
        this.data = data;
        this.localExpire = localExpire;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }

    public long getLocalExpire() {
        return localExpire;
    }
}
