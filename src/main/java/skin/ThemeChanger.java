package skin;

import review.ReviewFlow;
import theme.ThemeManager;

/**
 * Applies the skin just saved as "skin_theme": the open screens are built again, and each
 * BaseActivity then takes the skin's style and background in onCreate.
 */
public class ThemeChanger {
    private ThemeManager themeManager;
    private ReviewFlow reviewFlow;

    public ThemeChanger init() {
        themeManager = new ThemeManager().init();
        reviewFlow = new ReviewFlow().init();
        return this;
    }

    public void applyTheme() {
        reviewFlow.dispatchChange();
        themeManager.refresh();
    }
}
