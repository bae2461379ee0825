/*
 * Adds the screen type to each analytics event and then sends it. Every public sender ends in
 * sendVirtualEventBoth, which makes any missing TrackData or Bundle, writes "screen_type" into
 * both, and passes them with the event name and tId to AnalyticsReporter.reportEvent. The typed
 * helpers write each key and value into both containers, so the two forms of one event carry the
 * same fields. Every method except sendClickEventBoth passes the fixed tId 9324.
 */
package app.analytics2;

import android.os.Bundle;

import com.transsion.athena.data.TrackData;
import com.transsion.utils.BaseConstant;

import java.util.Locale;

/**
 * 折叠屏埋点: each event also carries the screen type it was shown on ("screen_type": fold,
 * open_port, open_land, table or book) and goes out through AnalyticsReporter, as a Bundle and as
 * TrackData under the same event name.
 */
public class FoldMarkPointUtils {

    /**
     * A null type counts as the folded (phone) screen.
     */
    public static String getScreenName(BaseConstant.SCREEN_TYPE screenType) {
        // Lowercasing with Locale.US keeps the value the same under every device locale, including
        // ones with their own casing rules for "I"; OPEN_PORT, for example, becomes "open_port".
        return (screenType == null ? BaseConstant.SCREEN_TYPE.FOLD : screenType).name().toLowerCase(Locale.US);
    }

    /**
     * Containers the caller passes in are changed in place: screen_type is added to them, and the
     * Bundle's putString replaces any "screen_type" already there.
     */
    public static void sendVirtualEventBoth(BaseConstant.SCREEN_TYPE screenType, TrackData trackData, Bundle bundle, String eventName, long tId) {
        // A null container is replaced by a new empty one, so screen_type can always be added.
        if (trackData == null) trackData = new TrackData();
        if (bundle == null) bundle = new Bundle();
        String screen = getScreenName(screenType);
        trackData.add("screen_type", screen);
        bundle.putString("screen_type", screen);
        AnalyticsReporter.reportEvent(trackData, bundle, eventName, tId);
    }

    public static void sendClickEventBoth(BaseConstant.SCREEN_TYPE screenType, TrackData trackData, String eventName, long tId) {
        // The Bundle starts out null here, so it carries only screen_type, while the TrackData
        // keeps every field the caller put in.
        sendVirtualEventBoth(screenType, trackData, null, eventName, tId);
    }

    public static void sendClickEvent(BaseConstant.SCREEN_TYPE screenType, String eventName) {
        // Both containers are new, so the event carries screen_type and nothing else.
        sendVirtualEventBoth(screenType, null, null, eventName, 9324L);
    }

    /**
     * A page shown again after the screen type changed (fold/unfold, rotation) is reported with
     * the new type.
     */
    public static void sendFoldChangePageShow(BaseConstant.SCREEN_TYPE screenType, String eventName) {
        sendVirtualEventBoth(screenType, null, null, eventName, 9324L);
    }

    public static void sendStringEvent(BaseConstant.SCREEN_TYPE screenType, String eventName, String key, String value) {
        TrackData trackData = new TrackData();
        Bundle bundle = new Bundle();
        // The same pair goes into both containers so that the two reports match.
        trackData.add(key, value);
        bundle.putString(key, value);
        sendVirtualEventBoth(screenType, trackData, bundle, eventName, 9324L);
    }

    public static void sendIntEvent(BaseConstant.SCREEN_TYPE screenType, String eventName, String key, int value) {
        TrackData trackData = new TrackData();
        Bundle bundle = new Bundle();
        trackData.add(key, value);
        bundle.putInt(key, value);
        sendVirtualEventBoth(screenType, trackData, bundle, eventName, 9324L);
    }

    public static void sendFromEvent(BaseConstant.SCREEN_TYPE screenType, String eventName, String from) {
        sendStringEvent(screenType, eventName, "from", from);
    }

    /**
     * guide_startup_show 引导页展示, pageQueue counts from 1
     */
    public static void sendGuideStartupShow(BaseConstant.SCREEN_TYPE screenType, int pageQueue) {
        sendIntEvent(screenType, "guide_startup_show", "page_queue", pageQueue);
    }

    /**
     * guide_dl_lp_show 下载引导页展示, pageQueue counts from 1
     */
    public static void sendGuideDownloadLpShow(BaseConstant.SCREEN_TYPE screenType, int pageQueue) {
        sendIntEvent(screenType, "guide_dl_lp_show", "page_queue", pageQueue);
    }

    /**
     * setup_setuppage_show 下载设置页展示
     */
    public static void sendSetupPageShow(BaseConstant.SCREEN_TYPE screenType, String from, boolean allowMobileData, int simultaneousMode, int breakPointMode) {
        TrackData trackData = new TrackData();
        Bundle bundle = new Bundle();
        trackData.add("from", from);
        // The boolean goes out as 1 or 0 in both forms, the same way here as in the Bundle below.
        trackData.add("mobile_data", allowMobileData ? 1 : 0);
        trackData.add("dl_num", simultaneousMode);
        trackData.add("break_point", breakPointMode);
        bundle.putString("from", from);
        bundle.putInt("mobile_data", allowMobileData ? 1 : 0);
        bundle.putInt("dl_num", simultaneousMode);
        bundle.putInt("break_point", breakPointMode);
        sendVirtualEventBoth(screenType, trackData, bundle, "setup_setuppage_show", 9324L);
    }

    /**
     * vd_play_duration 播放时长 (ms), for audio or video, in front or in the background
     */
    public static void sendMediaDuration(BaseConstant.SCREEN_TYPE screenType, long duration, boolean isVideo, boolean playBackground, String uri) {
        TrackData trackData = new TrackData();
        Bundle bundle = new Bundle();
        // The duration is added as a long and put with putLong, so long playing times are not cut
        // to an int.
        trackData.add("duration", duration);
        trackData.add("type", isVideo ? "video" : "audio");
        trackData.add("background", playBackground ? 1 : 0);
        trackData.add("path", uri);
        bundle.putLong("duration", duration);
        bundle.putString("type", isVideo ? "video" : "audio");
        bundle.putInt("background", playBackground ? 1 : 0);
        bundle.putString("path", uri);
        sendVirtualEventBoth(screenType, trackData, bundle, "vd_play_duration", 9324L);
    }
}
