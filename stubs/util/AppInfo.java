package util;

import core.ContextHolder;

/**
 * Stand-in for the app-info helper of the maker's analytics SDK (athena; not served): facts about
 * the app the SDK runs in.
 */
public class AppInfo {
    public static String getPackageName() {
        return ContextHolder.getContext().getPackageName();
    }
}
