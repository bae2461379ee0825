package app.resources3;

/**
 * Theme attributes of the main screen and the browser, copied from R.attr.
 */
public final class AttrRes {
    public static final int foot_bar_background = R.attr.foot_bar_background;
    public static final int os_platform_basic_color = R.attr.os_platform_basic_color;
}
