package com.just.agentweb;

import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb's WebChromeClient (not served): moves the AgentWeb's progress bar and asks
 * its permission interceptor before a page gets a permission.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
    ProgressBar indicator;
    PermissionInterceptor permissionInterceptor;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        String url = request.getOrigin() != null ? request.getOrigin().toString() : null;
        if (permissionInterceptor != null && permissionInterceptor.handle(url, request.getResources(), "onPermissionRequest")) {
            request.deny();
        } else {
            request.grant(request.getResources());
        }
    }
}
