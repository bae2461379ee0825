package net.rentarex;

import android.content.Context;

import app.cache.CachedRequestManager;
import app.http.ImageRequest;

public class RequestBuilder extends BaseRequestBuilder<RequestBuilder> {

    public Context context;
    public boolean useCache;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new request from the current field values. The method is always GET; the
     * result goes to the callback given to CachedRequestManager.execute.
     */
    public CachedRequestManager build() {
        ImageRequest imageRequest = new ImageRequest(context,
                url,
                useCache,
                tag,
                null,
                headers,
                followRedirects,
                connectTimeout,
                readTimeout,
                debugEnabled,
                sslSocketFactory,
                hostnameVerifier);
        return imageRequest.createCall();
    }

    public RequestBuilder setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }
}
