package app.resources;

/**
 * Each constant copies the string id of the same name from R.string, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class StringRes {
    public static final int add_to_download_list = R.string.add_to_download_list;
    public static final int download_add_to_download_list = R.string.download_add_to_download_list;
}
