package com.google.android.gms.stats;

import android.content.Context;
import android.os.PowerManager;

/**
 * Stand-in for play-services-stats' wake lock wrapper (not served), under the name app/stats
 * uses: one PowerManager wake lock. g(lock, flags) is the release its timeout runnable
 * (app.stats.StatsRunnable) calls.
 */
public class a_2 {
    public final PowerManager.WakeLock wakeLock;

    public a_2(Context context, int levelAndFlags, String tag) {
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(levelAndFlags, tag);
    }

    /** Releases the lock if it is still held; flags go to PowerManager.WakeLock.release. */
    public static void g(a_2 lock, int flags) {
        synchronized (lock) {
            if (lock.wakeLock.isHeld()) {
                lock.wakeLock.release(flags);
            }
        }
    }
}
