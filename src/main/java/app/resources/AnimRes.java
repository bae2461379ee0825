/*
 * Holds named int constants, one public static final field per name, so other code can refer to
 * each entry by name. The class has no methods and no state beyond these fields. Each value is a
 * compile-time constant, so callers copy it into their own compiled code and only see a changed
 * value after they are rebuilt.
 */
package app.resources;

/**
 * Declared final with only static members, so it is used through field references and never needs
 * an instance. It gets the implicit public constructor, since it declares none.
 */
public final class AnimRes {
    /**
     * From here the values rise by one in declaration order through the abc_ group. Every value is
     * distinct, so a switch can use each field as its own case label, because static final ints
     * with constant initializers count as constant expressions.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The activity_audio_ fields come as a slide-in and slide-out pair.
     */
    public static final int activity_audio_slide_in_up = 2130771980;
    public static final int activity_audio_slide_out_down = 2130771981;
    public static final int activity_close_enter = 2130771982;
    public static final int activity_close_exit = 2130771983;
    /**
     * The sequence skips one value after activity_close_exit and skips another after
     * activity_open_exit. No id should be derived by adding an offset to a neighbouring field.
     */
    public static final int activity_open_enter = 2130771985;
    public static final int activity_open_exit = 2130771986;
    /**
     * There are three to_checked fields and three to_unchecked fields. Their suffixes differ:
     * box_outer_merged appears only on the checked side and check_path_merged only on the
     * unchecked side.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771988;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771989;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771990;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771991;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771992;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771993;
    /**
     * The radio fields, unlike the checkbox ones, use the same three suffixes for to_off and
     * to_on: dot_group, ring_outer and ring_outer_path.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771994;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771995;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771996;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771997;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771998;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771999;
    /**
     * The design_ fields pair each in with an out, for a bottom sheet and for a snackbar.
     */
    public static final int design_bottom_sheet_slide_in = 2130772000;
    public static final int design_bottom_sheet_slide_out = 2130772001;
    public static final int design_snackbar_in = 2130772002;
    public static final int design_snackbar_out = 2130772003;
    /**
     * Show and hide both have a plain variant and a _land variant. Adding one side without the
     * other breaks the pattern.
     */
    public static final int dialog_bottom_hide_anim = 2130772004;
    public static final int dialog_bottom_hide_anim_land = 2130772005;
    public static final int dialog_bottom_show_anim = 2130772006;
    public static final int dialog_bottom_show_anim_land = 2130772007;
    public static final int dialog_bottombar_in = 2130772008;
    public static final int dialog_bottombar_out = 2130772009;
    public static final int dialog_hide_anim = 2130772010;
    public static final int dialog_show_anim = 2130772011;
    /**
     * The fragment_ group mixes open and close enter/exit pairs with one field whose name marks it
     * as an interpolator.
     */
    public static final int fragment_close_enter = 2130772012;
    public static final int fragment_close_exit = 2130772013;
    public static final int fragment_fast_out_extra_slow_in = 2130772014;
    public static final int fragment_open_enter = 2130772015;
    public static final int fragment_open_exit = 2130772016;
    public static final int interpolator_audio_enter = 2130772017;
    public static final int interpolator_audio_exit = 2130772018;
    public static final int mtrl_bottom_sheet_slide_in = 2130772019;
    public static final int mtrl_bottom_sheet_slide_out = 2130772020;
    public static final int mtrl_card_lowers_interpolator = 2130772021;
    public static final int multi_preview_enter = 2130772022;
    public static final int multi_preview_out = 2130772023;
    /**
     * The os_ group runs without gaps from 2130772024 here to 2130772079 at
     * os_trim_start_interpolator, 56 values for 56 fields.
     */
    public static final int os_alert_dialog_enter_anim = 2130772024;
    public static final int os_alert_dialog_enter_fold_anim = 2130772025;
    public static final int os_alert_dialog_exit_anim = 2130772026;
    /**
     * These six fields use the same six suffixes as the unprefixed btn_checkbox_ set above, each
     * name prefixed with os_.
     */
    public static final int os_btn_checkbox_to_checked_box_inner_merged_animation = 2130772027;
    public static final int os_btn_checkbox_to_checked_box_outer_merged_animation = 2130772028;
    public static final int os_btn_checkbox_to_checked_icon_null_animation = 2130772029;
    public static final int os_btn_checkbox_to_unchecked_box_inner_merged_animation = 2130772030;
    public static final int os_btn_checkbox_to_unchecked_check_path_merged_animation = 2130772031;
    public static final int os_btn_checkbox_to_unchecked_icon_null_animation = 2130772032;
    public static final int os_checkbox_checked_to_unchecked_gray_path = 2130772033;
    public static final int os_checkbox_checked_to_unchecked_inner_animation = 2130772034;
    public static final int os_checkbox_checked_to_unchecked_path_animation = 2130772035;
    public static final int os_checkbox_unchecked_to_checked_gray_circle_animation = 2130772036;
    public static final int os_checkbox_unchecked_to_checked_out_merged = 2130772037;
    public static final int os_checkbox_unchecked_to_checked_path_animation = 2130772038;
    public static final int os_checkbox_unchecked_to_checked_path_animation_inner_fordark = 2130772039;
    public static final int os_checkbox_unchecked_to_unchecked_gray_path_animation = 2130772040;
    public static final int os_damping_collapse = 2130772041;
    public static final int os_dialog_enter_material = 2130772042;
    public static final int os_dialog_exit_material = 2130772043;
    /**
     * There are three arrow_to_point and three point_to_arrow fields, numbered anim0 to anim2 and
     * counted from zero.
     */
    public static final int os_foot_bar_arrow_to_point_anim0 = 2130772044;
    public static final int os_foot_bar_arrow_to_point_anim1 = 2130772045;
    public static final int os_foot_bar_arrow_to_point_anim2 = 2130772046;
    public static final int os_foot_bar_point_to_arrow_anim0 = 2130772047;
    public static final int os_foot_bar_point_to_arrow_anim1 = 2130772048;
    public static final int os_foot_bar_point_to_arrow_anim2 = 2130772049;
    public static final int os_footer_menu_enter = 2130772050;
    public static final int os_footer_menu_exit = 2130772051;
    public static final int os_input_dialog_enter_anim = 2130772052;
    public static final int os_input_dialog_exit_anim = 2130772053;
    /**
     * The os_interpolator_ fields split into dialog, input dialog and popup entries, with separate
     * alpha and scale entries for input enter and exit.
     */
    public static final int os_interpolator_dialog_hide = 2130772054;
    public static final int os_interpolator_dialog_input_enter_alpha = 2130772055;
    public static final int os_interpolator_dialog_input_enter_scale = 2130772056;
    public static final int os_interpolator_dialog_input_exit_alpha = 2130772057;
    public static final int os_interpolator_dialog_input_exit_scale = 2130772058;
    public static final int os_interpolator_dialog_show = 2130772059;
    public static final int os_interpolator_popup_hide = 2130772060;
    public static final int os_interpolator_popup_show = 2130772061;
    public static final int os_popup_hide_anim = 2130772062;
    public static final int os_popup_hide_anim_foot = 2130772063;
    public static final int os_popup_show_anim = 2130772064;
    public static final int os_popup_show_anim_foot = 2130772065;
    /**
     * The progress group has a base field, a rotation field and two rect sets, each with scalex
     * and translatex variants.
     */
    public static final int os_progress_indeterminate_anim = 2130772066;
    public static final int os_progress_indeterminate_horizontal_rect1 = 2130772067;
    public static final int os_progress_indeterminate_horizontal_rect1_scalex = 2130772068;
    public static final int os_progress_indeterminate_horizontal_rect1_translatex = 2130772069;
    public static final int os_progress_indeterminate_horizontal_rect2 = 2130772070;
    public static final int os_progress_indeterminate_horizontal_rect2_scalex = 2130772071;
    public static final int os_progress_indeterminate_horizontal_rect2_translatex = 2130772072;
    public static final int os_progress_indeterminate_rotation = 2130772073;
    public static final int os_radio_animator_checked_to_unchecked = 2130772074;
    public static final int os_radio_animator_unchecked_to_checked = 2130772075;
    public static final int os_toast_enter = 2130772076;
    public static final int os_toast_exit = 2130772077;
    public static final int os_trim_end_interpolator = 2130772078;
    public static final int os_trim_start_interpolator = 2130772079;
    /**
     * The remaining fields continue the run up to 2130772087 on web_out, the highest value in the
     * class.
     */
    public static final int pre_hold = 2130772080;
    public static final int slide_in_up = 2130772081;
    public static final int slide_out_down = 2130772082;
    public static final int tran_activity_switch_move = 2130772083;
    public static final int tran_activity_switch_scale = 2130772084;
    public static final int video_first_frame_fadeout = 2130772085;
    public static final int web_in = 2130772086;
    public static final int web_out = 2130772087;
}
