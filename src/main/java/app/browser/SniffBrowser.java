/*
 * Embeds a web view in an activity, loads a start address, and turns videos found on its pages
 * into download entries. Page events from the web client and chrome client are passed to an
 * optional BrowserCallback and drive VideoSnifferCore: a script is requested when a page starts
 * and a sniff runs when it finishes. Media URLs reported by the client's listener are posted to
 * the UI thread, checked against SniffDataManager.mExsit to skip repeats, stored, sized on a
 * background thread, and then reloaded into the view model. ISniffCallBack results from client
 * scripts or the server become DownloadItems, a picker dialog or direct downloads. newInstance
 * stores the start URL, and attach must run before any method that reads mAgentWeb or activity.
 */
package app.browser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources.ResColors;
import app.resources.SniffDownloadHelper;
import app.resources.StringRes;
import sniffer.dialog.SniffMultiVideoDialog;
import app.download2.DownloadItem;
import app.download2.DownloadManager;
import app.sniff.viewmodel.DownloadViewModel;
import sniff.web.SniffWebClient;
import web.agent.SslErrorWebClient;
import app.analytics2.AnalyticsReporter;
import app.analytics2.ChannelUtils;
import app.common.ToastUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.NestedScrollAgentWebView;
import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;
import com.transsion.dbdata.beans.sniff.VideoFileInfoBean;
import com.transsion.sniffer_load.data.M3u8Extra;
import com.transsion.sniffer_load.data.SniffDataManager;
import com.transsion.sniffer_load.sniffservice.ISniffCallBack;
import com.transsion.sniffer_load.sniffservice.VSJavaScriptInterface;
import com.transsion.sniffer_load.sniffservice.VideoSnifferCore;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;

import executor.BackgroundExecutor;

import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.IAgentWebSettings;

/**
 * Implements ISniffCallBack so that attach can register this object with VideoSnifferCore.init and
 * receive client and server sniff results.
 */
public class SniffBrowser implements ISniffCallBack {

    /**
     * Optional listener. Every forward is null-checked, so events that arrive before setCallback
     * are dropped.
     */
    public BrowserCallback callback;
    public Activity activity;
    /**
     * Stays null until attach. The accessors further down dereference it without a check.
     */
    public AgentWeb mAgentWeb;
    public static final String TAG = "visha_" + SniffBrowser.class.getSimpleName();

    /**
     * Static, so it is shared by all instances. Each newInstance call replaces it, and getStartUrl
     * reads whatever value it holds when attach runs.
     */
    public static Bundle urlArguments;

    public static SniffBrowser newInstance(String url, DownloadViewModel viewModel) {
        SniffBrowser fragment = new SniffBrowser(viewModel);
        urlArguments = new Bundle();
        urlArguments.putString("url_key", url);
        return fragment;
    }

    /**
     * Cleared in onPageStarted and set in onPageFinished. While it is false, onTouch consumes
     * every touch.
     */
    public boolean pageFinished = false;

