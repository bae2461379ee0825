/*
 * Sends two list events through AnalyticsReporter, each built from static fields that callers set
 * beforehand. Every value is copied under the same key into both a Bundle and a TrackData, and the
 * list-show event also reads num inherited from EventBase.
 */
package app.analytics;

import android.os.Bundle;

import com.transsion.athena.data.TrackData;

import app.analytics2.AnalyticsReporter;

/** Report analytics event */
public class BrowserEvents extends EventBase {

    public static int picNum;
    public static int from;

    public static void reportListShow() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putInt("num", num);
        params.putInt("pic_num", picNum);
        params.putInt("from", from);
        trackData.add("num", num);
        trackData.add("pic_num", picNum);
        trackData.add("from", from);
        AnalyticsReporter.reportEvent(
                trackData, params, "dl_brower_rp_vlist_show", 9324L);
    }

    /**
     * Carries only from; picNum and num are not sent with this event.
     */
    public static void reportDownloadClick() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putInt("from", from);
        trackData.add("from", from);
        AnalyticsReporter.reportEvent(
                trackData, params, "dl_brower_rp_vlist_dl_cl", 9324L);
    }
}
