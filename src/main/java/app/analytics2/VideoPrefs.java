/*
 * Wraps one private SharedPreferences file, fetched again through getPrefs on every call. The put
 * methods use apply, which returns at once and reports nothing. The commit methods, removeSetting
 * and putObjectSetting use commit, which waits for the write and returns whether it worked. The
 * named accessors at the end fix the key and default for each particular setting. Object values go
 * through Java serialization and Base64 with NO_PADDING, and both directions must use that same
 * flag.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Settings of the app in the "video_settings" preferences. Objects are stored Java-serialized as
 * Base64 strings without padding, the form RxPermissionOSBottomSheetDialog.loadThemeSetting reads.
 */
public class VideoPrefs {
    public static final String PREFS_NAME = "video_settings";

    public static SharedPreferences getPrefs(Context context) {
        // Android caches SharedPreferences by name inside a process, so repeated calls here share
        // one in-memory map.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanSetting(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBooleanSetting(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk later, so a failed disk write is never
        // seen here.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean commitBooleanSetting(Context context, String key, boolean value) {
        // commit blocks the calling thread until the file is written, then returns true on
        // success.
        return getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getIntSetting(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putIntSetting(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static boolean commitIntSetting(Context context, String key, int value) {
        return getPrefs(context).edit().putInt(key, value).commit();
    }

    public static long getLongSetting(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLongSetting(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static boolean removeSetting(Context context, String key) {
        // Removal uses commit, so the caller learns whether the key was actually removed on disk.
        return getPrefs(context).edit().remove(key).commit();
    }

    /**
     * Returns false when the object cannot be serialized.
     */
    public static boolean putObjectSetting(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // Closing flushes the object stream into baos; without it, toByteArray could miss
            // buffered bytes.
            oos.close();
            // NO_PADDING drops the trailing '=' characters but leaves the line breaks every 76
            // characters in place; getObjectSetting decodes with the same flag.
            String str = new String(Base64.encode(baos.toByteArray(), Base64.NO_PADDING));
            return getPrefs(context).edit().putString(key, str).commit();
        } catch (Exception e) {
            // A value whose class is not Serializable fails in writeObject and ends up here, so
            // the method returns false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A missing value or one that no longer deserializes gives null.
     */
    public static Object getObjectSetting(Context context, String key) {
        try {
            // With "" as the default, a missing key and a stored empty string both lead to null.
            String str = getPrefs(context).getString(key, "");
            if (TextUtils.isEmpty(str)) return null;
            byte[] bytes = Base64.decode(str.getBytes(), Base64.NO_PADDING);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The object comes back as Object; the caller casts it, and a cast to the wrong type
            // fails at the caller, not in here.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void registerPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps only a weak reference to a listener, so the caller must hold a
        // strong one or the callbacks stop.
        getPrefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Video repeat mode; 0 plays the list through once.
     */
    public static int getRepeatMode(Context context) {
        return getIntSetting(context, "video_play_repeat_mode", 0);
    }

    public static float getPlaySpeed(Context context) {
        // getFloat throws ClassCastException if "play_speed" was ever stored under another type.
        return getPrefs(context).getFloat("play_speed", 1.0f);
    }

    public static void setPlaySpeed(Context context, float speed) {
        getPrefs(context).edit().putFloat("play_speed", speed).apply();
    }

    /**
     * The time (ms) at which the sleep timer stops playback, 0 when off.
     */
    public static long getPlayTimer(Context context) {
        return getLongSetting(context, "play_timer", 0L);
    }

    public static void setPlayTimer(Context context, long time) {
        // Written with apply, so the value may not be on disk yet when this returns.
        putLongSetting(context, "play_timer", time);
    }

    public static void setPlayTimerStatus(Context context, int status) {
        putIntSetting(context, "play_timer_status", status);
    }

    public static void setSplashStarted(Context context, boolean started) {
        putBooleanSetting(context, "splash_started", started);
    }

    public static boolean getNewFeaturesShown(Context context) {
        return getBooleanSetting(context, "new_features_shown", false);
    }

    public static void setNewFeaturesShown(Context context, boolean shown) {
        putBooleanSetting(context, "new_features_shown", shown);
    }

    public static void setBubbleClicked(Context context, boolean clicked) {
        putBooleanSetting(context, "bubble_clicked", clicked);
    }
}
