package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's measurement service (play-services-measurement; no registry here serves
 * Firebase), with the obfuscated member names analytics/AnalyticsEventLogger uses: one instance
 * per process that keeps user properties and writes each event to the log while enabled.
 */
public class AppMeasurement {
    public static final String TAG = "AppMeasurement";
    private static AppMeasurement instance;

    public final Map<String, Object> userProperties = new HashMap<>();
    public boolean enabled;

    private AppMeasurement(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The one instance; options may hold "dataCollectionDefaultEnabled" (default true).
     */
    public static synchronized AppMeasurement b(Context context, Bundle options) {
        if (instance == null) {
            instance = new AppMeasurement(options == null || options.getBoolean("dataCollectionDefaultEnabled", true));
        }
        return instance;
    }

    /**
     * Turns measurement on or off.
     */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        if (enabled) {
            Log.i(TAG, "logEvent " + origin + " " + name + " " + params);
        }
    }

    /**
     * Sets a user property.
     */
    public void a(String origin, String name, Object value) {
        userProperties.put(name, value);
    }
}
