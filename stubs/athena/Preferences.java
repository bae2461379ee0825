package athena;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the analytics SDK's key-value store (athena; not served), kept in shared
 * preferences "athena_prefs".
 */
public class Preferences {
    private static volatile Preferences instance;
    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("athena_prefs", Context.MODE_PRIVATE);
    }

    public static Preferences getInstance(Context context) {
        if (instance == null) {
            synchronized (Preferences.class) {
                if (instance == null) {
                    instance = new Preferences(context);
                }
            }
        }
        return instance;
    }

    /** "" when the key was never written. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
