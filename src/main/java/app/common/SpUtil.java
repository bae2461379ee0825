/*
 * Reads and writes string values in one private preferences file.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    /**
     * propName is not used: every call opens the same file, whatever name is passed.
     */
    public static SharedPreferences getPrefs(Context context, String propName) {
        return context.getSharedPreferences("xSpUtil", Context.MODE_PRIVATE);

    }

    public static String getString2(Context context, String propName, String key, String defaultValue) {
        return getPrefs(context, propName).getString(key, defaultValue);
    }

    public static void putString(Context context, String propName, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context, propName).edit();
        editor.putString(key, value);

        // apply writes to disk in the background, while the new value is visible in memory at
        // once.
        editor.apply();
    }
}
