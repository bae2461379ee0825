/*
 * Loads a video's duration in the background with MediaMetadataRetriever and keeps it in a cache
 * keyed by the URI string. setSource resets the state for a new URI and starts a load.
 * loadDuration picks a network or local executor, and onResult caches a positive value, sets
 * duration and calls the listener. A result that arrives after the source changed is dropped, and
 * each source gets at most three attempts.
 */
package media.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import java.util.Objects;

import java.util.HashMap;
import java.util.concurrent.Executor;

import executor.BackgroundExecutor;

public class VideoDurationLoader {

    /**
     * Milliseconds; 0 or less means the duration is not yet known.
     */
    public long duration = 0;
    public boolean loading = false;
    public Uri uri;
    public Context context;
    public DurationListener listener;
    /**
     * Static, so every loader shares one cache keyed by URI string.
     */
    public static HashMap<String, Long> durationCache = new HashMap<>();
    public String cacheKey;
    public int retryCount = 0;

    /**
     * Starts a load only while the duration is unknown; the retry limit in loadDuration still
     * applies.
     */
    public void ensureDuration() {
        if (duration <= 0) {
            loadDuration();
        }
    }

    /**
     * Takes a value cached by any loader, but never starts a load itself.
     */
    public long getDuration() {
        if (duration <= 0) {
            Long value = durationCache.get(cacheKey);
            if (value != null) {
                duration = value;
            }
        }
        return duration;
    }

    public final void loadDuration() {
        if (uri == null) return;
        if (loading) return;
        // at most three attempts per source
        if (retryCount >= 3) return;
        // Copies the fields into locals so the background task works on the source current at this
        // call, even if setSource replaces it.
        Uri uri = this.uri;
        Context context = this.context;
        String key = this.cacheKey;
        Long value = durationCache.get(key);
        if (value != null) {
            duration = value;
            return;
        }
        loading = true;
        // Counted when an attempt starts; after attempts 1, 2 and 3 all return null, a fourth call
        // stops at the limit check.
        retryCount++;
        // Keys starting with "http" in any case cover both http and https and go to the network
        // executor.
        Executor executor = key.toLowerCase().startsWith("http") ? BackgroundExecutor.getNetworkExecutor() : BackgroundExecutor.getLocalExecutor();
        Log.d("VideoDuration", "call-loadDuration:" + this + ":::" + key);
        executor.execute(new BackgroundExecutor.Task<Long>() {

            @Override
            public Long onBackground() {
                Objects.requireNonNull(uri);
                MediaMetadataRetriever mmr = null;
                try {
                    Log.d("VideoDuration", "start-onBackground:" + this + ":::" + key);
                    mmr = new MediaMetadataRetriever();
                    if (key.toLowerCase().startsWith("http")) {
                        // Remote URIs are passed as a string with an empty header map; local ones
                        // resolve through the context.
                        mmr.setDataSource(uri.toString(), new HashMap<>());
                    } else {
                        mmr.setDataSource(context, uri);
                    }
                    // A missing or non-numeric value makes parseLong throw, and the catch turns
                    // that into a null result.
                    long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));// duration is in millisecond
                    Log.d("VideoDuration", "loadDuration:" + duration + ":::" + this + ":::" + key);
                    return duration;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Released on every path, including after a failure.
                    if (mmr != null) {
                        try {
                            mmr.release();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            public void onResult(Long result) {
                Log.d("VideoDuration", "onResult-1:" + result + ":::" + this + ":::" + key);
                // Compares references: setSource keeps the same Uri object for an equal string, so
                // only a real change of source drops the result, and setSource has already cleared
                // loading then.
                if (uri != VideoDurationLoader.this.uri) return;
                loading = false;
                // A null result leaves duration at 0 and skips the listener, so a later
                // ensureDuration may try again.
                if (result == null) return;
                // Zero is assigned but not cached, so other loaders of the same URI still load it
                // themselves.
                if (result > 0) {
                    durationCache.put(key, result);
                }
                duration = result;
                Log.d("VideoDuration", "onResult-2:" + result + ":::" + this + ":::" + key);
                if (listener != null) {
                    listener.onDurationLoaded();
                }
            }
        });
    }

    public VideoDurationLoader setSource(Context context, Uri uri) {
        // The same URI string returns at once, keeping the duration, the retry count and any load
        // in progress.
        if (uri != null && this.uri != null) {
            if (uri.toString().equals(this.uri.toString())) {
                return this;
            }
        }
        this.uri = uri;
        this.context = context;
        loading = false;
        retryCount = 0;
        duration = 0;
        if (uri != null) {
            // Kept as is, so URIs that differ only in case have separate cache entries.
            cacheKey = uri.toString();
        } else {
            cacheKey = null;
        }
        // With a null uri this returns immediately without loading.
        loadDuration();
        return this;
    }

    public VideoDurationLoader setListener(DurationListener listener) {
        this.listener = listener;
        return this;
    }

    public interface DurationListener {
        void onDurationLoaded();
    }
}
