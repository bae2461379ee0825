/*
 * Wraps service binding behind one lazily created shared instance. bind passes the caller's
 * Context class name on to bindTracked. bindTracked refuses to bind when the intent names a
 * component whose package is reported stopped, logs a warning and returns false; otherwise it
 * returns bindService's result. unbind goes straight to unbindService. All four list fields refer
 * to the same empty immutable list.
 */
package app.wakelock;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import util.PackageUtils;

public class ConnectionTracker
{
    public static final Object sLock = new Object();
    /**
     * volatile, so the double-checked creation publishes a fully built instance to other threads.
     */
    public static volatile ConnectionTracker sInstance = null;

    public final List<String> emptyList;
    public final List<String> secondList;
    public final List<String> thirdList;
    public final List<String> fourthList;

    public static ConnectionTracker getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
            	// Rechecked under the lock so that threads which passed the first check together
            	// still create only one instance.
            	if (sInstance == null)
            	{
                    sInstance = new ConnectionTracker();
            	}
            }
        }

        return sInstance;
    }

    public ConnectionTracker() {
        emptyList = Collections.emptyList();
        secondList = emptyList;
        thirdList = secondList;
        fourthList = thirdList;
    }

    public boolean bind(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        String name = context.getClass().getName();
        return bindTracked(context, name, intent, serviceConnection, i);
    }

    @SuppressLint("UntrackedBindService")
    public void unbind(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    public final boolean bindTracked(Context context, String className, Intent intent, ServiceConnection serviceConnection, int flags) {
        // Intents without an explicit component skip the stopped-package check and bind directly.
        ComponentName component = intent.getComponent();
        // Refuse to bind to services whose package is in the stopped state
        if (component != null && PackageUtils.isPackageStopped(context, component.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        return context.bindService(intent, serviceConnection, flags);
    }

}
