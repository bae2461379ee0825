/*
 * Exposes build and device feature flags plus lazily cached lookups of platform dimension
 * resources and a system property. The static finals are computed once, when this class is first
 * used, and they read ChannelUtils at that moment. If the channel has not been set by then, they
 * capture the initial empty string. Each cached getter uses -1 in a public static field to mean
 * "not yet known".
 */
package app.analytics2;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.common.SystemPropertyUtils;
import device.DeviceFeatures;

public class FeatureUtils {
    /**
     * SDK_INT above 28 means API 29 or later; the next line likewise means API 30 or later.
     */
    public static final boolean isAndroid10Plus = Build.VERSION.SDK_INT > 28;
    public static final boolean isAndroid11Plus = Build.VERSION.SDK_INT > 29;
    public static final boolean isNotOsChannel = !"os".equalsIgnoreCase(ChannelUtils.getChannel());
    public static final String romVersion = SystemPropertyUtils.getRomVersion();
    public static final boolean isGestureNavEnabled;
    static {
        boolean isExoDevice = "exo".equalsIgnoreCase(ChannelUtils.getChannel());
        // True only when the channel does not contain "gp" and the device runs API 30 or later.
        isGestureNavEnabled = !ChannelUtils.isGp() && isAndroid11Plus;
    }
    public static int waterfallLeftEdgeSize =-1;
    public static int waterfallRightEdgeSize =-1;
    public static int osQuickHideCache = -1;
    public static int getWaterfallLeftEdgeSize( Context context) {
        if (waterfallLeftEdgeSize !=-1) {
            return waterfallLeftEdgeSize;
        }
        Log.d("FeatureUtils", "getWaterfallLeftEdgeSize");
        try {
            // getIdentifier returns 0 when the framework has no such dimen, and the size lookup
            // then throws. The catch leaves the field at -1, so a later call tries again; the
            // right-edge getter behaves the same way.
            waterfallLeftEdgeSize = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("waterfall_display_left_edge_size", "dimen", "android"));
        } catch (Exception e) {
            Log.d("FeatureUtils", "getWaterfallLeftEdgeSize Exception "+e.toString());
        }
        return waterfallLeftEdgeSize;
    }
    public static int getWaterfallRightEdgeSize( Context context) {
        if (waterfallRightEdgeSize !=-1) {
            return waterfallRightEdgeSize;
        }
        Log.d("FeatureUtils", "getWaterfallRightEdgeSize");
        try {
            waterfallRightEdgeSize = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("waterfall_display_right_edge_size", "dimen", "android"));
        } catch (Exception e) {
            Log.d("FeatureUtils", "getWaterfallRightEdgeSize Exception "+e.toString());

        }
        return waterfallRightEdgeSize;
    }
    public static boolean isOsQuickHideSupported() {
        if (osQuickHideCache == -1) {
            // Any property value other than "1", including a missing one, caches 0, and the
            // property is not read again.
            osQuickHideCache = "1".equals(SystemPropertyUtils.getProperty("ro.os_quick_hide_support")) ? 1 : 0;
            return osQuickHideCache == 1;
        }
        return osQuickHideCache == 1;
    }
    public static boolean isSupportedByFeature(Context context) {
        return DeviceFeatures.isSupported(context);
    }
}
