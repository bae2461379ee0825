package swipemenu;

import android.view.MotionEvent;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib): a menu revealed at the
 * row's left edge by swiping right (scrollX from 0 to minus the menu width); its first item is the
 * rightmost.
 */
public class RightSwipeBehavior extends SwipeBehavior {
    public RightSwipeBehavior(MenuItems menuItems) {
        super(menuItems);
    }

    @Override
    public int openScrollX() {
        return -getMenuWidth();
    }

    @Override
    public float distanceIntoMenu(int width, MotionEvent event) {
        float x = getMenuWidth() - event.getX();
        return x > getMenuWidth() ? -1 : x;
    }
}
