/*
 * Exposes view id resources from the package's R.id class as public int constants with matching
 * names, so other code can look up views by id through this class. No values are assigned here;
 * each comes from the generated R class.
 */
package app.push.resources;

public final class NotificationIds {

    /**
     * Ids for the action row's container, divider, image and text views.
     */
    public static final int action_container = R.id.action_container;

    public static final int action_divider = R.id.action_divider;

    public static final int action_image = R.id.action_image;

    public static final int action_text = R.id.action_text;

    public static final int actions = R.id.actions;

    /**
     * Entries such as async, blocking, forever, italic and normal are plain R.id values, the same
     * as the rest, and this class treats them no differently.
     */
    public static final int async = R.id.async;

    public static final int blocking = R.id.blocking;

    public static final int bottom = R.id.bottom;

    public static final int chronometer = R.id.chronometer;

    public static final int end = R.id.end;

    public static final int forever  = R.id.forever;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;

    public static final int info = R.id.info;

    public static final int italic = R.id.italic;

    public static final int left = R.id.left;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    /**
     * Ids for the background, the main column and the column's container.
     */
    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container =
            R.id.notification_main_column_container;

    public static final int right = R.id.right;

    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;

    public static final int start = R.id.start;

    /**
     * Like any R.id value, these can serve as keys for View.setTag(int, Object).
     */
    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

    public static final int text = R.id.text;

    public static final int text2 = R.id.text2;

    public static final int time = R.id.time;

    public static final int title = R.id.title;

    public static final int top = R.id.top;

    /**
     * The tpush_ ids name the button, description, icon and title views. A layout must declare a
     * view with the same id for findViewById to return it.
     */
    public static final int tpush_actionBtn = R.id.tpush_actionBtn;

    public static final int tpush_descriptionTv = R.id.tpush_descriptionTv;

    public static final int tpush_largeIconImg = R.id.tpush_largeIconImg;

    public static final int tpush_smallIconImg = R.id.tpush_smallIconImg;

    public static final int tpush_smallTitleSplitTv = R.id.tpush_smallTitleSplitTv;

    public static final int tpush_smallTitleTimeTv = R.id.tpush_smallTitleTimeTv;

    public static final int tpush_smallTitleTv = R.id.tpush_smallTitleTv;

    public static final int tpush_titleTv = R.id.tpush_titleTv;
}
