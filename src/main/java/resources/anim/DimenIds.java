/*
 * Holds dimension resource ids for dialogs, progress intro, picker wheels, the damping loading
 * view and a text field. Each is an int id that becomes a size only when read through Resources.
 * It shares its simple name with resources.DimenIds, so the package in an import decides which set
 * is seen.
 */
package resources.anim;

/**
 * Each constant copies the dimen id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DimenIds {
    public static final int os_body_font = R.dimen.os_body_font;
    public static final int os_dialog_button_height = R.dimen.os_dialog_button_height;
    public static final int os_dialog_divider_margin = R.dimen.os_dialog_divider_margin;
    /**
     * os_dialog_divider_margin and os_dialog_divider_margin_10 are separate resources, and editing
     * one does not change the other.
     */
    public static final int os_dialog_divider_margin_10 = R.dimen.os_dialog_divider_margin_10;
    public static final int os_dialog_fold_width = R.dimen.os_dialog_fold_width;
    public static final int os_dialog_message_padding_top = R.dimen.os_dialog_message_padding_top;
    public static final int os_dialog_padding_left_right = R.dimen.os_dialog_padding_left_right;
    public static final int os_dialog_title_padding_bottom = R.dimen.os_dialog_title_padding_bottom;
    public static final int os_dialog_title_padding_end = R.dimen.os_dialog_title_padding_end;
    public static final int os_progress_intro_padding_top = R.dimen.os_progress_intro_padding_top;
    /**
     * The seven picker_wheel_width constants are independent ids. A new one needs both the
     * resource and a line here.
     */
    public static final int picker_wheel_width_day = R.dimen.picker_wheel_width_day;
    public static final int picker_wheel_width_format = R.dimen.picker_wheel_width_format;
    public static final int picker_wheel_width_hour = R.dimen.picker_wheel_width_hour;
    public static final int picker_wheel_width_minute = R.dimen.picker_wheel_width_minute;
    public static final int picker_wheel_width_month = R.dimen.picker_wheel_width_month;
    public static final int picker_wheel_width_month_day = R.dimen.picker_wheel_width_month_day;
    public static final int picker_wheel_width_year = R.dimen.picker_wheel_width_year;
    public static final int os_damping_layout_loading_title = R.dimen.os_damping_layout_loading_title;
    public static final int os_damping_layout_loading_view = R.dimen.os_damping_layout_loading_view;
    public static final int os_text_field_big_icon_magin_xos = R.dimen.os_text_field_big_icon_magin_xos;
}
