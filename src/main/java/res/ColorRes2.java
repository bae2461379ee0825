package res;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorRes2 {
    public static final int color_level_one_background_color = R.color.color_level_one_background_color;
    public static final int color_level_one_shadow_color = R.color.color_level_one_shadow_color;
    public static final int color_level_third_background_color = R.color.color_level_third_background_color;
    public static final int color_level_third_shadow_color = R.color.color_level_third_shadow_color;
    public static final int color_level_two_background_color = R.color.color_level_two_background_color;
    public static final int color_level_two_shadow_color = R.color.color_level_two_shadow_color;
    public static final int os_text_primary_color = R.color.os_text_primary_color;
    public static final int video_menu_def_clolor = R.color.video_menu_def_clolor;
}
