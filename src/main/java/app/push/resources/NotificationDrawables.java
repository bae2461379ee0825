/*
 * Exposes drawable resource ids from the package's R.drawable class as public int constants with
 * matching names, so other code can refer to them through this class. The values are ids to
 * resolve through Resources, not drawables themselves.
 */
package app.push.resources;

public final class NotificationDrawables {

    public static final int notification_action_background = R.drawable.notification_action_background;

    /**
     * Background ids come in normal and low variants, with pressed forms alongside each.
     */
    public static final int notification_bg = R.drawable.notification_bg;
    public static final int notification_bg_low = R.drawable.notification_bg_low;
    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;

    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;

    public static final int notification_bg_normal = R.drawable.notification_bg_normal;

    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;

    public static final int notification_icon_background = R.drawable.notification_icon_background;

    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;

    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;

    public static final int notification_tile_bg = R.drawable.notification_tile_bg;

    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
    /**
     * Action button drawables: one combined background id plus separate normal, press and disable
     * ids.
     */
    public static final int tpush_notification_action_btn_bg = R.drawable.tpush_notification_action_btn_bg;
    public static final int tpush_notification_action_btn_disable = R.drawable.tpush_notification_action_btn_disable;
    public static final int tpush_notification_action_btn_normal = R.drawable.tpush_notification_action_btn_normal;
    public static final int tpush_notification_action_btn_press = R.drawable.tpush_notification_action_btn_press;
    /**
     * Though named for a text colour, it is taken from R.drawable like the rest.
     */
    public static final int tpush_notification_action_btn_text_color = R.drawable.tpush_notification_action_btn_text_color;
    public static final int tpush_notification_btn_bg = R.drawable.tpush_notification_btn_bg;
    public static final int tpush_notification_point_red = R.drawable.tpush_notification_point_red;
    public static final int tpush_notify_icon = R.drawable.tpush_notify_icon;

}
