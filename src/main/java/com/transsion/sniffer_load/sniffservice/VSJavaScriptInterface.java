/*
 * Bridge object whose @JavascriptInterface methods are called by page scripts inside a WebView. It
 * forwards sniffed video lists and submit requests to VideoSnifferCore, and analytics JSON to
 * SniffMarkPointer.
 */
package com.transsion.sniffer_load.sniffservice;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;

import com.google.gson.reflect.TypeToken;
import util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 与js通信的JavaScript接口，包括获取视频信息等
 */
public class VSJavaScriptInterface {
    /**
     * Name under which this object is exposed to JavaScript.
     */
    public static final String JS_CALL_JAVA_OBJCET_NAME_SNIFFWEBVIEWJS = "SniffWebViewJs"; //供js调用的Java对象名称
    /**
     * Uses the class name of VideoSnifferCore, so these logs share its tag.
     */
    private static final String TAG = "visha_" + VideoSnifferCore.class.getSimpleName();

    @JavascriptInterface
    public final void popupVideoInfo(String videoInfo) {
    }

    @JavascriptInterface
    public void setValue(String str) {
        LogUtils.iTag(TAG, "javascript_call_back_setValue:" + str);
    }

    @JavascriptInterface
    public void pushMessage(String type, String name, String id) {
    }

    /**
     * 获取js返回的视频信息
     *
     * @param videoInfo 视频信息列表的json
     */
    @JavascriptInterface
    public void setJsMedia(String videoInfo) {
        // Runs on the WebView's JavaScript bridge thread, not on the UI thread.
        LogUtils.dTag(TAG, "get_video_info_from_js:" + videoInfo);
        SniffVideoInfoArrayBean jsVideoArrayInfo = new SniffVideoInfoArrayBean();
        List<SniffVideoInfoBean> jsVideoList = new ArrayList<SniffVideoInfoBean>(
                JsonUtil.fromJson(videoInfo, new TypeToken<List<SniffVideoInfoBean>>(){}.getType()));
        jsVideoArrayInfo.setMultiVideoList(jsVideoList);
        // A non-empty parsed list goes to onClientScriptSniffResult. Otherwise the raw string goes
        // to onClientScriptSniffFailed.
        if (SniffVideoInfoArrayBean.isNotEmpty(jsVideoArrayInfo)) {
            LogUtils.dTag(TAG, "video_info:" + jsVideoArrayInfo);
            VideoSnifferCore.getInstance().onClientScriptSniffResult(jsVideoArrayInfo);
        }
        else {
            VideoSnifferCore.getInstance().onClientScriptSniffFailed("get_video_info_from_js_failed:" + videoInfo);
        }
    }

    /**
     * 提交嗅探信息，由服务器处理
     *
     * @param sniffInfoBean 嗅探信息
     */
    @JavascriptInterface
    public void submitSniff(String sniffInfoBean) {
        LogUtils.dTag(TAG, "get_sniff_info_should_request_server", sniffInfoBean);
        // The JSON string is handed over unparsed.
        VideoSnifferCore.getInstance().submitSniffInfo(sniffInfoBean);
    }

    @JavascriptInterface
    public void setBuriedPoint(String buriedInfo) {
        // Besides reporting the event, this raises the inject-success flag that a pending delayed
        // report reads.
        SniffMarkPointer.markPointSniffFromJson(buriedInfo);
    }

    @JavascriptInterface
    public void setCanDownload(boolean canDownload) {
    }

}
