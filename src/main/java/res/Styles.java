package res;

/**
 * Each constant copies the style id of the same name from R.style, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class Styles {
    public static final int AppThemeIndependent = R.style.AppThemeIndependent;
    public static final int AppThemeIndependentSheet = R.style.AppThemeIndependentSheet;
}
