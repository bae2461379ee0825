package privacy.gdpr;

/**
 * Theme attributes of the privacy dialog, copied from R.attr.
 */
public final class AttrIds {
    public static final int contentLinkTextColor = R.attr.contentLinkTextColor;
    public static final int gdprTheme = R.attr.gdprTheme;
}
