/*
 * Holds a flat table of named int constants, grouped by name prefix (abc_, btn_, design_, mtrl_,
 * os_), that callers read directly with no computation. Across the whole table the values are
 * unique and rise strictly as the names rise in ASCII order. Runs of consecutive integers are
 * broken by three gaps.
 */
package resources.anim;

/**
 * The class is final and every member is static, so fields are read as AnimResources.name without
 * an instance. Each field is a static final int set from a literal, so Java treats it as a
 * compile-time constant and copies its value into the classes that use it. Changing a number here
 * therefore does not reach callers until they are recompiled.
 */
public final class AnimResources {

    /**
     * The abc_ run holds twelve consecutive values, 2130771968 through 2130771979, one per name in
     * alphabetical order.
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
	 * The btn_ run starts at 2130771988, leaving the eight values 2130771980 to 2130771987
	 * unassigned after abc_tooltip_exit. Its twelve names take 2130771988 through 2130771999.
	 */
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771988;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771989;
	public static final int btn_checkbox_to_checked_icon_null_animation = 2130771990;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771991;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771992;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771993;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771994;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771995;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771996;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771997;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771998;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771999;
	/**
	 * design_ follows btn_ with no gap, using four consecutive values, 2130772000 to 2130772003.
	 */
	public static final int design_bottom_sheet_slide_in = 2130772000;
	public static final int design_bottom_sheet_slide_out = 2130772001;
	public static final int design_snackbar_in = 2130772002;
	public static final int design_snackbar_out = 2130772003;

	/**
	 * mtrl_ resumes at 2130772019, so the fifteen values 2130772004 to 2130772018 are unassigned.
	 * Its three names end at 2130772021.
	 */
	public static final int mtrl_bottom_sheet_slide_in = 2130772019;
	public static final int mtrl_bottom_sheet_slide_out = 2130772020;
	public static final int mtrl_card_lowers_interpolator = 2130772021;
	/**
	 * The os_ block starts at 2130772024, after two unassigned values. It then runs without gaps
	 * to 2130772079, fifty-six constants in all.
	 */
	public static final int os_alert_dialog_enter_anim = 2130772024;

	public static final int os_alert_dialog_enter_fold_anim = 2130772025;
	public static final int os_alert_dialog_exit_anim = 2130772026;

	/**
	 * These six os_btn_checkbox_ names repeat the btn_checkbox_ names but hold distinct values,
	 * 2130772027 to 2130772032.
	 */
	public static final int os_btn_checkbox_to_checked_box_inner_merged_animation
		= 2130772027;
	public static final int os_btn_checkbox_to_checked_box_outer_merged_animation
		= 2130772028;
	public static final int os_btn_checkbox_to_checked_icon_null_animation
		= 2130772029;
	public static final int os_btn_checkbox_to_unchecked_box_inner_merged_animation
		= 2130772030;
	public static final int os_btn_checkbox_to_unchecked_check_path_merged_animation
		= 2130772031;
	public static final int os_btn_checkbox_to_unchecked_icon_null_animation
		= 2130772032;
	public static final int os_checkbox_checked_to_unchecked_gray_path = 2130772033;
	public static final int os_checkbox_checked_to_unchecked_inner_animation
		= 2130772034;
	public static final int os_checkbox_checked_to_unchecked_path_animation
		= 2130772035;
	public static final int os_checkbox_unchecked_to_checked_gray_circle_animation
		= 2130772036;
	public static final int os_checkbox_unchecked_to_checked_out_merged = 2130772037;
	public static final int os_checkbox_unchecked_to_checked_path_animation = 2130772038;
	public static final int os_checkbox_unchecked_to_checked_path_animation_inner_fordark
		= 2130772039;
	public static final int os_checkbox_unchecked_to_unchecked_gray_path_animation
		= 2130772040;
	public static final int os_damping_collapse = 2130772041;
	public static final int os_dialog_enter_material = 2130772042;

	public static final int os_dialog_exit_material = 2130772043;
	/**
	 * The foot_bar entries form two sets indexed 0 to 2: arrow_to_point takes 2130772044 to
	 * 2130772046 and point_to_arrow takes 2130772047 to 2130772049.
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
	public static final int os_progress_indeterminate_anim = 2130772066;
	/**
	 * Each horizontal_rect has its own scalex and translatex entry, so rect1 spans 2130772067 to
	 * 2130772069 and rect2 spans 2130772070 to 2130772072.
	 */
	public static final int os_progress_indeterminate_horizontal_rect1 = 2130772067;
	public static final int os_progress_indeterminate_horizontal_rect1_scalex
		= 2130772068;
	public static final int os_progress_indeterminate_horizontal_rect1_translatex
		= 2130772069;
	public static final int os_progress_indeterminate_horizontal_rect2 = 2130772070;
	public static final int os_progress_indeterminate_horizontal_rect2_scalex
		= 2130772071;
	public static final int os_progress_indeterminate_horizontal_rect2_translatex
		= 2130772072;

	public static final int os_progress_indeterminate_rotation = 2130772073;
	public static final int os_radio_animator_checked_to_unchecked = 2130772074;
	public static final int os_radio_animator_unchecked_to_checked = 2130772075;
	public static final int os_toast_enter = 2130772076;
	public static final int os_toast_exit = 2130772077;
	public static final int os_trim_end_interpolator = 2130772078;
	/**
	 * The largest value, 2130772079, is below Integer.MAX_VALUE (2147483647), so every constant
	 * here is a positive int.
	 */
	public static final int os_trim_start_interpolator = 2130772079;
}
