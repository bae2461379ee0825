package app.res;

/**
 * Each constant copies the style id of the same name from R.style, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class StyleRes {
    public static final int popup_anim = R.style.popup_anim;
}
