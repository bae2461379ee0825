/*
 * Wraps an EventTracker instance picked by an integer id. The full constructor records the id and
 * then initializes the tracker. Each track call looks that instance up by id again. Enable changes
 * catch and log any exception instead of passing it on.
 */
package analytics2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.transsion.athena.data.TrackData;

import tracking.EventTracker;

public class AthenaAnalytics {
    public static final String TAG = "a";
    public int instanceId = -1;

    public AthenaAnalytics(int instanceId) {
        this.instanceId = instanceId;
    }

    public AthenaAnalytics(Context context, String appId, boolean isDebug, int instanceId) {
        // Stores the id first, so the lookups in both track methods use it.
        this(instanceId);
        Log.d(TAG, "AthenaImpl: start");
        EventTracker.init(context, appId, instanceId, false, isDebug);
    }

    public void disable() {
        try {
            EventTracker.setEnable(false);
        } catch (Exception e) {
            Log.e(TAG, "set Athena enable failed : " + e);
        }
    }

    public void setEnabled(boolean enabled) {
        try {
            EventTracker.setEnable(enabled);
        } catch (Exception e) {
            Log.e(TAG, "set Athena enable failed : " + e);
        }
    }

    public void setDebugMode(boolean isDebug) {
        EventTracker.setDebug(isDebug);
    }

    public void trackEvent(final String eventName, final Bundle eventParams, final long timestamp) {
        final EventTracker tracker = EventTracker.getInstance(this.instanceId);
        // If no tracker exists for this id, the event is dropped with no log.
        if (tracker != null) {
            // Wraps the Bundle as TrackData so both track methods end in the same tracker call.
            TrackData trackData = new TrackData(eventParams);
            tracker.track(eventName, trackData, timestamp);
        }
    }

    public void trackData(final String eventName, final TrackData trackData, final long timestamp) {
        final EventTracker tracker = EventTracker.getInstance(this.instanceId);
        if (tracker != null) {
            tracker.track(eventName, trackData, timestamp);
        }
    }
}
