/*
 * Reports selected wake lock events by building a WakeLockEvent and starting the logging service
 * with it as an extra. log forwards to logWithTimeout with a timeout of 0. logWithTimeout drops
 * everything unless the static enabled flag is true, rejects an empty key with an error log, and
 * sends only event types 7, 8, 10 and 11. A work source made up only of com.google.android.gms, or
 * that package as the caller's package, is replaced by null before sending.
 */
package app.wakelock;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.List;

import util.DeviceStateUtils;

public class WakeLockTracker {

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static WakeLockTracker instance = new WakeLockTracker();

    public static Boolean enabled;

    public WakeLockTracker() {
    }

    public static void sendEvent(Context context, WakeLockEvent wakeLockEvent) {
        try {
            Intent intent = new Intent().setComponent(LoggingService.COMPONENT);
            intent.putExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT", wakeLockEvent);
            context.startService(intent);
        } catch (Exception exception) {
            Log.wtf("WakeLockTracker", exception);
        }
    }

    // Tracking stays off unless the flag has been set to true beforehand
    public static boolean isEnabled() {
        if (enabled == null) {
            enabled = Boolean.FALSE;
        }
        return enabled;
    }

    public static WakeLockTracker getInstance() {
        return instance;
    }

    public void log(Context context, String key, int event, String tag, String secondaryTag, String from, int creatorUid, List<String> workSource) {
        logWithTimeout(context, key, event, tag, secondaryTag, from, creatorUid, workSource, 0);
    }

    public void logWithTimeout(Context context, String key, int event, String tag, String secondaryTag, String from, int creatorUid, List<String> workSource, long timeout) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            String valueOf = String.valueOf(key);
            // A null key prints as "missing wakeLock key. null"; an empty one leaves just the
            // prefix.
            Log.e("WakeLockTracker", valueOf.length() != 0 ? "missing wakeLock key. ".concat(valueOf) : new String("missing wakeLock key. "));
            return;
        }
        // Only these event types are reported
        if (7 == event || 8 == event || 10 == event || 11 == event) {
            sendEvent(context, new WakeLockEvent(System.currentTimeMillis(), event, tag, creatorUid, WakeLockUtils.filterGmsOnly(workSource), key, SystemClock.elapsedRealtime(), DeviceStateUtils.getDeviceState(context), secondaryTag, WakeLockUtils.filterGmsPackage(context.getPackageName()), DeviceStateUtils.getPowerLevel(context), timeout, from, false));
        }
    }
}
