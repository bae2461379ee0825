package res;

/**
 * Each constant copies the theme attribute id of the same name from R.attr, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class AttrRes {
    public static final int colorSurface = R.attr.colorSurface;
    public static final int elevationOverlayAccentColor = R.attr.elevationOverlayAccentColor;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
}
