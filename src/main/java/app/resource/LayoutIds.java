package app.resource;

/**
 * Layouts of the main screen, copied from R.layout.
 */
public final class LayoutIds {
    public static final int activity_local_player = R.layout.activity_local_player;
    public static final int dialog_for_download_guide = R.layout.dialog_for_download_guide;
    public static final int player_fragment_main = R.layout.player_fragment_main;
}
