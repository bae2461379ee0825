/*
 * Holds one process-wide application Context, set by init and read by getContext, which returns
 * null until init runs.
 */
package app.util2;

import android.content.Context;

/**
 * AppContext
 * 统一管理应用全局上下文
 */

public class AppContext {

    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    /**
     * Storing getApplicationContext avoids holding an Activity; a null argument throws.
     */
    public static void init(Context appContext) {
        if (appContext != null) {
            AppContext.appContext = appContext.getApplicationContext();
        } else {
            throw new RuntimeException("Global application context set error");
        }
    }

}
