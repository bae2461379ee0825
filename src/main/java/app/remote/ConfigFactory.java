/*
 * Builds a ConfigAccessor over the ConfigManager obtained for the context held by ContextHolder.
 */
package app.remote;

import core.ContextHolder;

public class ConfigFactory {

    public static ConfigAccessor getConfig() {
        return ConfigAccessor.of(ConfigManager.getInstance(ContextHolder.getContext()));
    }

}
