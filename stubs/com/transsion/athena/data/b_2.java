package com.transsion.athena.data;

import events.TrackEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a page of stored events of the maker's analytics SDK (athena; not served), under its
 * obfuscated name: the events read and the id of the last one.
 */
public class b_2 {
    public final List<TrackEvent> events = new ArrayList<>();
    public long lastId;
}
