package resource;

/**
 * Layouts of the onboarding guide, copied from R.layout.
 */
public final class LayoutResources {
    public static final int activity_splash_pics = R.layout.activity_splash_pics;
}
