package config;

/**
 * Stand-in for the analytics SDK's settings (athena; not served): debug and test modes, and the
 * folder under the app's files dir that holds its config files.
 */
public final class AthenaConfig {
    public static String workDir = "athena";
    private static boolean debugMode;
    private static boolean testMode;

    private AthenaConfig() {
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        AthenaConfig.debugMode = debugMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        AthenaConfig.testMode = testMode;
    }
}
