package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's settings interface (not served): applies the page settings to a
 * WebView.
 */
public interface IAgentWebSettings {
    IAgentWebSettings createClient(WebView webView);

    WebSettings getWebSettings();
}
