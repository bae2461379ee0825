package app.res;

/**
 * Each constant copies the view id of the same name from R.id, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class IdRes {
    public static final int rv_video_play_filelist = R.id.rv_video_play_filelist;
}
