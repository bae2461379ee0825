/*
 * Builds analytics events for media playback, lists, settings, downloads and guide screens, and
 * sends them through MarkPointUtil. Most reporters put the same key-value pairs into both an
 * Android Bundle and a TrackData, then call reportEvent, which sends the Bundle with
 * MarkPointUtil.trackBundle and the TrackData with MarkPointUtil.trackData under one event name
 * and a numeric tId. A few paths send only one carrier: reportCpClick and reportAudioPlayClick
 * send only TrackData, and reportActionNoTrack sends only a Bundle. Lookup helpers turn an integer
 * list type into an event name and usually report that name as they return it. The sort helpers
 * read static sort state from AudioSortUtils, so their results depend on whatever that state holds
 * when called.
 */
package app.analytics2;

import android.os.Bundle;
import android.util.Log;

import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.privacy.MarkPointUtil;

import java.math.BigDecimal;

public class AnalyticsReporter {
    /**
     * Indexed directly by the value from VideoPrefs.getRepeatMode in getPlayModeName, so that
     * value must be 0 to 3; for example, 1 reads "loop list".
     */
    public static final String[] playModeNames = {
            "auto pause",
            "loop list",
            "loop one",
            "auto play"
    };

    /**
     * Indexed by the stored audio repeat setting minus one in getRepeatModeName, so a stored 1
     * reads "loop list" and a stored 3 reads "random play".
     */
    public static final String[] repeatModeNames = {
            "loop list",
            "loop one",
            "random play",
    };

    /**
     * Passes the arguments to MarkPointUtil.trackData in a different order, with the event key
     * first and the data second.
     */
    public static void uploadTrackData(TrackData trackData, String mapKey, long tId){
        MarkPointUtil.trackData(mapKey, trackData, tId);
    }

    /**
     * Sends only the Bundle side of an event; reportEvent calls this before uploadTrackData.
     */
    public static void reportBundle(Bundle bundle, String eventName){
        MarkPointUtil.trackBundle(eventName, bundle);
    }


