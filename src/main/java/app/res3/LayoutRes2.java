package app.res3;

/**
 * Each constant copies the layout of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutRes2 {
    public static final int activity_container = R.layout.activity_container;
    public static final int audios_converter_fragment = R.layout.audios_converter_fragment;
    public static final int fragment_about_us = R.layout.fragment_about_us;
    public static final int fragment_update = R.layout.fragment_update;
    public static final int item_theme_preview = R.layout.item_theme_preview;
    public static final int rv_item_select_video_list = R.layout.rv_item_select_video_list;
    public static final int select_videos_fragment = R.layout.select_videos_fragment;
    public static final int skin_fragment = R.layout.skin_fragment;
    public static final int skin_preview_fragment = R.layout.skin_preview_fragment;
    public static final int skin_preview_main = R.layout.skin_preview_main;
    public static final int tools_fragment = R.layout.tools_fragment;
    public static final int video_skins_menu_item = R.layout.video_skins_menu_item;
}
