package com.transsion.retrofit.factory;

import af.p;

import com.google.gson.b_2;
import com.transsion.retrofit.cache.CacheCallFactory;

import java.util.concurrent.TimeUnit;

import n6.d;

import okhttp3.g;

import retrofit2.o;

import xf.a_2;

/**
 * Base URL and interceptors are read again on every call, so changing them affects only clients
 * made afterwards.
 */
public abstract class AbsAPIFactoryImpl extends AbsAPIFactory {
    @Override
    public <T> T makeApiClient(Class<T> serviceClass) {
        p.a_2 builder = new p.a_2();
        g addInterceptor = getInterceptor();
        // Either interceptor may be null; it is then skipped. The plain interceptor is passed
        // before the logger one.
        if (addInterceptor != null) {
            builder.a(addInterceptor);
        }

        g interceptor = getLoggerInterceptor();
        if (interceptor != null) {
            builder.a(interceptor);
        }

        builder.c(5L, TimeUnit.SECONDS);

        b_2 gson = new d()
                .e()
                .b();

        return new o.b_2()
                .g(builder.b())
                .d(getBaseUrl())
                .a(new CacheCallFactory())
                .b(a_2.g(gson))
                .e()
                .b(serviceClass);
    }

    public abstract String getBaseUrl();

    public abstract g getInterceptor();

    public abstract g getLoggerInterceptor();
}
