package resources;

/**
 * Each constant copies the style id of the same name from R.style, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class StyleIds {
    public static final int OSThemeCurve = R.style.OSThemeCurve;
    public static final int OSThemeNoCurve = R.style.OSThemeNoCurve;
}
