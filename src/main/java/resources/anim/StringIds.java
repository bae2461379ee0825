package resources.anim;

/**
 * Each constant copies the string id of the same name from R.string, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class StringIds {
    public static final int os_dialog_input_tip_max = R.string.os_dialog_input_tip_max;
    public static final int os_string_fold_dialog_title_verify = R.string.os_string_fold_dialog_title_verify;
}
