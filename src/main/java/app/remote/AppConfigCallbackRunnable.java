/*
 * Applies the result of an app-config fetch on the handler's thread. Code 0 saves the returned
 * config string, notifies the listener and schedules the next refresh. Code 1 only records the
 * cache slot and the next refresh time, and any other code raises the fail count. It then reports
 * to the owner's callback and decrements the manager's pending-request counter.
 */
package app.remote;

import athena.AthenaHelper;

import device.info.ConfigListener;

public class AppConfigCallbackRunnable implements Runnable {

    public final CallbackAppConfigTask owner;

    public final Result result;

    public AppConfigCallbackRunnable(CallbackAppConfigTask owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Only code 0 sets this, so the callback hears true only when a new config string was
        // saved.
        boolean change = false;
        switch (result.code) {
            case 0:
                AthenaHelper.logger.debug("appConfig = " + result.value);
                ConfigManager.saveAppConfig(owner.configManager, owner.prefs, (String)result.value);
                if (ConfigListener.getInstance() != null) {
                    ConfigListener.getInstance().onAppConfigChanged(owner.prefs);
                }
                change = true;
                owner.prefs.setCacheSlot(owner.cacheSlot);
                // The next update is now plus the owner's interval; for example, an interval of
                // 60000 at time T gives T+60000.
                owner.prefs.setNextUpdateTime(System.currentTimeMillis() + owner.refreshIntervalMillis);
                break;
            case 1:
                owner.prefs.setCacheSlot(owner.cacheSlot);
                owner.prefs.setNextUpdateTime(System.currentTimeMillis() + owner.refreshIntervalMillis);
                break;
            default:
                // Failure leaves the cache slot and next update time untouched.
                owner.prefs.setFailCount(owner.prefs.getFailCount() + 1);
                break;
        }
        if (owner.callback != null) {
            owner.callback.onResult(owner.prefs.getId(), change);
        }
        ConfigManager.getPendingRequests(owner.configManager).decrementAndGet();
    }
}
