package swipemenu;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib, used by
 * OSSwipeMenuLayout): the horizontal scroller of a row, an OverScroller that also tells whether
 * the running animation is a spring back into bounds.
 */
public class SwipeScroller {
    private final OverScroller scroller;
    private boolean springBack;

    public SwipeScroller(Context context) {
        scroller = new OverScroller(context);
    }

    public void startScroll(int startX, int dx, int duration) {
        springBack = false;
        scroller.startScroll(startX, 0, dx, 0, duration);
    }

    public void fling(int startX, int velocityX, int minX, int maxX, int overX) {
        springBack = false;
        scroller.fling(startX, 0, velocityX, 0, minX, maxX, 0, 0, overX, 0);
    }

    public boolean springBack(int startX, int minX, int maxX) {
        springBack = scroller.springBack(startX, 0, minX, maxX, 0, 0);
        return springBack;
    }

    public boolean isSpringBack() {
        return springBack && !scroller.isFinished();
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public void abortAnimation() {
        scroller.abortAnimation();
        springBack = false;
    }

    public void forceFinish() {
        scroller.forceFinished(true);
        springBack = false;
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getFinalX() {
        return scroller.getFinalX();
    }
}
