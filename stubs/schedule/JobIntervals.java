package schedule;

/**
 * Stand-in for the push SDK's job timing: the periodic job runs every 6 hours, with a 30 s
 * back-off.
 */
public class JobIntervals {

    public static long getPeriodMillis() {
        return 6 * 60 * 60 * 1000L;
    }

    public static long getBackoffMillis() {
        return 30000L;
    }
}
