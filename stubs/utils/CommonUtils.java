package utils;

/**
 * Stand-in for OkGo's argument check (OkGo is not served), under the name app/cache2 uses.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
