package gdpr;

/**
 * Colours of the privacy dialog, copied from R.color.
 */
public final class ColorRes {
    public static final int os_gdpr_blue = R.color.os_gdpr_blue;
}
