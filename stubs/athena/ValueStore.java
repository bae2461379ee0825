package athena;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the analytics SDK's store of shared device values (athena; not served), kept in
 * shared preferences "athena_values".
 */
public class ValueStore {
    private static volatile ValueStore instance;
    private final SharedPreferences prefs;

    private ValueStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("athena_values", Context.MODE_PRIVATE);
    }

    public static ValueStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ValueStore.class) {
                if (instance == null) {
                    instance = new ValueStore(context);
                }
            }
        }
        return instance;
    }

    /** null when no value is stored. */
    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
