/*
 * Sends analytics calls to an Athena tracker, a Firebase wrapper, or both, chosen by the platform
 * code. init or initModules must run first. configure stores the application context and the
 * platform code, and then only the backends that code needs are built. Every later call passes
 * checkInitialized and then the same platform test. trackEvent reaches both backends, trackData
 * reaches only Athena and logEvent reaches only Firebase.
 */
package analytics2;

import android.content.Context;
import android.os.Bundle;

import com.transsion.athena.data.TrackData;

public class AnalyticsManager {
    public static AnalyticsManager INSTANCE;
    public Context appContext;

    // 0 = Athena only, 1 = Firebase only, 2 = both
    public int platform = 2;
    public AthenaAnalytics athena;
    public FirebaseAnalyticsWrapper firebase;

    /**
     * Creates the one shared instance on first use. The second null test inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static AnalyticsManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalyticsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalyticsManager();
                }
            }
        }
        return INSTANCE;
    }

    public final void checkInitialized() {
        // Passes once either backend exists. A platform code outside 0 to 2 builds neither
        // backend, so every later checked call throws.
        if (athena == null && firebase == null) {
            throw new IllegalStateException("you have not been called init method");
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public final void configure(Context context, int analyticsPlatform) {
        // Keeps the application context instead of the caller's, and both backends built next
        // receive it.
        this.appContext = context.getApplicationContext();
        this.platform = analyticsPlatform;
    }

    public void init(Context context, String appId, int countryId, int analyticsPlatform, boolean firebaseDebug, boolean athenaDebug) {
        initModules(context, appId, countryId, athenaDebug, analyticsPlatform);
        // Runs after initModules, so platform already holds the new code and the backend it
        // selects exists.
        if (platform == 0 || platform == 2) {
            athena.setDebugMode(firebaseDebug);
        }
        if (platform == 1 || platform == 2) {
            firebase.setDisabled(firebaseDebug);
        }

    }

    public void initModules(Context context, String appId, int countryId, boolean debug, int analyticsPlatform) {
        configure(context, analyticsPlatform);
        if (platform == 0 || platform == 2) {
            athena = new AthenaAnalytics(appContext, appId, debug, countryId);
        }
        if (platform == 1 || platform == 2) {
            firebase = new FirebaseAnalyticsWrapper(appContext, appId);
        }
    }

    public void reset() {
        checkInitialized();
        if (platform == 0 || platform == 2) {
            athena.disable();
        }
        if (platform == 1 || platform == 2) {
            firebase.resetData();
        }
    }

    public void setEnabled(boolean enabled) {
        checkInitialized();
        if (platform == 0 || platform == 2) {
            athena.setEnabled(enabled);
        }
        if (platform == 1 || platform == 2) {
            firebase.setCollectionEnabled(enabled);
        }
    }

    public void trackEvent(final String eventName, final Bundle eventParams, final long timestamp) {
        checkInitialized();
        if (platform == 0 || platform == 2) {
            athena.trackEvent(eventName, eventParams, timestamp);
        }
        if (platform == 1 || platform == 2) {
            firebase.logEventTimed(eventName, eventParams, timestamp);
        }
    }

    /**
     * Only Athena takes TrackData. With platform 1 the call is checked and then does nothing.
     */
    public void trackData(final String eventName, final TrackData trackData, final long timestamp) {
        checkInitialized();
        if (platform == 0 || platform == 2) {
            athena.trackData(eventName, trackData, timestamp);
        }
    }

    /**
     * Firebase-only variant without a timestamp. With platform 0 nothing is logged.
     */
    public void logEvent(final String eventName, final Bundle eventParams) {
        checkInitialized();
        if (platform == 1 || platform == 2) {
            firebase.logEvent(eventName, eventParams);
        }
    }
}
