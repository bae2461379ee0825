/*
 * Holds one item's settings, which are set through chained setters; the title size of 14 sp and
 * the width of 82 dp are turned into pixels in the constructor, and icons are drawn into bitmaps
 * only when first asked for, then kept in a static map keyed by resource id and guarded by its own
 * lock.
 */
package swipemenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib, used by
 * OSSwipeMenuLayout): one menu item (id, title, icon, colours, width). Icons are drawn once into
 * bitmaps and shared through a cache, which is emptied by clearCache and when the night mode
 * changes (the icon resources differ per mode).
 */
public class MenuItem2 {
    private static final Map<Integer, Bitmap> iconCache = new HashMap<>();

    private final Context context;
    private int id;
    private String title;
    private int titleColor = Color.WHITE;
    private int titleSize;
    private int width;
    private int iconResId;
    private Drawable background;
    private Drawable iconBackground;

    public MenuItem2(Context context) {
        this.context = context;
        titleSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82, context.getResources().getDisplayMetrics()));
    }

    public static void clearCache() {
        synchronized (iconCache) {
            iconCache.clear();
        }
    }

    public static void onUiModeChanged(Context context) {
        clearCache();
    }

    public MenuItem2 setId(int id) {
        this.id = id;
        return this;
    }

    public MenuItem2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public MenuItem2 setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public MenuItem2 setTitleSize(int sizePx) {
        titleSize = sizePx;
        return this;
    }

    public MenuItem2 setWidth(int widthPx) {
        width = widthPx;
        return this;
    }

    public MenuItem2 setIcon(int drawableResId) {
        iconResId = drawableResId;
        return this;
    }

    public MenuItem2 setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public MenuItem2 setIconBackground(Drawable iconBackground) {
        this.iconBackground = iconBackground;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getWidth() {
        return width;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getIconBackground() {
        return iconBackground;
    }

    /** The icon drawn into a bitmap of its intrinsic size (1 x 1 when there is none). */
    public Bitmap getIcon() {
        synchronized (iconCache) {
            Bitmap bitmap = iconCache.get(iconResId);
            if (bitmap == null) {
                Drawable drawable = iconResId != 0 ? context.getDrawable(iconResId) : null;
                int w = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
                int h = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                if (drawable != null) {
                    drawable.setBounds(0, 0, w, h);
                    drawable.draw(new Canvas(bitmap));
                }
                iconCache.put(iconResId, bitmap);
            }
            return bitmap;
        }
    }
}
