package resources.anim;

/**
 * Each constant copies the drawable id of the same name from R.drawable, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DrawableIds {
    public static final int os_loading_dialog_bg = R.drawable.os_loading_dialog_bg;
    public static final int os_loading_dialog_ims_bg = R.drawable.os_loading_dialog_ims_bg;
}
