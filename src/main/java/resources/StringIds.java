package resources;

/**
 * Each constant copies the string id of the same name from R.string, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class StringIds {
    public static final int default_skin = R.string.default_skin;
    public static final int os_dampingl_down_pull_refresh = R.string.os_dampingl_down_pull_refresh;
    public static final int os_dampingl_refresh_finish = R.string.os_dampingl_refresh_finish;
    public static final int os_dampingl_refreshing = R.string.os_dampingl_refreshing;
    public static final int os_dampingl_release_for_refresh = R.string.os_dampingl_release_for_refresh;
    public static final int os_dialog_input_tip_max = R.string.os_dialog_input_tip_max;
}
