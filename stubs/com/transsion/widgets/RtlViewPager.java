package com.transsion.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's RTL-aware view pager: the app's CustomViewPager (swiping can be
 * switched off with setCanScroll), with pages kept in adapter order.
 */
public class RtlViewPager extends CustomViewPager {
    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
