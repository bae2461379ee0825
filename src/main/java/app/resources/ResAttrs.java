package app.resources;

/**
 * Each constant copies the theme attribute id of the same name from R.attr, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ResAttrs {
    public static final int os_platform_basic_color = R.attr.os_platform_basic_color;
}
