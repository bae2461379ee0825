package resources;

/**
 * Each constant copies the layout of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutIds {
    public static final int audio_folders_fragment = R.layout.audio_folders_fragment;
    public static final int foldable_audio_play_operate = R.layout.foldable_audio_play_operate;
    public static final int list_empty_view = R.layout.list_empty_view;
    public static final int playlist_add_remove_fragment = R.layout.playlist_add_remove_fragment;
    public static final int playlist_header_menu_item = R.layout.playlist_header_menu_item;
    public static final int playlist_header_view = R.layout.playlist_header_view;
}
