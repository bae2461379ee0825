package app.resources2;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorResources {
    public static final int os_text_quaternary_color = R.color.os_text_quaternary_color;
}
