package app.common;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties by reflection. A missing property
 * or a failed lookup gives "" (or the default).
 */
public class SystemPropertyUtils {

    public static String getProperty(String key) {
        return get(key);
    }

    public static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String value = (String) method.invoke(null, key, "");
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // SystemProperties.getBoolean's forms: 1/y/yes/on/true and 0/n/no/off/false.
        switch (value.toLowerCase()) {
            case "1": case "y": case "yes": case "on": case "true":
                return true;
            case "0": case "n": case "no": case "off": case "false":
                return false;
            default:
                return defaultValue;
        }
    }

    /** The OS version: ro.tranos.version, else ro.os_product.version. */
    public static String getRomVersion() {
        String version = get("ro.tranos.version");
        return TextUtils.isEmpty(version) ? get("ro.os_product.version") : version;
    }
}
