package audiores;

/**
 * Each constant copies the view id of the same name from R.id, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ViewIds {
    public static final int audio_player_layout = R.id.audio_player_layout;
}
