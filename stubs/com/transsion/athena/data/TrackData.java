package com.transsion.athena.data;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the event payload of the maker's analytics SDK (Athena), which no registry serves:
 * an ordered set of named values that tracking.EventTracker logs.
 */
public class TrackData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public TrackData() {
    }

    /** Copies every entry of the bundle; a null bundle gives an empty payload. */
    public TrackData(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                values.put(key, bundle.get(key));
            }
        }
    }

    public TrackData add(String key, String value) {
        values.put(key, value);
        return this;
    }

    public TrackData add(String key, int value) {
        values.put(key, value);
        return this;
    }

    public TrackData add(String key, long value) {
        values.put(key, value);
        return this;
    }

    public TrackData add(String key, double value) {
        values.put(key, value);
        return this;
    }

    /** A nested payload: the bundle's entries, kept under one key. */
    public TrackData add(String key, Bundle value) {
        values.put(key, new TrackData(value).values);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
