package com.transsion.liblan;

import android.net.Uri;

import com.transsion.liblan.interfaces.ITranLibLAN;
import com.transsion.liblan.interfaces.ITranMedia;

/**
 * Stand-in for the maker's native media engine (com.transsion.liblan, not available): the uri to
 * play.
 */
public class TranMedia implements ITranMedia {
    public final ITranLibLAN libLan;
    public final Uri uri;

    public TranMedia(ITranLibLAN libLan, Uri uri) {
        this.libLan = libLan;
        this.uri = uri;
    }

    @Override
    public void clearSlaves() {
    }

    @Override
    public void release() {
    }
}
