/*
 * Application entry point that configures the shared HTTP client and restores download tasks off
 * the main thread. It also asks the video player screen to start its privacy flow whenever that
 * screen becomes the active activity. onCreate registers this object as the activity listener,
 * runs base initialization, then queues initialize on a background executor.
 */
package com.transsion.magicmovie.application;

import okhttp3.OkHttpClient;

import android.app.Activity;
import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.transsion.magicmovie.activity.VideoPlayerMainActivity;
import com.transsion.magicvideo.core.MainApp;

import app.cookies.PersistentCookieStore;

import app.download2.DownloadManager;

import executor.BackgroundExecutor;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class VideoApplication extends MainApp implements MainApp.ActivityListener {

    public static boolean loggingEnabled = true;

    /**
     * Runs on a background thread from onCreate, so callers cannot assume the HTTP setup or task
     * loading has finished when onCreate returns.
     */
    private void initialize() {
        prepare();
        initOkGo(this);
        DownloadManager.loadTasks();
    }

    public final void prepare() {

    }

    /**
     * Sets 60000 ms (60 s) timeouts for connect, read and write, and keeps cookies in a persistent
     * store bound to the application. Requests are not cached and have a retry count of 3.
     */
    public static void initOkGo(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.h(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.g(Level.INFO);

        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.cookieJar(new CookieJarImpl(new PersistentCookieStore(application)));
        OkGo.getInstance().init(application)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(3);
    }

    @Override
    public void onActivityChanged(Activity activity) {
        // A null activity or any activity other than the player screen is ignored.
        if (activity == null || !(activity instanceof VideoPlayerMainActivity)) {
            return;
        }
        ((VideoPlayerMainActivity) activity).requestPrivacyStart();
    }
    @Override
    public void onCreate() {
        // The listener is set before super.onCreate, so it is already in place when the base
        // class's onCreate runs.
        MainApp.setActivityListener(this);
        super.onCreate();
        BackgroundExecutor.execute(this::initialize);
    }
}
