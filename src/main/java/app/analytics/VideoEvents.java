/*
 * Sends a load-duration event carrying the inherited static duration as a long, so callers store
 * the value in duration before calling reportDuration.
 */
package app.analytics;

import android.os.Bundle;

import com.transsion.athena.data.TrackData;

import app.analytics2.AnalyticsReporter;

/** Report analytics event */
public class VideoEvents extends EventBase {

    public static long playDuration;

    public static void reportDuration() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putLong("duration", duration);
        trackData.add("duration", duration);
        AnalyticsReporter.reportEvent(trackData, params, "vd_ld_dur", 9324L);
    }
}
