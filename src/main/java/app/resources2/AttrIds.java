package app.resources2;

/**
 * Each constant copies the theme attribute id of the same name from R.attr, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class AttrIds {
    public static final int foot_bar_background = R.attr.foot_bar_background;
}
