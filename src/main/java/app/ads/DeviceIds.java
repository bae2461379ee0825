/*
 * Caches two device identifiers in static fields: an encoded Android ID read from secure settings,
 * and the advertising ID fetched through AdvertisingIdClient. How the advertising ID is fetched
 * depends on the thread: on the main thread getAdvertisingId hands off to getAdvertisingIdAsync,
 * which starts a background fetch and returns the current cache at once, while other threads fetch
 * synchronously. Both caches treat an empty value as not yet known, so a failed or empty lookup is
 * tried again on the next call.
 */
package app.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import athena.AthenaHelper;
import core.ContextHolder;
import util.IdEncoder;

@TargetApi(3)
public class DeviceIds {

    /**
     * Starts empty; if the service returns a null ID it becomes null, which the lookup checks also
     * treat as missing.
     */
    public static String cachedAdvertisingId = "";
    public static String cachedAndroidId = "";

    public static String setCachedAdvertisingId(String advertisingId) {
        DeviceIds.cachedAdvertisingId = advertisingId;
        return advertisingId;
    }

    /**
     * The value cached and returned is the IdEncoder output, not the raw setting.
     */
    public static String getAndroidId() {
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        }
        String ANDROID_ID = Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(ANDROID_ID)) {
            ANDROID_ID = ANDROID_ID.trim();
        }
        // A whitespace-only ID trims to empty and is stored as "", so the next call reads the
        // setting again.
        if (TextUtils.isEmpty(ANDROID_ID)) {
            ANDROID_ID = "";
        } else {
            ANDROID_ID = IdEncoder.encode(ANDROID_ID);
        }
        cachedAndroidId = ANDROID_ID;
        return ANDROID_ID;
    }

    public static String getAdvertisingIdAsync() {
        if (cachedAdvertisingId == null || cachedAdvertisingId.length() == 0) {
            // Every main-thread call made while the cache is still empty starts another thread, so
            // several fetches can run at once, and each writes the cache when it finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DeviceIds.setCachedAdvertisingId(AdvertisingIdClient.getAdvertisingInfo(ContextHolder.getContext()).getAdvertisingId());
                        AthenaHelper.logger.debug("advertisingId is " + getCachedAdvertisingId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Returns before the background fetch completes, so the first call normally gets "" and
        // later calls see the fetched value.
        return cachedAdvertisingId;
    }

    public static String getCachedAdvertisingId() {
        return cachedAdvertisingId;
    }

    public static String getAdvertisingId() {
        // getAdvertisingInfo throws on the main thread, so the main thread only ever gets the
        // cached value here.
        if (isMainThread()) {
            return getAdvertisingIdAsync();
        }

        if (cachedAdvertisingId == null || cachedAdvertisingId.length() == 0) {
            try {
                cachedAdvertisingId = AdvertisingIdClient.getAdvertisingInfo(ContextHolder.getContext()).getAdvertisingId();
                AthenaHelper.logger.debug("advertisingId is " + cachedAdvertisingId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedAdvertisingId;
    }

    /**
     * Returns "" when the telephony service is unavailable or an exception is thrown.
     */
    public static String getSimOperator() {
        String simOperator = "";
        try {
            TelephonyManager telManager = (TelephonyManager) ContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager == null) {
                return "";
            }
            simOperator = telManager.getSimOperator();
        } catch (Exception e) {
            //ignore
        }
        return simOperator;
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
