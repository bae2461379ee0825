/*
 * Wraps every Retrofit Call return type in a CacheCall, which hands all work to the real call. On
 * enqueue it first gives a CacheCallback its onGetCache hook and then reports the network result
 * with the wrapper, not the inner call, as the call argument. Synchronous execute skips the cache
 * hook.
 */
package com.transsion.retrofit.cache;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Call adapter that lets a {@link CacheCallback} read its cached copy before the request goes out.
 */
public class CacheCallFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next adapter factory for return types that are not
        // Call.
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        // For Call<BaseResponse<X>> the response type is BaseResponse<X>, which the converter then
        // decodes.
        final Type responseType = getParameterUpperBound(0, (java.lang.reflect.ParameterizedType) returnType);
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<?> adapt(Call<Object> call) {
                return new CacheCall<>(call);
            }
        };
    }

    static final class CacheCall<T> implements Call<T> {
        private final Call<T> delegate;

        CacheCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            // The hook runs on the enqueuing thread before the request is queued, with null as its
            // second argument.
            if (callback instanceof CacheCallback) {
                ((CacheCallback<T>) callback).onGetCache(this, null);
            }
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Passing CacheCall.this makes the call the callback receives the same one the
                    // caller enqueued, so cancel or clone on it act on the wrapper.
                    callback.onResponse(CacheCall.this, response);
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callback.onFailure(CacheCall.this, t);
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // The clone is wrapped again so a retried call keeps the cache hook.
            return new CacheCall<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
