/*
 * Passes each connectivity broadcast on to a single listener as a network type read from
 * NetworkChangeCallback.
 */
package com.transsion.sniffer_load.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.network.NetworkChangeCallback;

/**
 * Registered for connectivity changes; tells its listener the new network type (the types of
 * NetworkChangeCallback.getNetworkType).
 */
public class NetChangeReceiver extends BroadcastReceiver {

    public interface NetChangeListener {
        void onNetChanged(int netType);
    }

    public NetChangeListener listener;

    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. With no listener set, nothing happens.
        if (listener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            listener.onNetChanged(NetworkChangeCallback.getNetworkType(context));
        }
    }
}
