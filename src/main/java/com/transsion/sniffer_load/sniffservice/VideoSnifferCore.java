package com.transsion.sniffer_load.sniffservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.transsion.dbdata.beans.sniff.SniffMarkPointBean;
import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.dbdata.beans.sniff.SniffScriptBean;
import com.transsion.dbdata.beans.sniff.SniffSubmitInfoBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.playercommon.vishaapis.APIService;
import com.transsion.playercommon.vishaapis.APIServiceManager;
import com.transsion.retrofit.callback.CallbackWithDirectData;
import com.transsion.retrofit.callback.RequestCallback;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import executor.BackgroundExecutor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.JsonUtil;

/**
 * Script sniffing of the page in one WebView: on page start the page's sniff script is looked up
 * (local configs, else the sniff server) and fetched when its content is missing or expired; on page
 * finish it is injected. The script answers through VSJavaScriptInterface: the videos it found go
 * to the callback, or the page is submitted to the sniff server, whose answer goes to the callback.
 */
public class VideoSnifferCore {
    private static final String TAG = "visha_" + VideoSnifferCore.class.getSimpleName();
    public static volatile VideoSnifferCore singleton;

    /**
     * Debug mode reads the script configs from the asset sniff_config_test.json.
     */
    public boolean bDebug = false;
    private WebView mWebView;
    private ISniffCallBack mCallBack;
    /**
     * The script for the page last started, or null when it has none (yet).
     */
    private volatile SniffScriptBean mScriptBean;
    private volatile String mUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static VideoSnifferCore getInstance() {
        if (singleton == null) {
            synchronized (VideoSnifferCore.class) {
                if (singleton == null) {
                    singleton = new VideoSnifferCore();
                }
            }
        }
        return singleton;
    }

    /**
     * Switching the mode drops the configs read so far, so the next page reads them again.
     */
    public void seDebug(boolean debug) {
        bDebug = debug;
        BackgroundExecutor.execute(() -> SniffScriptConfigMgr.getInstance().clearSniffScriptFromDatabase());
    }

    public void init(WebView webView, ISniffCallBack callBack) {
        mWebView = webView;
        mCallBack = callBack;
        mScriptBean = null;
    }

