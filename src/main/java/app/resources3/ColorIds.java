package app.resources3;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorIds {
    public static final int transparent = R.color.transparent;
}
