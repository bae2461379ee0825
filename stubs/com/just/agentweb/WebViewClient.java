package com.just.agentweb;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebViewClient (not served): SSL errors go to the AgentWeb's UI
 * controller, and links that are not http(s) are kept from loading when AgentWeb intercepts
 * unknown URLs.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    AgentWebUIControllerImplBase uiController;
    boolean interceptUnknownUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return interceptUnknownUrl && url != null && !url.startsWith("http:") && !url.startsWith("https:");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (uiController != null) {
            uiController.showSslError(view, handler, error);
        } else {
            handler.cancel();
        }
    }
}
