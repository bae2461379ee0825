/*
 * Mirrors R.anim: each public constant copies the animation resource identifier of the same name,
 * so other code can reach these identifiers through AnimRes. The values are set once when the
 * class is initialized and, being final, never change afterward. They are ids to resolve through
 * the resource system, not loaded animations.
 */
package app.resources2;

/**
 * Declares only static constants, so it carries no per-instance state and needs no instance for
 * its values to be read.
 */
public final class AnimRes {
    /**
     * The constant name and the R.anim name on the right agree by convention only; the compiler
     * checks that the R field exists, not that the two names match.
     */
    public static final int abc_fade_in = R.anim.abc_fade_in;
    public static final int abc_fade_out = R.anim.abc_fade_out;
    public static final int abc_grow_fade_in_from_bottom = R.anim.abc_grow_fade_in_from_bottom;
    public static final int abc_popup_enter = R.anim.abc_popup_enter;
    public static final int abc_popup_exit = R.anim.abc_popup_exit;
    public static final int abc_shrink_fade_out_from_bottom = R.anim.abc_shrink_fade_out_from_bottom;
    public static final int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
    public static final int abc_slide_in_top = R.anim.abc_slide_in_top;
    public static final int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
    public static final int abc_slide_out_top = R.anim.abc_slide_out_top;
    public static final int abc_tooltip_enter = R.anim.abc_tooltip_enter;
    public static final int abc_tooltip_exit = R.anim.abc_tooltip_exit;
    /**
     * Paired names such as slide_in_up and slide_out_down, or open_enter and open_exit, are
     * independent ids, and nothing in this table links one member of a pair to the other.
     */
    public static final int activity_audio_slide_in_up = R.anim.activity_audio_slide_in_up;
    public static final int activity_audio_slide_out_down = R.anim.activity_audio_slide_out_down;
    public static final int activity_close_enter = R.anim.activity_close_enter;
    public static final int activity_close_exit = R.anim.activity_close_exit;
    public static final int activity_open_enter = R.anim.activity_open_enter;
    public static final int activity_open_exit = R.anim.activity_open_exit;
    /**
     * Each btn_checkbox_ and btn_radio_ name is its own resource id; the constants record no
     * relation between the parts their names list.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = R.anim.btn_checkbox_to_checked_box_inner_merged_animation;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = R.anim.btn_checkbox_to_checked_box_outer_merged_animation;
    public static final int btn_checkbox_to_checked_icon_null_animation = R.anim.btn_checkbox_to_checked_icon_null_animation;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = R.anim.btn_checkbox_to_unchecked_check_path_merged_animation;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = R.anim.btn_checkbox_to_unchecked_icon_null_animation;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = R.anim.btn_radio_to_off_mtrl_dot_group_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = R.anim.btn_radio_to_on_mtrl_dot_group_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_path_animation;
    public static final int design_bottom_sheet_slide_in = R.anim.design_bottom_sheet_slide_in;
    public static final int design_bottom_sheet_slide_out = R.anim.design_bottom_sheet_slide_out;
    public static final int design_snackbar_in = R.anim.design_snackbar_in;
    public static final int design_snackbar_out = R.anim.design_snackbar_out;
    public static final int dialog_bottom_hide_anim = R.anim.dialog_bottom_hide_anim;
    /**
     * The _land entries are separately named resources, not orientation-qualified versions of the
     * plain ones, so the platform will not swap them in; choosing between, for example,
     * dialog_bottom_show_anim and dialog_bottom_show_anim_land is up to the caller.
     */
    public static final int dialog_bottom_hide_anim_land = R.anim.dialog_bottom_hide_anim_land;
    public static final int dialog_bottom_show_anim = R.anim.dialog_bottom_show_anim;
    public static final int dialog_bottom_show_anim_land = R.anim.dialog_bottom_show_anim_land;
    public static final int dialog_bottombar_in = R.anim.dialog_bottombar_in;
    public static final int dialog_bottombar_out = R.anim.dialog_bottombar_out;
    public static final int dialog_hide_anim = R.anim.dialog_hide_anim;
    public static final int dialog_show_anim = R.anim.dialog_show_anim;
    public static final int fragment_close_enter = R.anim.fragment_close_enter;
    public static final int fragment_close_exit = R.anim.fragment_close_exit;
    public static final int fragment_fast_out_extra_slow_in = R.anim.fragment_fast_out_extra_slow_in;
    public static final int fragment_open_enter = R.anim.fragment_open_enter;
    public static final int fragment_open_exit = R.anim.fragment_open_exit;
    public static final int interpolator_audio_enter = R.anim.interpolator_audio_enter;
    public static final int interpolator_audio_exit = R.anim.interpolator_audio_exit;
    public static final int mtrl_bottom_sheet_slide_in = R.anim.mtrl_bottom_sheet_slide_in;
    public static final int mtrl_bottom_sheet_slide_out = R.anim.mtrl_bottom_sheet_slide_out;
    public static final int mtrl_card_lowers_interpolator = R.anim.mtrl_card_lowers_interpolator;
    public static final int os_alert_dialog_enter_anim = R.anim.os_alert_dialog_enter_anim;
    public static final int os_alert_dialog_enter_fold_anim = R.anim.os_alert_dialog_enter_fold_anim;
    public static final int os_alert_dialog_exit_anim = R.anim.os_alert_dialog_exit_anim;
    /**
     * The os_btn_checkbox_ entries reuse the btn_checkbox_ names with a prefix but name different
     * resources, so editing one set leaves the other unchanged.
     */
    public static final int os_btn_checkbox_to_checked_box_inner_merged_animation = R.anim.os_btn_checkbox_to_checked_box_inner_merged_animation;
    public static final int os_btn_checkbox_to_checked_box_outer_merged_animation = R.anim.os_btn_checkbox_to_checked_box_outer_merged_animation;
    public static final int os_btn_checkbox_to_checked_icon_null_animation = R.anim.os_btn_checkbox_to_checked_icon_null_animation;
    public static final int os_btn_checkbox_to_unchecked_box_inner_merged_animation = R.anim.os_btn_checkbox_to_unchecked_box_inner_merged_animation;
    public static final int os_btn_checkbox_to_unchecked_check_path_merged_animation = R.anim.os_btn_checkbox_to_unchecked_check_path_merged_animation;
    public static final int os_btn_checkbox_to_unchecked_icon_null_animation = R.anim.os_btn_checkbox_to_unchecked_icon_null_animation;
    public static final int os_checkbox_checked_to_unchecked_gray_path = R.anim.os_checkbox_checked_to_unchecked_gray_path;
    public static final int os_checkbox_checked_to_unchecked_inner_animation = R.anim.os_checkbox_checked_to_unchecked_inner_animation;
    public static final int os_checkbox_checked_to_unchecked_path_animation = R.anim.os_checkbox_checked_to_unchecked_path_animation;
    public static final int os_checkbox_unchecked_to_checked_gray_circle_animation = R.anim.os_checkbox_unchecked_to_checked_gray_circle_animation;
    public static final int os_checkbox_unchecked_to_checked_out_merged = R.anim.os_checkbox_unchecked_to_checked_out_merged;
    public static final int os_checkbox_unchecked_to_checked_path_animation = R.anim.os_checkbox_unchecked_to_checked_path_animation;
    /**
     * The _fordark suffix names a distinct resource; as with the _land entries, picking it over
     * the plain path animation is left to whatever code reads these constants.
     */
    public static final int os_checkbox_unchecked_to_checked_path_animation_inner_fordark = R.anim.os_checkbox_unchecked_to_checked_path_animation_inner_fordark;
    public static final int os_checkbox_unchecked_to_unchecked_gray_path_animation = R.anim.os_checkbox_unchecked_to_unchecked_gray_path_animation;
    public static final int os_damping_collapse = R.anim.os_damping_collapse;
    public static final int os_dialog_enter_material = R.anim.os_dialog_enter_material;
    public static final int os_dialog_exit_material = R.anim.os_dialog_exit_material;
    /**
     * Numbered anim0 to anim2 for each direction; there is no array form here, so code that picks
     * one by index has to map the number to the constant itself.
     */
    public static final int os_foot_bar_arrow_to_point_anim0 = R.anim.os_foot_bar_arrow_to_point_anim0;
    public static final int os_foot_bar_arrow_to_point_anim1 = R.anim.os_foot_bar_arrow_to_point_anim1;
    public static final int os_foot_bar_arrow_to_point_anim2 = R.anim.os_foot_bar_arrow_to_point_anim2;
    public static final int os_foot_bar_point_to_arrow_anim0 = R.anim.os_foot_bar_point_to_arrow_anim0;
    public static final int os_foot_bar_point_to_arrow_anim1 = R.anim.os_foot_bar_point_to_arrow_anim1;
    public static final int os_foot_bar_point_to_arrow_anim2 = R.anim.os_foot_bar_point_to_arrow_anim2;
    public static final int os_footer_menu_enter = R.anim.os_footer_menu_enter;
    public static final int os_footer_menu_exit = R.anim.os_footer_menu_exit;
    public static final int os_input_dialog_enter_anim = R.anim.os_input_dialog_enter_anim;
    public static final int os_input_dialog_exit_anim = R.anim.os_input_dialog_exit_anim;
    public static final int os_interpolator_dialog_hide = R.anim.os_interpolator_dialog_hide;
    public static final int os_interpolator_dialog_input_enter_alpha = R.anim.os_interpolator_dialog_input_enter_alpha;
    public static final int os_interpolator_dialog_input_enter_scale = R.anim.os_interpolator_dialog_input_enter_scale;
    public static final int os_interpolator_dialog_input_exit_alpha = R.anim.os_interpolator_dialog_input_exit_alpha;
    public static final int os_interpolator_dialog_input_exit_scale = R.anim.os_interpolator_dialog_input_exit_scale;
    public static final int os_interpolator_dialog_show = R.anim.os_interpolator_dialog_show;
    public static final int os_interpolator_popup_hide = R.anim.os_interpolator_popup_hide;
    public static final int os_interpolator_popup_show = R.anim.os_interpolator_popup_show;
    public static final int os_popup_hide_anim = R.anim.os_popup_hide_anim;
    /**
     * The _foot variants are again separate ids alongside os_popup_hide_anim and
     * os_popup_show_anim, not derived from them.
     */
    public static final int os_popup_hide_anim_foot = R.anim.os_popup_hide_anim_foot;
    public static final int os_popup_show_anim = R.anim.os_popup_show_anim;
    public static final int os_popup_show_anim_foot = R.anim.os_popup_show_anim_foot;
    public static final int os_progress_indeterminate_anim = R.anim.os_progress_indeterminate_anim;
    /**
     * rect1 and rect2 each come with scalex and translatex companions, six ids in all, and none is
     * computed from another.
     */
    public static final int os_progress_indeterminate_horizontal_rect1 = R.anim.os_progress_indeterminate_horizontal_rect1;
    public static final int os_progress_indeterminate_horizontal_rect1_scalex = R.anim.os_progress_indeterminate_horizontal_rect1_scalex;
    public static final int os_progress_indeterminate_horizontal_rect1_translatex = R.anim.os_progress_indeterminate_horizontal_rect1_translatex;
    public static final int os_progress_indeterminate_horizontal_rect2 = R.anim.os_progress_indeterminate_horizontal_rect2;
    public static final int os_progress_indeterminate_horizontal_rect2_scalex = R.anim.os_progress_indeterminate_horizontal_rect2_scalex;
    public static final int os_progress_indeterminate_horizontal_rect2_translatex = R.anim.os_progress_indeterminate_horizontal_rect2_translatex;
    public static final int os_progress_indeterminate_rotation = R.anim.os_progress_indeterminate_rotation;
    /**
     * checked_to_unchecked and unchecked_to_checked are two separate resources; this table implies
     * no reversed playback of one to get the other.
     */
    public static final int os_radio_animator_checked_to_unchecked = R.anim.os_radio_animator_checked_to_unchecked;
    public static final int os_radio_animator_unchecked_to_checked = R.anim.os_radio_animator_unchecked_to_checked;
    public static final int os_toast_enter = R.anim.os_toast_enter;
    public static final int os_toast_exit = R.anim.os_toast_exit;
    public static final int os_trim_end_interpolator = R.anim.os_trim_end_interpolator;
    public static final int os_trim_start_interpolator = R.anim.os_trim_start_interpolator;
    public static final int pre_hold = R.anim.pre_hold;
    public static final int slide_in_up = R.anim.slide_in_up;
    public static final int slide_out_down = R.anim.slide_out_down;
    public static final int tran_activity_switch_move = R.anim.tran_activity_switch_move;
    public static final int tran_activity_switch_scale = R.anim.tran_activity_switch_scale;
    public static final int video_first_frame_fadeout = R.anim.video_first_frame_fadeout;
    public static final int web_in = R.anim.web_in;
    public static final int web_out = R.anim.web_out;
}
