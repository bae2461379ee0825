package device.info;

import settings.AppConfigStore;

/**
 * Stand-in for the analytics SDK's config listener (athena; not served): the host registers one
 * to hear of saved configs.
 */
public abstract class ConfigListener {
    private static volatile ConfigListener instance;

    public static ConfigListener getInstance() {
        return instance;
    }

    public static void setInstance(ConfigListener listener) {
        instance = listener;
    }

    public abstract void onAppConfigChanged(AppConfigStore store);

    public abstract void onGlobalConfigChanged(String config);
}
