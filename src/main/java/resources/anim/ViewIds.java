/*
 * Holds view ids declared in the dialog, loading, damping list and edit field layouts. Code passes
 * them to findViewById on a view inflated from one of those layouts, which returns null when that
 * layout lacks the id. The simple name ViewIds is also used in res and resource, so imports must
 * choose the package.
 */
package resources.anim;

/**
 * Each constant copies the id id of the same name from R.id, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ViewIds {
    public static final int btnLayout = R.id.btnLayout;
    public static final int btn_negative = R.id.btn_negative;
    public static final int btn_neutral = R.id.btn_neutral;
    public static final int btn_positive = R.id.btn_positive;
    public static final int dialog_progress_bar = R.id.dialog_progress_bar;
    public static final int dialog_progress_tv = R.id.dialog_progress_tv;
    public static final int error_text = R.id.error_text;
    public static final int iconImg = R.id.iconImg;
    public static final int input_edit_text = R.id.input_edit_text;
    public static final int ll_intro = R.id.ll_intro;
    public static final int mContainer = R.id.mContainer;
    public static final int messageTv = R.id.messageTv;
    public static final int num_text = R.id.num_text;
    public static final int osLoading = R.id.osLoading;
    /**
     * os_damp_list_view, its _compat form and _parent are three distinct ids. A lookup by one
     * never returns the view tagged with another.
     */
    public static final int os_damp_list_view = R.id.os_damp_list_view;
    public static final int os_damp_list_view_compat = R.id.os_damp_list_view_compat;
    public static final int os_damp_list_view_parent = R.id.os_damp_list_view_parent;
    public static final int os_module_dialog_custom_view = R.id.os_module_dialog_custom_view;
    public static final int os_module_dialog_damping_layout_content = R.id.os_module_dialog_damping_layout_content;
    public static final int os_module_dialog_damping_layout_title = R.id.os_module_dialog_damping_layout_title;
    public static final int text_choice = R.id.text_choice;
    public static final int text_list_item_compat = R.id.text_list_item_compat;
    public static final int text_message = R.id.text_message;
    public static final int text_progress_message = R.id.text_progress_message;
    public static final int text_title = R.id.text_title;
    public static final int text_top_title = R.id.text_top_title;
    /**
     * The constants from here on break the alphabetical order. A new constant can go anywhere,
     * since order in this class has no effect.
     */
    public static final int damping_text_loading = R.id.damping_text_loading;
    public static final int os_ef_edit_field = R.id.os_ef_edit_field;
    public static final int os_ef_edit_field_bg = R.id.os_ef_edit_field_bg;
    public static final int os_ef_edit_text_error_hint = R.id.os_ef_edit_text_error_hint;
    public static final int os_ef_edit_text_label = R.id.os_ef_edit_text_label;
    public static final int os_ef_second_root_layout = R.id.os_ef_second_root_layout;
    public static final int os_loading_view = R.id.os_loading_view;
}
