/*
 * Runnable that calls the static g on a_2 with the held object and 0 each time it runs.
 */
package app.stats;

import com.google.android.gms.stats.a_2;

public final class StatsRunnable implements Runnable {
    public final a_2 statsHelper;

    public StatsRunnable(a_2 statsHelperArg) {
        this.statsHelper = statsHelperArg;
    }

    @Override
    public final void run() {
        a_2.g(this.statsHelper, 0);
    }
}
