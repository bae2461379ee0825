/*
 * Builds a Retrofit proxy for a given service interface, with the base URL and two optional
 * interceptors supplied by a subclass. makeApiClient wires these into a new OkHttp client with a
 * five-second connect timeout, lenient Gson conversion and CacheCallFactory as call adapter. Each
 * call builds a fresh client and Retrofit instance, so callers that want reuse must keep the
 * result.
 */
package com.transsion.retrofit.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.transsion.retrofit.cache.CacheCallFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AbsAPIFactoryImpl extends AbsAPIFactory {
    @Override
    public <T> T makeApiClient(Class<T> serviceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor addInterceptor = getInterceptor();
        // A null interceptor is skipped, so a subclass can return null to add none.
        if (addInterceptor != null) {
            builder.addInterceptor(addInterceptor);
        }

        // Added second, so it runs after the first interceptor and sees the request as that one
        // left it.
        Interceptor interceptor = getLoggerInterceptor();
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        // Only the connect timeout is changed; read and write timeouts keep OkHttp's defaults.
        builder.connectTimeout(5L, TimeUnit.SECONDS);

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        return new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(getBaseUrl())
                .addCallAdapterFactory(new CacheCallFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(serviceClass);
    }

    public abstract String getBaseUrl();

    public abstract Interceptor getInterceptor();

    public abstract Interceptor getLoggerInterceptor();
}
