/*
 * Holds int resource ids, not sizes. A caller turns one into pixels through Resources, for example
 * getDimensionPixelSize, which picks the value for the current configuration. Another class named
 * DimenIds exists in resources.anim, so an import has to name the right package to see this set.
 */
package resources;

/**
 * Each constant copies the dimension id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DimenIds {
    /**
     * default_speed_size and speed_size are two separate resources. Changing the value behind one
     * leaves the other as it was.
     */
    public static final int default_speed_size = R.dimen.default_speed_size;
    public static final int floating_window_height = R.dimen.floating_window_height;
    public static final int floating_window_margin_bottom = R.dimen.floating_window_margin_bottom;
    public static final int floating_window_width = R.dimen.floating_window_width;
    public static final int navigationbutton_maxsize = R.dimen.navigationbutton_maxsize;
    public static final int notification_cover_height = R.dimen.notification_cover_height;
    public static final int notification_cover_width = R.dimen.notification_cover_width;
    public static final int speed_size = R.dimen.speed_size;
    public static final int tab_item_padding_start = R.dimen.tab_item_padding_start;
    public static final int tab_margin_left = R.dimen.tab_margin_left;
    public static final int video_operate_content_padding = R.dimen.video_operate_content_padding;
    public static final int video_operate_views_bottom = R.dimen.video_operate_views_bottom;
    /**
     * The bottom offset comes in four forms: plain, _gestural, _land and _land_gestural. Code that
     * chooses among them has to be kept in step when one is added or removed here.
     */
    public static final int video_operate_views_bottom_gestural = R.dimen.video_operate_views_bottom_gestural;
    public static final int video_operate_views_bottom_land = R.dimen.video_operate_views_bottom_land;
    public static final int video_operate_views_bottom_land_gestural = R.dimen.video_operate_views_bottom_land_gestural;
    public static final int video_operate_views_end = R.dimen.video_operate_views_end;
    public static final int video_operate_views_end_land = R.dimen.video_operate_views_end_land;
    public static final int video_operate_views_end_land_gestural = R.dimen.video_operate_views_end_land_gestural;
    public static final int video_operate_views_start = R.dimen.video_operate_views_start;
    public static final int video_operate_views_start_land = R.dimen.video_operate_views_start_land;
    public static final int video_operate_views_top = R.dimen.video_operate_views_top;
    public static final int video_operate_views_top_land = R.dimen.video_operate_views_top_land;
    public static final int video_play_button_padding = R.dimen.video_play_button_padding;
    public static final int video_play_button_padding_land = R.dimen.video_play_button_padding_land;
    /**
     * video_tips_end has three forms but video_tips_start has only two, with no _gestural one.
     * Code picking a start value cannot reuse the branch set it uses for the end.
     */
    public static final int video_tips_end = R.dimen.video_tips_end;
    public static final int video_tips_end_land = R.dimen.video_tips_end_land;
    public static final int video_tips_end_land_gestural = R.dimen.video_tips_end_land_gestural;
    public static final int video_tips_start = R.dimen.video_tips_start;
    public static final int video_tips_start_land = R.dimen.video_tips_start_land;
}
