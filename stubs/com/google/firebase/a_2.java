package com.google.firebase;

/**
 * Stand-in for FirebaseApp (no registry here serves Firebase), under the obfuscated name
 * analytics/AnalyticsEventLogger uses.
 */
public class a_2 {
    public final boolean defaultApp;
    public boolean dataCollectionDefaultEnabled = true;

    public a_2(boolean defaultApp) {
        this.defaultApp = defaultApp;
    }

    /**
     * Whether this is the default app.
     */
    public boolean r() {
        return defaultApp;
    }

    /**
     * Whether data collection is on by default.
     */
    public boolean q() {
        return dataCollectionDefaultEnabled;
    }
}
