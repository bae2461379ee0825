package config;

/**
 * Stand-in for the config of one tracking id in the maker's analytics SDK (athena; not served).
 */
public class TidConfig {
    public long tid;
    public String content;

    public TidConfig(long tid, String content) {
        this.tid = tid;
        this.content = content;
    }
}
