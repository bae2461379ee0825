package app.res;

/**
 * Each constant copies the dimension id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DimenRes {
    public static final int dialog_390 = R.dimen.dialog_390;
    public static final int main_empty_imgView_marginBottom = R.dimen.main_empty_imgView_marginBottom;
    public static final int main_empty_imgView_marginBottom_multiWindowMode = R.dimen.main_empty_imgView_marginBottom_multiWindowMode;
    public static final int os_popup_menu_shadow_size = R.dimen.os_popup_menu_shadow_size;
    public static final int video_setting_window_height = R.dimen.video_setting_window_height;
    public static final int wheel_distance = R.dimen.wheel_distance;
}
