/*
 * Global-config fetch that either defers a failed request to one delayed retry or posts its result
 * for GlobalConfigCallbackRunnable to apply. A retry requires code -1, a yes from the request
 * utility for the last update time, the retry switch, and no message 298 already waiting, so at
 * most one retry is pending.
 */
package app.remote;

import android.os.Message;

public class GlobalConfigFetchTask extends GlobalConfigTask {

    public final ConfigManager configManager;

    public final settings.GlobalConfigStore store;

    public final ResultCallback callback;

    public GlobalConfigFetchTask(ConfigManager configManager, String cacheKey, long maxAgeMillis, settings.GlobalConfigStore store, ResultCallback callback) {
        super(cacheKey, maxAgeMillis);
        this.configManager = configManager;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public Object execute() {
        Result<String> result = super.fetchCachedConfig();
        // On a failed request, retry once after five minutes instead of reporting the result
        if (result.code == -1 &&
                settings.RequestUtils.shouldRetry(store.getLastUpdate()) &&
                settings.Switches.isRetryEnabled() &&
                !handler.hasMessages(298)) {
            Message message = handler.obtainMessage(298);
            message.arg1 = 1;
            handler.sendMessageDelayed(message, 300000L);
            // This path posts no callback runnable, so the pending count is decremented here
            // instead.
            ConfigManager.getPendingRequests(configManager).decrementAndGet();
            return result;
        }
        handler.postAtFrontOfQueue(new GlobalConfigCallbackRunnable(this, result));
        return result;
    }
}
