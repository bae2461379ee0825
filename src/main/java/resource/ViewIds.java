package resource;

/**
 * View ids of the onboarding guide, copied from R.id.
 */
public final class ViewIds {
    public static final int btn_guide = R.id.btn_guide;
    public static final int vp_guide_image = R.id.vp_guide_image;
}
