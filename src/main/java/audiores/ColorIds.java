package audiores;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorIds {
    public static final int player_background = R.color.player_background;
    public static final int transparent = R.color.transparent;
}
