package s5;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the name checks of Firebase's analytics connector (no registry here serves Firebase),
 * under the obfuscated names analytics/AnalyticsEventLogger uses, with Firebase's documented limits:
 * event names up to 40 and user property names up to 24 letters, digits and underscores, starting
 * with a letter; at most 25 event parameters; the "firebase_", "google_" and "ga_" prefixes are
 * reserved.
 */
public class b_2 {
    /**
     * Whether the origin may log.
     */
    public static boolean c(String origin) {
        return !TextUtils.isEmpty(origin);
    }

    /**
     * Whether the event name and its parameters are valid.
     */
    public static boolean a(String name, Bundle params) {
        return isValidName(name, 40) && (params == null || params.size() <= 25);
    }

    /**
     * Whether the origin may log this event.
     */
    public static boolean b(String origin, String name, Bundle params) {
        return c(origin) && a(name, params);
    }

    /**
     * Whether the origin may set this user property.
     */
    public static boolean d(String origin, String name) {
        return c(origin) && isValidName(name, 24);
    }

    public static boolean isValidName(String name, int maxLength) {
        if (TextUtils.isEmpty(name) || name.length() > maxLength || !Character.isLetter(name.charAt(0))) {
            return false;
        }
        if (name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '_') {
                return false;
            }
        }
        return true;
    }
}
