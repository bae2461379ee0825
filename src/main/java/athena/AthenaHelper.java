/*
 * Static helpers that classify the device's network, check connectivity and permissions, format
 * zero-padded numbers and the time-zone offset, and read values through a throttled in-memory
 * cache. Shared state sits in public static fields: a logger, the active and firstLaunch flags, a
 * concurrent value cache with per-key failure stamps, and a session key. Callers read and write
 * these fields without locking. getCachedValue fills valueCache lazily and limits retries of
 * failed keys. isFirstLaunch stores its answer in firstLaunch once an earlier run is detected.
 */
package athena;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import access.AccessCheck;
import config.AthenaConfig;
import logging.Logger;

public class AthenaHelper {

    /**
     * Shared logger that getGmtOffset, isFirstLaunch and hasDataServiceProvider use to log caught
     * exceptions at info level.
     */
    public static Logger logger = new Logger.Builder().setTag("Athena").setLogEnabled(true).setBorderEnabled(false).build();

    /**
     * Coarse connection class returned by getNetworkType. NETWORK_UNKNOWN covers a missing
     * manager, no usable active network, non-mobile types other than Wi-Fi and Ethernet, unmatched
     * subtypes and any exception.
     */
    public enum NetworkType {
        NETWORK_UNKNOWN,
        NETWORK_WIFI,
        NETWORK_2G,
        NETWORK_3G,
        NETWORK_4G,
        NETWORK_5G,
        NETWORK_ETHERNET,
    }

    public static boolean active = true;
    /**
     * Starts true, and isFirstLaunch only ever clears it, so once false it stays false for the
     * process unless a caller sets it.
     */
    public static boolean firstLaunch = true;

    /**
     * Holds values that getCachedValue found non-empty. This class never removes an entry, so a
     * cached value is returned for the rest of the process.
     */
    public static final Map<String, String> valueCache = new ConcurrentHashMap<>();

    /**
     * Elapsed-realtime stamp of the latest failed lookup in getCachedValue, reset to 0 after any
     * successful one.
     */
    public static long lastFetchTime = 0;

    /**
     * Per-key elapsed-realtime stamp of the last failed lookup, used to throttle retries; a key's
     * entry is removed once its value is found.
     */
    private static final Map<String, Long> fetchTimes = new ConcurrentHashMap<>();

    public static String sessionKey;

    /**
     * Returns the leading four decimal digits of any number above 999, e.g. 1234567 gives 1234 and
     * 1000 gives 1000. Numbers of 999 and below, including negatives, give 0.
     */
    public static int firstFourDigits(long number) {
        String numStr = String.valueOf(number);
        // 确保数字大于999
        if (number > 999) {
            String firstFourDigitsStr = numStr.substring(0, 4);
            return Integer.parseInt(firstFourDigitsStr);
        }
        return 0;
    }

    public static boolean isFourDigits(long number) {
        // True only for 1000 through 9999 inclusive.
        return number > 999 && number <= 9999;
    }

    /**
     * Wi-Fi is checked first, then Ethernet, and CONNECTING counts as well as CONNECTED, so a
     * connecting Wi-Fi wins over an active mobile link. Only after that is the active network
     * examined, and only a mobile one is mapped further by subtype.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return NetworkType.NETWORK_UNKNOWN;
        try {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                NetworkInfo.State wifiState = info.getState();
                if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                    return NetworkType.NETWORK_WIFI;
                }
            }
            info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (info != null) {
                NetworkInfo.State ethState = info.getState();
                if (ethState == NetworkInfo.State.CONNECTED || ethState == NetworkInfo.State.CONNECTING) {
                    return NetworkType.NETWORK_ETHERNET;
                }
            }

            info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // IWLAN is grouped with LTE as 4G, and NR is the only subtype mapped to 5G.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NetworkType.NETWORK_2G;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return NetworkType.NETWORK_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            return NetworkType.NETWORK_4G;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            return NetworkType.NETWORK_5G;
                        default:
                            // Unlisted subtypes fall back to a case-insensitive match on the
                            // subtype name, e.g. a name of wcdma maps to 3G.
                            String subTypeName = info.getSubtypeName();
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subTypeName.equalsIgnoreCase("WCDMA")
                                    || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                return NetworkType.NETWORK_3G;
                            }
                            return NetworkType.NETWORK_UNKNOWN;
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and control falls through to NETWORK_UNKNOWN below.
            e.printStackTrace();
        }
        return NetworkType.NETWORK_UNKNOWN;
    }

    public static void setSessionKey(String sessionKey) {
        AthenaHelper.sessionKey = sessionKey;
    }

    @NonNull
    public static String getSessionKey() {
        return sessionKey;
    }

    public static boolean isTestEnvironment() {
        return AthenaConfig.isDebugMode() || AthenaConfig.isTestMode();
    }

    /**
     * Below API 23 it uses the legacy connected state of the active NetworkInfo. From API 23 on,
     * the active network counts only when its capabilities include a Wi-Fi, cellular, VPN or
     * Ethernet transport. No network, no capabilities or an exception give false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                return (info != null && info.isConnected());
            } else {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities needs = cm.getNetworkCapabilities(network);
                    if (needs != null) {
                        return needs.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || needs.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || needs.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                || needs.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String zeroPad(int n) {
        // Adds a leading zero for values below 10, e.g. 7 gives 07, while 12 stays 12.
        return ((n >= 10) ? "" : "0") + n;
    }

    /**
     * Writes the text at error level, framed by separator lines and blank lines.
     */
    public static void logBanner(String text) {
        Log.e("Athena", "------------------------------------------------------------");
        Log.e("Athena", "");
        Log.e("Athena", text);
        Log.e("Athena", "");
        Log.e("Athena", "------------------------------------------------------------");
    }

