package app.resources3;

/**
 * Each constant copies the dimension id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DimenResources {
    public static final int video_operate_views_padding = R.dimen.video_operate_views_padding;
}
