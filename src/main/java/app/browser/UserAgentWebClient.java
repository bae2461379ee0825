/*
 * Rewrites the WebView's user agent after the base settings are applied, removing the "; wv"
 * token, and leaves onAgentReady to subclasses.
 */
package app.browser;

import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;

import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.AbsAgentWebSettings;

public abstract class UserAgentWebClient extends AbsAgentWebSettings {

    public static final String TAG = "j";

    @Override
    public IAgentWebSettings createClient(WebView webView) {
        // The string is read before super.createClient runs, so the rewrite starts from the agent
        // as it stood beforehand and replaces any user agent the base call set.
        String userAgentString = webView.getSettings().getUserAgentString();
        IAgentWebSettings agentListener = super.createClient(webView);
        // Drop the WebView marker from the original user agent
        String agentStr = userAgentString.replace("; wv", "");
        webView.getSettings().setUserAgentString(agentStr);
        LogUtils.iTag(TAG, "UserAgentString : " + webView.getSettings().getUserAgentString());
        return agentListener;
    }
}
