/*
 * Sets up the application process. onCreate applies the theme, turns off RxJava scheduler purging,
 * initializes the analytics, GDPR and push SDKs, registers the media receiver and starts network
 * monitoring. Remote config and library loading are posted to BackgroundExecutor, and the other
 * setup steps run on the calling thread. Network state is held statically: the
 * networkChangeListener instance records the current type in networkType and forwards each event
 * to every listener in networkListeners. GDPR dialog callbacks go through notifyActivityChanged to
 * dispatchActivityVisibility. That method hides navigation in a VideoPlayerActivity, notifies the
 * single static activityListener, and asks a BasePermissionActivity to retry its permission
 * request.
 */
package com.transsion.magicvideo.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.analytics2.FolderLabelUtils;
import app.analytics2.AudioSortUtils;
import app.analytics2.ChannelUtils;
import app.analytics2.VideoPrefs;
import app.common.FeatureFlags;
import app.common.SystemPropertyUtils;
import app.db.helper.VideoDbHelper;
import app.download.settings.DownloadSettings;
import app.network.NetworkChangeCallback;
import app.network.NetworkChangeListener;
import app.res.AppHolder;
import app.resources3.StringResources;
import app.util.CountryResources;
import app.util3.RemoteConfigUtil;
import app.util3.ThemeUtils;

import com.transsion.magicvideo.activities.VideoPlayerActivity;
import com.transsion.magicvideo.receiver.PushBroadcastReceiver;
import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.push.PushManager;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.net.NetStatusReceiver;

import privacy.gdpr.DefaultGdprCallback;

import java.util.concurrent.ConcurrentHashMap;

import executor.BackgroundExecutor;

import io.reactivex.internal.schedulers.SchedulerPoolFactory;

import io.reactivex.plugins.RxJavaPlugins;

public class MainApp extends Application {
    public static boolean isDebugBuild;
    public static boolean isPrivacyEnabled;
    /**
     * Listeners are keyed by string, so registering an existing key replaces the earlier listener.
     * The concurrent map lets callbacks iterate while other threads register.
     */
    public static ConcurrentHashMap<String, NetworkChangeListener> networkListeners = new ConcurrentHashMap<>();
    /**
     * Holds 0 until a type change arrives, and is reset to 0 whenever the network is lost.
     */
    public static int networkType = 0;
    public NetworkChangeListener networkChangeListener = new NetworkChangeListener() {
        @Override
        public void onNetworkLost() {
            // The shared type is updated before the fan-out, so listeners that read networkType
            // during the callback see the new value.
            networkType = 0;
            for (NetworkChangeListener listener : networkListeners.values()) {
                if (listener != null) {
                    listener.onNetworkLost();
                }
            }
        }

        @Override
        public void onNetworkTypeChanged(int netType) {
            networkType = netType;
            for (NetworkChangeListener listener : networkListeners.values()) {
                if (listener != null) {
                    listener.onNetworkTypeChanged(netType);
                }
            }
        }
    };
    /**
     * Only one activity listener is held; setActivityListener overwrites it.
     */
    public static ActivityListener activityListener;

    /**
     * The privacy dialog passes true and the agreement dialog passes false. Both then take the
     * same dispatch path.
     */
    public static class ActivityStateCallback extends DefaultGdprCallback {
        @Override
        public void showPrivacyDialog(Activity activity) {
            notifyActivityChanged(activity, true);
        }

        @Override
        public void showAgreementDialog(Activity activity) {
            notifyActivityChanged(activity, false);
        }
    }

    public interface ActivityListener {
        void onActivityChanged(Activity activity);
    }

    public static void notifyActivityChanged(Activity activity, boolean isMainActivity) {
        dispatchActivityVisibility(activity, isMainActivity);
    }

    public static void registerListener(String key, NetworkChangeListener listener) {
        networkListeners.put(key, listener);
    }

    /**
     * RxJava 2 reads this property when SchedulerPoolFactory is initialized, so it must be set
     * before any scheduler is used, which is why onCreate calls it first. Referencing
     * PURGE_ENABLED in the log loads the class and reports the value actually in effect.
     */
    public static void disableRxJavaPurge() {
        System.getProperties().setProperty("rx2.purge-enabled", "false");
        Log.d("MainApp", "fixedRxJavaBackgroundCpuLoad-PURGE_ENABLED::" + SchedulerPoolFactory.PURGE_ENABLED);
    }

    /**
     * Remote config and library loading go to BackgroundExecutor, so they may finish after this
     * method returns. The isDebug argument is not used; analytics gets isDebuggable(app) instead.
     */
    public static void initSdks(Application app, boolean isDebug) {
        AppHolder.init(app, new Handler(Looper.getMainLooper()));
        BackgroundExecutor.execute(() -> fetchRemoteConfig(app));
        // Installs a global handler that only logs. Without one, RxJava 2 passes undeliverable
        // errors to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> onRxJavaErrorHandler(throwable));
        // The analytics channel label depends on whether ChannelUtils reports a Play build.
        MarkPointUtil.initAnalytics(app, ChannelUtils.isGp() ? "channel_gp" : "channel_preload", 9324, 2, isDebuggable(app), true);
        MarkPointUtil.registerSettingObserver(app.getApplicationContext());
        DefaultGdprCallback gdprCallback = new ActivityStateCallback();
        gdprCallback.useBrowserLinks();
        gdprCallback.setUserAgreementLinkRes(StringResources.visha_gdpr_user_agreement_link);
        gdprCallback.setPrivacyLinkRes(StringResources.visha_gdpr_default_privacy_link);
        MarkPointUtil.setGdprCallback(gdprCallback);
        initPush(app);
        BackgroundExecutor.execute(() -> initLibraries(app));
    }

