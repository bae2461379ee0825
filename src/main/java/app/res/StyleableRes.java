/*
 * Gathers five styleable groups from app.res.R.styleable. Each group is an int[] of attribute ids
 * followed by int indices into that array. A view passes the array to obtainStyledAttributes and
 * reads each value from the resulting TypedArray at the matching index, so an array and its
 * indices must be used together.
 */
package app.res;

/**
 * Each constant copies the styleable array or attribute index of the same name from
 * R.styleable, so renaming or removing the attribute means changing the matching line here.
 */
public final class StyleableRes {
    /**
     * Assigning an int[] shares the same array object as R.styleable.AppFootActionBar rather than
     * copying it, so both names see the same elements.
     */
    public static final int[] AppFootActionBar = R.styleable.AppFootActionBar;
    /**
     * AppFootActionBar_support_hide is a position within the TypedArray obtained with
     * AppFootActionBar. Used with another group's TypedArray, it would read an unrelated attribute
     * or fall out of range.
     */
    public static final int AppFootActionBar_support_hide = R.styleable.AppFootActionBar_support_hide;
    public static final int[] CircleImageView = R.styleable.CircleImageView;
    public static final int CircleImageView_border_color = R.styleable.CircleImageView_border_color;
    public static final int CircleImageView_border_overlay = R.styleable.CircleImageView_border_overlay;
    public static final int CircleImageView_border_width = R.styleable.CircleImageView_border_width;
    public static final int CircleImageView_circle_background_color = R.styleable.CircleImageView_circle_background_color;
    public static final int CircleImageView_circle_foreground_color = R.styleable.CircleImageView_circle_foreground_color;
    public static final int[] CustomRadioButton = R.styleable.CustomRadioButton;
    public static final int CustomRadioButton_isTimer = R.styleable.CustomRadioButton_isTimer;
    public static final int CustomRadioButton_value = R.styleable.CustomRadioButton_value;
    public static final int[] RoundFrameLayout = R.styleable.RoundFrameLayout;
    public static final int RoundFrameLayout_round_corner = R.styleable.RoundFrameLayout_round_corner;
    public static final int RoundFrameLayout_solid_color = R.styleable.RoundFrameLayout_solid_color;
    public static final int RoundFrameLayout_stroke_color = R.styleable.RoundFrameLayout_stroke_color;
    public static final int RoundFrameLayout_stroke_width = R.styleable.RoundFrameLayout_stroke_width;
    public static final int[] SortItem = R.styleable.SortItem;
    public static final int SortItem_sort_value = R.styleable.SortItem_sort_value;
    public static final int SortItem_title = R.styleable.SortItem_title;
}
