package app.resources;

/**
 * Each constant copies the theme attribute id of the same name from R.attr, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class AttrIds {
    public static final int os_ic_back = R.attr.os_ic_back;
}
