/*
 * Controls analytics tracking and GDPR privacy consent, using the system "user_experience"
 * setting, a stored agreement flag, and a privacy version read from a content provider. Static
 * fields hold the shared configuration, so setTrackConfig and the prefs fields must be set before
 * the flow runs. handlePrivacyFlow enables analytics at once when the system setting is on.
 * Otherwise it checks the remote version on a worker thread and then shows the privacy dialog or
 * enables analytics on the main thread. The callback classes save the agreement, enable tracking
 * and report the version once the user agrees. SettingObserver keeps analytics in step with later
 * changes to the setting.
 */
package com.transsion.privacy;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import analytics2.AnalyticsManager;

import com.transsion.athena.data.TrackData;
import com.transsion.transsion_gdpr.PrivacyDialogs;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import privacy.gdpr.DefaultGdprCallback;
import privacy.gdpr.GdprCallback;

/**
 * 埋点的控制，gdpr相关功能
 */
public class MarkPointUtil implements LifecycleObserver {
    /**
     * gdprVersion holds the last JSON string read from the provider and is reused by
     * reportVersionEvent; settingName is the System setting that both the reads and the observer
     * use.
     */
    public static String gdprVersion, settingName = "user_experience",
            prefsName, trackEventName = "", trackParamKey = "";
    /**
     * A value of -1 means no mode is configured, so getPrefs falls back to the package-named
     * private file.
     */
    public static int prefsMode = -1;
    /**
     * Delay passed to trackEvent when the version event is reported.
     */
    public static long trackDelay;
    /**
     * When non-null, getPrefs returns this instance and ignores prefsName and prefsMode.
     */
    public static SharedPreferences prefs;
    public static SettingObserver settingObserver;


    public static boolean isUserExperienceOn(Context context) {
        return isSystemSettingOn(context);
    }

    public static boolean isPrivacyUpdateNeeded(Context context) {
        return checkPrivacyVersionUpdate(context);
    }

    public static void trackPrivacyVersion() {
        reportVersionEvent();
    }

    /**
     * Reads "versionCodeT" from the provider JSON. A missing key or bad JSON is caught and gives
     * 3, the same default used for the stored version, so it never counts as an update.
     */
    public static int parseVersionCode(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return o.getInt("versionCodeT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }

    /**
     * Returns "versionNameT", or the built-in default when the key is empty, missing or the JSON
     * cannot be parsed, including a null gdprVersion.
     */
    public static String parseVersionName(String json) {
        String versionName = "20210705V3";
        try {
            JSONObject o = new JSONObject(json);
            versionName = o.getString("versionNameT");
            if (TextUtils.isEmpty(versionName)) versionName = "20210705V3";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isSystemSettingOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), settingName, 0) == 1;
    }

    public static boolean isPrivacyAgreed(Context context) {
        return getPrefs(context).getBoolean("new_agreed_privacy", false);
    }

    /**
     * Queries the remote config provider on the calling thread, so callers run it off the main
     * thread. With a null or empty cursor, the previously cached gdprVersion is returned
     * unchanged.
     */
    public static String fetchRemoteGdprVersion(Context context) {
        Uri uri = Uri.parse("content://com.hoffnung.cloudControl.RemoteConfigProvider/config/os_common_gdpr_privacy_version");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            gdprVersion = cursor.getString(cursor.getColumnIndex("os_common_gdpr_privacy_version"));
        }
        if (cursor != null) cursor.close();
        return gdprVersion;
    }

    /**
     * Resolves the agreement store in this order: the cached prefs, then prefsName with prefsMode,
     * and only when both are set, otherwise the package-named private file.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs != null) return prefs;
        if (prefsName == null || "".equals(prefsName) || prefsMode == -1) {
            return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return context.getSharedPreferences(prefsName, prefsMode);
    }

    /**
     * Example: the provider returns {"versionCodeT":5} and the stored version is 3, or absent and
     * defaulting to 3. Since 5 > 3, the agreement is cleared, 5 is saved, and true is returned.
     * The next call compares 5 > 5, which is false, so the dialog is forced only once per new
     * version.
     */
    public static boolean checkPrivacyVersionUpdate(Context context) {
        gdprVersion = fetchRemoteGdprVersion(context);
        // When there is no remote version, this is treated as no update, and the existing
        // agreement stands.
        if (TextUtils.isEmpty(gdprVersion)) return false;
        int versionCode = parseVersionCode(gdprVersion);
        if (versionCode > getPrefs(context).getInt("new_agreed_privacy_version", 3)) {
            clearAgreement(context);
            saveVersion(context, versionCode);
            return true;
        }
        return false;
    }

    public static void initAnalytics(Context context, String channel, int appId, int tid, boolean debug, boolean enabled) {
        AnalyticsManager.getInstance().init(context, channel, appId, tid, debug, enabled);
    }

    public static boolean hasGdprDialog(FragmentManager mFragmentManager) {
        return PrivacyDialogs.isPrivacyFragmentAdded(mFragmentManager);
    }

