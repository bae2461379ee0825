package com.transsion.widgetslib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;

/**
 * Stand-in for the maker's scroll view with an elastic edge: a NestedScrollView that, once
 * C() (also called initOverBound / setupOverScroll) has run, springs back when pulled past its
 * top or bottom.
 */
public class OverBoundNestedScrollView extends NestedScrollView {
    public OverScrollDecorHelper.BounceDecor overBoundDecor;

    public OverBoundNestedScrollView(Context context) {
        super(context);
    }

    public OverBoundNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverBoundNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void C() {
        if (overBoundDecor == null) {
            overBoundDecor = new OverScrollDecorHelper.BounceDecor(this, OverScrollDecorHelper.ORIENTATION_VERTICAL);
        }
    }

    public void initOverBound() {
        C();
    }

    public void setupOverScroll() {
        C();
    }
}
