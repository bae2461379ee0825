package com.transsion.widgetslib.view.damping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's widget library: the wrapper that draws the scroll bar of a list it
 * holds. setOverScrollView names the list; y(offset) is told the list's over-scroll offset and
 * hides the list's scroll bar while the list is pulled past its edge.
 */
public class OSScrollbarLayout extends FrameLayout {
    public View overScrollView;
    public float overScrollOffset;

    public OSScrollbarLayout(Context context) {
        super(context);
    }

    public OSScrollbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OSScrollbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverScrollView(View view) {
        overScrollView = view;
    }

    public void y(float offset) {
        overScrollOffset = offset;
        if (overScrollView != null) {
            overScrollView.setVerticalScrollBarEnabled(offset == 0);
        }
    }
}
