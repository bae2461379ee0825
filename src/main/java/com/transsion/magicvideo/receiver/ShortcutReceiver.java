/*
 * Writes one fixed debug log line for every broadcast it receives and does no other work.
 */
package com.transsion.magicvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("magicmovie_ShortcutReceiver", "onReceive: add success");
    }
}
