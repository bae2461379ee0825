package settings;

/**
 * Stand-in for the analytics SDK's feature switches (athena; not served).
 */
public final class Switches {
    private static volatile boolean retryEnabled = true;

    private Switches() {
    }

    public static boolean isRetryEnabled() {
        return retryEnabled;
    }

    public static void setRetryEnabled(boolean enabled) {
        retryEnabled = enabled;
    }
}
