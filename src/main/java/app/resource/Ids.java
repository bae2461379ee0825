package app.resource;

/**
 * View ids of the onboarding picture pages, copied from R.id.
 */
public final class Ids {
    public static final int iv_splash_image = R.id.iv_splash_image;
}
