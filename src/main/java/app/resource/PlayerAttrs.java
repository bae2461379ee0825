package app.resource;

/**
 * Theme attributes of the main screen, copied from R.attr.
 */
public final class PlayerAttrs {
    public static final int OsBgPrimary = R.attr.OsBgPrimary;
}
