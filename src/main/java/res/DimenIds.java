package res;

/**
 * Each constant copies the dimension id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DimenIds {
    public static final int dimen_4 = R.dimen.dimen_4;
    public static final int setting_padding_top = R.dimen.setting_padding_top;
    public static final int video_list_height = R.dimen.video_list_height;
    public static final int video_operate_views_bottom_land = R.dimen.video_operate_views_bottom_land;
    public static final int video_tips_start_land = R.dimen.video_tips_start_land;
}
