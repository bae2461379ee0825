/*
 * Holds forty-four view ids from app.res3.R.id, the R class of this package, since R is
 * unqualified and nothing is imported. All fields are public static final ints in alphabetical
 * order, with no methods and no other state. A caller picks this class or app.res.IdRes2 by
 * import, and that choice decides which R supplies the values.
 */
package app.res3;

/**
 * Each constant copies the view id id of the same name from R.id, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class IdRes2 {
    public static final int bt_converter = R.id.bt_converter;
    public static final int confirm_button = R.id.confirm_button;
    public static final int fl_download_manage = R.id.fl_download_manage;
    public static final int fl_skin = R.id.fl_skin;
    public static final int fl_video_to_mp3 = R.id.fl_video_to_mp3;
    public static final int imv_downloads = R.id.imv_downloads;
    public static final int imv_theme = R.id.imv_theme;
    public static final int imv_video_to_mp3 = R.id.imv_video_to_mp3;
    public static final int iv_preview_folders = R.id.iv_preview_folders;
    public static final int iv_preview_skin = R.id.iv_preview_skin;
    public static final int iv_preview_text = R.id.iv_preview_text;
    public static final int iv_skin_menu = R.id.iv_skin_menu;
    public static final int iv_skin_menu_name = R.id.iv_skin_menu_name;
    public static final int iv_tool_fragment_item = R.id.iv_tool_fragment_item;
    /**
     * iv_tool_radioButton keeps the mixed case of its R.id name. Field and resource names must
     * match exactly, or the initialiser does not compile.
     */
    public static final int iv_tool_radioButton = R.id.iv_tool_radioButton;
    public static final int ll_about_us = R.id.ll_about_us;
    public static final int ll_agreement = R.id.ll_agreement;
    public static final int ll_bucket_fragment_item = R.id.ll_bucket_fragment_item;
    public static final int ll_feedback = R.id.ll_feedback;
    public static final int ll_hide = R.id.ll_hide;
    public static final int ll_others = R.id.ll_others;
    public static final int ll_privacy = R.id.ll_privacy;
    public static final int ll_setting = R.id.ll_setting;
    public static final int ll_theme = R.id.ll_theme;
    public static final int ll_update = R.id.ll_update;
    public static final int rv_main_fragment = R.id.rv_main_fragment;
    public static final int rv_skins_list = R.id.rv_skins_list;
    public static final int select_and_convert = R.id.select_and_convert;
    /**
     * sv_content, title_bar, title_bar_back, title_bar_title and tv_main_fragment_item share names
     * with fields of app.res.IdRes2, which reads app.res.R. Changing one class leaves the other
     * untouched.
     */
    public static final int sv_content = R.id.sv_content;
    public static final int title_bar = R.id.title_bar;
    public static final int title_bar_back = R.id.title_bar_back;
    public static final int title_bar_title = R.id.title_bar_title;
    public static final int tv_check_update = R.id.tv_check_update;
    public static final int tv_des = R.id.tv_des;
    public static final int tv_feedback = R.id.tv_feedback;
    public static final int tv_hide = R.id.tv_hide;
    public static final int tv_main_fragment_item = R.id.tv_main_fragment_item;
    public static final int tv_new_version = R.id.tv_new_version;
    public static final int tv_size = R.id.tv_size;
    public static final int tv_tool_item_duration = R.id.tv_tool_item_duration;
    public static final int tv_tool_item_size = R.id.tv_tool_item_size;
    public static final int tv_update = R.id.tv_update;
    public static final int tv_version = R.id.tv_version;
    public static final int viewpager2_theme_preview = R.id.viewpager2_theme_preview;
}
