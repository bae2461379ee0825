/*
 * Holds twenty drawable ids as public static final int fields. Because R is written without a
 * qualifier and nothing is imported, each one reads app.res.R.drawable, the R class of this same
 * package. The class has no methods and no other state. Entries are kept in alphabetical order, so
 * a new one placed by name keeps the list easy to search.
 */
package app.res;

/**
 * Each constant copies the drawable id of the same name from R.drawable, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class DrawableRes2 {
    public static final int bottom_list_dialog_background = R.drawable.bottom_list_dialog_background;
    /**
     * def_music_cover is an int resource id, not a bitmap; turning it into a drawable still needs
     * a Context or Resources call by whoever uses the field.
     */
    public static final int def_music_cover = R.drawable.def_music_cover;
    public static final int ic_add_song = R.drawable.ic_add_song;
    public static final int ic_bottom_edit = R.drawable.ic_bottom_edit;
    public static final int ic_delete = R.drawable.ic_delete;
    public static final int ic_delete_all = R.drawable.ic_delete_all;
    public static final int ic_hide = R.drawable.ic_hide;
    public static final int ic_info = R.drawable.ic_info;
    public static final int ic_internal_storage = R.drawable.ic_internal_storage;
    public static final int ic_notification_logo = R.drawable.ic_notification_logo;
    public static final int ic_otg = R.drawable.ic_otg;
    public static final int ic_remove = R.drawable.ic_remove;
    public static final int ic_rename = R.drawable.ic_rename;
    public static final int ic_sdcard_icon = R.drawable.ic_sdcard_icon;
    public static final int ic_sescend_dec_down = R.drawable.ic_sescend_dec_down;
    public static final int ic_sescend_dec_up = R.drawable.ic_sescend_dec_up;
    public static final int ic_share = R.drawable.ic_share;
    public static final int main_fragment_placeholder = R.drawable.main_fragment_placeholder;
    public static final int os_popup_background = R.drawable.os_popup_background;
    public static final int shape_drag_num = R.drawable.shape_drag_num;
}
