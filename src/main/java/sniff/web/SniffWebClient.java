/*
 * Extends AgentWeb's WebViewClient to report each resource URL the WebView requests to a
 * RequestListener, block navigation to schemes other than http and https, and keep the WebView's
 * user agent pinned to the first one seen. shouldOverrideUrlLoading runs doUaInjection and sets
 * httpLoad before deciding whether to load, while both shouldInterceptRequest overloads feed
 * dispatchRequest. The captured agent lives in the static realAgent, so every instance shares it.
 * setActivity must be called before a page finishes, because onPageFinished writes the page title
 * to the activity.
 */
package sniff.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.just.agentweb.WebViewClient;

public class SniffWebClient extends WebViewClient {

    private static final String TAG = "SniffWebClient";

    /**
     * Stays empty until doUaInjection first sees a non-empty user agent, and this class never
     * overwrites it afterwards.
     */
    public static String realAgent = "";

    public Activity activity;

    /**
     * True after the last navigation check saw http or https, false after any other scheme.
     */
    public boolean httpLoad;

    public RequestListener listener;

    /**
     * One-shot flag: the next onPageFinished clears the back/forward history and resets the flag,
     * so it must be set again for each load.
     */
    public boolean clearHistoryOnFinish = false;

    /**
     * Remembers the first user agent seen and puts it back whenever the WebView's
     * user agent has been changed or cleared.
     */
    public static void doUaInjection(final WebView webView, String url) {
        if (TextUtils.isEmpty(realAgent) && !TextUtils.isEmpty(webView.getSettings().getUserAgentString())) {
            realAgent = webView.getSettings().getUserAgentString();
            Log.d(TAG, "doUaInjection: store original UA: " + realAgent + ", webViewUrl: " + webView.getUrl() + ", url: " + url);
        }
        // Until a non-empty agent has been captured there is nothing to restore.
        if (TextUtils.isEmpty(realAgent)) return;
        // An empty or different current agent is replaced. For example, if A was captured and a
        // page switched to B, the next navigation sets A back.
        if (TextUtils.isEmpty(webView.getSettings().getUserAgentString()) || !webView.getSettings().getUserAgentString().equals(realAgent)) {
            Log.d(TAG, "doUaInjection: restore original UA: " + realAgent + ", currentUA: " + webView.getSettings().getUserAgentString() + ", webViewUrl: " + webView.getUrl() + ", url: " + url);
            webView.getSettings().setUserAgentString(realAgent);
            Log.d(TAG, "doUaInjection: restore done UA: " + webView.getSettings().getUserAgentString() + ", webViewUrl: " + webView.getUrl() + ", url: " + url);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, reported URLs are dropped.
     */
    public void dispatchRequest(WebView webView, String url) {
        if (listener != null) listener.onRequest(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.d(TAG, "onPageFinished: viewUrl: " + webView.getUrl() + ", url: " + url);
        activity.setTitle(webView.getTitle());
        if (clearHistoryOnFinish) {
            webView.clearHistory();
            clearHistoryOnFinish = false;
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Log.d(TAG, "onPageStarted:: viewUrl: " + webView.getUrl() + ", url: " + url);
        super.onPageStarted(webView, url, favicon);
    }

    /**
     * Reports every requested URL to the listener without intercepting it.
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Returning null lets the WebView fetch the resource itself.
        dispatchRequest(webView, url);
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        doUaInjection(webView, url);
        if (url.startsWith("http:") || url.startsWith("https:")) {
            httpLoad = true;
            Log.d(TAG, "shouldOverrideUrlLoading: load viewUrl: " + webView.getUrl() + ", url: " + url);
            return super.shouldOverrideUrlLoading(webView, request);
        }
        // Non-http schemes are swallowed
        httpLoad = false;
        Log.d(TAG, "shouldOverrideUrlLoading: ignore viewUrl: " + webView.getUrl() + ", url: " + url);
        // Returning true stops the WebView from loading the URL, so a tel: link leaves the current
        // page in place.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Reports the URL the same way as the String overload and likewise leaves the response to
        // the WebView.
        dispatchRequest(webView, url);
        return null;
    }

    /**
     * Receives each URL passed to dispatchRequest, together with the WebView that requested it.
     */
    public interface RequestListener {
        void onRequest(WebView webView, String url);
    }
}
