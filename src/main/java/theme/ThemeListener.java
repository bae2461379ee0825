package theme;

/**
 * Told by {@link ThemeManager} about skin changes. Both callbacks do nothing by default.
 */
public interface ThemeListener {
    /**
     * The screen must be built again, e.g. after a new skin was applied or the screen size changed.
     */
    default void onThemeRecreate() {
    }

    /**
     * The saved skin differs from the one the skins screen started with.
     */
    default void onThemeChanged() {
    }
}
