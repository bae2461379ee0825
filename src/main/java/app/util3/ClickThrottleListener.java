package app.util3;

import android.view.View;

/**
 * A click listener that passes on at most one click per 500 ms to onThrottledClick.
 */
public abstract class ClickThrottleListener implements View.OnClickListener {
    public static final long INTERVAL = 500L;
    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        if (AppUtils.isWithinInterval(lastClickTime, INTERVAL)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);
}
