/*
 * Sends sniffing analytics events. Each entry point turns a SniffMarkPointBean, given directly or
 * as JSON, into a Bundle and a TrackData that carry the same ten parameters, and hands both to
 * AnalyticsReporter under the bean's event name. Callers choose where the report runs: on the
 * calling thread, on BackgroundExecutor, or on a fixed pool of three threads. The JSON entry and
 * the delayed entry share the static bInjectSuccess flag. The delayed call clears it and reports
 * thirty seconds later, so status becomes 1 only if a JSON report arrived in between.
 */
package com.transsion.sniffer_load.sniffservice;

import android.os.Bundle;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.sniff.SniffMarkPointBean;

import app.analytics2.AnalyticsReporter;
import executor.BackgroundExecutor;
import util.JsonUtil;
import com.blankj.utilcode.util.StringUtils;

import java.util.concurrent.TimeUnit;

public class SniffMarkPointer {

    private static final String TAG = "visha_" + SniffMarkPointer.class.getSimpleName();

    /**
     * Static, so one flag serves every delayed report. markPointSniffInjectSuccessDelay sets it to
     * false, markPointSniffFromJson sets it to true, and it is read only when the delayed task
     * finally runs.
     */
    private static boolean bInjectSuccess = false;
    /**
     * Pool size passed to both ThreadUtils fixed-pool calls in this class.
     */
    private static final int MARK_POINTER_THREAD_POOL_FIXED_SIZE = 3;
    public static long startTime = 0;
    public static long endTime = 0;

    // Mark point event name
    public static final String DL_BROWER_SNIFF = "dl_brower_sniff";
    public static final String SNIFF_EVENT_NAME_DL_BROWER_RP_C_S = "dl_brower_rp_c_s";

    /**
     * 将对象SniffMarkPointBean中封装的数据进行埋点
     *
     * @param markPointBean 封装了埋点参数和其他各埋点必备参数的对象
     */
    public static void markPointSnifSync(SniffMarkPointBean markPointBean) {
        // A null bean is ignored. The params object and its error code are dereferenced without
        // checks, so a non-null bean must carry both.
        if (markPointBean != null) {
            LogUtils.dTag(TAG, "sniff_mark_point_event_name:" + markPointBean.getEvent_name() + "\nevent：" + markPointBean.toString());
            Bundle bundle = new Bundle();
            TrackData trackData = new TrackData();
            // The Bundle and the TrackData receive the same ten keys and values. error_code is
            // stored as the toString() text of the error code, while the other values keep their
            // int or String type.
            bundle.putInt("status", markPointBean.getMarkPointParams().getStatus());
            bundle.putString("main_url", markPointBean.getMarkPointParams().getMainUrl());
            bundle.putString("video_url", markPointBean.getMarkPointParams().getVideoUrl());
            bundle.putString("js_type", markPointBean.getMarkPointParams().getJs_type());
            bundle.putString("domain_name", markPointBean.getMarkPointParams().getDomain_name());
            bundle.putString("error_code", markPointBean.getMarkPointParams().getErrorCode().toString());
            bundle.putInt("code", markPointBean.getMarkPointParams().getCode());
            bundle.putInt("type", markPointBean.getMarkPointParams().getType());
            bundle.putInt("duration", markPointBean.getMarkPointParams().getDuration());
            bundle.putString("msg", markPointBean.getMarkPointParams().getMsg());

            trackData.add("status", markPointBean.getMarkPointParams().getStatus());
            trackData.add("main_url", markPointBean.getMarkPointParams().getMainUrl());
            trackData.add("video_url", markPointBean.getMarkPointParams().getVideoUrl());
            trackData.add("js_type", markPointBean.getMarkPointParams().getJs_type());
            trackData.add("domain_name", markPointBean.getMarkPointParams().getDomain_name());
            trackData.add("error_code", markPointBean.getMarkPointParams().getErrorCode().toString());
            trackData.add("duration", markPointBean.getMarkPointParams().getDuration());
            trackData.add("code", markPointBean.getMarkPointParams().getCode());
            trackData.add("type", markPointBean.getMarkPointParams().getType());
            trackData.add("msg", markPointBean.getMarkPointParams().getMsg());

            // Both containers go out in one call, together with the bean's event name and a fixed
            // numeric ID.
            AnalyticsReporter.reportEvent(trackData, bundle, markPointBean.getEvent_name(), 9324L);
        }
    }

