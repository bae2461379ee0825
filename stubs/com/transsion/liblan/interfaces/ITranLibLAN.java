package com.transsion.liblan.interfaces;

import android.content.Context;

/**
 * Stand-in for the maker's native media engine (com.transsion.liblan, not available): the engine
 * instance a media player and its media are made with.
 */
public interface ITranLibLAN {
    Context getAppContext();

    void release();
}