    public void requestSniffScript(String url) {
        mUrl = url;
        mScriptBean = null;
        if (TextUtils.isEmpty(url)) {
            markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2000, url, null);
            return;
        }
        BackgroundExecutor.execute(() -> loadScript(url));
    }

    private void loadScript(String url) {
        SniffScriptConfigMgr configMgr = SniffScriptConfigMgr.getInstance();
        configMgr.getScriptEntities();
        String host;
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2000, url, null);
            return;
        }
        if (configMgr.isForbidSniff(host)) {
            return;
        }
        SniffScriptBean bean = configMgr.getSupportSniffScript(url);
        if (bean == null) {
            markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2001, url, null);
            // Not known here: the sniff server may have a script for this host.
            configMgr.requestConfigFromServer(url, new RequestCallback.OnRequestDataListener<SniffScriptBean>() {
                @Override
                public void returnDataSuccess(SniffScriptBean data) {
                    markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2006, url, null);
                    if (data == null || !data.isMe(host) || !data.isSupportSniff()) {
                        return;
                    }
                    BackgroundExecutor.execute(() -> {
                        if (fetchContent(data, url)) {
                            configMgr.updateSniffScriptDB(data, true);
                            setScript(url, data);
                        }
                    });
                }

                @Override
                public void returnDataFailed(String code, String msg) {
                    markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2007, url, msg);
                }
            });
            return;
        }
        if (TextUtils.isEmpty(bean.script_content)) {
            if (!fetchContent(bean, url)) {
                return;
            }
            configMgr.updateSniffScriptDB(bean, false);
        }
        setScript(url, bean);
    }

    /**
     * Downloads the script from its script_url; true when the bean now holds a script.
     */
    private boolean fetchContent(SniffScriptBean bean, String url) {
        if (!TextUtils.isEmpty(bean.script_content)) {
            return true;
        }
        if (TextUtils.isEmpty(bean.script_url)) {
            markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2003, url, "no script url");
            return false;
        }
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(bean.script_url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2003, url, "code " + response.code());
                return false;
            }
            bean.script_content = response.body().string();
            bean.script_updatetime = System.currentTimeMillis();
            markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2004, url, null);
            return !TextUtils.isEmpty(bean.script_content);
        } catch (IOException | IllegalArgumentException e) {
            markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2003, url, e.getMessage());
            return false;
        }
    }

    private void setScript(String url, SniffScriptBean bean) {
        // A script that arrives after the user went on to another page is not kept.
        if (TextUtils.equals(url, mUrl)) {
            mScriptBean = bean;
        }
    }

    /**
     * Once the page has finished, client sniffing starts (the browser shows its sniff button for
     * every page), and the page's script is injected when it has one.
     */
    public void sniffVideo(String url) {
        if (mCallBack != null) {
            mCallBack.onStartClientSniff(url);
        }
        SniffScriptBean bean = mScriptBean;
        if (bean == null || mWebView == null || TextUtils.isEmpty(bean.script_content)) {
            return;
        }
        try {
            if (!bean.isMe(new URL(url).getHost())) {
                return;
            }
        } catch (MalformedURLException e) {
            markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2000, url, null);
            return;
        }
        LogUtils.dTag(TAG, "inject_sniff_script:" + bean.script_key, url);
        markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2002, url, null);
        SniffMarkPointer.markPointSniffInjectSuccessDelay(new SniffMarkPointBean.Builder()
                .setCode(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2002.code)
                .setMsg(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2002.msg)
                .setMainUrl(url)
                .setScriptUrl(bean.script_url)
                .setEventName(SniffMarkPointer.SNIFF_EVENT_NAME_DL_BROWER_RP_C_S)
                .Build());
        mWebView.evaluateJavascript(bean.script_content, null);
    }

    public void onClientScriptSniffResult(SniffVideoInfoArrayBean infoArrayBean) {
        if (mCallBack != null) {
            mCallBack.onClientScriptSniffResult(infoArrayBean);
        }
    }

    public void onClientScriptSniffFailed(String msg) {
        if (mCallBack != null) {
            mCallBack.onClientScriptSniffFailed(msg);
        }
    }

    /**
     * The script could not get the videos itself: the page goes to the sniff server. A result with
     * videos is downloaded at once; one with only a sniff id is polled for later.
     */
    public void submitSniffInfo(String json) {
        String url = mUrl;
        SniffSubmitInfoBean infoBean = JsonUtil.fromJson(json, SniffSubmitInfoBean.class);
        if (infoBean == null) {
            markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2010, url, json);
            if (mCallBack != null) {
                mCallBack.onServerSniffFailed(url, SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2010.msg, json);
            }
            return;
        }
        APIServiceManager.getInstance().getApi(APIService.class).submitSniffInfo(infoBean)
                .enqueue(new CallbackWithDirectData<>(new RequestCallback.OnRequestDataListener<SniffResultBean>() {
                    @Override
                    public void returnDataSuccess(SniffResultBean result) {
                        markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2009, url, null);
                        mainHandler.post(() -> {
                            if (mCallBack == null) {
                                return;
                            }
                            if (result.getVideoList() != null && !result.getVideoList().isEmpty()) {
                                mCallBack.onServerSniffResult(url, result);
                            } else {
                                mCallBack.onServerSniffResultAsync(result.getSniffId(), result);
                            }
                        });
                    }

                    @Override
                    public void returnDataFailed(String code, String msg) {
                        markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2008, url, msg);
                        mainHandler.post(() -> {
                            if (mCallBack != null) {
                                mCallBack.onServerSniffFailed(url, msg, code);
                            }
                        });
                    }
                }));
    }

    private static void markPoint(SniffMarkPointer.ENUM_SNIFF_MARKPOINT point, String url, String msg) {
        SniffMarkPointer.markPointSniffAsync(new SniffMarkPointBean.Builder()
                .setCode(point.code)
                .setMsg(msg == null ? point.msg : point.msg + ":" + msg)
                .setMainUrl(url)
                .setEventName(SniffMarkPointer.DL_BROWER_SNIFF)
                .Build());
    }
}
