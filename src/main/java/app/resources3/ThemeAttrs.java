package app.resources3;

/**
 * Each constant copies the theme attribute id of the same name from R.attr, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ThemeAttrs {
    public static final int tab_bar_background = R.attr.tab_bar_background;
}
