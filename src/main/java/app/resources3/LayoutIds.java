/*
 * Gathers the layout resource ids used by the video, playlist, subtitle and player code under one
 * class, each an int copied from R.layout. Any place that takes a layout id, such as
 * LayoutInflater.inflate or setContentView, can use these fields in place of the R.layout names.
 * The class holds only these constants, so it needs no setup and no call order.
 */
package app.resources3;

/**
 * Each constant copies the layout of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutIds {
    /**
     * app.resources2.LayoutRes copies the same R.layout entry into a field of the same name, so
     * both fields hold the same int. Either one inflates the same layout, and both follow R.layout
     * if the resource is renamed or removed.
     */
    public static final int add_playlist_bucket_list = R.layout.add_playlist_bucket_list;
    public static final int add_playlist_header = R.layout.add_playlist_header;
    public static final int dialog_convert_ok = R.layout.dialog_convert_ok;
    public static final int dialog_for_sniff_multi_resolution_download = R.layout.dialog_for_sniff_multi_resolution_download;
    public static final int folders_fragment = R.layout.folders_fragment;
    public static final int item_video_play_list_img = R.layout.item_video_play_list_img;
    public static final int main_empty_view = R.layout.main_empty_view;
    public static final int playlist_folders_fragment = R.layout.playlist_folders_fragment;
    public static final int recycle_view_item_fragment_main = R.layout.recycle_view_item_fragment_main;
    public static final int recycle_view_item_fragment_main_list = R.layout.recycle_view_item_fragment_main_list;
    public static final int rv_item_fragment_date = R.layout.rv_item_fragment_date;
    /**
     * The grid-list and list item layouts are separate resources with separate ids. Code that
     * switches between grid and list rows must pick the matching constant, because the values
     * differ.
     */
    public static final int rv_item_fragment_video_grid_list = R.layout.rv_item_fragment_video_grid_list;
    public static final int rv_item_fragment_video_list = R.layout.rv_item_fragment_video_list;
    public static final int rv_item_top_history_list = R.layout.rv_item_top_history_list;
    public static final int video_fragment_main_new = R.layout.video_fragment_main_new;
    public static final int video_playlist_add_remove_fragment = R.layout.video_playlist_add_remove_fragment;
    public static final int videos_fragment = R.layout.videos_fragment;
    public static final int videos_fragment_pull_damping = R.layout.videos_fragment_pull_damping;
    /**
     * Up to videos_fragment_pull_damping the fields run in alphabetical order, and from this one
     * on they follow no order. Position has no effect on any value, so a new id can be added at
     * any point.
     */
    public static final int video_subtitle_item = R.layout.video_subtitle_item;
    public static final int video_settings_panel = R.layout.video_settings_panel;
    public static final int playing_notification_layout = R.layout.playing_notification_layout;
    public static final int video_retreat_forward_tip = R.layout.video_retreat_forward_tip;
    public static final int view_video_drag_animation = R.layout.view_video_drag_animation;
    public static final int view_video_grid_drag_animation = R.layout.view_video_grid_drag_animation;
    public static final int navigation_path_bar = R.layout.navigation_path_bar;
    public static final int player_speed_choose_item = R.layout.player_speed_choose_item;
    public static final int video_gestures_guide_ui = R.layout.video_gestures_guide_ui;
    public static final int floating_video_widget_copy = R.layout.floating_video_widget_copy;
    public static final int activity_video_player = R.layout.activity_video_player;
    public static final int fragment_video = R.layout.fragment_video;
    /**
     * The spelling "raidobutton" has to match the R.layout entry exactly, or the line does not
     * compile. Rename the field and the resource only together.
     */
    public static final int video_setting_item_raidobutton = R.layout.video_setting_item_raidobutton;
    public static final int dialog_player_new_feature = R.layout.dialog_player_new_feature;
    public static final int subtitle_main = R.layout.subtitle_main;
    public static final int subtitle_search = R.layout.subtitle_search;
    public static final int search_subtitles_fragment = R.layout.search_subtitles_fragment;
    public static final int item_subtitle_list = R.layout.item_subtitle_list;
    public static final int activity_search = R.layout.activity_search;
    public static final int video_play_operate_new = R.layout.video_play_operate_new;
    public static final int video_play_display_ui = R.layout.video_play_display_ui;
    public static final int lan_surface_view = R.layout.lan_surface_view;
    public static final int player_speed_choose_view = R.layout.player_speed_choose_view;
    public static final int player_new_feature_popup_view = R.layout.player_new_feature_popup_view;
    /**
     * The last field works like all the others: it reads one R.layout id and holds nothing more.
     */
    public static final int video_player_content_view = R.layout.video_player_content_view;
}
