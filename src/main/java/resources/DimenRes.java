package resources;

/**
 * Each constant copies the dimension id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DimenRes {
    public static final int audio_file_operate_views_height = R.dimen.audio_file_operate_views_height;
}
