/*
 * Wraps FirebaseAnalytics. The constructor stores the context and the Firebase instance in static
 * fields, then tags the user with device details as user properties. Because those fields are
 * static, each new wrapper replaces what every existing wrapper uses. Log calls go out only while
 * the Firebase instance exists and isSkipped returns false. The per-instance disabled flag turns
 * that skip check off.
 */
package analytics2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.Formatter;

import androidx.annotation.RequiresApi;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class FirebaseAnalyticsWrapper {
    public static String androidId;
    public static Context context;
    public static FirebaseAnalytics firebaseAnalytics;
    public static long memorySize;
    public static String language;
    public static String model;
    public static long storageSize;
    public boolean disabled;

    public static String getAndroidId(Context context) {
        // Returns an empty string instead of failing for a null context or any lookup error.
        if (context == null) {
            return "";
        }
        else {
            try {
                return Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
            catch (Exception e) {
                return "";
            }
        }
    }

    public static long getTotalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Total bytes on the data partition, found as block size times block count. For example,
        // 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000.
        return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
    }

    public static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is the device's total RAM in bytes as the system reports it.
        return memoryInfo.totalMem;
    }

    public static void setUserProperties(String channel) {
        String versionName = "";
        // Reads the static context, so the constructor must set it first. A failed lookup prints
        // the stack trace and leaves versionName empty.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        androidId = getAndroidId(context);
        model = Build.MODEL;
        storageSize = getTotalStorage();
        memorySize = getTotalMemory(context);
        language = Locale.getDefault().getLanguage();
        firebaseAnalytics.setUserProperty("Channel", channel);
        firebaseAnalytics.setUserProperty("countryLanguage", language);
        firebaseAnalytics.setUserProperty("Model", model);
        // The gaid property gets the Android ID read above.
        firebaseAnalytics.setUserProperty("gaid", androidId);
        // Byte counts become readable size strings, because user property values are strings.
        firebaseAnalytics.setUserProperty("emmcsize", Formatter.formatFileSize(context, storageSize));
        firebaseAnalytics.setUserProperty("memsize", Formatter.formatFileSize(context, memorySize));
        firebaseAnalytics.setUserProperty("versionName", versionName);
    }

    public boolean isDebuggable(Context context) {
        // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. The null check keeps a missing
        // ApplicationInfo from throwing.
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0;
    }

    // Events are skipped for debuggable builds and monkey runs unless the check is disabled
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public final boolean isSkipped() {
        // Example: a debuggable build with disabled false returns true, so nothing is logged.
        // After setDisabled(true) it returns false whatever the build.
        return !this.disabled && (this.isDebuggable(context) || ActivityManager.isUserAMonkey());
    }

    public FirebaseAnalyticsWrapper(Context context, String channel) {
        super();
        FirebaseAnalyticsWrapper.context = context;
        // Must come before setUserProperties, which reads both static fields.
        FirebaseAnalyticsWrapper.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        setUserProperties(channel);
    }

    public void resetData() {
        // Both calls are skipped quietly while no Firebase instance has been stored.
        if (FirebaseAnalyticsWrapper.firebaseAnalytics != null) {
            FirebaseAnalyticsWrapper.firebaseAnalytics.resetAnalyticsData();
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setCollectionEnabled(boolean enabled) {
        if (FirebaseAnalyticsWrapper.firebaseAnalytics != null) {
            FirebaseAnalyticsWrapper.firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
        }
    }

    public void logEvent(String eventName, Bundle eventParams) {
        if (FirebaseAnalyticsWrapper.firebaseAnalytics != null && !this.isSkipped()) {
            FirebaseAnalyticsWrapper.firebaseAnalytics.logEvent(eventName, eventParams);
        }
    }

    public void logEventTimed(String eventName, Bundle eventParams, final long timestamp) {
        if (firebaseAnalytics != null && !this.isSkipped()) {
            // A null Bundle is replaced with an empty one before logging.
            if (eventParams == null) {
                FirebaseAnalyticsWrapper.firebaseAnalytics.logEvent(eventName, new Bundle());
            } else {
                FirebaseAnalyticsWrapper.firebaseAnalytics.logEvent(eventName, eventParams);
            }
        }
    }
}
