package gdpr;

/**
 * Dimensions of the privacy dialog, copied from R.dimen.
 */
public final class DimenRes {
    public static final int os_dialog_fold_width = R.dimen.os_dialog_fold_width;
}
