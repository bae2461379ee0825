/*
 * A ViewPager whose paging can be switched off through setCanScroll() and whose touch handling
 * swallows certain exceptions raised inside the superclass. canScroll starts true in both
 * constructors and gates both interception and touch handling.
 */
package com.transsion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean canScroll;

    public CustomViewPager(@NonNull Context context) {
        super(context);
        canScroll = true;
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        canScroll = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException or ArrayIndexOutOfBoundsException from the superclass is
        // dropped and the event is reported as not consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // 忽略触摸事件分发中的异常
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When canScroll is false the && short-circuits, so the superclass never sees the
            // event: the pager neither intercepts drags from its children nor pages itself.
            return canScroll && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return canScroll && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
