/*
 * Passes each media button key-up to every registered listener that is still reachable. The list
 * is static, so all instances of the receiver share it. It holds weak references, so registering
 * does not keep a listener alive.
 */
package com.transsion.playercommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Media button receiver (ACTION_MEDIA_BUTTON) for the legacy AudioManager registration. Key-up
 * events go to the weakly held listeners.
 */
public class HeadsetsControllerReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetsControllerReceiver";

    /**
     * The list is copy-on-write, so listeners can be added or removed while onReceive walks it.
     */
    public static CopyOnWriteArrayList<WeakReference<KeyEventListener>> listeners =
            new CopyOnWriteArrayList<>();

    public interface KeyEventListener {
        void onHeadsetsKeyUp(int keyCode, KeyEvent event);
    }

    public static void addListener(KeyEventListener listener) {
        if (listener == null) {
            return;
        }
        // Listeners are compared by identity, so one already registered is not added twice.
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public static void removeListener(KeyEventListener listener) {
        if (listener == null) {
            return;
        }
        // The list is walked from the end so that a removal does not shift entries not yet
        // checked.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).get() == listener) {
                listeners.remove(i);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key-up is passed on, so each press reaches the listeners once.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        Log.d(TAG, "onReceive " + event);
        for (WeakReference<KeyEventListener> reference : listeners) {
            KeyEventListener listener = reference.get();
            if (listener != null) {
                listener.onHeadsetsKeyUp(event.getKeyCode(), event);
            }
        }
    }
}
