/*
 * Wraps one AppMeasurement in a process-wide singleton and passes events and user properties to it
 * only after they clear a series of s5.b_2 checks. getInstance builds the instance once, using
 * double-checked locking on the class. When firebaseApp.r() is true, it also registers a callback
 * on the deferred event object and puts a "dataCollectionDefaultEnabled" flag into the options
 * Bundle before the measurement is created. That callback later pushes each data-collection value
 * into the singleton's measurement under the same class lock.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.concurrent.ConcurrentHashMap;

import z5.d;

/**
 * Logger implementation for Analytics.
 *
 */
public class AnalyticsEventLogger implements EventLogger {
    /**
     * Must stay volatile for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    public static volatile EventLogger instance = null;
    public final AppMeasurement measurement;

    public AnalyticsEventLogger(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        measurement = appMeasurement;
        new ConcurrentHashMap<>();
    }

    /**
     * Gets instance of AnalyticsEventLogger.
     *
     * @param firebaseApp    firebase app
     * @param applicationContext Application context
     * @param deferredAnalyticsNativeEvent Event registration function object of Analytics module
     * @return AnalyticsEventLogger
     */
    @RequiresPermission(
            allOf = {
                    "android.permission.INTERNET",
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.WAKE_LOCK"
            })
    public static EventLogger getInstance(
            com.google.firebase.a_2 firebaseApp, Context applicationContext,
            d deferredAnalyticsNativeEvent) {
        // All three arguments and the application context must be non-null; any null fails here,
        // before any state is touched.
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(applicationContext);
        Preconditions.checkNotNull(deferredAnalyticsNativeEvent);
        Preconditions.checkNotNull(applicationContext.getApplicationContext());

        if (instance == null) {
            synchronized (AnalyticsEventLogger.class) {
                // The second check inside the lock keeps two racing callers from each creating a
                // measurement.
                if (instance == null) {
                    Bundle options = new Bundle(1);
                    if (firebaseApp.r()) {
                        // Forward data collection changes to the measurement instance.
                        deferredAnalyticsNativeEvent.b(
                                p5.a_2.class, Runnable::run,
                                dataCollectionSettingsDeferredNativeEvent -> {
                                    // Runnable::run as the executor makes the callback run on
                                    // whichever thread delivers the event.
                                    boolean isDataCollectionEnabled =
                                            ((p5.a_2) dataCollectionSettingsDeferredNativeEvent.a()).a;
                                    synchronized (AnalyticsEventLogger.class) {
                                        ((AnalyticsEventLogger) instance)
                                                .measurement
                                                .d(isDataCollectionEnabled);
                                    }
                                });

                        // The default flag is only put into the Bundle on the same r() branch that
                        // registers the callback; otherwise the Bundle stays empty.
                        options.putBoolean(
                                "dataCollectionDefaultEnabled", firebaseApp.q());
                    }

                    instance = new AnalyticsEventLogger(AppMeasurement.b(applicationContext, options));
                }
            }
        }
        return instance;
    }

    @Override
    public void logEvent(@androidx.annotation.NonNull String origin, @androidx.annotation.NonNull String name, Bundle params) {
        // A null Bundle becomes an empty one, so the checks and the measurement always receive a
        // non-null Bundle.
        if (params == null) {
            params = new Bundle();
        }
        // The three checks run in order, and the first one that returns false drops the event
        // silently with no error.
        if (!s5.b_2.c(origin)) {
            return;
        }
        if (!s5.b_2.a(name, params)) {
            return;
        }

        if (!s5.b_2.b(origin, name, params)) {
            return;
        }
        measurement.logEventInternal(origin, name, params);
    }

    @Override
    public void setUserProperty(@NonNull String origin, @NonNull String name, Object value) {
        // User properties face the same origin check as events, then a name check; a failure
        // returns without logging.
        if (!s5.b_2.c(origin)) {
            return;
        }

        if (!s5.b_2.d(origin, name)) {
            return;
        }
        measurement.a(origin, name, value);
    }
}
