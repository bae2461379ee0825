package com.transsion.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.network.NetworkChangeCallback;
import app.network.NetworkChangeListener;

/**
 * Connectivity broadcast receiver for devices below API 24, where MainApp cannot register a
 * default-network callback. Hands each change on to the listener as NetworkChangeCallback does:
 * onNetworkLost without a connection, else onNetworkAvailable with the type (1 Wi-Fi, 2 to 5 mobile
 * 2G to 5G, 6 other).
 */
public class NetStatusReceiver extends BroadcastReceiver {

    public final NetworkChangeListener callback;

    public NetStatusReceiver(NetworkChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        int netType = NetworkChangeCallback.getNetworkType(context);
        if (netType == 0) {
            callback.onNetworkLost();
        } else {
            callback.onNetworkAvailable(netType);
        }
    }
}
