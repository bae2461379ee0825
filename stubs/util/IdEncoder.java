package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device-id encoder of the maker's analytics SDK (athena; not served): an id
 * leaves the device only in this form, URL-safe Base64 of its UTF-8 bytes without padding.
 */
public class IdEncoder {
    public static String encode(String id) {
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
