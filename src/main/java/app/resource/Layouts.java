package app.resource;

/**
 * Layouts of the onboarding picture pages, copied from R.layout.
 */
public final class Layouts {
    public static final int splash_image_item = R.layout.splash_image_item;
}
