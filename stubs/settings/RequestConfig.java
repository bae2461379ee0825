package settings;

/**
 * Stand-in for the analytics SDK's upload settings (athena; not served): where event files go.
 */
public class RequestConfig {
    public final String url;

    public RequestConfig(String url) {
        this.url = url;
    }
}
