/*
 * Builds a two-wheel hour and minute picker from a layout resource and reports the chosen time to
 * a single listener. Construction inflates the layout, then initWheels finds both wheels, fills
 * them from integer-array resources, selects position 0 with cyclic scrolling and sets the minute
 * wheel's start margin. Each wheel's a callback stores a value in selectedHour or selectedMin and
 * schedules notifyRunnable 200 ms later on handler. Rapid scrolling therefore collapses into one
 * onTimeChanged call that carries both current values, and cancelPendingNotify drops a queued
 * call.
 */
package com.transsion.playercommon.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.res.DimenRes;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.res.ResourceIds;

import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CustomTimePicker extends LinearLayout {
    public WheelView hourWheel, minuteWheel;
    /**
     * selectedHour holds the raw hour-wheel position, while selectedMin holds the minute-wheel
     * position times five.
     */
    public int selectedHour, selectedMin;
    public OnTimeChangeListener onTimeChangeListener;
    public Context context;

    public CustomTimePicker(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public void inflateLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LayoutRes2.os_picker_date_layout, this, true);
        initWheels();
    }

    public final void initWheels() {
        initHourWheel();
        initMinuteWheel();
        adjustMinuteWheelMargin();
    }

    public final void initHourWheel() {
        hourWheel = findViewById(IdRes2.hourWheel);
        // The wheel's items are the resource's ints in array order, boxed by toIntegerList.
        hourWheel.setData(toIntegerList(getResources().getIntArray(ResourceIds.hour)));
        hourWheel.setSelectedItemPosition(0);
        hourWheel.setCyclic(true);
        hourWheel.setOnWheelChangedListener(new WheelView.e() {
            @Override
            public void a(int oldPosition, int newPosition) {
                // The hour is the new position itself, not the integer stored at that position, so
                // position 13 always yields 13.
                selectedHour = newPosition;
                // Removing and then reposting restarts the 200 ms delay, so only the last change
                // in a burst reaches the listener.
                handler.removeCallbacks(notifyRunnable);
                handler.postDelayed(notifyRunnable, 200);
            }

            @Override
            public void b(int position) {
            }

            @Override
            public void c(int position) {
            }

            @Override
            public void d(int position) {
            }
        });
    }

    public final void initMinuteWheel() {
        minuteWheel = findViewById(IdRes2.minWheel);
        minuteWheel.setData(toIntegerList(getResources().getIntArray(ResourceIds.minute)));
        minuteWheel.setSelectedItemPosition(0);
        minuteWheel.setCyclic(true);
        minuteWheel.setOnWheelChangedListener(new WheelView.e() {
            @Override
            public void a(int oldPosition, int newPosition) {
                // Minutes are the position times five, e.g. position 11 gives 55, whatever
                // integers the minute array holds.
                selectedMin = newPosition * 5;
                handler.removeCallbacks(notifyRunnable);
                handler.postDelayed(notifyRunnable, 200);
            }

            @Override
            public void b(int position) {
            }

            @Override
            public void c(int position) {
            }

            @Override
            public void d(int position) {
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so handler and notifyRunnable already
     * exist when initWheels installs callbacks that use them. A no-argument Handler binds to the
     * constructing thread's Looper, so notifyRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    public Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // With no listener set, a queued notification runs and does nothing.
            if (onTimeChangeListener != null) {
                onTimeChangeListener.onTimeChanged(selectedHour, selectedMin);
            }
        }
    };

    /**
     * Copies each int in order and writes a debug log line per element; an empty array gives an
     * empty list.
     */
    public List<Integer> toIntegerList(int[] arr) {
        List<Integer> list = new ArrayList<>();
        for (int val : arr) {
            list.add(new Integer(val));
            Log.d("asdasd", "dasdasd"+new Integer(val));
        }
        return list;
    }

    /**
     * Any change made within the last 200 ms is then never reported to the listener.
     */
    public void cancelPendingNotify() {
        handler.removeCallbacks(notifyRunnable);
    }

    public int getmSelectedHour() {
        return selectedHour;
    }

    public int getmSelectedMin() {
        return selectedMin;
    }

    /**
     * This runs after both wheels are looked up, and the null check skips it if the minute wheel
     * was not found. The cast requires the minute wheel's layout params to be
     * LinearLayout.LayoutParams, otherwise it throws ClassCastException.
     */
    public final void adjustMinuteWheelMargin() {
        if (null != minuteWheel) {
            final LayoutParams layoutParams = (LayoutParams)
                    minuteWheel.getLayoutParams();
            layoutParams.setMarginStart(context.getResources().getDimensionPixelOffset(DimenRes.wheel_distance));
        }
    }

    public interface OnTimeChangeListener {
        void onTimeChanged(int h, int m);
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.onTimeChangeListener = listener;
    }
}
