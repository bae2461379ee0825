package swipemenu;

import android.view.MotionEvent;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib): a menu revealed at the
 * row's right edge by swiping left (scrollX from 0 to the menu width); its first item is the
 * leftmost.
 */
public class LeftSwipeBehavior extends SwipeBehavior {
    public LeftSwipeBehavior(MenuItems menuItems) {
        super(menuItems);
    }

    @Override
    public int openScrollX() {
        return getMenuWidth();
    }

    @Override
    public float distanceIntoMenu(int width, MotionEvent event) {
        return event.getX() - (width - getMenuWidth());
    }
}
