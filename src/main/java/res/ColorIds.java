package res;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorIds {
    public static final int black = R.color.black;
    public static final int os_bg_primary_color = R.color.os_bg_primary_color;
    public static final int os_bg_primary_oled_color = R.color.os_bg_primary_oled_color;
}
