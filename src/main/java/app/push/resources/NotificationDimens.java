/*
 * Exposes dimension resource ids from the package's R.dimen class as public int constants, one per
 * resource with the same name, so other code can reach them through this class. Each value is an
 * id, not a size. It has to be resolved through Resources, for example with getDimensionPixelSize,
 * to get pixels. The class holds no state and no methods.
 */
package app.push.resources;

public final class NotificationDimens {

    /**
     * Inset and padding ids for compat buttons. Renaming one here without a matching resource
     * stops the build, since R.dimen would lack that field.
     */
    public static final int compat_button_inset_horizontal_material =
            R.dimen.compat_button_inset_horizontal_material;

    public static final int compat_button_inset_vertical_material =
            R.dimen.compat_button_inset_vertical_material;

    public static final int compat_button_padding_horizontal_material =
            R.dimen.compat_button_padding_horizontal_material;

    public static final int compat_button_padding_vertical_material =
            R.dimen.compat_button_padding_vertical_material;

    public static final int compat_control_corner_material =
            R.dimen.compat_control_corner_material;

    /**
     * Caps for the large icon's height and width, kept as two separate ids.
     */
    public static final int compat_notification_large_icon_max_height =
            R.dimen.compat_notification_large_icon_max_height;

    public static final int compat_notification_large_icon_max_width =
            R.dimen.compat_notification_large_icon_max_width;

    /**
     * Ids for action icons and text, then margins and column padding. The order has no effect,
     * since each constant stands alone.
     */
    public static final int notification_action_icon_size =
            R.dimen.notification_action_icon_size;

    public static final int notification_action_text_size =
            R.dimen.notification_action_text_size;

    public static final int notification_big_circle_margin =
            R.dimen.notification_big_circle_margin;

    public static final int notification_content_margin_start =
            R.dimen.notification_content_margin_start;

    public static final int notification_large_icon_height =
            R.dimen.notification_large_icon_height;

    public static final int notification_large_icon_width =
            R.dimen.notification_large_icon_width;

    public static final int notification_main_column_padding_top =
            R.dimen.notification_main_column_padding_top;

    public static final int notification_media_narrow_margin =
            R.dimen.notification_media_narrow_margin;

    public static final int notification_right_icon_size =
            R.dimen.notification_right_icon_size;

    public static final int notification_right_side_padding_top =
            R.dimen.notification_right_side_padding_top;

    /**
     * Like every entry here, this is only an id. Changing the dimension means editing the
     * resource, not this constant.
     */
    public static final int notification_small_icon_background_padding =
            R.dimen.notification_small_icon_background_padding;

    public static final int notification_small_icon_size_as_large =
            R.dimen.notification_small_icon_size_as_large;

    public static final int notification_subtext_size =
            R.dimen.notification_subtext_size;

    public static final int notification_top_pad =
            R.dimen.notification_top_pad;

    public static final int notification_top_pad_large_text =
            R.dimen.notification_top_pad_large_text;

    /**
     * The tpush_ group follows. Its ids come from the same R.dimen class, and the trailing notes
     * say what each button dimension sizes.
     */
    public static final int tpush_notification_action_btn_corner = R.dimen.tpush_notification_action_btn_corner; //圆角
    public static final int tpush_notification_action_btn_height = R.dimen.tpush_notification_action_btn_height; //高度
    public static final int tpush_notification_action_btn_max_width = R.dimen.tpush_notification_action_btn_max_width; //最大宽度
    public static final int tpush_notification_action_btn_min_width = R.dimen.tpush_notification_action_btn_min_width; //最小宽度
    public static final int tpush_notification_icon_corner_large = R.dimen.tpush_notification_icon_corner_large;
    public static final int tpush_notification_icon_corner_small = R.dimen.tpush_notification_icon_corner_small;
    public static final int tpush_notification_large_icon_size = R.dimen.tpush_notification_large_icon_size;
    /**
     * The _p variants are resources separate from the plain padding ids. Which one applies is
     * decided by the code that reads them.
     */
    public static final int tpush_notification_padding_bottom = R.dimen.tpush_notification_padding_bottom;
    public static final int tpush_notification_padding_bottom_p = R.dimen.tpush_notification_padding_bottom_p;
    public static final int tpush_notification_padding_end = R.dimen.tpush_notification_padding_end;
    public static final int tpush_notification_padding_start = R.dimen.tpush_notification_padding_start;
    public static final int tpush_notification_padding_top = R.dimen.tpush_notification_padding_top;
    public static final int tpush_notification_padding_top_p = R.dimen.tpush_notification_padding_top_p;
    /**
     * A dimension resource added later needs its own constant here to be reachable through this
     * class.
     */
    public static final int tpush_notification_small_icon_size = R.dimen.tpush_notification_small_icon_size;
}
