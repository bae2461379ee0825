/*
 * HorizontalScrollView with its own Scroller that runs a fixed 2 s horizontal scroll, which any
 * touch stops.
 */
package com.transsion.magicvideo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * 可缓慢水平滚动的 HorizontalScrollView
 */
public class SlowHorizontalScrollView extends HorizontalScrollView {
    public final Scroller scroller;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        performClick();
        // Any touch aborts the slow scroll, so computeScroll does not work against the user's
        // drag.
        scroller.abortAnimation();
        return super.onTouchEvent(ev);
    }

    /**
     * Scrolls from x = xOfSelected by itemWidth pixels over 2000 ms, e.g. (300, 120) ends at 420;
     * invalidate leads to computeScroll, which moves the view frame by frame.
     */
    public void startSlowScroll(int xOfSelected, int itemWidth) {
        int start = xOfSelected;
        int dx = itemWidth;
        int duration = 2000;
        scroller.startScroll(start, 0, dx, 0, duration);
        invalidate();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public SlowHorizontalScrollView(Context context) {
        super(context);
        scroller = new Scroller(getContext().getApplicationContext());
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(getContext().getApplicationContext());
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(getContext().getApplicationContext());
    }

    @Override
    public void computeScroll() {
        // While the Scroller is still running, its x is applied with y fixed at 0 and another
        // frame is requested; super.computeScroll still runs so the base class's own scrolling
        // keeps working.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
        super.computeScroll();
    }
}
