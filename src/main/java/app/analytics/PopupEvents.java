/*
 * Sends three popup events through AnalyticsReporter from static fields that callers must set
 * first. The show event carries the inherited status plus from, while the go and close clicks
 * carry only from. Each value goes into a Bundle and a TrackData under the same key.
 */
package app.analytics;

import android.os.Bundle;

import com.transsion.athena.data.TrackData;

import app.analytics2.AnalyticsReporter;

/** Report analytics event */
public class PopupEvents extends EventBase {

    /**
     * This field is separate from BrowserEvents.from, so setting one does not change the other.
     */
    public static int from;

    public static void reportShow() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putInt("status", status);
        params.putInt("from", from);
        trackData.add("status", status);
        trackData.add("from", from);
        AnalyticsReporter.reportEvent(
                trackData, params, "vd_cp_adpopup_show", 9324L);
    }

    public static void reportGoClick() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putInt("from", from);
        trackData.add("from", from);
        AnalyticsReporter.reportEvent(
                trackData, params, "vd_cp_adpopup_go_cl", 9324L);
    }

    public static void reportCloseClick() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putInt("from", from);
        trackData.add("from", from);
        AnalyticsReporter.reportEvent(
                trackData, params, "vd_cp_adpopup_close_cl", 9324L);
    }
}
