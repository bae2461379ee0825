package res;

/**
 * Each constant copies the animation id of the same name from R.anim, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class AnimIds {
    public static final int fragment_close_enter = R.anim.fragment_close_enter;
    public static final int fragment_close_exit = R.anim.fragment_close_exit;
    public static final int fragment_open_enter = R.anim.fragment_open_enter;
    public static final int fragment_open_exit = R.anim.fragment_open_exit;
}
