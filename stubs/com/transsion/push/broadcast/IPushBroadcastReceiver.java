package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the receiver base of the maker's push SDK, which no registry serves. It turns the
 * SDK's two broadcasts (a pass-through message, init finished) into the two callbacks.
 */
public abstract class IPushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.transsion.push.action.MESSAGE";
    public static final String ACTION_INIT = "com.transsion.push.action.INIT_SUCCESS";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessageReceive(context, intent.getLongExtra("msg_id", 0L), intent.getStringExtra("message"));
        } else if (ACTION_INIT.equals(intent.getAction())) {
            onSdkInitSuccess(context, intent.getStringExtra("client_id"), intent.getStringExtra("app_key"));
        }
    }

    public abstract void onMessageReceive(Context context, long msgId, String message);

    public abstract void onSdkInitSuccess(Context context, String clientId, String appkey);
}
