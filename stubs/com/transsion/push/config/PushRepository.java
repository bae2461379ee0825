package com.transsion.push.config;

import android.content.Context;
import android.content.SharedPreferences;

import core.ContextHolder;

/**
 * Stand-in for the push SDK's settings store: values in the "push_sdk" preferences file.
 */
public class PushRepository {
    private static final PushRepository INSTANCE = new PushRepository();

    public static PushRepository getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
    }

    public Boolean getSpValue(String key, Boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
