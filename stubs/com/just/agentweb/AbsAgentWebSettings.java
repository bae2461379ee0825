package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's base settings (not served): turns on scripts, storage and zoom for a
 * browser, and is told when the AgentWeb it belongs to is built.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    private WebSettings webSettings;

    @Override
    public IAgentWebSettings createClient(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }

    public abstract void onAgentReady(AgentWeb agentWeb);
}
