package swipemenu;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib, used by
 * OSSwipeMenuLayout): keeps a scroll position inside its bounds.
 */
public final class ScrollClamp {
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
