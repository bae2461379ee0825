package com.transsion.liblan;

import android.content.Context;

import com.transsion.liblan.interfaces.ITranLibLAN;

import java.util.ArrayList;

/**
 * Stand-in for the maker's native media engine (com.transsion.liblan, not available). It holds the
 * application context and the engine options; playback itself goes to android.media.MediaPlayer
 * (see TranMediaPlayer).
 */
public class TranLibLAN implements ITranLibLAN {
    public final Context context;
    public final ArrayList<String> options;

    public TranLibLAN(Context context, ArrayList<String> options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public void release() {
    }
}
