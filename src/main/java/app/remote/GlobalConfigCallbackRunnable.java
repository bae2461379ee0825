/*
 * Applies the result of a global-config fetch on the handler's thread. Code 0 saves the config
 * string, notifies the listener, moves the next update time forward by the store's interval and
 * reports to the callback. Code 1 only moves the next update time, and any other code raises the
 * fail count. In every case it reschedules updates from the global store's next time and
 * decrements the pending-request counter.
 */
package app.remote;

import athena.AthenaHelper;

import device.info.ConfigListener;

public class GlobalConfigCallbackRunnable implements Runnable {

    public final GlobalConfigFetchTask owner;

    public final Result result;

    public GlobalConfigCallbackRunnable(GlobalConfigFetchTask owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        switch (result.code) {
            case 0:
                AthenaHelper.logger.debug("globalConfig success");
                ConfigManager.saveGlobalConfig(owner.configManager, (String)result.value);
                if (ConfigListener.getInstance() != null) {
                    ConfigListener.getInstance().onGlobalConfigChanged((String)result.value);
                }
                owner.store.setNextUpdateTime(System.currentTimeMillis() + owner.store.getUpdateInterval());
                if (owner.callback != null) {
                    // Always reports 0 with change false, even though new config was saved; only
                    // code 0 reaches the callback.
                    owner.callback.onResult(0, false);
                }
                break;
            case 1:
                owner.store.setNextUpdateTime(System.currentTimeMillis() + owner.store.getUpdateInterval());
                break;
            default:
                owner.store.setFailCount(owner.store.getFailCount() + 1);
                break;
        }
        // Runs after all three branches, so a failure still reschedules, using whatever next time
        // the global store holds.
        ConfigManager.getUpdateScheduler(owner.configManager).schedule(ConfigManager.getGlobalStore(owner.configManager).getNextTime());
        ConfigManager.getPendingRequests(owner.configManager).decrementAndGet();
    }
}
