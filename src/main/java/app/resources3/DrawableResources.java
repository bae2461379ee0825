package app.resources3;

/**
 * Each constant copies the drawable id of the same name from R.drawable, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DrawableResources {
    public static final int ic_close = R.drawable.ic_close;
}
