package config;

/**
 * Stand-in for the file layout of the maker's analytics SDK (athena; not served): folders under
 * the app's files folder.
 */
public class StoragePaths {
    public static final String eventsDirName = "athena_events";
    public static final String logsDirName = "athena_logs";
}
