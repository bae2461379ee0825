/*
 * Maps thirty layout names to ids from app.res.R.layout. Because R is unqualified and nothing is
 * imported, it resolves to the R class in this package. Each field is a public static final int
 * with no logic attached, so callers pass it wherever a layout id is expected. The list is
 * alphabetical up to video_sort_item_list; the entries after it are in no order.
 */
package app.res;

/**
 * Each constant copies the layout of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutRes2 {
    public static final int audio_add_ringtone = R.layout.audio_add_ringtone;
    public static final int dialog_details = R.layout.dialog_details;
    public static final int file_operate_item_view = R.layout.file_operate_item_view;
    public static final int item_audio_stack = R.layout.item_audio_stack;
    public static final int item_bucket_fragment_info = R.layout.item_bucket_fragment_info;
    public static final int item_video_stack_grid = R.layout.item_video_stack_grid;
    public static final int item_video_stack_list = R.layout.item_video_stack_list;
    public static final int layout_bottom_dialog_menu_recyclerview = R.layout.layout_bottom_dialog_menu_recyclerview;
    /**
     * music_photo_view_layout and music_photo_view_layout_small are two distinct layout ids.
     * Nothing here links them, so the caller picks one.
     */
    public static final int music_photo_view_layout = R.layout.music_photo_view_layout;
    public static final int music_photo_view_layout_small = R.layout.music_photo_view_layout_small;
    public static final int rv_item_folder_list = R.layout.rv_item_folder_list;
    public static final int rv_item_fragment_album_list = R.layout.rv_item_fragment_album_list;
    public static final int rv_item_fragment_artist_list = R.layout.rv_item_fragment_artist_list;
    public static final int rv_item_fragment_audio_folders = R.layout.rv_item_fragment_audio_folders;
    public static final int rv_item_fragment_playlist_folders = R.layout.rv_item_fragment_playlist_folders;
    public static final int rv_item_playlist_list = R.layout.rv_item_playlist_list;
    public static final int rv_item_search_audio_list = R.layout.rv_item_search_audio_list;
    public static final int rv_item_search_video_list = R.layout.rv_item_search_video_list;
    public static final int search_file_view = R.layout.search_file_view;
    public static final int video_settings_menu_item_button = R.layout.video_settings_menu_item_button;
    public static final int video_sort_item = R.layout.video_sort_item;
    public static final int video_sort_item_list = R.layout.video_sort_item_list;
    /**
     * From this entry down the list leaves alphabetical order, so searching by position above no
     * longer finds these names.
     */
    public static final int playing_notification_layout = R.layout.playing_notification_layout;
    public static final int playing_notification_layout_big_new = R.layout.playing_notification_layout_big_new;
    public static final int playing_notification_layout_new = R.layout.playing_notification_layout_new;
    public static final int dialog_permission_remind = R.layout.dialog_permission_remind;
    public static final int fragment_download_setting = R.layout.fragment_download_setting;
    public static final int os_picker_date_layout = R.layout.os_picker_date_layout;
    public static final int bottom_sheet_rename = R.layout.bottom_sheet_rename;
    /**
     * activity_container also exists in app.res3.LayoutRes2, which reads app.res3.R. The two
     * fields are unrelated, so which id a caller gets depends on which package it imports.
     */
    public static final int activity_container = R.layout.activity_container;
}
