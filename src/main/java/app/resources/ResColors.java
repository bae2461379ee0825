package app.resources;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ResColors {
    public static final int download_window_background = R.color.download_window_background;
    public static final int os_altitude_primary_color = R.color.os_altitude_primary_color;
    public static final int os_fill_icon_primary_color = R.color.os_fill_icon_primary_color;
    public static final int os_text_primary_color = R.color.os_text_primary_color;
    public static final int os_text_tertiary_color = R.color.os_text_tertiary_color;
    public static final int sniffer_web_progress_bg_color = R.color.sniffer_web_progress_bg_color;
    public static final int sniffer_web_progress_color = R.color.sniffer_web_progress_color;
    public static final int text_disabled_color = R.color.text_disabled_color;
    public static final int transparent = R.color.transparent;
    public static final int visha_basic_color = R.color.visha_basic_color;
    public static final int visha_download_error_color = R.color.visha_download_error_color;
}
