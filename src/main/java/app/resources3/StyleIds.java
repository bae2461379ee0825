package app.resources3;

/**
 * Each constant copies the style id of the same name from R.style, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class StyleIds {
    public static final int player_dialog = R.style.player_dialog;
    public static final int Theme_AppCompat_Empty = R.style.Theme_AppCompat_Empty;
}