    /**
     * 将单位为字节的数据转换成MB
     */
    public static double toMegabytes(long bytes) {
        // The division is done in double before the BigDecimal is built, and the result is then
        // rounded half-up to two places. For example, 1,000,000 bytes / 1,048,576 = 0.9537…, which
        // becomes 0.95, and 1,572,864 bytes gives exactly 1.5.
        BigDecimal bigDecimal = new BigDecimal(bytes / (1024.0 * 1024.0));
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void reportPlayFail(MediaItem item, int errorCode, String from){
        // A null item sends nothing at all, so callers get no failure event for it.
        if(item!=null){
            String eventId = "vd_play_fail";//播放失败统计
            String format = item.mineType;//视频格式
            // The cast binds tighter than the division, so item.duration is narrowed to int first
            // and then integer-divided, which drops the fraction: 90,500 ms gives 90.
            int duration = (int) item.duration/1000;//视频时长；单位：s
            double size = toMegabytes(item.size);//视频大小；单位：MB
            String name = item.displayName;//视频名

            // The same six fields go into both carriers under the same keys, so a change to one
            // set of puts must be made to the other as well.
            Bundle bundle = new Bundle();
            TrackData trackData = new TrackData();

            bundle.putString("vd_format", format);
            bundle.putString("from", from);
            bundle.putString("name" , name);
            bundle.putInt("vd_length", duration);
            bundle.putDouble("vd_size", size);
            bundle.putInt("error_code",errorCode);

            trackData.add("vd_format", format);
            trackData.add("error_code", errorCode);
            trackData.add("from", from);
            trackData.add("name", name);
            trackData.add("vd_length", duration);
            trackData.add("vd_size", size);

            // The event goes out under its own fixed tId rather than the shared 9324L that most
            // reporters here use.
            reportEvent(trackData, bundle, eventId, 932460000028L);
        }

    }

    public static void reportNetAnalysis(MediaItem item,int result) {
        if(item!=null){
            // The reported URL is the string form of the item's Uri.
            String url = item.getUri().toString();
            String eventId = "vd_net_analysis";
            Bundle bundle = new Bundle();
            TrackData trackData = new TrackData();
            bundle.putString("ana_url", url);
            bundle.putInt("ana_result", result);
            trackData.add("ana_url", url);
            trackData.add("ana_result", result);
            // These two calls do the same as reportEvent(trackData, bundle, eventId,
            // 932460000066L), sending the Bundle first and then the TrackData.
            reportBundle(bundle, eventId);
            uploadTrackData(trackData, eventId, 932460000066L);
        }
    }

    /**
     * Chooses the fromTid that reportAllRefresh puts into the payload; total becomes num_0 and
     * duration becomes num_1. For example, type 3 sends all_refresh with fromTid 932460000004. A
     * type not listed here sends nothing.
     */
    public static void reportRefreshByType(int type, int total, int duration) {
        switch (type) {
            case 3:
                reportAllRefresh(total, duration, 932460000004L);
                break;
            case 2:
                reportAllRefresh(total, duration, 932460000131L);
                break;
            case 8:
                reportAllRefresh(total, duration, 932460000132L);
                break;
            case 21:
                reportAllRefresh(total, duration, 932460000057L);
                break;
            case 25:
                reportAllRefresh(total, duration, 932460000173L);
                break;
            case 26:
                reportAllRefresh(total, duration, 932460000179L);
                break;
            case 27:
                reportAllRefresh(total, duration, 932460000059L);
                break;
            case 22:
                reportAllRefresh(total, duration, 932460000060L);
                break;
            case 33:
                reportAllRefresh(total, duration, 932460000165L);
                break;
            default:
                break;
        }
    }

    /**
     * all_refresh
     * fromTid（入口id）
     */
    public static void reportAllRefresh(int num_0, int num_1, long fromTid) {
        // The caller's fromTid travels only as a payload field. The tId given to the tracker is
        // always the fixed 9324L.
        String mapKey = "all_refresh";
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("num_0", num_0);
        bundle.putInt("num_1", num_1);
        bundle.putLong("fromTid", fromTid);

        trackData.add("num_0", num_0);
        trackData.add("num_1", num_1);
        trackData.add("fromTid", fromTid);

        reportEvent(trackData,bundle, mapKey, 9324L);
    }

    /**
     * Sends the Bundle and then the TrackData under the same event name; only the TrackData path
     * receives tId.
     */
    public static void reportEvent(TrackData trackData, Bundle bundle, String eventName, long tId){
        reportBundle(bundle, eventName);
        uploadTrackData(trackData, eventName, tId);
    }

    /**
     * 视频转mp3
     * 0  成功
     * 1  失败
     */
    public static void reportMp3Export(boolean success){
        String eventId = "mp3_export";
        TrackData trackData = new TrackData();
        Bundle bundle = new Bundle();

        // The status is sent as the string "0" on success and "1" on failure, not as a number.
        if(success){
            bundle.putString("status", "0");
            trackData.add("status", "0");
        }else {
            bundle.putString("status", "1");
            trackData.add("status", "1");
        }

        reportEvent(trackData, bundle, eventId, 932460000098L);
    }

    public static void reportSearchClick(int searchMode) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // Only a searchMode of 1 maps to "video"; every other value, including 0, is reported as
        // "audio".
        String type = searchMode == 1 ? "video":"audio";
        bundle.putString("type", type);
        trackData.add("type", type);
        reportEvent(trackData, bundle, "search_cl", 9324L);
    }

