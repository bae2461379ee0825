package app.remote;

/**
 * Stand-in for the analytics SDK's read-only view of its configs (athena; not served).
 */
public class ConfigAccessor {
    public final ConfigManager manager;

    public ConfigAccessor(ConfigManager manager) {
        this.manager = manager;
    }

    public static ConfigAccessor of(ConfigManager manager) {
        return new ConfigAccessor(manager);
    }

    public String getAppConfig(int configId) {
        return manager.getAppConfig(configId);
    }

    public String getGlobalConfig() {
        return manager.getGlobalConfig();
    }

    /**
     * Where the app's event files go: the upload url stored under "upload_url" (none until a config
     * set it).
     */
    public settings.RequestConfig lookup(long appId) {
        return new settings.RequestConfig(manager.prefs.getString("upload_url", null));
    }
}