    /**
     * Left-pads with zeros to at least the given number of characters and appends longer numbers
     * whole, e.g. width 2 with 5 gives 05 and with 123 gives 123.
     */
    public static void appendPadded(StringBuilder builder, int digits, int number) {
        String str = Integer.toString(number);
        for (int i = 0; i < digits - str.length(); i++) {
            builder.append('0');
        }
        builder.append(str);
    }

    /**
     * For ACCESS_FINE_LOCATION, an app running under the system uid is judged only by whether its
     * manifest requests the permission, and no runtime check is made. Other permissions, a
     * non-system uid, missing package data or a lookup failure all fall through to
     * checkCallingOrSelfPermission.
     */
    public static boolean hasPermission(Context context, String permission) {

        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = packageInfo.requestedPermissions;
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo != null && applicationInfo.uid == Process.SYSTEM_UID && requestedPermissions != null) {
                    for (String permissionName : requestedPermissions) {
                        if (TextUtils.equals(permissionName, permission)) {
                            return true;
                        }
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // A grant to either the calling process or this app counts, and any exception gives
            // false.
            return (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the default zone's raw offset, which excludes daylight saving, in whole minutes. For
     * example, +5:30 is 330 minutes, which gives 5 and 30 and so GMT+05:30, while -3:00 becomes
     * '-' and 180 minutes, giving GMT-03:00. Any throwable is logged and yields an empty string.
     */
    public static String getGmtOffset() {
        try {
            int offset = TimeZone.getDefault().getRawOffset() / 60000;
            char sign;

            if (offset < 0) {
                sign = '-';
                // The sign is stored apart so that the division and remainder below work on a
                // non-negative magnitude.
                offset = -offset;
            } else {
                sign = '+';
            }
            // A capacity of 9 fits GMT, the sign, two hour digits, the colon and two minute
            // digits.
            StringBuilder builder = new StringBuilder(9).append("GMT").append(sign);

            appendPadded(builder, 2, offset / 60);
            builder.append(':');
            appendPadded(builder, 2, offset % 60);
            return builder.toString();
        } catch (Throwable e) {
            logger.i(Log.getStackTraceString(e));
        }

        return "";
    }

    /**
     * Returns a cached value at once. Otherwise, when AccessCheck.isAllowed() is true, it asks
     * ValueStore for the key unless that key failed less than ten minutes ago. A non-empty result
     * is cached and clears both failure stamps, while an empty one records the time. A miss, a
     * throttled call, refused access or an exception returns an empty string.
     */
    public static String getCachedValue(Context context, String key) {
        if (valueCache.containsKey(key)) {
            return valueCache.get(key);
        }

        try {
            if (AccessCheck.isAllowed()) {
                // Elapsed realtime is monotonic, so changes to the wall clock do not shift the
                // retry window.
                long now = SystemClock.elapsedRealtime();
                // retry a failed lookup at most every ten minutes
                Long lastKeyFetch = fetchTimes.get(key);
                // Example: a lookup fails at 1,000,000 ms. A call at 1,500,000 is skipped because
                // 500,000 is below 600,000, and a call at 1,600,000 queries again.
                if ((lastKeyFetch == null || (now - lastKeyFetch) >= 600_000)) {
                    String value = ValueStore.getInstance(context).getValue(key);
                    if (!TextUtils.isEmpty(value)) {
                        valueCache.put(key, value);
                        fetchTimes.remove(key);
                        lastFetchTime = 0;
                        return value;
                    }

                    fetchTimes.put(key, now);
                    lastFetchTime = now;
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Returns false once a stored first_launch entry or a global.cfg file in the work directory
     * shows an earlier run, and the static flag then lets later calls skip the checks. While
     * neither exists, each call checks again and returns true. An exception is logged and the
     * current flag is returned.
     */
    public static boolean isFirstLaunch(Context context) {
        try {
            if (firstLaunch) {
                Preferences store = Preferences.getInstance(context);
                String startTs = store.getString("first_launch");
                if (!TextUtils.isEmpty(startTs)) {
                    firstLaunch = false;
                } else {
                    // an existing global.cfg also means the app has run before
                    File globalCfg = new File(context.getFilesDir() + File.separator + AthenaConfig.workDir, "global.cfg");
                    if (globalCfg.exists()) {
                        firstLaunch = false;
                    }
                }
            }
        } catch (Exception e) {
            logger.i(Log.getStackTraceString(e));
        }
        return firstLaunch;
    }


    /**
     * Fetches a fixed package together with its content providers and returns true only when one
     * of them declares the authority compared below. A package that is not installed throws, and
     * that exception is logged and gives false.
     */
    public static boolean hasDataServiceProvider(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo("com.hoffnung", PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = packageInfo.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if ("com.transsion.dataservice.provider".equals(provider.authority)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            logger.i(Log.getStackTraceString(e));
        }

        return false;
    }
}
