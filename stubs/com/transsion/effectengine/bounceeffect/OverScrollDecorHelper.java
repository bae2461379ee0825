/*
 * The touch listener that BounceDecor installs on its view tracks the raw pointer position along
 * the chosen axis. Once the view is at the edge the drag pulls past, or an offset is already held,
 * it feeds half of each move (a quarter with double friction) into setOffset, which translates the
 * view and tells the listener. Lifting the finger or a cancel starts a 300 ms decelerating
 * animation back to 0 through the same setOffset, and a new touch cancels that animation. onTouch
 * returns true only while an offset is held, so ordinary touches still reach the view.
 */
package com.transsion.effectengine.bounceeffect;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the maker's bounce-effect library. setUpOverScroll gives a scrolling view an
 * elastic edge: dragging past its start or end moves the view by a damped offset, reported to the
 * IOverScrollListener, and on release it springs back. Orientation 0 is vertical, 1 horizontal
 * (a ViewPager is horizontal).
 */
public class OverScrollDecorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static IOverScrollDecor setUpOverScroll(RecyclerView view, int orientation) {
        return setUpOverScroll(view, orientation, false);
    }

    public static IOverScrollDecor setUpOverScroll(RecyclerView view, int orientation, boolean dialogMode) {
        BounceDecor decor = new BounceDecor(view, orientation);
        decor.setDialogMode(dialogMode);
        return decor;
    }

    public static IOverScrollDecor setUpOverScroll(ViewPager view) {
        return new BounceDecor(view, ORIENTATION_HORIZONTAL);
    }

    public static class BounceDecor implements IOverScrollDecor, View.OnTouchListener {
        public static final float FRICTION = 0.5f;
        public final View view;
        public final int orientation;
        public IOverScrollListener listener;
        public boolean enabled = true;
        public boolean nestedScrollMode;
        public boolean doubleFriction;
        public boolean dialogMode;
        public float lastPos = Float.NaN;
        public float offset;
        public ValueAnimator backAnimator;

        @SuppressLint("ClickableViewAccessibility")
        public BounceDecor(View view, int orientation) {
            this.view = view;
            this.orientation = orientation;
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!enabled) {
                return false;
            }
            float pos = orientation == ORIENTATION_HORIZONTAL ? event.getRawX() : event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    cancelBack();
                    lastPos = pos;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (Float.isNaN(lastPos)) {
                        lastPos = pos;
                        return false;
                    }
                    float delta = pos - lastPos;
                    lastPos = pos;
                    boolean atStart = !canScroll(-1);
                    boolean atEnd = !canScroll(1);
                    if (offset != 0 || (delta > 0 && atStart) || (delta < 0 && atEnd)) {
                        float friction = doubleFriction ? FRICTION / 2 : FRICTION;
                        float next = offset + delta * friction;
                        // Never cross the rest position in one move: stop at 0 and let the list scroll.
                        if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                            next = 0;
                        }
                        setOffset(next);
                        return next != 0;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastPos = Float.NaN;
                    if (offset != 0) {
                        springBack();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        public boolean canScroll(int direction) {
            return orientation == ORIENTATION_HORIZONTAL ? view.canScrollHorizontally(direction)
                    : view.canScrollVertically(direction);
        }

        public void setOffset(float value) {
            offset = value;
            if (orientation == ORIENTATION_HORIZONTAL) {
                view.setTranslationX(value);
            } else {
                view.setTranslationY(value);
            }
            if (listener != null) {
                listener.onOverScrollUpdated(value);
            }
        }

        public void springBack() {
            cancelBack();
            backAnimator = ValueAnimator.ofFloat(offset, 0f);
            backAnimator.setDuration(300);
            backAnimator.setInterpolator(new DecelerateInterpolator());
            backAnimator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
            backAnimator.start();
        }

        public void cancelBack() {
            if (backAnimator != null) {
                backAnimator.cancel();
                backAnimator = null;
            }
        }

        @Override
        public void setOverScrollListener(IOverScrollListener listener) {
            this.listener = listener;
        }

        @Override
        public void enableNestedScrollMode(boolean enable) {
            nestedScrollMode = enable;
        }

        /** In nested mode the parent reports when the inner list reached an edge: spring back. */
        @Override
        public void notifyNestedScrollEdgeReached(boolean fromStart) {
            if (nestedScrollMode && offset != 0 && !fromStart) {
                springBack();
            }
        }

        @Override
        public void notifyNestedScrollFarEdgeReached(boolean fromEnd) {
            if (nestedScrollMode && offset != 0 && !fromEnd) {
                springBack();
            }
        }

        @Override
        public boolean isInIdleState() {
            return offset == 0 && backAnimator == null;
        }

        @Override
        public void setDoubleFriction(boolean doubleFriction) {
            this.doubleFriction = doubleFriction;
        }

        @Override
        public void enable() {
            enabled = true;
        }

        @Override
        public void disable() {
            enabled = false;
            cancelBack();
            if (offset != 0) {
                setOffset(0);
            }
        }

        @Override
        public void setDialogMode(boolean isDialogMode) {
            dialogMode = isDialogMode;
        }
    }
}
