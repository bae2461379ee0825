package resources;

/**
 * Each constant copies the theme attribute id of the same name from R.attr, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class AttrIds {
    public static final int ic_no_permission = R.attr.ic_no_permission;
    public static final int ic_no_permission_night = R.attr.ic_no_permission_night;
    public static final int osColorControlActivated = R.attr.osColorControlActivated;
}
