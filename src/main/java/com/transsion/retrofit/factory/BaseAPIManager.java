/*
 * Hands out Retrofit service instances, one per interface class, built through an inner factory
 * whose base URL and interceptors come from the subclass's create methods. Built instances are
 * kept in an LRU cache so repeat lookups skip construction.
 */
package com.transsion.retrofit.factory;

import androidx.collection.LruCache;

import okhttp3.Interceptor;

public abstract class BaseAPIManager {
    /**
     * Holds at most 10 service classes; once one is evicted, the next getApi for it rebuilds it.
     */
    public LruCache<Class, Object> apiCache = new LruCache<>(10);

    public abstract String createBaseUrl();

    public abstract Interceptor createInterceptor();

    public abstract Interceptor createLogInterceptor();

    /**
     * Delegates back to this manager, so the create methods are called again on every cache miss.
     */
    private final AbsAPIFactory apiFactory = new AbsAPIFactoryImpl() {
        @Override
        public String getBaseUrl() {
            return BaseAPIManager.this.createBaseUrl();
        }

        @Override
        public Interceptor getInterceptor() {
            return BaseAPIManager.this.createInterceptor();
        }

        @Override
        public Interceptor getLoggerInterceptor() {
            return BaseAPIManager.this.createLogInterceptor();
        }
    };

    public <T> T getApi(Class<T> clzz) {
        Object o = apiCache.get(clzz);

        if (o == null) {
            o = apiFactory.makeApiClient(clzz);

            apiCache.put(clzz, o);
        }

        // The unchecked cast holds because each entry is stored under the class it was built for.
        return (T) o;
    }
}
