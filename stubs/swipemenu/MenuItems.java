package swipemenu;

import android.content.Context;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib, used by
 * OSSwipeMenuLayout): the items of one row's menu and the measures the row draws them with.
 */
public class MenuItems {
    private final List<MenuItem2> items = new ArrayList<>();
    private final boolean isHios;
    private final int circleRadius;
    private final int edgePadding;

    public MenuItems(Context context, boolean isHios) {
        this.isHios = isHios;
        circleRadius = dp(context, 20);
        edgePadding = dp(context, 8);
    }

    private static int dp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public MenuItems addMenuItem(MenuItem2 item) {
        items.add(item);
        return this;
    }

    public List<MenuItem2> getItems() {
        return items;
    }

    public boolean isHios() {
        return isHios;
    }

    public int getTotalWidth() {
        int total = 0;
        for (MenuItem2 item : items) {
            total += item.getWidth();
        }
        return total;
    }

    /** Width of the items from position to the last one: item position starts that far from the menu's far edge. */
    public int getItemOffset(int position) {
        int offset = 0;
        for (int i = position; i < items.size(); i++) {
            offset += items.get(i).getWidth();
        }
        return offset;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public int getEdgePadding() {
        return edgePadding;
    }

    /** Share of a pull past the full menu width that goes to the outer padding rather than the items. */
    public float getStretchRatio() {
        return 0.5f;
    }
}
