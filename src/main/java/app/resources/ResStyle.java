package app.resources;

/**
 * Each constant copies the style id of the same name from R.style, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ResStyle {
    public static final int bottomDialog = R.style.bottomDialog;
}
