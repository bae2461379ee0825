/*
 * Builds an HttpRequest once from a BaseRequest and passes itself, with a callback, to its own
 * Scheduler when executed. getCache sets up a disk cache from the static CacheFactory settings and
 * uses fixed defaults when those settings are zero or negative. createRequest wraps the same
 * config in a RequestCall.
 */
package app.cache;

import app.http.BaseRequest;
import app.http.HttpRequest;
import app.task.Scheduler;

import callback.ResponseCallback;

import com.transsion.http.request.RequestCall;

import io.linereader.DiskCache;
import io.linereader.DiskCacheBuilder;

public class CachedRequestManager {

    public final HttpRequest config;
    public Scheduler dispatcher;
    public DiskCache cache;

    public CachedRequestManager(BaseRequest retry) {
        this.config = retry.build();
        this.dispatcher = new Scheduler();
    }

    public void execute(ResponseCallback responser) {
        dispatcher.submit(this, responser);
    }

    /**
     * Builds a new DiskCache on every call while the config has a context. Without a context it
     * returns whatever the field already holds, which is null until a build has happened.
     */
    public DiskCache getCache() {
        if (config.getContext() != null) {
            DiskCacheBuilder builder = new DiskCacheBuilder(config.getContext());
            // The default is 100 MB in bytes (104,857,600). A positive cacheSizeMb of 50 gives
            // 52,428,800.
            long sizeInMb = 100 * 1024 * 1024;
            if (CacheFactory.cacheSizeMb > 0) {
                // The 1024L makes the multiplication long, so large megabyte counts do not wrap as
                // int.
                sizeInMb = CacheFactory.cacheSizeMb * 1024L * 1024;
            }
            // The default is ten days in milliseconds (864,000,000). A positive cacheAgeHours of 2
            // gives 7,200,000.
            long ageInHours = 10 * 24 * 60 * 60 * 1000;
            if (CacheFactory.cacheAgeHours > 0) {
                ageInHours = CacheFactory.cacheAgeHours * 60L * 60 * 1000;
            }
            cache = builder.build(sizeInMb, ageInHours);
        }
        return cache;
    }

    public HttpRequest getConfig() {
        return config;
    }

    public RequestCall createRequest() {
        return new RequestCall(config);
    }

}
