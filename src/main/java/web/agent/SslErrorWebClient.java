/*
 * An AgentWeb UI controller that logs messages and handles SSL errors. On an SSL error it turns
 * the primary error code into a localized message, writes that message to the log and cancels the
 * load instead of proceeding.
 */
package web.agent;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import app.resources.StringRes2;

import com.blankj.utilcode.util.LogUtils;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class SslErrorWebClient extends AgentWebUIControllerImplBase {
    public Activity activity;
    public SslErrorWebClient(Activity activity) {
        // The activity supplies the localized error strings, so it must be non-null by the time
        // showSslError runs.
        this.activity = activity;

    }
    @Override
    public void showItemsPrompt(WebView webView, String s, String[] strings, Handler.Callback callback) {
        super.showItemsPrompt(webView, s, strings, callback);
    }

    @Override
    public void showMessage(final String s, String s1) {
        super.showMessage(s, s1);
        // Logs the first argument after the base controller has handled the message.
        Log.i(TAG, "message:" + s);
    }

    @Override
    public void showSslError(WebView view, SslErrorHandler handler, SslError error) {
        String err = null;
        // getPrimaryError reports the most severe problem. Any code other than the four listed
        // gets the generic message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_EXPIRED:
                err = this.activity.getString(StringRes2.agentweb_message_show_ssl_expired);
                break;
            case SslError.SSL_IDMISMATCH:
                err = this.activity.getString(StringRes2.agentweb_message_show_ssl_hostname_mismatch);
                break;
            case SslError.SSL_NOTYETVALID:
                err = this.activity.getString(StringRes2.agentweb_message_show_ssl_not_yet_valid);
                break;
            case SslError.SSL_UNTRUSTED:
                err = this.activity.getString(StringRes2.agentweb_message_show_ssl_untrusted);
                break;
            default:
                err = this.activity.getString(StringRes2.agentweb_message_show_ssl_error);
                break;
        }
        // The chosen text is only logged here; nothing is shown to the user.
        LogUtils.dTag(TAG, "get_ssl_error：", err);
        // 证书有误时不继续加载
        if (handler != null) {
            handler.cancel();
        }

    }
}
