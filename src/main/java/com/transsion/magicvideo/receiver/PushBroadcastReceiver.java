/*
 * Handles callbacks from the push SDK: it logs each incoming message and reports it as both shown
 * and clicked. It also logs the client id and key once the SDK has initialised.
 */
package com.transsion.magicvideo.receiver;

import android.content.Context;
import android.util.Log;

import com.transsion.push.PushManager;
import com.transsion.push.broadcast.IPushBroadcastReceiver;

public class PushBroadcastReceiver extends IPushBroadcastReceiver {

    @Override
    public void onMessageReceive(Context context, long msgId, String message) {
        Log.i("PUSH_", context.getPackageName() + " receive a transmit message, " + message);
        // Show and click are both reported as soon as the message arrives, with no user action
        // between them.
        PushManager.getInstance().trackShow(msgId);
        PushManager.getInstance().trackClick(msgId);
    }

    @Override
    public void onSdkInitSuccess(Context context, String clientId, String appkey) {
        Log.i("PUSH_", context.getPackageName() + " init complete clientId:" + clientId + ", token:" + appkey);
    }
}
