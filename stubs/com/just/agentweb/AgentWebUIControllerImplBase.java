package com.just.agentweb;

import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's UI controller (not served): what the browser shows for SSL errors,
 * choice prompts and messages. The base only logs; an SSL error is refused.
 */
public class AgentWebUIControllerImplBase {
    public static final String TAG = "AgentWebUIController";

    public void showSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel();
        }
    }

    public void showItemsPrompt(WebView view, String url, String[] items, Handler.Callback callback) {
        Log.i(TAG, "items prompt for " + url);
    }

    public void showMessage(String message, String from) {
        Log.i(TAG, from + ": " + message);
    }
}
