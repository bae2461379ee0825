/*
 * Holds seventy-one view ids from app.res.R.id, the R class of this package, because R appears
 * unqualified with no import. Every field is public static final, so callers write
 * IdRes2.title_bar wherever they would write R.id.title_bar. There are no methods and no other
 * state. Names must match the R.id field character for character, or the initialiser fails to
 * compile. app.res.IdRes holds rv_video_play_filelist apart from these, also read from
 * app.res.R.id.
 */
package app.res;

/**
 * Each constant copies the view id of the same name from R.id, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class IdRes2 {
    public static final int circleView = R.id.circleView;
    /**
     * content and content_1 are separate ids, as are title and title_1, so swapping them points
     * code at a different view in the inflated layout.
     */
    public static final int content = R.id.content;
    public static final int content_1 = R.id.content_1;
    public static final int def_album = R.id.def_album;
    public static final int def_logo = R.id.def_logo;
    public static final int description = R.id.description;
    public static final int fl_play_status = R.id.fl_play_status;
    public static final int hourWheel = R.id.hourWheel;
    public static final int imv_not_receive = R.id.imv_not_receive;
    public static final int item_icon = R.id.item_icon;
    public static final int item_name = R.id.item_name;
    public static final int iv_add_song = R.id.iv_add_song;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int iv_bucket_fragment_item = R.id.iv_bucket_fragment_item;
    public static final int iv_head = R.id.iv_head;
    public static final int iv_item_more = R.id.iv_item_more;
    public static final int iv_setting_menu = R.id.iv_setting_menu;
    public static final int iv_setting_menu_name = R.id.iv_setting_menu_name;
    public static final int iv_sort = R.id.iv_sort;
    public static final int iv_sort_icon = R.id.iv_sort_icon;
    public static final int iv_sort_name = R.id.iv_sort_name;
    public static final int ll_allow_download_with_mobile = R.id.ll_allow_download_with_mobile;
    public static final int ll_break_point = R.id.ll_break_point;
    public static final int ll_simultaneous_downloads = R.id.ll_simultaneous_downloads;
    public static final int logo_1 = R.id.logo_1;
    public static final int lottie_layer_view = R.id.lottie_layer_view;
    public static final int lottie_no_videos_view = R.id.lottie_no_videos_view;
    public static final int main_empty_view = R.id.main_empty_view;
    public static final int menu_more = R.id.menu_more;
    public static final int minWheel = R.id.minWheel;
    /**
     * The four playing_notification_ ids are plain ints. They identify views only within a layout
     * that declares them, such as the ones in LayoutRes2 whose names start with
     * playing_notification_layout.
     */
    public static final int playing_notification_close = R.id.playing_notification_close;
    public static final int playing_notification_next = R.id.playing_notification_next;
    public static final int playing_notification_play_pause = R.id.playing_notification_play_pause;
    public static final int playing_notification_pre = R.id.playing_notification_pre;
    public static final int rl_audio_stack = R.id.rl_audio_stack;
    public static final int rl_video_stack = R.id.rl_video_stack;
    public static final int rv_bucket_fragment_info = R.id.rv_bucket_fragment_info;
    public static final int rv_content = R.id.rv_content;
    public static final int rv_search_list = R.id.rv_search_list;
    public static final int searchView1 = R.id.searchView1;
    public static final int search_bar = R.id.search_bar;
    public static final int search_content = R.id.search_content;
    public static final int search_content_layout = R.id.search_content_layout;
    public static final int siv_album = R.id.siv_album;
    public static final int sort_by_group = R.id.sort_by_group;
    /**
     * sv_content, title_bar, title_bar_back, title_bar_title and tv_main_fragment_item also appear
     * in app.res3.IdRes2, where they read app.res3.R. These are separate fields of separate R
     * classes, so the import alone decides which value a caller gets.
     */
    public static final int sv_content = R.id.sv_content;
    public static final int switch_for_download = R.id.switch_for_download;
    public static final int title = R.id.title;
    public static final int title_1 = R.id.title_1;
    public static final int title_bar = R.id.title_bar;
    public static final int title_bar_back = R.id.title_bar_back;
    public static final int title_bar_checkBox = R.id.title_bar_checkBox;
    public static final int title_bar_title = R.id.title_bar_title;
    public static final int tv_author = R.id.tv_author;
    public static final int tv_download_folder_path = R.id.tv_download_folder_path;
    public static final int tv_item_artist = R.id.tv_item_artist;
    public static final int tv_item_bucket_fragment_info_content = R.id.tv_item_bucket_fragment_info_content;
    public static final int tv_item_bucket_fragment_info_title = R.id.tv_item_bucket_fragment_info_title;
    public static final int tv_item_duration = R.id.tv_item_duration;
    public static final int tv_item_name = R.id.tv_item_name;
    public static final int tv_main_fragment_item = R.id.tv_main_fragment_item;
    public static final int tv_main_fragment_item_duration = R.id.tv_main_fragment_item_duration;
    public static final int tv_main_fragment_item_size = R.id.tv_main_fragment_item_size;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_setting_menu_state = R.id.tv_setting_menu_state;
    public static final int tv_simultaneous_downloads_state = R.id.tv_simultaneous_downloads_state;
    public static final int tv_stack_num = R.id.tv_stack_num;
    public static final int tv_time = R.id.tv_time;
    /**
     * The three rename_ ids come after tv_time, outside the alphabetical order kept above, so look
     * them up by name rather than by their place in the list.
     */
    public static final int rename_cancel = R.id.rename_cancel;
    public static final int rename_confirm = R.id.rename_confirm;
    public static final int rename_edit_text = R.id.rename_edit_text;
}
