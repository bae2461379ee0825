package audiores;

/**
 * Each constant copies the view id id of the same name from R.id, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class IdRes2 {
    public static final int fragment_content = R.id.fragment_content;
}