    public static void reportSearchTypeClick(int mode) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // Same mapping as reportSearchClick, where only mode 1 gives "video", but the event is
        // sent under search_s_cl.
        String type = mode == 1 ? "video":"audio";
        bundle.putString("type", type);
        trackData.add("type", type);
        reportEvent(trackData, bundle, "search_s_cl", 9324L);
    }

    public static void reportSetupMaxCount(int maxCount) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("num", maxCount);
        trackData.add("num", maxCount);
        reportEvent(trackData, bundle, "setup_setuppage_max_s", 9324L);
    }

    public static void reportSetupData(boolean rsible) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // True is sent as 1 and false as 0, in both carriers.
        bundle.putInt("data",!(rsible)?0:1);
        trackData.add("data",!(rsible)?0:1);
        reportEvent(trackData, bundle, "setup_setuppage_data_cl", 9324L);
    }

    public static void reportVersionClick(int status) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("status", status);
        trackData.add("status", status);
        reportEvent(trackData, bundle, "version_cl", 9324L);
    }

    public static void reportVersionUpdate(String version, String oldVersion, String eventName) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putString("version", version);
        trackData.add("version", version);
        bundle.putString("oldversion", oldVersion);
        trackData.add("oldversion", oldVersion);
        reportEvent(trackData, bundle, eventName, 9324L);
    }

    /**
     * 引导页展示
     * guide_startup_show 引导页展示
     */
    public static void reportStartupGuideShow(int pageQueue) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("page_queue", pageQueue);
        trackData.add("page_queue", pageQueue);
        reportEvent(trackData, bundle, "guide_startup_show", 9324L);
    }

    /**
     * tab滑动
     */
    public static void reportTabSlip(int direction, boolean isRight) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("status", direction);
        trackData.add("status", direction);
        // The event name comes from isRight, while direction is only the payload's status value.
        reportEvent(trackData, bundle, isRight ? "vd_tab_right_slip" : "vd_tab_left_slip", 9324L);
    }

    public static void reportRotateStatus(int fullScreen, int rotate) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("status", fullScreen);
        bundle.putInt("rotate_status", rotate);
        trackData.add("status", fullScreen);
        trackData.add("rotate_status", rotate);
        reportEvent(trackData, bundle, "vd_cp_autorotate", 9324L);
    }

    public static void reportCpClick(String action) {
        // Sends only TrackData, with no Bundle, under the vd_cp_cl event that reportVideoLoop also
        // uses.
        TrackData trackData = new TrackData();
        trackData.add("btn", action);
        //打点
        uploadTrackData(trackData, "vd_cp_cl", 932460000005L);
    }

    public static void reportInnerClick(String action) {
        // The log tag and message are plain fixed strings and do not depend on this class's name.
        Log.d("MarkPointAnalysisUtils", "sendClickVdInnerClAthena " + action);
        TrackData trackData = new TrackData();
        trackData.add("btn", action);
        //打点
        uploadTrackData(trackData, "vd_inner_cl", 932460000026L);

        // The action string is passed as the event name here, so a second event named after the
        // action is sent as an empty Bundle with no TrackData.
        reportActionNoTrack(null, action);

    }

    public static void reportListShow(String way, int listType) {
        Bundle bundleType = new Bundle();
        TrackData trackData = new TrackData();
        bundleType.putString("mode", way);
        trackData.add("mode", way);
        // A listType not matched below builds the payload but sends nothing.
        switch (listType) {

            case 1:
                reportEvent(trackData, bundleType, "vd_history_show_cl", 9324L);
                break;
            case 2:
                reportEvent(trackData, bundleType, "vd_list_show_cl", 9324L);
                break;
            case 3:
                reportEvent(trackData, bundleType, "vd_filemg_show_cl", 9324L);
                break;

            case 30:
                reportEvent(trackData, bundleType, "vd_nplaylist_list_show_cl", 9324L);
                break;

        }
    }


    public static void reportListVideoClick(String action, int type) {
        Bundle bundlePage = new Bundle();
        TrackData trackData = new TrackData();

        bundlePage.putString("mode", action);
        trackData.add("mode", action);

        switch (type) {
            case 2:
                // Only type 2 adds order_by, read from the video sort state because selectionMode
                // is true. getSortOrderValue is called once per carrier, and each call reads the
                // current static state again.
                bundlePage.putString("order_by", getSortOrderValue(true));
                trackData.add("order_by", getSortOrderValue(true));
                reportEvent(trackData, bundlePage, "vd_list_video_cl", 9324L);
                break;

            case 3:
                reportEvent(trackData, bundlePage, "vd_filemg_video_cl", 9324L);
                break;

            case 30:
                reportEvent(trackData, bundlePage, "vd_nplaylist_list_video_cl", 9324L);
                break;

        }
    }

    /**
     * A type not listed leaves ret empty. reportAction is still called with that empty event name,
     * and the empty string is returned.
     */
    public static String getAmoreClickName(int type) {
        String ret = "";
        switch (type) {
            case 2:
                ret = "vd_list_vmore_cl";
                break;
            case 1:
                ret = "vd_his_more_cl";
                break;
            case 3:
                ret = "vd_filemg_vmore_cl";
                break;
            case 21:
                ret = "vd_audiolist_amore_cl";
                break;
            case 22:
                ret = "vd_audio_folder_amore_cl";
                break;
            case 25:
                ret = "vd_albumlist_songlist_amore_cl";
                break;
            case 26:
                ret = "vd_artistlist_songlist_amore_cl";
                break;

            case 32:
                ret = "vd_recent_playlist_amore_cl";
                break;
        }
        reportAction(null, ret, 9324L);
        return ret;
    }

    public static void reportAction(String action, String mapKey, long tId) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // With a null action the event carries an empty Bundle and an empty TrackData, so only the
        // event name and tId are recorded.
        if (action != null) {
            bundle.putString("action", action);
            trackData.add("action", action);
        }
        reportEvent(trackData, bundle, mapKey, tId);
    }

    /**
     * Sends only a Bundle under mapKey, with no TrackData and no tId.
     */
    public static void reportActionNoTrack(String action, String mapKey) {
        Bundle bundle = new Bundle();
        if (action != null) {
            bundle.putString("action", action);
        }
        reportBundle(bundle, mapKey);
    }

    public static void reportSimpleAction(String action) {
        // The argument is used as the event name, not as a payload value, and the event carries no
        // fields.
        reportAction(null, action, 9324L);
    }

    public static void reportStringEvent(String mapKey, String key, String value) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putString(key, value);
        trackData.add(key, value);
        reportEvent(trackData, bundle, mapKey, 9324L);
    }

    public static void reportIntEvent(String mapKey, String key, int value) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt(key, value);
        trackData.add(key, value);
        reportEvent(trackData, bundle, mapKey, 9324L);
    }

    public static void reportStatusClick(String mapKey, String action, boolean isBtn){
        // The single value goes under "btn" when isBtn is true and under "status" otherwise.
        String key = isBtn ? "btn" : "status";
        TrackData trackData = new TrackData();
        trackData.add(key, action);
        Bundle bundle = new Bundle();
        bundle.putString(key, action);
        reportEvent(trackData, bundle, mapKey, 9324L);
    }

    public static void reportAudioPlayClick(String action) {
        TrackData trackData = new TrackData();
        trackData.add("btn", action);
        // Sends only TrackData, with no Bundle, under the vd_audio_play event.
        uploadTrackData(trackData, "vd_audio_play", 9324L);
    }

    public static void reportBonusShow(String from) {
        TrackData trackData = new TrackData();
        trackData.add("type", from);
        Bundle bundle = new Bundle();
        bundle.putString("type", from);
        reportEvent(trackData, bundle, "vd_bonus_show", 932460000027L);
    }


    public static void reportNotificationClick(String btn, boolean isVideo) {
        TrackData trackData = new TrackData();
        trackData.add("btn", btn);
        Bundle bundle = new Bundle();
        bundle.putString("btn", btn);
        // Video notifications use their own tId, and audio notifications use the shared 9324L.
        if (isVideo) {
            reportEvent(trackData, bundle, "vd_noti_cl", 932460000025L);
        } else {
            reportEvent(trackData, bundle, "vd_audio_noti_cl", 9324L);
        }
    }

    /**
     * selectionMode is a boxed Boolean. It is unboxed when passed to getSortOrderValue and again
     * in case 30, so a null value throws NullPointerException at the first order_by line before
     * any event is sent.
     */
    public static void reportOrderClick(int listType, Boolean selectionMode) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putString("order_by", getSortOrderValue(selectionMode));
        trackData.add("order_by", getSortOrderValue(selectionMode));
        // A listType not matched below sends nothing. Case 2 sends a file-manager event name,
        // while reportListVideoClick uses type 2 for the list view.
        switch (listType) {
            case 2:
                reportEvent(trackData, bundle, "vd_filemg_order_cl", 9324L);
                break;
            case 21:
                reportEvent(trackData, bundle, "vd_audiolist_order_cl", 9324L);
                break;
            case 25:
                reportEvent(trackData, bundle, "vd_albumlist_songlist_order_cl", 9324L);
                break;
            case 26:
                reportEvent(trackData, bundle, "vd_artistlist_songlist_order_cl", 9324L);
                break;

            case 22:
                reportEvent(trackData, bundle, "vd_audio_folder_order_cl", 9324L);
                break;

            case 30:

                // For type 30 the same flag that chose the sort state also picks between the
                // playlist and song-list event names.
                String eventName = selectionMode ? "vd_nplaylist_list_order_cl" : "vd_nsonglist_list_order_cl";
                reportEvent(trackData, bundle, eventName, 9324L);
                break;

            case 33:
                reportEvent(trackData, bundle, "vd_favorite_order_cl", 9324L);
                break;
        }
    }

    public static void reportHistoryClick(int type, int index) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // Caps the reported position at 5, so 7 becomes 5 and 3 stays 3; negative values pass
        // through unchanged.
        if (index >= 5) {
            index = 5;
        }
        bundle.putInt("sort", type);
        bundle.putInt("number", index);
        trackData.add("sort", type);
        trackData.add("number", index);
        reportEvent(trackData, bundle, "vd_lisi_history_cl", 9324L);

    }

    public static void reportHistoryMorePlay(String reason) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putString("time", reason);
        trackData.add("time", reason);
        reportEvent(trackData, bundle, "vd_history_more_play", 9324L);
    }

    public static void reportSeekBar(int fromPos, int toPos) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // Takes the gap in milliseconds and truncates it to whole seconds. Moving from 10,000 to
        // 4,500 gives 5,500 / 1000 = 5 and the retreat event. Equal positions give 0, and also the
        // retreat event, because toPos > fromPos is false.
        int duration = Math.abs(toPos - fromPos) / 1000;

        bundle.putInt("duration", duration);
        trackData.add("duration", duration);
        reportEvent(trackData, bundle, toPos > fromPos ? "vd_play_seekbar_forward" : "vd_play_seekbar_retreat", 9324L);
    }

    /**
     * vd_folder_play_cl
     * audio_amount
     */
    public static void reportFolderPlay(int count, String path) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // Sent under its own tId, with the folder path alongside the audio count.
        bundle.putString("path", path);
        bundle.putInt("audio_amount", count);
        trackData.add("path", path);
        trackData.add("audio_amount", count);
        reportEvent(trackData, bundle, "vd_folder_play_cl", 932460000060L);
    }

    /**
     * breakpoint_play
     */
    public static void reportBreakpointPlay(String status) {
        TrackData trackData = new TrackData();
        trackData.add("status", status);

        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        reportEvent(trackData, bundle, "breakpoint_play", 932460000099L);
    }

    public static void reportBookmarkPopupShow(boolean isFavor) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // TYPE is 1 when isFavor is false and 0 when it is true, the reverse of the 1-for-true
        // mapping in reportSetupData; the two popup methods below use the same mapping.
        bundle.putInt("TYPE",!(isFavor)?1:0);

        trackData.add("TYPE", !(isFavor)?1:0);
        reportEvent(trackData, bundle, "dl_bm_popup_show", 9324L);
    }

    public static void reportBookmarkPopupOk(boolean isFavor) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("TYPE",!(isFavor)?1:0);
        trackData.add("TYPE", !(isFavor)?1:0);
        reportEvent(trackData, bundle, "dl_bm_popup_ok_cl", 9324L);
    }

    public static void reportBookmarkPopupCancel(boolean isFavor) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("TYPE",!isFavor?1:0);

        trackData.add("TYPE", !(isFavor)?1:0);
        reportEvent(trackData, bundle, "dl_bm_popup_cancel_cl", 9324L);
    }


    public static String getListClickName(int listType) {
        // Uses the playlist variant for type 30, so this path never yields the song-list event
        // name.
        return getListClickNameByType(listType, true);
    }

    /**
     * Each matched type also reports the name through reportAction. A type not listed reports and
     * returns an empty string, and for type 30 isNplaylist picks the playlist or song-list name.
     */
    public static String getListClickNameByType(int listType, boolean isNplaylist) {
        String retName = "";
        switch (listType) {
            case 1:
                retName = "vd_history_more_play";
                break;
            case 2:
                retName = "vd_list_video_cl";
                break;
            case 3:
                retName = "vd_filemg_video_cl";
                break;

            case 30:
                retName = isNplaylist ? "vd_nplaylist_list_video_cl" : "vd_nsonglist_list_songs_cl";
                break;

            case 25:
                retName = "vd_albumlist_songlist_songs_cl";
                break;

            case 26:
                retName = "vd_artistlist_songlist_songs_cl";
                break;

            case 21:
                retName = "vd_all_play_cl";
                break;

        }
        reportAction(null, retName, 9324L);
        return retName;
    }


    //"time_ascend", "time_descend", "name_ascend", "name_descend", "size_ascend", "size_descend", "duration_ascend", "duration_descend"
    public static String getSortOrderName(boolean selectionMode) {
        String ret;
        // Reads AudioSortUtils through its getters. Here kind 1 is name, 2 is size, 3 is duration,
        // and 0 or anything unlisted is time; a reverse flag of true gives "_ascend". For example,
        // list type 2 with reverse set gives "size_ascend".
        if (selectionMode) {
            switch (AudioSortUtils.getListType()) {
                case 1:
                    ret = AudioSortUtils.isVideoSortReverse() ? "name_ascend" : "name_descend";
                    break;
                case 2:
                    ret = AudioSortUtils.isVideoSortReverse() ? "size_ascend" : "size_descend";
                    break;
                case 3:
                    ret = AudioSortUtils.isVideoSortReverse() ? "duration_ascend" : "duration_descend";
                    break;
                default:
                    ret = AudioSortUtils.isVideoSortReverse() ? "time_ascend" : "time_descend";
                    break;
            }
        } else {
            // The audio branch uses the audio sort kind and reverse flag with the same mapping as
            // the video branch above.
            switch (AudioSortUtils.getSortKind()) {
                case 1:
                    ret = AudioSortUtils.isSortReverse() ? "name_ascend" : "name_descend";
                    break;
                case 2:
                    ret = AudioSortUtils.isSortReverse() ? "size_ascend" : "size_descend";
                    break;
                case 3:
                    ret = AudioSortUtils.isSortReverse() ? "duration_ascend" : "duration_descend";
                    break;
                default:
                    ret = AudioSortUtils.isSortReverse() ? "time_ascend" : "time_descend";
                    break;
            }
        }
        return ret;
    }

    // Sort kinds here: 0 time, 1 name, 3 duration, anything else size
    public static String getSortOrderValue(boolean selectionMode) {
        // Reads AudioSortUtils' static fields directly rather than through getters. Because the
        // default here is size, kind 2 with sortReverse false falls to the default and gives
        // "size_descend", while getSortOrderName would also give size for 2 but time for an
        // unlisted kind.
        String ret;
        if (selectionMode) {
            switch (AudioSortUtils.listType) {
                case 0:
                    ret = AudioSortUtils.videoSortReverse ? "time_ascend" : "time_descend";
                    break;
                case 1:
                    ret = AudioSortUtils.videoSortReverse ? "name_ascend" : "name_descend";
                    break;
                case 3:
                    ret = AudioSortUtils.videoSortReverse ? "duration_ascend" : "duration_descend";
                    break;
                default:
                    ret = AudioSortUtils.videoSortReverse ? "size_ascend" : "size_descend";
                    break;
            }
        } else {
            switch (AudioSortUtils.sortKind) {
                case 0:
                    ret = AudioSortUtils.sortReverse ? "time_ascend" : "time_descend";
                    break;
                case 1:
                    ret = AudioSortUtils.sortReverse ? "name_ascend" : "name_descend";
                    break;
                case 3:
                    ret = AudioSortUtils.sortReverse ? "duration_ascend" : "duration_descend";
                    break;
                default:
                    ret = AudioSortUtils.sortReverse ? "size_ascend" : "size_descend";
                    break;
            }
        }
        return ret;
    }


    public static void reportLpPlay(int duration, int rotate){
        // The duration and rotate status are sent as ints under vd_cp_lp_p with the shared tId.
        TrackData data = new TrackData();
        Bundle bundle = new Bundle();
        data.add("duration", duration);
        data.add("rotate_status", rotate);
        bundle.putInt("duration", duration);
        bundle.putInt("rotate_status", rotate);
        reportEvent(data, bundle, "vd_cp_lp_p", 9324L);
    }

    public static void reportDownloadLpNext(int pageQueue){
        TrackData data = new TrackData();
        Bundle bundle = new Bundle();
        data.add("page_queue", pageQueue);
        bundle.putInt("page_queue", pageQueue);
        reportEvent(data, bundle, "guide_dl_lp_next_cl", 9324L);
    }

    public static void reportDownloadLpClose(int pageQueue){
        TrackData data = new TrackData();
        Bundle bundle = new Bundle();
        data.add("page_queue", pageQueue);
        bundle.putInt("page_queue", pageQueue);
        reportEvent(data, bundle, "guide_dl_lp_close_cl", 9324L);
    }

    public static void reportBrowserRedirect(boolean isSuccess, String mainUrl,
                                      String videoUrl){
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        // Both carriers use 1 for success and 2 for failure; the two ternaries are written
        // differently but give the same values.
        bundle.putInt("status", isSuccess ? 1 : 2);
        bundle.putString("main_url", mainUrl);
        bundle.putString("video_url", videoUrl);
        data.add("status", !isSuccess ? 2 : 1);
        data.add("main_url", mainUrl);
        data.add("video_url", videoUrl);
        reportEvent(data, bundle, "dl_brower_rp_c_adl_cl", 9324L);
    }

    public static void reportBrowserAddressJump(String address){
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putString("address", address);
        data.add("address", address);
        reportEvent(data, bundle, "dl_brower_address_jump", 9324L);
    }

    /**
     * Unlike the other lookups, this reports nothing. An unmatched type returns the string "0"
     * rather than an empty string.
     */
    public static String getVideoListClickName(int listType){

        switch (listType){
            case 1:
                return "vd_history_video_cl";
            case 2:
                return "vd_list_video_cl";
            case 3:
                return "vd_filemg_video_cl";

            case 30:
                return "vd_nplaylist_list_video_cl";

            case 35:
                return "dl_manager_downloaded_video_cl";
        }
        return "0";
    }

    public static String getRepeatModeName(){
        // Defaults to 1 when the setting is unset. Any stored value outside 1 to 3 throws
        // ArrayIndexOutOfBoundsException at the array lookup.
        int repeatMode = VideoPrefs.getIntSetting(
                com.blankj.utilcode.util.Utils.getApp(), "audio_play_repeat_mode", 1);
        return repeatModeNames[repeatMode - 1];
    }

    public static String getPlayModeName(){
        int playMode = VideoPrefs.getRepeatMode(com.blankj.utilcode.util.Utils.getApp());
        // The value is used as a zero-based index, so it must be 0 to 3.
        return playModeNames[playMode];
    }

    public static void reportSubtitleLoad(String url, Boolean isSuccess) {
        // When the url has no '/', lastIndexOf returns -1, so the start index is 0 and fileName is
        // the whole url. A null isSuccess throws on unboxing in the status lines.
        String fileName = url.substring(url.lastIndexOf("/")+1);
        // The folder keeps its trailing '/'. For "/a/b/x.srt" this gives "/a/b/". A url with no
        // '/' yields the whole url as fileName and an empty folderPath.
        String folderPath = url.substring(0, url.lastIndexOf("/") + 1);
        TrackData data = new TrackData();
        data.add("file_name", fileName);
        data.add("folder_path", folderPath);
        data.add("status", isSuccess?"0":"1");

        Bundle bundle = new Bundle();
        bundle.putString("file_name", fileName);
        bundle.putString("folder_path", folderPath);
        bundle.putString("status", isSuccess?"0":"1");
        reportEvent(data, bundle, "load_subtitle_cl", 932460000090L);
    }

    public static void reportVideoLoop(int loop) {
        TrackData data = new TrackData();
        data.add("video_loop", loop);
        Bundle bundle = new Bundle();
        bundle.putInt("video_loop", loop);
        // Shares the vd_cp_cl event name and tId with reportCpClick, but sends a video_loop field
        // and also sends the Bundle.
        reportEvent(data, bundle, "vd_cp_cl", 932460000005L);
    }

    public static void reportSkinSetupResult(String name) {
        TrackData data = new TrackData();
        data.add("name", name);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        reportEvent(data, bundle, "skin_setup_results", 932460000101L);
    }

    public static void reportListOrderClick(boolean selectionMode) {
        // Uses getSortOrderName, with its getter-based kind mapping, rather than
        // getSortOrderValue, which reportOrderClick and reportListVideoClick use.
        String orderBy = getSortOrderName(selectionMode);
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putString("order_by", orderBy);
        data.add("order_by", orderBy);
        reportEvent(data, bundle, "vd_list_order_cl", 932460000049L);
    }

    public static void reportMessage(String mapKey, String msg, String videoUrl) {
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putString("msg", msg);
        data.add("msg", msg);
        bundle.putString("video_url", videoUrl);
        data.add("video_url", videoUrl);
        reportEvent(data, bundle, mapKey, 9324L);
    }

    public static void reportKeyValue(String mapKey, String key, String value) {
        TrackData data = new TrackData();
        data.add(key, value);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        reportEvent(data, bundle, mapKey, 9324L);
    }

    /**
     * Calls MarkPointUtil directly in the same order as reportEvent, Bundle first and then
     * TrackData, so the result matches reportEvent.
     */
    public static void reportTypeEvent(String type, String mapKey, long tId) {
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putString("type", type);
        data.add("type", type);
        MarkPointUtil.trackBundle(mapKey, bundle);
        MarkPointUtil.trackData(mapKey, data, tId);
    }

    public static void reportSpeedSelect(float speed) {
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        // The speed is kept as a float in both carriers and is not rounded.
        bundle.putFloat("speed", speed);
        data.add("speed", speed);
        reportEvent(data, bundle, "vd_cp_lp_disc_speed_select", 9324L);
    }
}
