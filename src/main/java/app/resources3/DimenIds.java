package app.resources3;

/**
 * Each constant copies the dimension id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DimenIds {
    public static final int dimen_23 = R.dimen.dimen_23;
    public static final int file_operate_views_height = R.dimen.file_operate_views_height;
    public static final int finger_move_max_dist = R.dimen.finger_move_max_dist;
    public static final int floating_window_min_margin = R.dimen.floating_window_min_margin;
    public static final int gesture_edge_region = R.dimen.gesture_edge_region;
    public static final int gesture_speed_item_height = R.dimen.gesture_speed_item_height;
    public static final int tranthunder_back_region = R.dimen.tranthunder_back_region;
}
