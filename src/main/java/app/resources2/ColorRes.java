package app.resources2;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorRes {
    public static final int os_text_primary_color = R.color.os_text_primary_color;
    public static final int os_text_primary_color_no_select = R.color.os_text_primary_color_no_select;
    public static final int os_text_quaternary_color = R.color.os_text_quaternary_color;
    public static final int os_text_tertiary_color = R.color.os_text_tertiary_color;
    public static final int path_color = R.color.path_color;
    public static final int white = R.color.white;
}
