package tracking;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.transsion.athena.data.TrackData;

/**
 * Stand-in for the event tracker of the maker's analytics SDK (Athena), which no registry serves.
 * It keeps one tracker per instance id and writes each tracked event to the log instead of
 * uploading it; nothing is sent while tracking is disabled.
 */
public class EventTracker {
    public static final String TAG = "EventTracker";
    private static final SparseArray<EventTracker> TRACKERS = new SparseArray<>();
    private static boolean enabled;
    private static boolean debug;

    private final String appId;
    private final int instanceId;

    private EventTracker(String appId, int instanceId) {
        this.appId = appId;
        this.instanceId = instanceId;
    }

    public static synchronized void init(Context context, String appId, int instanceId, boolean enable, boolean isDebug) {
        TRACKERS.put(instanceId, new EventTracker(appId, instanceId));
        enabled = enable;
        debug = isDebug;
        Log.i(TAG, "init appId=" + appId + " instance=" + instanceId + " debug=" + isDebug);
    }

    public static synchronized EventTracker getInstance(int instanceId) {
        return TRACKERS.get(instanceId);
    }

    public static void setEnable(boolean enable) {
        enabled = enable;
        Log.i(TAG, "enable=" + enable);
    }

    public static boolean isEnable() {
        return enabled;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void track(String eventName, TrackData data, long tid) {
        if (!enabled) {
            return;
        }
        Log.i(TAG, "track [" + appId + "/" + instanceId + "] " + eventName + " tid=" + tid + " " + data + (debug ? " (debug)" : ""));
    }
}