    /**
     * 在子线程中调用markPointSnifSync()方法进行数据埋点
     *
     * @param markPointBean 封装了埋点参数和其他各埋点必备参数的对象
     */
    public static void markPointSniffAsync(final SniffMarkPointBean markPointBean) {
        if (markPointBean != null) {
            // Only the null check runs on the caller. Building and reporting happen later on the
            // executor thread, so the bean should not be changed after this call.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    markPointSnifSync(markPointBean);
                }
            });
        }
    }

    /**
     * 从json(SniffMarkPointBean对象的json格式)解析出SniffMarkPointBean对象并进行数据埋点
     *
     * @param json SniffMarkPointBean对象的Json形式
     */
    public static void markPointSniffFromJson(final String json) {
        if (!StringUtils.isEmpty(json)) {
            // The flag is raised before parsing, even if the JSON later fails to parse. Any
            // delayed report still waiting will then record status 1.
            bInjectSuccess = true;
            ThreadUtils.executeByFixed(MARK_POINTER_THREAD_POOL_FIXED_SIZE, new ThreadUtils.Task<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    // Parse errors and reporting errors reach onFail, which ignores them, so a bad
                    // JSON string is dropped without a log entry.
                    markPointSnifSync(JsonUtil.fromJson(json, SniffMarkPointBean.class));
                    return "";
                }

                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFail(Throwable t) {
                }
            });
        }
    }

    /**
     * 延迟30秒后，按注入是否成功设置状态并进行数据埋点
     *
     * @param markPointBean 封装了埋点参数和其他各埋点必备参数的对象
     */
    public static void markPointSniffInjectSuccessDelay(final SniffMarkPointBean markPointBean) {
        if (markPointBean != null) {
            // The flag is reset when the report is scheduled, so only markPointSniffFromJson calls
            // made during the next 30 seconds count.
            bInjectSuccess = false;
            ThreadUtils.executeByFixedWithDelay(MARK_POINTER_THREAD_POOL_FIXED_SIZE, new ThreadUtils.Task<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    // Example: the report is scheduled at t=0 s, a JS report arrives at t=5 s, and
                    // this runs at t=30 s and writes status 1. With no report in between it writes
                    // 0. The passed bean itself is modified.
                    markPointBean.getMarkPointParams().setStatus(bInjectSuccess ? 1 : 0);
                    markPointSnifSync(markPointBean);
                    return true;
                }

                @Override
                public void onSuccess(Boolean result) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFail(Throwable t) {
                }
            }, 30, TimeUnit.SECONDS);
        }
    }

    /**
     * Pairs each result code with a short English message. Each constant's code equals the number
     * in its name, and the SEVER_ constants cover 2006 to 2014.
     */
    public enum ENUM_SNIFF_MARKPOINT {
        CODE_2000(2000, "invalid url"),
        CODE_2001(2001, "no match script"),
        CODE_2002(2002, "call inject function"),
        CODE_2003(2003, "dowload script failed"),
        CODE_2004(2004, "dowload script success"),
        CODE_2005(2005, "webview destroy"),
        CODE_SEVER_2006(2006, "get script from server success"),
        CODE_SEVER_2007(2007, "get script from server failed"),
        CODE_SEVER_2008(2008, "call submit interface failed"),
        CODE_SEVER_2009(2009, "call submit interface success"),
        CODE_SEVER_2010(2010, "parse submit json failed"),
        CODE_SEVER_2011(2011, "get sniff result from server async success"),
        CODE_SEVER_2012(2012, "get sniff result from server async failed"),
        CODE_SEVER_2013(2013, "m3u8 merge success"),
        CODE_SEVER_2014(2014, "m3u8 merge failed");

        public int code;
        public String msg;

        ENUM_SNIFF_MARKPOINT(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
