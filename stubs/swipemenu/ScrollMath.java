package swipemenu;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib, used by
 * OSSwipeMenuLayout): the damping of a drag past the menu's bounds. A step further out is damped
 * more the further the row already is past its bound (0.5 at the bound, 0 at a full width); a step
 * back inside is not damped.
 */
public final class ScrollMath {
    public static float getDamping(int overScroll, int delta, int width) {
        if (overScroll == 0 || Integer.signum(delta) != Integer.signum(overScroll)) {
            return 1f;
        }
        float ratio = Math.min(1f, Math.abs(overScroll) / (float) Math.max(1, width));
        return 0.5f * (1f - ratio);
    }
}
