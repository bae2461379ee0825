package audiores;

/**
 * Each constant copies the layout of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutIds {
    public static final int activity_audio_player = R.layout.activity_audio_player;
    public static final int audio_player_fragment = R.layout.audio_player_fragment;
}
