package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's config (AgentWeb is not served): debug() turns on WebView debugging.
 */
public class AgentWebConfig {
    public static boolean DEBUG = false;

    public static void debug() {
        DEBUG = true;
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
