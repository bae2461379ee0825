/*
 * Holds layout resource ids for dialog parts (divider, loading, progress, input, prompt) and an
 * edit field. Each id is handed to inflation, such as LayoutInflater.inflate or setContentView,
 * which builds the views that layout declares.
 */
package resources.anim;

/**
 * Each constant copies the layout id of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutIds {
    public static final int os_dialog_horizontal_divider = R.layout.os_dialog_horizontal_divider;
    public static final int os_dialog_loading = R.layout.os_dialog_loading;
    public static final int os_dialog_loading_mask = R.layout.os_dialog_loading_mask;
    public static final int os_dialog_progress = R.layout.os_dialog_progress;
    public static final int os_input_dialog_layout = R.layout.os_input_dialog_layout;
    /**
     * Buttons come as a horizontal and a vertical layout. Whichever one is inflated has to contain
     * every id the dialog code then looks up, since findViewById returns null otherwise.
     */
    public static final int os_prompt_dialog_buttons_horizontal = R.layout.os_prompt_dialog_buttons_horizontal;
    public static final int os_prompt_dialog_buttons_vertical = R.layout.os_prompt_dialog_buttons_vertical;
    public static final int os_prompt_dialog_container = R.layout.os_prompt_dialog_container;
    public static final int os_prompt_dialog_list = R.layout.os_prompt_dialog_list;
    /**
     * list and list_compat, together with list_item_compat, are separate layouts kept side by
     * side.
     */
    public static final int os_prompt_dialog_list_compat = R.layout.os_prompt_dialog_list_compat;
    public static final int os_prompt_dialog_list_item_compat = R.layout.os_prompt_dialog_list_item_compat;
    public static final int os_prompt_dialog_message = R.layout.os_prompt_dialog_message;
    public static final int os_prompt_dialog_singlechecked = R.layout.os_prompt_dialog_singlechecked;
    public static final int os_prompt_dialog_title = R.layout.os_prompt_dialog_title;
    public static final int os_prompt_dialog_view = R.layout.os_prompt_dialog_view;
    public static final int os_view_materal_edit_field_layout_base = R.layout.os_view_materal_edit_field_layout_base;
}
