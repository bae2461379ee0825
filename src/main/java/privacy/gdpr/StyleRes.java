package privacy.gdpr;

/**
 * Themes of the privacy dialog, copied from R.style.
 */
public final class StyleRes {
    public static final int gdprDialogContent = R.style.gdprDialogContent;
    public static final int host_dialog = R.style.host_dialog;
}
