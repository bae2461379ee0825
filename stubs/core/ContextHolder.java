package core;

import android.content.Context;

/**
 * Stand-in for the application-context holder of the maker's SDKs (analytics, push), which no
 * registry serves: the SDK's init stores the application context here for its internals.
 */
public class ContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }
}
