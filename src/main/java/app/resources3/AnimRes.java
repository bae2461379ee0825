/*
 * Holds one int constant per animation resource, each packed in the Android resource ID layout
 * 0xPPTTEEEE: package byte 0x7f, type byte 0x01 shared by every entry here, and a 16-bit entry
 * index. Constants are listed in ASCII order of their names, and the entry index rises with that
 * order, so a name inserted alphabetically shifts the IDs of everything after it. As static final
 * ints they are compile-time constants that javac copies into every class reading them, so those
 * classes must be rebuilt together after any renumbering.
 */
package app.resources3;

/**
 * A pure constant holder with no state or methods; final stops it from being subclassed.
 */
public final class AnimRes{
/**
 * Worked decode of 0x7f010000: package 0x7f, type 0x01, entry 0, the first index of this type.
 * Each following abc_ constant adds one, ending at entry 0x000b = 11 for abc_tooltip_exit.
 */
public static final int abc_fade_in=0x7f010000;
public static final int abc_fade_out=0x7f010001;
public static final int abc_grow_fade_in_from_bottom=0x7f010002;
public static final int abc_popup_enter=0x7f010003;
public static final int abc_popup_exit=0x7f010004;
public static final int abc_shrink_fade_out_from_bottom=0x7f010005;
public static final int abc_slide_in_bottom=0x7f010006;
public static final int abc_slide_in_top=0x7f010007;
public static final int abc_slide_out_bottom=0x7f010008;
public static final int abc_slide_out_top=0x7f010009;
public static final int abc_tooltip_enter=0x7f01000a;
public static final int abc_tooltip_exit=0x7f01000b;
/**
 * The low 16 bits 0x000c give entry 12, directly after the abc_ run's last index 11.
 */
public static final int activity_audio_slide_in_up=0x7f01000c;
public static final int activity_audio_slide_out_down=0x7f01000d;
public static final int activity_close_enter=0x7f01000e;
public static final int activity_close_exit=0x7f01000f;
/**
 * The index jumps from 0x000f to 0x0011, so entry 0x0010 has no constant in this class; never
 * derive an ID by adding one to a neighbour, always use the named constant.
 */
public static final int activity_open_enter=0x7f010011;
public static final int activity_open_exit=0x7f010012;
/**
 * Another one-step skip: 0x0012 is followed by 0x0014, leaving 0x0013 without a constant here.
 */
public static final int btn_checkbox_to_checked_box_inner_merged_animation=0x7f010014;
public static final int btn_checkbox_to_checked_box_outer_merged_animation=0x7f010015;
public static final int btn_checkbox_to_checked_icon_null_animation=0x7f010016;
public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=0x7f010017;
public static final int btn_checkbox_to_unchecked_check_path_merged_animation=0x7f010018;
public static final int btn_checkbox_to_unchecked_icon_null_animation=0x7f010019;
/**
 * The radio entries take six consecutive indices, 0x001a to 0x001f, three per direction, with
 * to_off sorting before to_on.
 */
public static final int btn_radio_to_off_mtrl_dot_group_animation=0x7f01001a;
public static final int btn_radio_to_off_mtrl_ring_outer_animation=0x7f01001b;
public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=0x7f01001c;
public static final int btn_radio_to_on_mtrl_dot_group_animation=0x7f01001d;
public static final int btn_radio_to_on_mtrl_ring_outer_animation=0x7f01001e;
public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=0x7f01001f;
/**
 * From here through mtrl_card_lowers_interpolator at 0x0035 the indices run without gaps.
 */
public static final int design_bottom_sheet_slide_in=0x7f010020;
public static final int design_bottom_sheet_slide_out=0x7f010021;
public static final int design_snackbar_in=0x7f010022;
public static final int design_snackbar_out=0x7f010023;
public static final int dialog_bottom_hide_anim=0x7f010024;
public static final int dialog_bottom_hide_anim_land=0x7f010025;
public static final int dialog_bottom_show_anim=0x7f010026;
public static final int dialog_bottom_show_anim_land=0x7f010027;
public static final int dialog_bottombar_in=0x7f010028;
public static final int dialog_bottombar_out=0x7f010029;
public static final int dialog_hide_anim=0x7f01002a;
public static final int dialog_show_anim=0x7f01002b;
public static final int fragment_close_enter=0x7f01002c;
public static final int fragment_close_exit=0x7f01002d;
public static final int fragment_fast_out_extra_slow_in=0x7f01002e;
public static final int fragment_open_enter=0x7f01002f;
public static final int fragment_open_exit=0x7f010030;
public static final int interpolator_audio_enter=0x7f010031;
public static final int interpolator_audio_exit=0x7f010032;
public static final int mtrl_bottom_sheet_slide_in=0x7f010033;
public static final int mtrl_bottom_sheet_slide_out=0x7f010034;
public static final int mtrl_card_lowers_interpolator=0x7f010035;
/**
 * Two indices, 0x0036 and 0x0037, are skipped between the previous constant and this one.
 */
public static final int os_alert_dialog_enter_anim=0x7f010038;
public static final int os_alert_dialog_enter_fold_anim=0x7f010039;
public static final int os_alert_dialog_exit_anim=0x7f01003a;
public static final int os_btn_checkbox_to_checked_box_inner_merged_animation=0x7f01003b;
public static final int os_btn_checkbox_to_checked_box_outer_merged_animation=0x7f01003c;
public static final int os_btn_checkbox_to_checked_icon_null_animation=0x7f01003d;
public static final int os_btn_checkbox_to_unchecked_box_inner_merged_animation=0x7f01003e;
public static final int os_btn_checkbox_to_unchecked_check_path_merged_animation=0x7f01003f;
public static final int os_btn_checkbox_to_unchecked_icon_null_animation=0x7f010040;
public static final int os_checkbox_checked_to_unchecked_gray_path=0x7f010041;
public static final int os_checkbox_checked_to_unchecked_inner_animation=0x7f010042;
public static final int os_checkbox_checked_to_unchecked_path_animation=0x7f010043;
public static final int os_checkbox_unchecked_to_checked_gray_circle_animation=0x7f010044;
public static final int os_checkbox_unchecked_to_checked_out_merged=0x7f010045;
public static final int os_checkbox_unchecked_to_checked_path_animation=0x7f010046;
public static final int os_checkbox_unchecked_to_checked_path_animation_inner_fordark=0x7f010047;
public static final int os_checkbox_unchecked_to_unchecked_gray_path_animation=0x7f010048;
public static final int os_damping_collapse=0x7f010049;
public static final int os_dialog_enter_material=0x7f01004a;
public static final int os_dialog_exit_material=0x7f01004b;
/**
 * Within each anim0..anim2 triple the trailing digit decides the order, and all arrow_to_point
 * names sort before point_to_arrow, which therefore sit at 0x004f to 0x0051.
 */
public static final int os_foot_bar_arrow_to_point_anim0=0x7f01004c;
public static final int os_foot_bar_arrow_to_point_anim1=0x7f01004d;
public static final int os_foot_bar_arrow_to_point_anim2=0x7f01004e;
public static final int os_foot_bar_point_to_arrow_anim0=0x7f01004f;
public static final int os_foot_bar_point_to_arrow_anim1=0x7f010050;
public static final int os_foot_bar_point_to_arrow_anim2=0x7f010051;
public static final int os_footer_menu_enter=0x7f010052;
public static final int os_footer_menu_exit=0x7f010053;
public static final int os_input_dialog_enter_anim=0x7f010054;
public static final int os_input_dialog_exit_anim=0x7f010055;
public static final int os_interpolator_dialog_hide=0x7f010056;
public static final int os_interpolator_dialog_input_enter_alpha=0x7f010057;
public static final int os_interpolator_dialog_input_enter_scale=0x7f010058;
public static final int os_interpolator_dialog_input_exit_alpha=0x7f010059;
public static final int os_interpolator_dialog_input_exit_scale=0x7f01005a;
public static final int os_interpolator_dialog_show=0x7f01005b;
public static final int os_interpolator_popup_hide=0x7f01005c;
public static final int os_interpolator_popup_show=0x7f01005d;
public static final int os_popup_hide_anim=0x7f01005e;
public static final int os_popup_hide_anim_foot=0x7f01005f;
public static final int os_popup_show_anim=0x7f010060;
public static final int os_popup_show_anim_foot=0x7f010061;
/**
 * Order is by characters, not meaning: _anim (0x0062) precedes the horizontal_rect names because
 * 'a' sorts before 'h', and rect1 with all its suffixes precedes rect2.
 */
public static final int os_progress_indeterminate_anim=0x7f010062;
public static final int os_progress_indeterminate_horizontal_rect1=0x7f010063;
public static final int os_progress_indeterminate_horizontal_rect1_scalex=0x7f010064;
public static final int os_progress_indeterminate_horizontal_rect1_translatex=0x7f010065;
public static final int os_progress_indeterminate_horizontal_rect2=0x7f010066;
public static final int os_progress_indeterminate_horizontal_rect2_scalex=0x7f010067;
public static final int os_progress_indeterminate_horizontal_rect2_translatex=0x7f010068;
public static final int os_progress_indeterminate_rotation=0x7f010069;
public static final int os_radio_animator_checked_to_unchecked=0x7f01006a;
public static final int os_radio_animator_unchecked_to_checked=0x7f01006b;
public static final int os_toast_enter=0x7f01006c;
public static final int os_toast_exit=0x7f01006d;
public static final int os_trim_end_interpolator=0x7f01006e;
public static final int os_trim_start_interpolator=0x7f01006f;
/**
 * The last skip: 0x006f is followed by 0x0071, so 0x0070 has no constant; with the final entry at
 * 0x0075 this class holds 113 constants over 118 indices.
 */
public static final int slide_in_up=0x7f010071;
public static final int slide_out_down=0x7f010072;
public static final int tran_activity_switch_move=0x7f010073;
public static final int tran_activity_switch_scale=0x7f010074;
public static final int video_first_frame_fadeout=0x7f010075;
}
