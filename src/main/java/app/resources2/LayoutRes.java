package app.resources2;

/**
 * Each constant copies the layout of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutRes {
    public static final int add_playlist_bucket_list = R.layout.add_playlist_bucket_list;
    public static final int item_audio_stack = R.layout.item_audio_stack;
}
