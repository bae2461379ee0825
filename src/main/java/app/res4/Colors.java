package app.res4;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class Colors {
    public static final int os_platform_basic_color_hios = R.color.os_platform_basic_color_hios;
    public static final int os_platform_disabled_ims_solid_color_hios = R.color.os_platform_disabled_ims_solid_color_hios;
    public static final int os_text_secondary_color = R.color.os_text_secondary_color;
    public static final int text_disabled_color = R.color.text_disabled_color;
    public static final int visha_music_play_progress_line = R.color.visha_music_play_progress_line;
    public static final int visha_music_play_progress_line_bg = R.color.visha_music_play_progress_line_bg;
}
