/*
 * Embeds a WebView, built through AgentWeb, into a parent view and relays its page and chrome
 * events to an optional BrowserCallback. newInstance stores the start URL in a static bundle.
 * setupWeb builds the WebView, hands the three client fields and the user-agent settings object to
 * the builder, and reads the start address from getUrl(). canGoBack2 and goBack2 need setupWeb to
 * have run first, while the lifecycle methods do nothing until then.
 */
package app.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.NestedScrollAgentWebView;

import app.analytics2.ChannelUtils;
import app.resources.ResColors;
import web.agent.SslErrorWebClient;

import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.PermissionInterceptor;

public class BrowserView {

    public static final String TAG = "visha_" + BrowserView.class.getSimpleName();


    public Activity activity;
    public AgentWeb agentWeb;
    /**
     * Null until setCallback is called; every forwarding override checks it first, so events are
     * dropped when no listener is set.
     */
    public BrowserCallback callback;
    /**
     * Static, so all instances share it: the last newInstance call decides the URL that every
     * later getUrl returns.
     */
    public static Bundle urlArguments;


    /**
     * Returns a new BrowserView but writes the URL into the static bundle, not the instance;
     * nothing loads until setupWeb runs.
     */
    public static BrowserView newInstance(String url) {
        BrowserView fragment = new BrowserView();
        urlArguments = new Bundle();
        urlArguments.putString("url_key", url);
        return fragment;
    }

    /**
     * The only place activity and agentWeb are assigned, so it must run before any navigation
     * call.
     */
    public void setupWeb(Activity activity, ViewGroup webParent, int index, ViewGroup.LayoutParams layoutParams) {
        this.activity = activity;
        // AgentWebConfig.debug() is called only when ChannelUtils.isGpTest() reports true.
        if (ChannelUtils.isGpTest()) {
            AgentWebConfig.debug();
        }

        WebView webView = new NestedScrollAgentWebView(this.activity);
        // A transparent background lets the parent's colour show wherever the page draws nothing.
        webView.setBackgroundColor(this.activity.getResources().getColor(ResColors.transparent, this.activity.getTheme()));
        // The chain receives this WebView, the settings object from createAgentListener, the three
        // client fields and an SslErrorWebClient. getUrl() is evaluated last, so a missing or
        // empty stored URL falls back to the default page.
        agentWeb = AgentWeb.s(this.activity)
                .W(webParent, index, layoutParams)
                .a(this.activity.getResources().getColor(ResColors.sniffer_web_progress_color, null), this.activity.getResources().getColor(ResColors.sniffer_web_progress_bg_color, null), 2)
                .j(null)
                .k(webView)
                .e(createAgentListener())
                .l(webViewClient)
                .i(chromeClient)
                .g(resourceClient)
                .h(AgentWeb.SecurityType.STRICT_CHECK)
                .d(new SslErrorWebClient(this.activity))
                .f(DefaultWebClient.OpenOtherPageWays.DERECT)
                .c()
                .b()
                .b()
                .a(getUrl());
    }

    /**
     * Each override calls super first, so base handling still runs, and then forwards the event to
     * callback if one is set.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            LogUtils.dTag(TAG, "onPageStarted_url:" + url);
            super.onPageStarted(view, url, icon);
            if (null != callback) {
                callback.onPageStarted(view, url, icon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.dTag(TAG, "onPageFinished_url:" + url, "webview_geturl:" + view.getUrl());
            super.onPageFinished(view, url);
            if (null != callback) {
                callback.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtils.dTag(TAG, "shouldOverrideUrlLoading url=", request.getUrl());
            String url = request.getUrl().toString();
            // These links are opened outside the embedded browser
            if (!TextUtils.isEmpty(url) && (url.contains("chat.whatsapp.com")
                    || url.contains("play.google.com/apps/testing/com.example.videoapp")
                    || url.contains("downloads-cdn.example/apk/"))) {
                // startActivity hands the URL to whatever app handles ACTION_VIEW. Returning true
                // stops the WebView from also loading it. If no activity can handle the intent,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
                return true;
            }
            // All other URLs follow the base WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, request);
        }

        // The deprecated string overload only logs and defers to the base class. The outside-app
        // rule above therefore applies only through the request overload.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.dTag(TAG, "shouldOverrideUrlLoading url=", url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (null != callback) {
                callback.onLoadResource(view, url);
            }
        }
    };


    /**
     * Chrome events are forwarded the same way: super runs first, then the event goes to the
     * non-null callback.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public View getVideoLoadingProgressView() {
            return null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (null != callback) {
                callback.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (null != callback) {
                callback.onReceivedTitle(view, title);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A new 1×1 ARGB_8888 bitmap has all pixels zero, so it is fully transparent and no
            // visible poster appears before video playback.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (null != callback) {
                callback.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            // precomposed is dropped when forwarding, because the callback signature takes only
            // the URL.
            super.onReceivedTouchIconUrl(view, url, precomposed);
            if (null != callback) {
                callback.onReceivedTouchIconUrl(view, url);
            }
        }
    };

    /**
     * Returns false for every url, mimetype list and referer.
     */
    public PermissionInterceptor resourceClient = new PermissionInterceptor() {
        @Override
        public boolean handle(String url, String[] mimetypes, String referer) {
            return false;
        }
    };


    /**
     * Requires setupWeb to have run first, because agentWeb is null until then.
     */
    public boolean canGoBack2() {
        return agentWeb.m().b().canGoBack();
    }

    public void goBack2() {
        agentWeb.m().b().goBack();
    }

    /**
     * Supplies the settings object whose createClient removes the WebView marker from the user
     * agent. onAgentReady is left empty.
     */
    public IAgentWebSettings createAgentListener() {
        return new UserAgentWebClient() {

            @Override
            public void onAgentReady(AgentWeb agent) {}
        };
    }

    /**
     * This and the two methods below do nothing until setupWeb has assigned agentWeb.
     */
    public void onPause() {
        if (null != agentWeb) {
            agentWeb.n().a();
        }
    }

    public void onDestroy() {
        if (null != agentWeb) {
            agentWeb.n().b();
        }
    }

    public void onResume2() {
        if (null != agentWeb) {
            agentWeb.n().onResume();
        }
    }

    public void setCallback(BrowserCallback callback) {
        this.callback = callback;
    }

    /**
     * With no newInstance call, urlArguments is null and the default Google home page is returned.
     * If url_key is absent or empty, getString gives null or "" and TextUtils.isEmpty sends the
     * result to the same default.
     */
    public String getUrl() {
        String url = "https://www.google.com";
        if (null != urlArguments) {
            url = urlArguments.getString("url_key");
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://www.google.com";
        }
        return url;
    }
}
