/*
 * Holds remotely supplied configuration in static state: a list of country codes for which the
 * music tab is turned off, a cloud version-control object, and one listener. updateFromProvider
 * refills the country list from the first row of a content provider, then recomputes the flag by
 * matching the current network country against the list. notifyConfigChanged passes the stored
 * cloud object to the listener, if one is set.
 */
package app.util3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.res.AppHolder;

import com.transsion.playercommon.data.CloudVersionControl;

import java.util.ArrayList;
import java.util.Arrays;

public class RemoteConfigUtil {

    public static volatile CloudVersionControl cloudVersionControl;
    public static ArrayList<String> disabledCountries = new ArrayList<>();
    public static boolean musicTabDisabled;
    /**
     * Only one listener is kept, and setListener replaces any previous one.
     */
    public static ConfigListener listener;

    public static boolean isMusicTabDisabled() {
        // The match is an exact string comparison, so entries must equal the lowercase ISO code
        // TelephonyManager returns and must carry no spaces; for example, "ke, ng" would store "
        // ng" and never match.
        String networkCountryIso = ((TelephonyManager) AppHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        musicTabDisabled = disabledCountries.contains(networkCountryIso);
        Log.w("RemoteConfigUtil", "isMusicTabDisable name:" + networkCountryIso + "," + musicTabDisabled);
        return musicTabDisabled;
    }

    public static void notifyConfigChanged() {
        if (listener != null) {
            listener.onConfigChanged(cloudVersionControl);
        }
    }

    public static void setListener(ConfigListener listener) {
        RemoteConfigUtil.listener = listener;
    }

    public static void clearListener() {
        RemoteConfigUtil.listener = null;
    }

    /**
     * Only the first row is read. A comma list such as "ke,ng" replaces disabledCountries with
     * "ke" and "ng".
     */
    public static void updateFromProvider(Context context, Uri uri, String columnName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            Log.d("RemoteConfigUtil", "updateMusicTabRemoteConfig: cursor = " + cursor + "," + uri);
            // The list changes only when a row exists. A missing provider or empty cursor keeps
            // the previous countries, while a null or empty value clears them.
            if (cursor != null && cursor.moveToNext()) {
                // A missing column gives index -1, which makes getString throw; the catch logs it,
                // and the old list survives because clear has not run yet.
                String value = cursor.getString(cursor.getColumnIndex(columnName));
                disabledCountries.clear();
                if (value != null && !value.isEmpty()) {
                    Log.d("RemoteConfigUtil", "updateMusicTabRemoteConfig" + " value = " + value);
                    disabledCountries.addAll(Arrays.asList(value.split(",")));
                }
            }
        } catch (Exception e) {
            Log.e("RemoteConfigUtil", "getContentValue a" + " exception = " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This runs even after a failed query, so musicTabDisabled is always refreshed against the
        // current network country.
        isMusicTabDisabled();
    }

    public interface ConfigListener {
        public void onConfigChanged(CloudVersionControl cloudVersionControl);
    }
}
