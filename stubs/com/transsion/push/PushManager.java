package com.transsion.push;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.transsion.push.broadcast.IPushBroadcastReceiver;

import core.ContextHolder;

/**
 * Stand-in for the maker's push SDK, which no registry serves and whose servers can't be had. It
 * connects to no server: it keeps the context, registers the app's receiver for the SDK's
 * broadcasts and logs the show/click reports the app sends.
 */
public class PushManager {
    public static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        ContextHolder.setContext(this.context);
        Log.i(TAG, "init " + this.context.getPackageName());
    }

    public void registerReceiver(Context context, IPushBroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IPushBroadcastReceiver.ACTION_MESSAGE);
        filter.addAction(IPushBroadcastReceiver.ACTION_INIT);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void trackShow(long msgId) {
        Log.i(TAG, "trackShow " + msgId);
    }

    public void trackClick(long msgId) {
        Log.i(TAG, "trackClick " + msgId);
    }
}
