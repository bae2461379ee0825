/*
 * Five slash_button margin dimension ids, read from app.resource.R because R is unqualified. Each
 * one still needs to be resolved to pixels through Resources before use.
 */
package app.resource;

/**
 * Dimensions of the onboarding overlay, copied from R.dimen.
 */
public final class DimenRes {
    public static final int slash_button_margin_bottom = R.dimen.slash_button_margin_bottom;
    public static final int slash_button_margin_bottom_open = R.dimen.slash_button_margin_bottom_open;
    public static final int slash_button_margin_horizontal = R.dimen.slash_button_margin_horizontal;
    public static final int slash_button_margin_open_horizontal = R.dimen.slash_button_margin_open_horizontal;
    public static final int slash_button_margin_open_land_horizontal = R.dimen.slash_button_margin_open_land_horizontal;
}
