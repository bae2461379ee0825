package com.transsion.json;

import com.google.gson.Gson;

/**
 * Stand-in for the JSON helper of the maker's SDKs, on Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
