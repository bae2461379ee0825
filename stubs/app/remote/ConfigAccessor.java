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
}
