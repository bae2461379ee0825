package resources.anim;

/**
 * Each constant copies the color id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorIds {
    public static final int os_altitude_secondary_color = R.color.os_altitude_secondary_color;
    public static final int os_dialog_positive_btn_alert_color = R.color.os_dialog_positive_btn_alert_color;
    public static final int os_fill_primary_color = R.color.os_fill_primary_color;
    public static final int os_gray_secondary_color = R.color.os_gray_secondary_color;
    public static final int os_loading_view_dot_color = R.color.os_loading_view_dot_color;
    public static final int os_red_basic_color = R.color.os_red_basic_color;
    public static final int os_text_tertiary_color = R.color.os_text_tertiary_color;
    public static final int os_gray_quaternary_color = R.color.os_gray_quaternary_color;
    public static final int os_text_quaternary_color = R.color.os_text_quaternary_color;
    public static final int os_text_secondary_color = R.color.os_text_secondary_color;
    public static final int os_gray_solid_tertiary_color = R.color.os_gray_solid_tertiary_color;
}
