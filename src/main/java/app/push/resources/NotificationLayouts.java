/*
 * Exposes layout resource ids from the package's R.layout class as public int constants with
 * matching names, so other code can inflate them through this class. Renaming a layout file means
 * updating its constant, or R.layout lacks the field and the build stops.
 */
package app.push.resources;

public final class NotificationLayouts {

    public static final int notification_action                 = R.layout.notification_action;
    public static final int notification_action_tombstone       = R.layout.notification_action_tombstone;
    public static final int notification_template_custom_big    = R.layout.notification_template_custom_big;
    public static final int notification_template_icon_group    = R.layout.notification_template_icon_group;
    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public static final int notification_template_part_time     = R.layout.notification_template_part_time;
    /**
     * The tpush_ layouts: button styles first, then the notification variants, named 31, expand,
     * normal and title after their resource files.
     */
    public static final int tpush_button_style                  = R.layout.tpush_button_style;
    public static final int tpush_button_style_title            = R.layout.tpush_button_style_title;
    public static final int tpush_custom_button_style           = R.layout.tpush_custom_button_style;
    public static final int tpush_notification_31               = R.layout.tpush_notification_31;
    public static final int tpush_notification_expand           = R.layout.tpush_notification_expand;
    public static final int tpush_notification_normal           = R.layout.tpush_notification_normal;
    public static final int tpush_notification_title            = R.layout.tpush_notification_title;

}
