package app.res4;

/**
 * Each constant copies the dimension id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DimenIds {
    public static final int bubble_text_view_radius = R.dimen.bubble_text_view_radius;
}
