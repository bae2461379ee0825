package gdpr;

/**
 * Backgrounds of the privacy dialog, copied from R.drawable.
 */
public final class DrawableRes {
    public static final int os_dialog_background_fold = R.drawable.os_dialog_background_fold;
    public static final int os_gdpr_dialog_background_nav = R.drawable.os_gdpr_dialog_background_nav;
}
