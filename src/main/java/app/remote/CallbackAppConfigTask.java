/*
 * App-config fetch that carries what is needed to apply its result: the manager, the per-app
 * store, a cache slot, a refresh interval and an optional callback. After the network call on the
 * worker thread, it posts an AppConfigCallbackRunnable to the front of the handler's queue. That
 * runnable reads these final fields to update the store and report back.
 */
package app.remote;

import settings.AppConfigStore;

public class CallbackAppConfigTask extends AppConfigTask {

    public final ConfigManager configManager;

    public final AppConfigStore prefs;

    public final int cacheSlot;

    public final long refreshIntervalMillis;

    public final ResultCallback callback;

    public CallbackAppConfigTask(ConfigManager configManager, int configId, String cacheKey, long maxAgeMillis, AppConfigStore prefs, int cacheSlot, long refreshIntervalMillis, ResultCallback callback) {
        super(configId, cacheKey, maxAgeMillis);
        this.configManager = configManager;
        this.prefs = prefs;
        this.cacheSlot = cacheSlot;
        this.refreshIntervalMillis = refreshIntervalMillis;
        this.callback = callback;
    }

    @Override
    public Object execute() {
        // Calls the parent's fetchConfig directly rather than this class's override, so each
        // execute posts exactly one runnable.
        Result<String> result = super.fetchConfig();
        handler.postAtFrontOfQueue(new AppConfigCallbackRunnable(this, result));
        return result;
    }

    @Override
    public Result<String> fetchConfig() {
        Result<String> result = super.fetchConfig();
        handler.postAtFrontOfQueue(new AppConfigCallbackRunnable(this, result));
        return result;
    }
}
