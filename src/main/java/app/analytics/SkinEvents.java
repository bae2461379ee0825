/*
 * Sends a preview-slip event whose only value is the inherited static name, which must be set
 * before the call.
 */
package app.analytics;

import android.os.Bundle;

import com.transsion.athena.data.TrackData;

import app.analytics2.AnalyticsReporter;

/** Report analytics event */
public class SkinEvents extends EventBase {

    public static void reportSkinSlip() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putString("name", name);
        trackData.add("name", name);
        AnalyticsReporter.reportEvent(trackData, params, "skin_preview_slip", 9324L);
    }
}
