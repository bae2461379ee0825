package com.transsion.push.tracker;

import com.transsion.push.utils.PushLogUtils;

/**
 * Stand-in for the push SDK's report tracker: there is no push server, so init only logs.
 */
public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void init() {
        PushLogUtils.LOG.debug("Tracker init");
    }
}
