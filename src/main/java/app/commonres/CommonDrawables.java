package app.commonres;

/**
 * Each constant copies the drawable id of the same name from R.drawable, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class CommonDrawables {
    public static final int main_fragment_placeholder = R.drawable.main_fragment_placeholder;
}
