package res;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorRes {
    public static final int os_text_primary_color = R.color.os_text_primary_color;
}