    public static void registerObserver(Context context, ContentObserver observer) {
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(settingName), false, observer);
    }

    /**
     * Creates the observer only once and reuses it, but each call registers it again with the
     * resolver.
     */
    public static void registerSettingObserver(Context context) {
        if (settingObserver == null) {
            settingObserver = new SettingObserver(context);
        }
        registerObserver(context, MarkPointUtil.settingObserver);
    }

    public static void clearAgreement(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("new_agreed_privacy", false);
        editor.apply();
    }

    public static void saveAgreement(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("new_agreed_privacy", true);
        editor.apply();
    }

    /**
     * A null callback installs the adapter that only records agreement. Any other callback is
     * wrapped, so agreement is still saved and reported around the caller's code.
     */
    public static void setGdprCallback(GdprCallback callback) {
        PrivacyDialogs.setListener(callback == null ? new AgreeCallbackAdapter() : new DelegatingGdprCallback(callback));
    }

    public static void setTrackConfig(long trackDelay, String trackEventName, String trackParamKey) {
        MarkPointUtil.trackDelay = trackDelay;
        MarkPointUtil.trackEventName = trackEventName;
        MarkPointUtil.trackParamKey = trackParamKey;
    }

    /**
     * The system setting overrides the dialog flow completely: when it is on, analytics is enabled
     * and no version check or dialog happens.
     */
    public static void handlePrivacyFlow(final Context context, FragmentManager manager, boolean showDialog, PrivacyDialogs.PrivacyTexts callback) {
        if (isSystemSettingOn(context)) {
            AnalyticsManager.getInstance().setEnabled(true);
            return;
        }
        // A fresh thread is created on each call. PrivacyCheckRunnable quits it once the check
        // result reaches the main thread.
        HandlerThread thread = new HandlerThread("dealPrivacy");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        Handler uiHandler = new Handler(Looper.getMainLooper());
        Runnable run = new PrivacyFlowRunnable(context, uiHandler, manager, showDialog, callback, thread);
        handler.post(run);
    }

    public static void trackWithDelay(String eventName, Bundle data, long time) {
        AnalyticsManager.getInstance().trackEvent(eventName, data, time);
    }

    public static void trackData(String eventName, TrackData data, long time) {
        AnalyticsManager.getInstance().trackData(eventName, data, time);
    }

    public static void trackBundle(String eventName, Bundle data) {
        AnalyticsManager.getInstance().logEvent(eventName, data);
    }

    public static void saveVersion(Context context, int versionCode) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("new_agreed_privacy_version", versionCode);
        editor.apply();
    }

    /**
     * Sends the name parsed from the cached gdprVersion under trackParamKey as trackEventName. It
     * relies on setTrackConfig having been called, and it swallows any failure so that it never
     * breaks the agreement callbacks.
     */
    public static void reportVersionEvent() {
        try {
            Bundle data = new Bundle();
            data.putString(trackParamKey, parseVersionName(MarkPointUtil.gdprVersion));
            trackWithDelay(trackEventName, data, trackDelay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissGdprDialog(FragmentManager manager) {
        PrivacyDialogs.dismissPrivacyFragment(manager);
    }

    public static void startPrivacyFlow(Context context, FragmentManager manager, boolean isUpdate, PrivacyDialogs.PrivacyTexts callback) {
        handlePrivacyFlow(context, manager, isUpdate, callback);
    }


    /**
     * Holds the context weakly so that a registered observer does not keep it alive. Once the
     * context is gone, changes are ignored.
     */
    public static class SettingObserver extends ContentObserver {
        public WeakReference<Context> context;

        public SettingObserver(Context context) {
            super(null);
            this.context = new WeakReference<>(context);
        }

        @Override
        public void onChange(boolean paramBoolean) {
            super.onChange(paramBoolean);
            Log.i("MarkPointUtil", "onchange: " + paramBoolean);
            Context context = this.context.get();
            if (context == null) {
                return;
            }
            // Tracking stays on if either the system setting or the stored agreement allows it. It
            // is turned off and reset only when neither does.
            if (isUserExperienceOn(context) || isPrivacyAgreed(context)) {
                AnalyticsManager.getInstance().setEnabled(true);
                return;
            }
            AnalyticsManager.getInstance().setEnabled(false);
            AnalyticsManager.getInstance().reset();
        }
    }


    /**
     * Installed when no caller callback is given. Here showPrivacyDialog is treated as the user's
     * agreement, and showAgreementDialog does nothing.
     */
    public static class AgreeCallbackAdapter extends DefaultGdprCallback {
        @Override
        public void showPrivacyDialog(Activity activity) {
            // 用户同意后保存状态、开启埋点并上报隐私版本
            MarkPointUtil.saveAgreement(AnalyticsManager.getInstance().getAppContext());
            AnalyticsManager.getInstance().setEnabled(true);
            MarkPointUtil.trackPrivacyVersion();
        }

        @Override
        public void showAgreementDialog(Activity activity) {
        }
    }

    /**
     * Forwards every callback to the caller's delegate; showPrivacyDialog also runs the same
     * agreement handling as AgreeCallbackAdapter.
     */
    public static class DelegatingGdprCallback implements GdprCallback {
        public final GdprCallback delegate;

        public DelegatingGdprCallback(GdprCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onUserAgreementClick(View view) {
            delegate.onUserAgreementClick(view);
        }

        @Override
        public void onPrivacyClick(View view) {
            delegate.onPrivacyClick(view);
        }

        @Override
        public void showPrivacyDialog(Activity activity) {
            // 用户同意后保存状态、开启埋点并上报隐私版本
            MarkPointUtil.saveAgreement(AnalyticsManager.getInstance().getAppContext());
            AnalyticsManager.getInstance().setEnabled(true);
            // The agreement is saved and tracking enabled before the delegate runs, and the
            // version is reported only after it returns.
            delegate.showPrivacyDialog(activity);
            MarkPointUtil.trackPrivacyVersion();
        }

        @Override
        public void showAgreementDialog(Activity activity) {
            delegate.showAgreementDialog(activity);
        }
    }


}
