/*
 * Wraps one shared Gson, which is safe to reuse across threads. Both fromJson forms catch every
 * exception and give null, and Gson also gives null for null or empty text. toJson lets its
 * exceptions through.
 */
package util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson in one place. Text that does not parse gives null.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
