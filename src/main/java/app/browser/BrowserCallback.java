/*
 * Declares listener hooks for page loads, progress, titles, icons, resources, download state,
 * loading and reset. Each has an empty default, so an implementer overrides only the events it
 * needs.
 */
package app.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import app.download2.DownloadItem;

public interface BrowserCallback {

    /**
     * BrowserView forwards its page, progress, title, icon and resource events through these
     * methods.
     */
    default void onPageStarted(WebView view, String url, Bitmap icon) {}

    default void onPageFinished(WebView view, String url) {}

    default void onProgressChanged(WebView view, int newProgress) {}

    default void onReceivedTitle(WebView view, String title) {}

    default void onReceivedIcon(WebView view, Bitmap icon) {}

    default void onReceivedTouchIconUrl(WebView view, String url) {}

    default void onLoadResource(WebView view, String url) {}

    default void onStateChanged(DownloadItem item) {}

    default void onLoadingChanged(boolean isCancelled, boolean active) {}

    default void onReset() {}
}
