package util;

/**
 * Guards actions against double taps.
 */
public class ClickUtils {
    public static final long FAST_CLICK_INTERVAL = 500L;

    /**
     * True while less than FAST_CLICK_INTERVAL ms have passed since lastClickTime.
     */
    public static boolean isFastClick(long lastClickTime) {
        return Math.abs(System.currentTimeMillis() - lastClickTime) < FAST_CLICK_INTERVAL;
    }
}