    public SniffWebClient webClient = new SniffWebClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (callback != null) {
                callback.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.dTag(TAG, "onPageFinished_url:" + url, "webview_geturl:" + view.getUrl());
            super.onPageFinished(view, url);
            if (callback != null) {
                callback.onPageFinished(view, url);
            }
            // Sniffs the WebView's current URL rather than the url argument.
            VideoSnifferCore.getInstance().sniffVideo(view.getUrl());
            pageFinished = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.dTag(TAG, "onPageStarted_url:" + url);
            super.onPageStarted(view, url, favicon);
            if (callback != null) {
                callback.onPageStarted(view, url, favicon);
            }
            // Requests the sniff script for every page start, then clears the loading indicator
            // with onLoadingChanged(false, false).
            VideoSnifferCore.getInstance().requestSniffScript(url);
            if (callback != null) {
                callback.onLoadingChanged(false, false);
            }
            // Resets the touch gate, so gestures stay blocked until this new page finishes.
            pageFinished = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads only log and defer to the superclass, so URL handling is left to
            // SniffWebClient.
            LogUtils.dTag(TAG, "shouldOverrideUrlLoading url=", request.getUrl());
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.dTag(TAG, "shouldOverrideUrlLoading url=", url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (callback != null) {
                callback.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (callback != null) {
                callback.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            if (callback != null) {
                callback.onReceivedTouchIconUrl(view, url);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (callback != null) {
                callback.onReceivedIcon(view, icon);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            return null;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns a blank 1x1 ARGB bitmap in place of the default poster WebView draws over a
            // video before it plays.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

    };

    /**
     * handle returns true for every url, resource list and mime type.
     */
    public PermissionInterceptor resourceClient = new PermissionInterceptor() {
        @Override
        public boolean handle(String url, String[] resURL, String mimeType) {
            return true;
        }
    };

    public DownloadViewModel viewModel;

    public SniffBrowser(DownloadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void reload() {
        mAgentWeb.m().b().reload();
    }

    public void setCallback(BrowserCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the WebView, inserts it into container at index, and loads the start URL. It must be
     * called before reload, loadUrl, the accessors, or any sniff callback that touches activity.
     */
    public void attach(Activity activity, ViewGroup container, int index) {
        this.activity = activity;
        // Library debugging is enabled only on the channel ChannelUtils reports as the GP test
        // channel.
        if (ChannelUtils.isGpTest()) {
            AgentWebConfig.debug();
        }
        WebView webView = new NestedScrollAgentWebView(this.activity);
        // The -1 values are MATCH_PARENT. ScrollingViewBehavior lays the view out below an
        // AppBarLayout in the CoordinatorLayout and links their scrolling.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-1, -1);
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        webView.setBackgroundColor(activity.getResources().getColor(ResColors.transparent, activity.getTheme()));
        // The client needs the activity and listener before it is handed to the builder. The
        // listener routes each detected media URL into dispatchSniff.
        webClient.setActivity(this.activity);
        webClient.setListener(this::dispatchSniff);
        // "SniffWebViewJs" is the JavaScript name under which page scripts reach
        // VSJavaScriptInterface. The final call loads getStartUrl().
        mAgentWeb = AgentWeb.s(this.activity).W(container, index, layoutParams)
                .a(activity.getResources().getColor(ResColors.sniffer_web_progress_color, null), activity.getResources().getColor(ResColors.sniffer_web_progress_bg_color, null), 2)
                .j(null)
                .k(webView)//自定义WebView
                .e(createAgentListener())
                .a("SniffWebViewJs", new VSJavaScriptInterface())//注入对象
                .l(webClient)//setWebViewClient
                .i(mWebChromeClient)
                .g(resourceClient)
                .h(AgentWeb.SecurityType.STRICT_CHECK)
                .d(new SslErrorWebClient(this.activity))
                .f(DefaultWebClient.OpenOtherPageWays.DERECT)
                .c()
                .b()
                .b()
                .a(getStartUrl());
        // Records the default user agent in a static field. handleSniffCatch later compares the
        // page's current agent against it to decide whether to store that agent with the video.
        SniffWebClient.realAgent = webView.getSettings().getUserAgentString();
        mAgentWeb.m().b().setDrawingCacheEnabled(false);
        VideoSnifferCore.getInstance().init(mAgentWeb.m().b(), this);
        GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only logged, and only for left flings. Navigation depends on distance and angle,
                // not speed.
                float speed = (float) Math.sqrt(Math.pow(velocityX, 2) + Math.pow(velocityY, 2));
                if (e1 != null && e2 != null) {
                    float x1 = e1.getX();
                    float y1 = e1.getY();
                    float x2 = e2.getX();
                    float y2 = e2.getY();
                    float distanceX = x2 - x1;
                    float distanceY = y2 - y1;
                    // Straight-line distance in pixels. A fling under 80 is consumed without
                    // navigating, e.g. dx=50, dy=50 gives 70, so it returns true.
                    int slideLength = (int) Math.sqrt((Math.pow(distanceY, 2) + Math.pow(distanceX, 2)));
                    if (slideLength < 80) return true;
                    //设置滑动夹角
                    double tan = Math.tan(Math.PI / 8);
                    //向右滑动
                    if (distanceX > 0) {
                        // Right flings go forward only when history allows. Otherwise they fall
                        // through to return false.
                        if (Math.abs(distanceY) < (tan * distanceX) && canGoForward()) {
                            goForward();
                            return true;
                        }
                    } else { //向左滑动
                        // Left flings use abs() on both sides because distanceX is negative here.
                        // They go back when history allows.
                        if (Math.abs(distanceY) < Math.abs(tan * distanceX)) {
                            Log.i(TAG, "gestureDetector#向左滑,速率：" + speed);
                            if (canGoBack2()) {
                                goBack2();
                                return true;
                            }
                        }
                    }
                    return false;
                }
                return false;
            }
        });
        // Every touch passes through onTouch. Returning true from an OnTouchListener consumes the
        // event, so the page does not scroll while loading.
        mAgentWeb.m().b().setOnTouchListener((v, event) -> onTouch(gestureDetector, v, event));
    }


    public String normalizeUrl(String url) {
        String loadUrl = "";
        if (StringUtils.isEmpty(url)) {
            LogUtils.dTag(TAG, "invalid url");
            return loadUrl;
        }
        boolean isUrl = Patterns.WEB_URL.matcher(url).matches();
        if (isUrl) {
            loadUrl = url;
        } else {
            String keyword = EncodeUtils.urlEncode(url);
            loadUrl = StringUtils.format("https://www.google.com/search?q=%s", keyword);
        }
        if (!URLUtil.isNetworkUrl(loadUrl)) {
            loadUrl = "https://" + loadUrl;
        }
        LogUtils.dTag(TAG, "start_load_url:" + loadUrl);
        return loadUrl;
    }

    private void dispatchSniff(WebView view, String url) {
        postSniff(view, url);
    }

    /**
     * Posting to the view's queue runs sniffPage on the UI thread, where the WebView's getTitle
     * and getUrl may be called.
     */
    public final void postSniff(WebView view, String url) {
        view.post(() -> sniffPage(view, url));
    }

    private void sniffPage(WebView view, String url) {
        String title = view.getTitle();
        String pageUrl = view.getUrl();
        // parseVideoName receives the page title and both URLs, and hands the resulting
        // SniffVideoInfoBean to handleSniffCatch.
        SniffDownloadHelper.parseVideoName(title, pageUrl, url, (SniffVideoInfoBean videoInfo) -> handleSniffCatch(view, url, videoInfo));
    }

    private void handleSniffCatch(WebView view, String url, SniffVideoInfoBean videoInfo) {
        LogUtils.dTag(TAG, "onSniffCatch: page: " + view.getUrl() + "\n" + ", url: " + url + "\n" + ", videoName: " + videoInfo.getName());
        // The dedup key is the page URL joined with the media URL. The same media on another page
        // is stored again, but a repeat on the same page is skipped.
        String lastUrl = view.getUrl() + url;
        String webUrl = view.getUrl();
        if (!SniffDataManager.mExsit.contains(lastUrl)) {
            LogUtils.dTag(TAG, "selectFile: detect and shake: fileName: " + videoInfo.getSource() + ", url: " + url);
            SniffDataManager.mExsit.add(lastUrl);
            SniffDataManager.addData(view.getUrl(), videoInfo);
            // An agent is stored only when it differs from the one recorded in attach, so
            // downloads use the agent that produced the page.
            String currentUA = view.getSettings().getUserAgentString();
            if (currentUA != null && !currentUA.equals(SniffWebClient.realAgent)) {
                videoInfo.setUaAgent(currentUA);
            }
            videoInfo.setSource(1);
            // prepareVideo runs on BackgroundExecutor and returns to the UI thread itself through
            // runOnUiThread.
            BackgroundExecutor.execute(() -> prepareVideo(videoInfo, url, webUrl));
        } else {
            SniffDataManager.mExsit.contains(lastUrl);
        }
    }

    /**
     * Refreshes the view model's data for the page. The loading indicator is raised only after
     * onStartClientSniff has set clientSniffing.
     */
    private void onSniffSaved(String url) {
        viewModel.loadPageData(url);
        if (clientSniffing) {
            if (callback != null) {
                callback.onLoadingChanged(true, true);
            }
        }
    }

    /**
     * Set to true in onStartClientSniff. Nothing shown here sets it back to false.
     */
    public boolean clientSniffing;

    /**
     * Expects at least one entry in the video list and reads only the first. Size is looked up
     * only when it is zero or negative, and for names ending in .m3u8 a cached M3u8Extra replaces
     * that size and supplies the image.
     */
    private void prepareVideo(SniffVideoInfoBean videoInfo, String url, String webUrl) {
        long size;
        if (videoInfo.getVideoList().get(0).getSize() <= 0) {
            size = SniffDownloadHelper.getContentLength(url, videoInfo.getUaAgent());
            videoInfo.getVideoList().get(0).setSize(size);
            if (videoInfo.getName().endsWith(".m3u8")) {
                M3u8Extra m3u8 = SniffDataManager.getM3u8Extra(url);
                if (m3u8 != null) {
                    videoInfo.getVideoList().get(0).setSize(m3u8.getSize());
                    videoInfo.setImg(m3u8.getImg());
                    SniffDataManager.addData(webUrl, videoInfo);
                }
            }
            SniffDataManager.addData(webUrl, videoInfo);
        }
        // Activity is null before attach, and then the view-model refresh is skipped.
        if (activity != null) {
            activity.runOnUiThread(() -> onSniffSaved(webUrl));
        }
    }

    // Touches are swallowed until the page has finished loading
    private boolean onTouch(GestureDetector gestureDetector, View v, MotionEvent event) {
        if (!pageFinished) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The first onLoadingChanged argument is true only when the current page already has stored
     * videos. The second argument is always true here.
     */
    @Override
    public void onStartClientSniff(String url) {
        clientSniffing = true;
        SniffVideoInfoArrayBean array = SniffDataManager.getPageData(getUrl());
        if (callback != null) {
            if (array != null && array.getMultiVideoList() != null) {
                callback.onLoadingChanged(array.getMultiVideoList().size() != 0, true);
            } else {
                callback.onLoadingChanged(false, true);
            }
        }
    }

    @Override
    public void onClientScriptSniffFailed(String mUrl) {
        // Reports the failed media URL together with the WebView's current page URL.
        AnalyticsReporter.reportMessage("dl_manager_downloading_cfail", mUrl, getWebView().getUrl());
    }

    @Override
    public void onClientScriptSniffResult(SniffVideoInfoArrayBean infoArrayBean) {
        // Results are moved to the UI thread through activity, which attach must already have set.
        activity.runOnUiThread(() -> handleClientResult(infoArrayBean));
    }

    /**
     * Resets the callback, stores every returned video under the current page URL, then either
     * shows a picker or forwards a single download.
     */
    private void handleClientResult(SniffVideoInfoArrayBean infoArrayBean) {
        if (callback != null) {
            callback.onReset();
        }
        LogUtils.dTag(TAG, "script_sniff_result:", infoArrayBean.toString());
        if (SniffVideoInfoArrayBean.isNotEmpty(infoArrayBean)) {
            ToastUtils.show(StringRes.add_to_download_list);
            // Names are checked before the beans are stored, so SniffDataManager receives the
            // checked names.
            infoArrayBean.checkVideoNames();
            for (SniffVideoInfoBean bean : infoArrayBean.getMultiVideoList()) {
                SniffDataManager.addData(getUrl(), bean);
            }
            // With several videos the user picks in a dialog. With one video it goes straight to
            // the callback, when one is set.
            if (infoArrayBean.getMultiVideoList().size() > 1) {
                SniffMultiVideoDialog.newInstance(getUrl(), viewModel, new BrowserCallback() {
                    @Override
                    public void onStateChanged(DownloadItem item) {
                        if (SniffBrowser.this.callback != null) {
                            SniffBrowser.this.callback.onStateChanged(item);
                        }
                    }
                }).showIn(activity);
            } else {
                // A single video becomes a DownloadItem only when it has files, is marked
                // downloadable and passes isNotEmpty. Otherwise nothing further happens.
                SniffVideoInfoBean videoInfoBean = infoArrayBean.getMultiVideoList().get(0);
                if (videoInfoBean != null && videoInfoBean.getVideoList().size() > 0) {
                    if (videoInfoBean.isCanDownload()) {
                        if (SniffVideoInfoBean.isNotEmpty(videoInfoBean)) {
                            VideoFileInfoBean fileInfoBean = videoInfoBean.getVideoList().get(0);
                            // The file URL is passed as both of the first two arguments, and only
                            // the first file of the video is used.
                            DownloadItem downloadItem = new DownloadItem(fileInfoBean.getUrl(), fileInfoBean.getUrl(), videoInfoBean.getName(), fileInfoBean.getSize(), fileInfoBean.getType());
                            int source = videoInfoBean.getSource();
                            downloadItem.source = source;
                            downloadItem.uaAgent = videoInfoBean.getUaAgent();
                            downloadItem.imgUrl = videoInfoBean.getImg();
                            downloadItem.client = false;
                            if (callback != null) {
                                callback.onStateChanged(downloadItem);
                            }
                        }
                    }
                }
            }
        } else {
            // An empty client result is reported under the server-failure event, with "0" as its
            // value.
            AnalyticsReporter.reportMessage("dl_manager_downloading_sfail", "0", getWebView().getUrl());
        }
    }

    @Override
    public void onServerSniffFailed(String url, String errorMessage, String result) {
        AnalyticsReporter.reportMessage("dl_manager_downloading_sfail", result, url);
    }

    /**
     * A synchronous server result is turned into a DownloadItem by applySniffResult and started
     * immediately, without going through the callback.
     */
    @Override
    public void onServerSniffResult(String url, SniffResultBean resultBean) {
        if (callback != null) {
            callback.onReset();
        }
        DownloadItem item = new DownloadItem();
        item.applySniffResult(resultBean);
        item.client = false;
        LogUtils.dTag(TAG, "sever_sniff_result:" + resultBean.toString(), "downing_item:" + item.toString());
        ToastUtils.show(StringRes.download_add_to_download_list);
        DownloadManager.startDownload(item, true);
    }

    @Override
    public void onServerSniffResultAsync(String url, SniffResultBean resultBean) {
        if (callback != null) {
            callback.onReset();
        }
        // The async variant fills only the sniff id, agent and cookie. The title is the current
        // time in milliseconds followed by ".mp4".
        DownloadItem item = new DownloadItem();
        item.sniffId = url;
        item.uaAgent = resultBean.getUserAgent();
        item.cookie = resultBean.getCookie();
        item.client = false;
        item.title = (System.currentTimeMillis() + ".mp4");
        LogUtils.dTag(TAG, "sever_sniff_result:" + resultBean.toString(), "downing_item:" + item.toString());
        ToastUtils.show(StringRes.download_add_to_download_list);
        DownloadManager.startDownload(item, true);
    }

    /**
     * This and the accessors below dereference mAgentWeb without a check and throw
     * NullPointerException before attach.
     */
    public String getUrl() {
        return mAgentWeb.m().b().getUrl();
    }

    public Bitmap getFavicon() {
        return mAgentWeb.m().b().getFavicon();
    }

    public WebView getWebView() {
        return mAgentWeb.m().b();
    }

    public boolean canGoForward() {
        return mAgentWeb.m().b().canGoForward();
    }

    public boolean canGoBack2() {
        return mAgentWeb.m().b().canGoBack();
    }

    public void goBack2() {
        mAgentWeb.m().b().goBack();
    }

    public void goForward() {
        mAgentWeb.m().b().goForward();
    }

    /**
     * The lifecycle methods check mAgentWeb for null, so they can be called before attach without
     * effect.
     */
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.n().a();
        }
    }

    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.n().b();
        }
    }

    public void onResume2() {
        if (mAgentWeb != null) {
            mAgentWeb.n().onResume();
        }
    }

    /**
     * Input goes through normalizeUrl, so plain text becomes a search and empty input loads "".
     */
    public void loadUrl(String mUrl) {
        String loadUrl = normalizeUrl(mUrl);
        mAgentWeb.m().b().loadUrl(loadUrl);
    }

    /**
     * Returns web settings whose onAgentReady hook does nothing.
     */
    public IAgentWebSettings createAgentListener() {
        return new AbsAgentWebSettings() {
            @Override
            public void onAgentReady(AgentWeb agentWeb) {
            }
        };
    }

    /**
     * Falls back to Google's home page when no start URL was stored or it is empty, then
     * normalizes the result the same way as loadUrl.
     */
    public String getStartUrl() {
        String url = urlArguments != null ? urlArguments.getString("url_key") : null;
        if (TextUtils.isEmpty(url)) {
            url = "https://www.google.com";
        }
        String loadUrl = normalizeUrl(url);
        return loadUrl;
    }
}
