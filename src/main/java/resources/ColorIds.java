package resources;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorIds {
    public static final int black = R.color.black;
    public static final int navigation_text_color_normal = R.color.navigation_text_color_normal;
    public static final int os_text_quaternary_color = R.color.os_text_quaternary_color;
    public static final int os_text_tertiary_color = R.color.os_text_tertiary_color;
    public static final int path_color = R.color.path_color;
    public static final int transparent = R.color.transparent;
    public static final int visha_basic_color = R.color.visha_basic_color;
}
