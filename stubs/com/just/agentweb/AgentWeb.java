package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for AgentWeb (com.just.agentweb, not served): puts a WebView with a progress bar into a
 * parent view, wires the given clients, settings and JavaScript objects, and loads the first page.
 * The builder methods carry the short names its callers use: s with, W setAgentWebParent,
 * a useDefaultIndicator, j setWebLayout, k setWebView, e setAgentWebWebSettings,
 * a addJavascriptInterface, l setWebViewClient, i setWebChromeClient, g setPermissionInterceptor,
 * h setSecurityType, d setAgentWebUIController, f setOpenOtherPageWays, c interceptUnkownUrl,
 * b createAgentWeb, then b ready and a go; m getWebCreator, n getWebLifeCycle.
 */
public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(CommonBuilder builder) {
        Activity activity = builder.activity;
        webView = builder.webView != null ? builder.webView : new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(builder.webLayout != null ? builder.webLayout : webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        indicator.setProgressBackgroundTintList(ColorStateList.valueOf(builder.indicatorBgColor));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.indicatorHeight,
                activity.getResources().getDisplayMetrics());
        frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        indicator.setVisibility(View.GONE);
        if (builder.index >= 0 && builder.index <= builder.parent.getChildCount()) {
            builder.parent.addView(frame, builder.index, builder.layoutParams);
        } else {
            builder.parent.addView(frame, builder.layoutParams);
        }

        if (builder.settings != null) {
            builder.settings.createClient(webView);
        }
        for (Map.Entry<String, Object> entry : builder.javascriptInterfaces.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        // Only a client that extends this package's WebViewClient gets the UI controller and the
        // unknown-URL intercept; any other client is set as it is. AgentWeb instead uses the given
        // client as a delegate behind its own default client.
        android.webkit.WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        if (client instanceof WebViewClient) {
            ((WebViewClient) client).uiController = builder.uiController;
            ((WebViewClient) client).interceptUnknownUrl = builder.interceptUnknownUrl;
        }
        webView.setWebViewClient(client);
        android.webkit.WebChromeClient chrome = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        if (chrome instanceof WebChromeClient) {
            ((WebChromeClient) chrome).indicator = indicator;
            ((WebChromeClient) chrome).permissionInterceptor = builder.permissionInterceptor;
        }
        webView.setWebChromeClient(chrome);
        webCreator = new WebCreator(webView);
        webLifeCycle = new WebLifeCycle(webView);
        if (builder.settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) builder.settings).onAgentReady(this);
        }
    }

    public static AgentBuilder s(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator m() {
        return webCreator;
    }

    public WebLifeCycle n() {
        return webLifeCycle;
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder W(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            CommonBuilder builder = new CommonBuilder(activity);
            builder.parent = parent;
            builder.index = index;
            builder.layoutParams = layoutParams;
            return new IndicatorBuilder(builder);
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder a(int color, int backgroundColor, int heightDp) {
            builder.indicatorColor = color;
            builder.indicatorBgColor = backgroundColor;
            builder.indicatorHeight = heightDp;
            return builder;
        }
    }

    public static class CommonBuilder {
        final Activity activity;
        ViewGroup parent;
        int index = -1;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor = Color.BLUE;
        int indicatorBgColor = Color.TRANSPARENT;
        int indicatorHeight = 2;
        View webLayout;
        WebView webView;
        IAgentWebSettings settings;
        final Map<String, Object> javascriptInterfaces = new LinkedHashMap<>();
        android.webkit.WebViewClient webViewClient;
        android.webkit.WebChromeClient webChromeClient;
        PermissionInterceptor permissionInterceptor;
        /**
         * The security type is stored but never read in this stub. In AgentWeb it sets how
         * strictly the JavaScript interfaces are checked.
         */
        SecurityType securityType = SecurityType.DEFAULT_CHECK;
        AgentWebUIControllerImplBase uiController;
        /**
         * The choice is stored but never read in this stub, so links to other apps get no special
         * handling. In AgentWeb it decides whether such links open directly, after asking, or not
         * at all.
         */
        DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        boolean interceptUnknownUrl;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * A layout holding the WebView; null keeps the WebView alone.
         */
        public CommonBuilder j(View layout) {
            webLayout = layout;
            return this;
        }

        public CommonBuilder k(WebView view) {
            webView = view;
            return this;
        }

        public CommonBuilder e(IAgentWebSettings agentWebSettings) {
            settings = agentWebSettings;
            return this;
        }

        public CommonBuilder a(String name, Object object) {
            javascriptInterfaces.put(name, object);
            return this;
        }

        public CommonBuilder l(android.webkit.WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public CommonBuilder i(android.webkit.WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public CommonBuilder g(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        public CommonBuilder h(SecurityType type) {
            securityType = type;
            return this;
        }

        public CommonBuilder d(AgentWebUIControllerImplBase controller) {
            uiController = controller;
            return this;
        }

        public CommonBuilder f(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public CommonBuilder c() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb b() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * This does nothing here, because the AgentWeb constructor has already built the views,
         * settings and clients. In AgentWeb, ready does that setup, and go runs it when ready was
         * skipped.
         */
        public PreAgentWeb b() {
            return this;
        }

        public AgentWeb a(String url) {
            if (!TextUtils.isEmpty(url)) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    public static class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView b() {
            return webView;
        }
    }

    /**
     * a pause, b destroy, onResume.
     */
    public static class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void a() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void b() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
