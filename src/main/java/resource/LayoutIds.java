package resource;

/**
 * Layouts of the onboarding overlay, copied from R.layout.
 */
public final class LayoutIds {
    public static final int splash_pics_layout = R.layout.splash_pics_layout;
}
