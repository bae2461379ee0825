package com.transsion.vishaplayerhd.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.transsion.magicvideo.core.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics2.AnalyticsManager;
import app.analytics2.ChannelUtils;
import app.download2.DownloadManager;
import app.network.NetworkChangeCallback;
import app.res.AppHolder;
import core.ContextHolder;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The host creates the app's own Application from the manifest, and its start-up chain
 * (VishaPlayerHdApplication, VideoApplication, MainApp) runs in full.
 */
@RunWith(RobolectricTestRunner.class)
public class VishaPlayerHdApplicationTest {

    @Test
    public void startRunsTheWholeChain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VishaPlayerHdApplication);
        // VishaPlayerHdApplication: privacy flag and channel; VideoApplication: the activity listener
        assertTrue(MainApp.isPrivacyEnabled);
        assertTrue(ChannelUtils.isGp());
        assertSame(app, MainApp.activityListener);
        // MainApp.initSdks: app holder, RxJava error handler, analytics, push
        assertSame(app, AppHolder.getApplication());
        assertNotNull(RxJavaPlugins.getErrorHandler());
        assertSame(app, AnalyticsManager.getInstance().getAppContext());
        assertSame(app, ContextHolder.getContext());
        // network monitor
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        assertTrue(shadowOf(cm).getNetworkCallbacks().stream().anyMatch(c -> c instanceof NetworkChangeCallback));
        // background part: HTTP client, then the saved downloads
        for (int i = 0; i < 500 && !DownloadManager.loaded; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DownloadManager.loaded);
        assertNotNull(OkGo.getInstance().getOkHttpClient().cookieJar());
        assertEquals(CacheMode.NO_CACHE, OkGo.getInstance().getCacheMode());
        assertEquals(3, OkGo.getInstance().getRetryCount());
    }
}
