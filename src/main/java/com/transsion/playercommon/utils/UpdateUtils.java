/*
 * Runs the in-app update check: it posts an encoded description of the device and app to a config
 * endpoint, unpacks the reply into a CloudVersionControl, and stores that reply, its data version
 * and a PopLogic dialog budget in VideoPrefs. checkCloudUpdate drives the flow, uses
 * requestCloudConfig for the network call, and uses the save and clear helpers to keep the stored
 * state matched to the latest reply. shouldShowPop later spends the stored budget against
 * RemoteConfigUtil.cloudVersionControl. Failures go through setErrorMessage, which records a
 * string resource in a static field and toasts it when toasts are on, and can also go to an
 * analytics code. The remaining helpers open a store page picked by channel and read package and
 * system-setting values.
 */
package com.transsion.playercommon.utils;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.StringRes;

import app.analytics2.AnalyticsReporter;
import app.analytics2.ChannelUtils;
import app.analytics2.FeatureUtils;
import app.analytics2.VideoPrefs;
import app.res.StringIds;
import app.util3.RemoteConfigUtil;
import app.common.ToastUtils;

import com.google.gson.Gson;
import com.transsion.playercommon.data.CloudData;
import com.transsion.playercommon.data.CloudVersionControl;
import com.transsion.playercommon.data.CloudVersionControlResult;
import com.transsion.playercommon.data.CloudVersionTmp;
import com.transsion.playercommon.data.CloudVersionTmp.CloudVersionMap;
import com.transsion.playercommon.data.PopLogic;
import com.transsion.utils.BaseConstant;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public class UpdateUtils {
    private static final String TAG = "UpdateUtils";

    public static final String PALM_PACKAGE_NAME = "com.transsnet.store";
    private static final String GP_PACKAGE_NAME = "com.android.vending";
    @StringRes
    public static int errorMessageRes = -1;

    /**
     * Volatile so a change made on one thread is seen by checks that run on another; when false,
     * errors are still recorded but not toasted.
     */
    public static volatile boolean toastEnabled = true;
    public static void showPendingError() {
        if (errorMessageRes != -1) {
            ToastUtils.show(errorMessageRes);
        }
    }

    /**
     * Save latest config data to sp
     * @param context
     * @param version
     * @param result
     */
    public static void saveUpdateData(Context context, int version, CloudVersionControl result) {
        // The order matters: the data version, the control and then a new PopLogic built from the
        // reply's cycle and count are saved. Because savePopLogic stamps the current time, saving
        // new data also counts as a pop made today.
        saveDataVersion(context, version);
        saveUpdateInfo(context, result);
        PopLogic logic = new PopLogic();
        logic.popCycle = result.popCycle;
        logic.popTimes = result.popTimes;
        savePopLogic(context, logic);
    }

    public static void savePopLogic(Context context, PopLogic logic) {
        // The timestamp is overwritten on every save, so shouldShowPop's is-today test measures
        // from the most recent save, not from the first pop of the day.
        logic.lastPopTime = System.currentTimeMillis();
        boolean save = VideoPrefs.putObjectSetting(context, "update_dialog_logic", logic);
        Log.i(TAG, "savePopLogic:" + save);
    }

    public static void saveDataVersion(Context context, int version) {
        Log.i(TAG, "saveDataVersion:" + version);
        VideoPrefs.putIntSetting(context, "update_data_version", version);
    }

    public static void saveUpdateInfo(Context context, CloudVersionControl list) {
        boolean save = VideoPrefs.putObjectSetting(context, "update_dialog_info", list);
        Log.i(TAG, "saveUpdateInfo:" + save);
    }

    public static void setToastEnabled(boolean enabled){
        toastEnabled = enabled;
    }
    /**
     * When isShowError is false nothing is recorded, so showPendingError keeps any earlier
     * message.
     */
    public static void setErrorMessage(boolean isShowError, @StringRes int res) {
        if (isShowError) {
            errorMessageRes = res;
            if (toastEnabled) {
                ToastUtils.show(res);
            }
        }
    }

    /**
     * The data version is written even while clearing, so a later reply carrying the same version
     * does not pass checkCloudUpdate's strictly-greater test and re-save.
     */
    public static void clearUpdateCache(Context context, int version) {
        saveDataVersion(context, version);
        removePopLogic(context);
        removeUpdateInfo(context);
    }

    public static void removePopLogic(Context context) {
        boolean save = VideoPrefs.removeSetting(context, "update_dialog_logic");
        Log.i(TAG, "removePopLogic:" + save);
    }

    public static void removeUpdateInfo(Context context) {
        boolean remove = VideoPrefs.removeSetting(context, "update_dialog_info");
        Log.i(TAG, "removeUpdateInfo:" + remove);
    }

    public static void saveLastPopTime(Context context, long time) {
        Log.i(TAG, "saveLastPopTime:" + time);
        // Writes the key that getLastQueryTime reads back.
        VideoPrefs.putLongSetting(context, "last_query_time", time);
    }

    public static int getDataVersion(Context context) {
        // Defaults to -1, so the first reply with any data version of 0 or more counts as newer.
        return VideoPrefs.getIntSetting(context, "update_data_version", -1);
    }

    public static PopLogic getPopLogic(Context context) {
        // Returns null when nothing has been stored under this key.
        PopLogic bean = (PopLogic) VideoPrefs.getObjectSetting(context, "update_dialog_logic");
        Log.i(TAG, "getPopLogic:" + (bean == null));
        return bean;
    }

    public static CloudVersionControl getUpdateInfo(Context context) {
        CloudVersionControl bean = (CloudVersionControl) VideoPrefs.getObjectSetting(context, "update_dialog_info");
        Log.i(TAG, "getUpDateInfo:" + (bean == null));
        return bean;
    }

    public static long getLastQueryTime(Context context) {
        return VideoPrefs.getLongSetting(context, "last_query_time", 0L);
    }

    public static volatile long lastCheckTime;

    /**
     * Request feature info
     */
    public static Response requestCloudConfig(Context context, String randomKey, String randomIv) {
        // A new client is built on every call; only the connect timeout is set, and the other
        // timeouts keep OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();
        FeatureInfo info = new FeatureInfo();
        info.appVersion = getVersionCode(context) + "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String network = manager.getNetworkOperator();
        // getNetworkOperator returns MCC followed by MNC, so the first three digits are the
        // country code, e.g. "46001" gives "460"; a shorter or missing value sends an empty
        // string.
        if (network != null && network.length() > 3) {
            info.mcc = network.substring(0, 3);
        } else {
            info.mcc = "";
        }
        info.language = Locale.getDefault().getLanguage();
        info.model = Build.MODEL;
        info.brand = Build.BRAND;
        info.osVersion = FeatureUtils.romVersion;
        info.version = "0";
        info.configKey = BaseConstant.gpUpdateControlKey;
        info.appId = "YOUR_APP_ID";
        info.secretKey = BaseConstant.controlHash;
        info.pageName = context.getPackageName();
        info.gaid = "0";
        info.imei = "0";
        info.oneId = "0";
        String json = new Gson().toJson(info);
        String encrypt = "";
        try {
            // AesUtils.decrypt zero-fills the JSON bytes to a block multiple, runs the cipher
            // under the random key and IV and encodes the result. If it throws, the empty string
            // is posted and the request still goes out.
            encrypt = AesUtils.decrypt(randomKey, randomIv, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key and IV travel next to the content so the receiver can reverse the transform.
        PostJson postJson = new PostJson(encrypt, randomKey, randomIv);
        String postJsonStr = new Gson().toJson(postJson);
        // The body carries the key and iv, so only its size is logged
        Log.i(TAG, "json length:" + postJsonStr.length());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postJsonStr);
        // The system property visha.update.url points the check at another server (osfeature.ConfigServer on this machine)
        Request request = new Request.Builder().url(System.getProperty("visha.update.url", "https://feature.example/OSFeature/api/config/get-config-key-v1"))
                .post(requestBody).addHeader("Content-Type", "application/json; charset=UTF-8").build();
        try {
            // execute blocks until the reply arrives, so this must run off the main thread.
            // Non-2xx replies are returned too, and the caller owns the Response and must close
            // it. null means the call itself failed.
            return client.newCall(request).execute();
        } catch (IOException e) {
            Log.i(TAG, e.getMessage());
        }
        return null;
    }


    /**
     * Judge whether the update dialog should pop
     * @param context
     * @param isClickMore
     * @return
     */
    public static boolean shouldShowPop(Context context, boolean isClickMore) {

        CloudVersionControl cloudControl = RemoteConfigUtil.cloudVersionControl;
        // The budget is checked against the remote config loaded elsewhere; until that is set, no
        // dialog is shown.
        if (cloudControl == null) {
            return false;
        }

        PopLogic popLogic = getPopLogic(context);
        Log.i(TAG, "popLogic:" + popLogic);
        if (popLogic == null) {
            // With nothing stored, the budget starts from the cloud values and lastPopTime 0,
            // which isToday treats as not today.
            popLogic = new PopLogic();
            popLogic.popCycle = cloudControl.popCycle;
            popLogic.popTimes = cloudControl.popTimes;
        }
        int cycle = cloudControl.getPopCycle();
        // Cycle 0 refills once per day. The first click on a new day resets the count to the cloud
        // value and spends one. Later clicks that day spend what is left. Calls without a click
        // never pop. Example with popTimes 3: the first click of the day stores 2 and returns
        // true, and two more clicks bring it to 0, after which clicks return false until the next
        // day.
        if (cycle == 0) {
            if (!isToday(popLogic.lastPopTime)) {
                if (isClickMore) {
                    popLogic.popTimes = cloudControl.popTimes;
                    boolean canClick = hasPopTimesLeft(popLogic.popTimes);
                    popLogic.popTimes = canClick ? popLogic.popTimes - 1 : popLogic.popTimes;
                    savePopLogic(context, popLogic);
                    return canClick;
                } else {
                    // Calls without a click on a new day return without saving, so the last pop
                    // time stays in the past.
                    return false;
                }
            } else {
                if (isClickMore && hasPopTimesLeft(popLogic.popTimes)) {
                    popLogic.popTimes--;
                    savePopLogic(context, popLogic);
                    return true;
                } else {
                    return false;
                }
            }
        } else if (cycle == 1) {
            if (isClickMore) {
                // Cycle 1 refills on every click, so a click pops whenever the cloud count is
                // positive. Calls without a click use the stored count, which reaches 0 and stays
                // there until a click refills it.
                popLogic.popTimes = cloudControl.popTimes;
                boolean canClick = hasPopTimesLeft(popLogic.popTimes);
                popLogic.popTimes = canClick ? popLogic.popTimes - 1 : popLogic.popTimes;
                savePopLogic(context, popLogic);
                return canClick;
            } else {
                if (hasPopTimesLeft(popLogic.popTimes)) {
                    popLogic.popTimes--;
                    savePopLogic(context, popLogic);
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // Any other cycle never refills here; only clicks spend the stored count. The count
            // resets only when saveUpdateData stores newer data.
            if (isClickMore && hasPopTimesLeft(popLogic.popTimes)) {
                popLogic.popTimes--;
                savePopLogic(context, popLogic);
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean hasPopTimesLeft(int popTimes) {
        // Zero or negative counts mean no pops are left.
        return popTimes > 0;
    }


    @Keep
    public static class PostJson {
        public String encryptContent;
        public String key;
        public String iv;

        public PostJson(String encryptContent, String key, String iv) {
            this.encryptContent = encryptContent;
            this.key = key;
            this.iv = iv;
        }
    }


    @Keep
    public static class FeatureInfo {
        public String oneId;
        public String imei;
        public String gaid;
        public String pageName;
        public String brand;
        public String osVersion;
        public String language;
        public String mcc;
        public String model;
        public String version;
        public String configKey;
        public String appId;
        public String secretKey;
        public String appVersion;
    }

    /**
     * Open google play store
     * @param context
     */
    public static void openGooglePlayStore(Context context) {
        String packageName = context.getPackageName();
        // When the Play Store app is installed, the market URI is pinned to it. Otherwise the web
        // URL is opened in whatever app handles it. A failure to start either one, such as no
        // handler, is logged and not rethrown.
        if (isPackageInstalled(context, GP_PACKAGE_NAME)) {
            if (packageName != null) { // packageName of your app
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName));
                    i.setPackage(GP_PACKAGE_NAME);
                    // NEW_TASK is needed because the context may not be an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "intentToGP exception:" + e.getMessage());
            }
        }
    }


    /**
     * Open palm store
     * @param context
     */
    public static void openPalmStore(Context context) {
        String packageName = context.getPackageName();
        // Same pattern as the Google Play case. Both links here are fixed strings, and the app's
        // own package name is only checked for null.
        if (isPackageInstalled(context, PALM_PACKAGE_NAME)) {
            if (packageName != null) { // packageName of your app
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("palmplay://thirdlauncher.com/?entryType=AppDetail&name=d.light&_source=Visha&_mediatype=Install&packageName=com.transsion.magicshow"));
                    i.setPackage(PALM_PACKAGE_NAME);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://m.palmplaystore.com/app/soft_detail?size=5.09MB&itemID=s_a9a756f29217451dbb4844313de4a7dd&term=visha&search_flag=1#category=HOME#subCategory="));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "intentToPS exception:" + e.getMessage());
            }
        }
    }


    /**
     * Judge whether installed a application
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // The whole installed list is scanned linearly. On newer Android versions package
        // visibility rules can leave packages off this list unless the manifest declares them.
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        if (packages == null) {
            return false;
        }
        for (PackageInfo p : packages) {
            if (TextUtils.equals(packageName, p.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static long getVersionCode(Context context) {
        long versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo info = packageManager.getPackageInfo(context.getPackageName(),0);
            // From API 28 the long version code is used, which also carries the major part. If the
            // lookup fails, 0 is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = info.getLongVersionCode();
            } else {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo info = packageManager.getPackageInfo(context.getPackageName(),0);
            // Stays null if the package lookup fails.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isToday(long timestamp) {
        // DateUtils.isToday compares epoch milliseconds against the current day in the device time
        // zone, so 0 is never today.
        return DateUtils.isToday(timestamp);
    }

    /**
     * Judge whether the user experience setting is enabled
     * @param context
     * @return true if the setting is enabled or not set
     */
    public static boolean isUserExperienceEnabled(Context context) {
        // When the setting is missing, the default of 1 counts as enabled; any value other than 1
        // counts as disabled.
        return Settings.System.getInt(context.getContentResolver(), "user_experience", 1) == 1;
    }


    /**
     * Open store
     * @param context
     */
    public static void openStore(Context context) {
        String channel = ChannelUtils.getChannel();
        // Exact, case-sensitive match on the channel string as written; any other channel,
        // including null, goes to Google Play.
        if (TextUtils.equals(channel, "plamplay")) {
            openPalmStore(context);
        } else {
            openGooglePlayStore(context);
        }
    }


    /**
     * Check update
     * @param context
     * @return the update control, or null if there is no valid newer version
     */
    public static CloudVersionControl checkCloudUpdate(Context context, boolean isToast, boolean reportAnalytics) {
        if (context == null) {
            return null;
        }
        // Each call makes a fresh 16-character key and IV, so both come to 16 ASCII bytes, which
        // fits AES-128 and a 16-byte CBC IV. The call blocks, so checkCloudUpdate must run off the
        // main thread.
        Response response = requestCloudConfig(context, AesUtils.randomString(16), AesUtils.randomString(16));
        if (response == null) {
            Log.i(TAG, " Cannot get cloud feature!");
            setErrorMessage(isToast, StringIds.update_check_error);
            if (reportAnalytics) {
                // A failed request reports analytics code 2, as do most failure paths below; a
                // reply with no data reports 0.
                AnalyticsReporter.reportVersionClick(2);
            }
            return null;
        }
        if (response.isSuccessful() && response.body() != null) {
            String result = null;
            try {
                // If reading the body throws, result stays null and falls into the empty-result
                // branch below.
                result = response.body().string();
                response.close();
            } catch (Exception e) {
                Log.i(TAG, "response body exception:" + e.getMessage());
            }
            if (TextUtils.isEmpty(result)) {
                Log.i(TAG, "get cloud result is null");
                setErrorMessage(isToast, StringIds.update_check_error);
                if (reportAnalytics) {
                    AnalyticsReporter.reportVersionClick(2);
                }
                return null;
            }
            Log.i(TAG, "get cloud result:" + result);
            CloudVersionControlResult cloudVersionControl = null;
            try {
                // Parse errors are swallowed on purpose so that they take the same null path as a
                // missing result.
                cloudVersionControl = new Gson().fromJson(result, CloudVersionControlResult.class);
            } catch (Exception e){
            }
            if (cloudVersionControl == null) {
                Log.i(TAG, "get cloud feature is " + response.toString());
                setErrorMessage(isToast, StringIds.update_check_error);
                if (reportAnalytics) {
                    AnalyticsReporter.reportVersionClick(2);
                }
                return null;
            }

            CloudData data = cloudVersionControl.data;
            // A reply with no data block is treated as already up to date, not as an error, and
            // stored state is left alone.
            if (data == null) {
                Log.i(TAG, "get cloud result data is null");
                setErrorMessage(isToast, StringIds.update_is_newest);
                if (reportAnalytics) {
                    AnalyticsReporter.reportVersionClick(0);
                }
                return null;
            }

            String content = data.encrypt;
            String key = data.key;
            String iv = data.iv;

            CloudVersionTmp version;
            try {
                // AesUtils.encrypt is applied to the server content. If it throws, content keeps
                // its received value and the JSON parse below decides the outcome. trim also
                // strips the trailing zero bytes left by NoPadding block fill, because String.trim
                // removes every character at or below U+0020.
                String resultContent = AesUtils.encrypt(key, iv, content);
                content = resultContent;
            } catch (Exception e) {
                Log.i(TAG, "decrypt error:" + e.getMessage());
            }
            try {
                // A null content makes trim throw, and the catch handles it like any other parse
                // failure.
                version = new Gson().fromJson(content.trim(), CloudVersionTmp.class);
            } catch (Exception e) {
                version = null;
                Log.i(TAG, "CloudVersionTmp convert to been error:" + e.getMessage());
            }
            if (version == null) {
                Log.i(TAG, "CloudVersionTmp convert to been error");
                setErrorMessage(isToast, StringIds.update_check_error);
                if (reportAnalytics) {
                    AnalyticsReporter.reportVersionClick(2);
                }
                // An unreadable payload resets the stored data version to 0 and drops the stored
                // control and pop budget.
                clearUpdateCache(context, 0);
                return null;
            }
            int versionCode = version.version;
            int versionCodeCache = UpdateUtils.getDataVersion(context);
            List<CloudVersionMap> upgradeList = version.upgradeList;

            // An empty upgrade list clears the cache but keeps the reply's data version.
            if (upgradeList == null || upgradeList.size() == 0) {
                Log.i(TAG, "upgradeList is null or size is 0");
                setErrorMessage(isToast, StringIds.update_is_newest);
                if (reportAnalytics) {
                    AnalyticsReporter.reportVersionClick(2);
                }
                clearUpdateCache(context, versionCode);
                return null;
            }

            CloudVersionControl control = null;
            try {
                // The first entry whose name matches the config key wins, and its value is parsed
                // on its own. A parse exception ends the loop and leaves control null.
                for (CloudVersionMap map : version.upgradeList) {
                    if (TextUtils.equals(map.name, BaseConstant.gpUpdateControlKey)) {
                        CloudVersionControl cloudVersionControl1 = new Gson().fromJson(map.value, CloudVersionControl.class);
                        control = cloudVersionControl1;
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "convert list value exception:" + e.getMessage());
            }
            if (control == null) {
                Log.i(TAG, "CloudVersionControl convert to been error control is null");
                setErrorMessage(isToast, StringIds.update_is_newest);
                if (reportAnalytics) {
                    AnalyticsReporter.reportVersionClick(2);
                }
                clearUpdateCache(context, versionCode);
                return null;
            }
            //Compare data version
            if (versionCode > versionCodeCache) {
                saveUpdateData(context, versionCode, control);
            }
            //Compare version code
            boolean newVersionCode = control.hasNewVersionCode(context);
            // When hasNewVersionCode reports false, the stored control and budget are dropped but
            // the data version is kept, and no analytics code is sent on this path.
            if (!newVersionCode) {
                clearUpdateCache(context, versionCode);
                setErrorMessage(isToast, StringIds.update_is_newest);
                return null;
            }
            return control;
        } else {
            Log.i(TAG, "get cloud feature is " + response.toString());
            response.close();
            setErrorMessage(isToast, StringIds.update_is_newest);
            if (reportAnalytics) {
                AnalyticsReporter.reportVersionClick(2);
            }
            // A non-success reply sets the data version to -1, so the next good reply is saved
            // whatever version it carries.
            saveDataVersion(context, -1);
            removePopLogic(context);
            removeUpdateInfo(context);
            return null;
        }
    }

}
