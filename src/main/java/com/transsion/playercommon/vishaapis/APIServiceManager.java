package com.transsion.playercommon.vishaapis;

import com.transsion.retrofit.factory.BaseAPIManager;

import okhttp3.Interceptor;

/**
 * Clients of the sniff API. The base URL is read when a client is made; switching the test mode
 * drops the clients made for the other server.
 */
public class APIServiceManager extends BaseAPIManager {
    private static volatile APIServiceManager singleton;
    private String baseUrl;

    public static APIServiceManager getInstance() {
        if (singleton == null) {
            synchronized (APIServiceManager.class) {
                if (singleton == null) {
                    singleton = new APIServiceManager();
                }
            }
        }
        return singleton;
    }

    @Override
    public <T> T getApi(Class<T> clzz) {
        String url = APIServiceConfig.getBaseUrl();
        if (!url.equals(baseUrl)) {
            apiCache.evictAll();
            baseUrl = url;
        }
        return super.getApi(clzz);
    }

    @Override
    public String createBaseUrl() {
        return APIServiceConfig.getBaseUrl();
    }

    @Override
    public Interceptor createInterceptor() {
        return null;
    }

    @Override
    public Interceptor createLogInterceptor() {
        return null;
    }
}
