package resources.anim;

/**
 * Each constant copies the style id of the same name from R.style, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class StyleIds {
    public static final int OS_Dialog_Alert_Base = R.style.OS_Dialog_Alert_Base;
    public static final int OS_Dialog_Loading = R.style.OS_Dialog_Loading;
    public static final int OsInputDialogAnimStyle = R.style.OsInputDialogAnimStyle;
}
