package com.transsion.widgetslib.view.damping;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for the maker's widget library: the damped scrolling container that holds a dialog's
 * message. Here a plain vertical ScrollView, so a long message scrolls.
 */
public class DampingLayout extends ScrollView {
    public DampingLayout(Context context) {
        super(context);
    }

    public DampingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DampingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