    /**
     * Clears the play timer on every start, then copies the saved video and audio sort settings
     * into AudioSortUtils, defaulting to not-reversed and kind 0.
     */
    public static void loadPreferences(Context context) {
        VideoPrefs.setPlayTimer(context, 0L);
        VideoPrefs.setPlayTimerStatus(context, 0);

        boolean videoSortMode = VideoPrefs.getBooleanSetting(context, "video_pref_sort_by", false);
        int videoSortKind = VideoPrefs.getIntSetting(context, "video_pref_sort_name", 0);
        AudioSortUtils.setVideoSortReverse(videoSortMode);
        AudioSortUtils.setListType(videoSortKind);

        boolean audioSortReverse = VideoPrefs.getBooleanSetting(context, "audio_pref_sort_by", false);
        int audioSortKind = VideoPrefs.getIntSetting(context, "audio_pref_sort_name", 0);
        AudioSortUtils.setSortReverse(audioSortReverse);
        AudioSortUtils.setSortKind(audioSortKind);

        long record1 = VideoPrefs.getLongSetting(context, "start_record_launch_review_time", 0L);
        // A stored 0 means no launch time has been recorded, so the time is written only once and
        // later starts keep the first value.
        if (record1 == 0L) {
            VideoPrefs.putLongSetting(context, "start_record_launch_review_time", System.currentTimeMillis());
        }
    }

    public static void initPush(Application application) {
        PushManager.getInstance().init(application);
        PushBroadcastReceiver receiver = new PushBroadcastReceiver();
        PushManager.getInstance().registerReceiver(application, receiver);
    }

    public static void setPrivacyFlag(boolean flag) {
        isPrivacyEnabled = flag;
        FeatureFlags.setFlagOne(flag);
    }

    /**
     * Returns false when there is no ApplicationInfo; otherwise it checks the FLAG_DEBUGGABLE bit
     * in flags.
     */
    public static boolean isDebuggable(Context context) {
        if (context.getApplicationInfo() == null) {
            return false;
        }

        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void fetchRemoteConfig(Application application) {
        // The drag-drop flag defaults to false when the system property is absent.
        setDragDropSupport(SystemPropertyUtils.getBooleanProperty("ro.os_dragdrop_support", false));
        String key = BaseConstant.musicTabExcludeCountryKey;
        // The provider URI is built by appending the config key to the path, and the same key
        // tells RemoteConfigUtil what to update.
        RemoteConfigUtil.updateFromProvider(application, Uri.parse("content://com.hoffnung.cloudControl.RemoteConfigProvider/config/" + key), key);
    }

    public static void onRxJavaErrorHandler(Throwable throwable) throws Exception {
        Log.e("MainApp", "onRxJavaErrorHandler" + throwable.getMessage());
    }

    /**
     * Runs on the background executor, so these loads, including the sort and timer preferences,
     * happen off the main thread.
     */
    public static void initLibraries(Application application) {
        FolderLabelUtils.loadDefaultLabels(application);
        CountryResources.loadCountryData(application);
        loadPreferences(application);
        DownloadSettings.load(application);
    }

    public static void dispatchActivityVisibility(Activity activity, boolean isVideoPlayerActivity) {
        // Sets the static flag before hiding navigation, so the player can tell that the GDPR flow
        // hid it.
        if (activity instanceof VideoPlayerActivity) {
            VideoPlayerActivity.navHiddenByGdpr = true;
            ((VideoPlayerActivity) activity).setNavigationVisible(false);
        }

        if (activityListener != null) {
            activityListener.onActivityChanged(activity);
        }

        // Any activity based on BasePermissionActivity is asked to run its permission request
        // again.
        if (activity instanceof BasePermissionActivity) {
            ((BasePermissionActivity) activity).retryRequestPermission();
        }
    }

    public static void setActivityListener(ActivityListener activityListener) {
        MainApp.activityListener = activityListener;
    }

    public static void setDragDropSupport(boolean isEnabled) {
        FeatureFlags.setFlagTwo(isEnabled);
    }

    public final void setupNetworkMonitor() {
        registerNetworkMonitor();
    }

    @Override
    public void onCreate() {
        // The theme is applied before super.onCreate.
        ThemeUtils.setIndependentTheme(this);
        super.onCreate();
        disableRxJavaPurge();
        initSdks(this, false);
        VideoDbHelper.registerMediaReceiver(this);
        setupNetworkMonitor();
    }

    public final void registerNetworkMonitor() {
        // API 24 and later use the default-network callback. Older devices fall back to the
        // connectivity broadcast. Both forward to networkChangeListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback networkCallback = new NetworkChangeCallback(this, networkChangeListener);
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            NetStatusReceiver receiver = new NetStatusReceiver(networkChangeListener);
            // The receiver is registered on the application, so it lasts for the process and is
            // never unregistered here.
            registerReceiver(receiver, filter);
        }
    }
}
