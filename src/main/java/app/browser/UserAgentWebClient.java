package app.browser;

import android.webkit.WebView;

import com.blankj.utilcode.util.d;

import web.core.AgentListener;
import web.core.BaseWebClient;

public abstract class UserAgentWebClient extends BaseWebClient {

    public static final String TAG = "j";

    /**
     * The string written back is the one read before super.createClient. Strings without "; wv"
     * pass through unchanged, and every occurrence is removed.
     */
    @Override
    public AgentListener createClient(WebView webView) {
        String userAgentString = webView.getSettings().getUserAgentString();
        AgentListener agentListener = super.createClient(webView);
        // Drop the WebView marker from the original user agent
        String agentStr = userAgentString.replace("; wv", "");
        webView.getSettings().setUserAgentString(agentStr);
        d.u(TAG, "UserAgentString : " + webView.getSettings().getUserAgentString());
        return agentListener;
    }
}
