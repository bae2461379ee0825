package swipemenu;

import android.view.MotionEvent;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib, used by
 * OSSwipeMenuLayout): how a row opens and closes its menu on one side, and which menu item a tap
 * hits. The menu is open at openScrollX() and closed at 0.
 */
public abstract class SwipeBehavior {
    public final MenuItems menuItems;

    public SwipeBehavior(MenuItems menuItems) {
        this.menuItems = menuItems;
    }

    public int getMenuWidth() {
        return menuItems.getTotalWidth();
    }

    /** The scroll position of the fully open menu. */
    public abstract int openScrollX();

    /**
     * Distance of a tap from the menu's first item edge, or a negative value when the tap is not on
     * the menu; width is the row's width.
     */
    public abstract float distanceIntoMenu(int width, MotionEvent event);

    public boolean isMenuOpen(int scrollX) {
        return openScrollX() > 0 ? scrollX >= openScrollX() : scrollX <= openScrollX();
    }

    public void smoothOpen(SwipeScroller scroller, int scrollX, int duration) {
        scroller.startScroll(scrollX, openScrollX() - scrollX, duration);
    }

    public void smoothClose(SwipeScroller scroller, int scrollX, int duration) {
        scroller.startScroll(scrollX, -scrollX, duration);
    }

    public void flingOpen(SwipeScroller scroller, int scrollX, int velocity, int min, int max, int overX) {
        scroller.fling(scrollX, velocity, min, max, overX);
    }

    public void flingClose(SwipeScroller scroller, int scrollX, int velocity, int min, int max, int overX) {
        scroller.fling(scrollX, velocity, min, max, overX);
    }

    /** The position of the item under the tap, or -1. Items are as wide as they say on HiOS, shared evenly otherwise. */
    public int getTouchedItemPosition(int width, int height, MotionEvent event, boolean isHios) {
        float x = distanceIntoMenu(width, event);
        int size = menuItems.getItems().size();
        if (x < 0 || size == 0 || event.getY() < 0 || event.getY() > height) {
            return -1;
        }
        float edge = 0;
        for (int i = 0; i < size; i++) {
            edge += isHios ? menuItems.getItems().get(i).getWidth() : getMenuWidth() / (float) size;
            if (x < edge) {
                return i;
            }
        }
        return -1;
    }
}
