package com.transsion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * The player's status-bar clock (hours and minutes, following the system 12/24-hour setting),
 * shown over the video when the system bar is hidden.
 */
public class ClockView extends TextClock {

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFormat12Hour("h:mm");
        setFormat24Hour("HH:mm");
    }
}
