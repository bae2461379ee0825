package config;

/**
 * Stand-in for an app's config in the maker's analytics SDK (athena; not served): the config text
 * the SDK fetched for one app id.
 */
public class AppConfig {
    public int appId;
    public String content;

    public AppConfig(int appId, String content) {
        this.appId = appId;
        this.content = content;
    }
}
