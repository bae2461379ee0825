package app.resources2;

/**
 * Each constant copies the layout of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutIds {
    public static final int audio_play_filelist = R.layout.audio_play_filelist;
    public static final int audio_player_operate_bar = R.layout.audio_player_operate_bar;
}
