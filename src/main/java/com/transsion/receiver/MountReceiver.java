/*
 * Turns Android media broadcasts into calls on a list of storage listeners. getInstance builds a
 * filter for mount, unmount, eject, removal and bad-removal actions on file URIs and registers a
 * fresh receiver with the context; the caller keeps that receiver and must unregister it.
 * onReceive maps each action to one listener method and then calls onStorageChanged, so a listener
 * sees the specific event first and the general one after it.
 */
package com.transsion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when external storage is mounted, unmounted, ejected or removed, with the
 * storage path. getInstance registers a new receiver with the given context (an activity
 * unregisters it from itself when it goes away).
 */
public class MountReceiver extends BroadcastReceiver {
    /**
     * Copy-on-write so a listener can register or unregister during dispatch; the loop in
     * onReceive walks a snapshot of the list.
     */
    public final List<MountStateListener> listeners = new CopyOnWriteArrayList<>();

    public interface MountStateListener {
        void onStorageMounted(String path);

        void onStorageUnmounted(String path);

        void onStorageRemoved(String path);

        default void onStorageEjected(String path) {
        }

        void onStorageChanged();
    }

    public static MountReceiver getInstance(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // With a data scheme set, only intents whose data URI uses the file scheme match, so a
        // media action must carry such a URI to reach onReceive.
        filter.addDataScheme("file");
        MountReceiver receiver = new MountReceiver();
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    public void register(MountStateListener listener) {
        // Duplicates by equals are skipped, so one listener gets each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(MountStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        // A broadcast without data gives listeners a null path.
        String path = data == null ? null : data.getPath();
        for (MountStateListener listener : listeners) {
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                listener.onStorageMounted(path);
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                listener.onStorageUnmounted(path);
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                listener.onStorageEjected(path);
            } else if (Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
                listener.onStorageRemoved(path);
            } else {
                // Any other action also skips onStorageChanged.
                continue;
            }
            listener.onStorageChanged();
        }
    }
}
