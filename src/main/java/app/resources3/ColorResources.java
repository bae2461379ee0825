package app.resources3;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorResources {
    public static final int black = R.color.black;
    public static final int os_platform_basic_color = R.color.os_platform_basic_color;
    public static final int transparent = R.color.transparent;
}
