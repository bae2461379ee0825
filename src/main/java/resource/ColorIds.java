package resource;

/**
 * Colours of the main screen, copied from R.color.
 */
public final class ColorIds {
    public static final int tab_operation_bar_bg = R.color.tab_operation_bar_bg;
}
