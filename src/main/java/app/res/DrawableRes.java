/*
 * Holds a flat table of 894 named int constants and nothing else: there are no methods, no mutable
 * state and no call order to respect, so code elsewhere only reads these numbers and passes them
 * on. Every value has 0x7f08 in its upper 16 bits, while the lower half rises with each
 * declaration, from 0x00ee on the first to 0x04ee on the last. Of the 1025 numbers in that span,
 * 131 belong to no constant, so the table is not one unbroken sequence. Each field is a static
 * final int set from a literal, which makes it a compile-time constant that Java copies into every
 * class that reads it and that can serve as a switch case label.
 */
package app.res;

/**
 * The class is final and declares only static fields, so there is nothing to subclass, nothing to
 * configure and no instance to create; members are read as DrawableRes.name. Because Java folds
 * compile-time constants into each caller when that caller is compiled, a value edited here
 * reaches other classes only after they are rebuilt. Until then, old and new numbers can meet at
 * run time and name-to-number lookups will disagree. Renaming a field breaks every caller at
 * compile time, which is the safer of the two kinds of change.
 */
public final class DrawableRes {
  /**
   * Lowest value in the table. When an int is logged in plain decimal this one shows as
   * 2131230958: 0x7f08 times 65536 gives 2131230720, and adding 0xee (238) gives the total. To map
   * such a logged number back to this line, Integer.toHexString(2131230958) returns "7f0800ee".
   * All later values are larger, so any number below this one is outside the table.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0800ee;

  /**
   * From 0x7f0800ee up to 0x7f080142 the values rise by exactly one per declaration: 85 constants
   * with no number skipped. That even step holds only for this opening stretch. The first break
   * comes just after avd_show_password, so a loop that walks ids by adding one cannot cross the
   * whole table without landing on numbers that have no name here.
   */
  public static final int abc_action_bar_item_background_material = 0x7f0800ef;

  public static final int abc_btn_borderless_material = 0x7f0800f0;

  public static final int abc_btn_check_material = 0x7f0800f1;

  public static final int abc_btn_check_material_anim = 0x7f0800f2;

  /**
   * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 hold adjacent values, 0x7f0800f3
   * and 0x7f0800f4, although the digits at the end of their names differ by fifteen. Those digits
   * belong to the name only and have no arithmetic link to the value, so a value cannot be built
   * from a number parsed out of a name.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f0800f3;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f0800f4;

  public static final int abc_btn_colored_material = 0x7f0800f5;

  public static final int abc_btn_default_mtrl_shape = 0x7f0800f6;

  public static final int abc_btn_radio_material = 0x7f0800f7;

  public static final int abc_btn_radio_material_anim = 0x7f0800f8;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f0800f9;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f0800fa;

  /**
   * The same holds here: the suffixes 00001 and 00012 differ by eleven, but the two values,
   * 0x7f0800fb and 0x7f0800fc, differ by one. Any code that selects among these needs an explicit
   * reference to each field, not arithmetic on the digits in the names.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800fb;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f0800fc;

  public static final int abc_cab_background_internal_bg = 0x7f0800fd;

  public static final int abc_cab_background_top_material = 0x7f0800fe;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f0800ff;

  /**
   * At this point the low byte rolls over: the previous constant ends in ff (0x7f0800ff) and this
   * one ends in 00 (0x7f080100). An index taken as id & 0xff would give 255 for the previous field
   * and 0 for this one, which puts them out of order. id & 0xffff gives 0x00ff and 0x0100, 255 and
   * 256, and keeps the order for every value in this table.
   */
  public static final int abc_control_background_material = 0x7f080100;

  public static final int abc_dialog_material_background = 0x7f080101;

  public static final int abc_edit_text_material = 0x7f080102;

  public static final int abc_ic_ab_back_material = 0x7f080103;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080104;

  public static final int abc_ic_clear_material = 0x7f080105;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080106;

  public static final int abc_ic_go_search_api_material = 0x7f080107;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080108;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080109;

  public static final int abc_ic_menu_overflow_material = 0x7f08010a;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08010b;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08010c;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08010d;

  public static final int abc_ic_search_api_material = 0x7f08010e;

  public static final int abc_ic_voice_search_api_material = 0x7f08010f;

  public static final int abc_item_background_holo_dark = 0x7f080110;

  public static final int abc_item_background_holo_light = 0x7f080111;

  public static final int abc_list_divider_material = 0x7f080112;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080113;

  public static final int abc_list_focused_holo = 0x7f080114;

  public static final int abc_list_longpressed_holo = 0x7f080115;

  public static final int abc_list_pressed_holo_dark = 0x7f080116;

  public static final int abc_list_pressed_holo_light = 0x7f080117;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080118;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080119;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08011a;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08011b;

  public static final int abc_list_selector_holo_dark = 0x7f08011c;

  public static final int abc_list_selector_holo_light = 0x7f08011d;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08011e;

  public static final int abc_popup_background_mtrl_mult = 0x7f08011f;

  public static final int abc_ratingbar_indicator_material = 0x7f080120;

  public static final int abc_ratingbar_material = 0x7f080121;

  public static final int abc_ratingbar_small_material = 0x7f080122;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080123;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080124;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080125;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080126;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080127;

  public static final int abc_seekbar_thumb_material = 0x7f080128;

  public static final int abc_seekbar_tick_mark_material = 0x7f080129;

  public static final int abc_seekbar_track_material = 0x7f08012a;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08012b;

  public static final int abc_spinner_textfield_background_material = 0x7f08012c;

  public static final int abc_star_black_48dp = 0x7f08012d;

  public static final int abc_star_half_black_48dp = 0x7f08012e;

  public static final int abc_switch_thumb_material = 0x7f08012f;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080130;

  public static final int abc_tab_indicator_material = 0x7f080131;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080132;

  public static final int abc_text_cursor_material = 0x7f080133;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080134;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080135;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080136;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080137;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080138;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080139;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08013a;

  public static final int abc_textfield_search_material = 0x7f08013b;

  public static final int abc_vector_test = 0x7f08013c;

  public static final int add_playlist_button_bg = 0x7f08013d;

  public static final int add_playlist_dailog_button_bg = 0x7f08013e;

  public static final int add_playlist_dailog_button_dark_bg = 0x7f08013f;

  public static final int audio_arrow_down = 0x7f080140;

  public static final int avd_hide_password = 0x7f080141;

  public static final int avd_show_password = 0x7f080142;

  /**
   * This is the first place where a number is skipped. bg_audio_play is 0x7f080144, but the field
   * just above, avd_show_password, is 0x7f080142, so 0x7f080143 has no name in this table. A
   * reverse lookup from number to name must treat numbers like this as unknown rather than assume
   * that every number between the first and last value is taken.
   */
  public static final int bg_audio_play = 0x7f080144;

  public static final int bg_button_corners = 0x7f080145;

  public static final int bg_music_desc_site = 0x7f080146;

  public static final int bg_playlist_close_line_hor = 0x7f080147;

  /**
   * Another single skip: bg_playlist_close_line_hor is 0x7f080147 and this constant is 0x7f080149,
   * so 0x7f080148 has no field here. Two lines further down, 0x7f08014d is skipped between
   * bottom_list_dialog_background and bottom_seekbar_bg in the same way.
   */
  public static final int bg_roundcorner_button = 0x7f080149;

  public static final int bg_roundcorner_button_light = 0x7f08014a;

  public static final int bookmark_edit = 0x7f08014b;

  public static final int bottom_list_dialog_background = 0x7f08014c;

  public static final int bottom_seekbar_bg = 0x7f08014e;

  public static final int bottom_seekbar_thumb_bg = 0x7f08014f;

  public static final int breadcrumbs_left_arrow = 0x7f080150;

  public static final int breadcrumbs_right_arrow = 0x7f080151;

  public static final int breakpoint_play_layout_background = 0x7f080152;

  public static final int brvah_sample_footer_loading = 0x7f080153;

  public static final int brvah_sample_footer_loading_progress = 0x7f080154;

  public static final int btn_checkbox_checked_mtrl = 0x7f080155;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080156;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080157;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080158;

  public static final int btn_radio_off_mtrl = 0x7f080159;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08015a;

  public static final int btn_radio_on_mtrl = 0x7f08015b;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08015c;

  public static final int bucket_fragment_placeholder = 0x7f08015d;

  public static final int bucket_frgment_info_bg = 0x7f08015e;

  public static final int custom_bookmark_bg = 0x7f08015f;

  /**
   * Two numbers are skipped here. custom_bookmark_bg is 0x7f08015f and def_music_cover is
   * 0x7f080162, so 0x7f080160 and 0x7f080161 have no name in this table. Gaps vary in size, so the
   * distance between two neighbouring fields cannot be assumed to be one or any other fixed step.
   */
  public static final int def_music_cover = 0x7f080162;

  public static final int default_dark_press_item_bg = 0x7f080163;

  public static final int default_dark_press_item_bg_press = 0x7f080164;

  public static final int design_fab_background = 0x7f080165;

  public static final int design_ic_visibility = 0x7f080166;

  public static final int design_ic_visibility_off = 0x7f080167;

  public static final int design_password_eye = 0x7f080168;

  public static final int design_snackbar_background = 0x7f080169;

  public static final int dialog_feedback_bg = 0x7f08016a;

  public static final int divider = 0x7f08016b;

  public static final int divider_top = 0x7f08016c;

  public static final int edit_center_seek_bar = 0x7f08016e;

  /**
   * exo_controls_fastforward starts a run that goes through exo_styled_controls_vr: 81 constants
   * taking every value from 0x7f080171 to 0x7f0801c1 with none skipped. Just before it,
   * 0x7f08016d, 0x7f08016f and 0x7f080170 have no field, because edit_center_seek_bar sits at
   * 0x7f08016e between two gaps.
   */
  public static final int exo_controls_fastforward = 0x7f080171;

  /**
   * Four separate constants end in fullscreen_enter: exo_controls_ at 0x7f080172, exo_ic_ at
   * 0x7f080186, exo_icon_ at 0x7f080193 and exo_styled_controls_ at 0x7f0801af. They share a
   * suffix but have unrelated values, so callers must refer to the exact field they mean. A name
   * that is wrong but still valid compiles and yields a different number.
   */
  public static final int exo_controls_fullscreen_enter = 0x7f080172;

  public static final int exo_controls_fullscreen_exit = 0x7f080173;

  public static final int exo_controls_next = 0x7f080174;

  /**
   * Within this group the pause constant, 0x7f080175, sits directly below the play constant,
   * 0x7f080176. Code that switches between the two should refer to both fields by name. Adding or
   * subtracting one works only here, because the same pairing in other groups, such as ic_pause
   * and ic_play further down, is four apart.
   */
  public static final int exo_controls_pause = 0x7f080175;

  public static final int exo_controls_play = 0x7f080176;

  public static final int exo_controls_previous = 0x7f080177;

  public static final int exo_controls_repeat_all = 0x7f080178;

  public static final int exo_controls_repeat_off = 0x7f080179;

  public static final int exo_controls_repeat_one = 0x7f08017a;

  public static final int exo_controls_rewind = 0x7f08017b;

  public static final int exo_controls_shuffle_off = 0x7f08017c;

  public static final int exo_controls_shuffle_on = 0x7f08017d;

  public static final int exo_controls_vr = 0x7f08017e;

  public static final int exo_edit_mode_logo = 0x7f08017f;

  public static final int exo_ic_audiotrack = 0x7f080180;

  public static final int exo_ic_check = 0x7f080181;

  public static final int exo_ic_chevron_left = 0x7f080182;

  public static final int exo_ic_chevron_right = 0x7f080183;

  public static final int exo_ic_default_album_image = 0x7f080184;

  public static final int exo_ic_forward = 0x7f080185;

  public static final int exo_ic_fullscreen_enter = 0x7f080186;

  public static final int exo_ic_fullscreen_exit = 0x7f080187;

  public static final int exo_ic_pause_circle_filled = 0x7f080188;

  public static final int exo_ic_play_circle_filled = 0x7f080189;

  public static final int exo_ic_rewind = 0x7f08018a;

  public static final int exo_ic_settings = 0x7f08018b;

  public static final int exo_ic_skip_next = 0x7f08018c;

  public static final int exo_ic_skip_previous = 0x7f08018d;

  public static final int exo_ic_speed = 0x7f08018e;

  public static final int exo_ic_subtitle_off = 0x7f08018f;

  public static final int exo_ic_subtitle_on = 0x7f080190;

  public static final int exo_icon_circular_play = 0x7f080191;

  public static final int exo_icon_fastforward = 0x7f080192;

  public static final int exo_icon_fullscreen_enter = 0x7f080193;

  public static final int exo_icon_fullscreen_exit = 0x7f080194;

  public static final int exo_icon_next = 0x7f080195;

  public static final int exo_icon_pause = 0x7f080196;

  public static final int exo_icon_play = 0x7f080197;

  public static final int exo_icon_previous = 0x7f080198;

  public static final int exo_icon_repeat_all = 0x7f080199;

  public static final int exo_icon_repeat_off = 0x7f08019a;

  public static final int exo_icon_repeat_one = 0x7f08019b;

  public static final int exo_icon_rewind = 0x7f08019c;

  public static final int exo_icon_shuffle_off = 0x7f08019d;

  public static final int exo_icon_shuffle_on = 0x7f08019e;

  public static final int exo_icon_stop = 0x7f08019f;

  public static final int exo_icon_vr = 0x7f0801a0;

  public static final int exo_notification_fastforward = 0x7f0801a1;

  public static final int exo_notification_next = 0x7f0801a2;

  public static final int exo_notification_pause = 0x7f0801a3;

  public static final int exo_notification_play = 0x7f0801a4;

  public static final int exo_notification_previous = 0x7f0801a5;

  public static final int exo_notification_rewind = 0x7f0801a6;

  public static final int exo_notification_small_icon = 0x7f0801a7;

  public static final int exo_notification_stop = 0x7f0801a8;

  public static final int exo_ripple_ffwd = 0x7f0801a9;

  public static final int exo_ripple_rew = 0x7f0801aa;

  public static final int exo_rounded_rectangle = 0x7f0801ab;

  public static final int exo_styled_controls_audiotrack = 0x7f0801ac;

  public static final int exo_styled_controls_check = 0x7f0801ad;

  public static final int exo_styled_controls_fastforward = 0x7f0801ae;

  public static final int exo_styled_controls_fullscreen_enter = 0x7f0801af;

  public static final int exo_styled_controls_fullscreen_exit = 0x7f0801b0;

  public static final int exo_styled_controls_next = 0x7f0801b1;

  public static final int exo_styled_controls_overflow_hide = 0x7f0801b2;

  public static final int exo_styled_controls_overflow_show = 0x7f0801b3;

  public static final int exo_styled_controls_pause = 0x7f0801b4;

  public static final int exo_styled_controls_play = 0x7f0801b5;

  public static final int exo_styled_controls_previous = 0x7f0801b6;

  public static final int exo_styled_controls_repeat_all = 0x7f0801b7;

  public static final int exo_styled_controls_repeat_off = 0x7f0801b8;

  public static final int exo_styled_controls_repeat_one = 0x7f0801b9;

  public static final int exo_styled_controls_rewind = 0x7f0801ba;

  public static final int exo_styled_controls_settings = 0x7f0801bb;

  public static final int exo_styled_controls_shuffle_off = 0x7f0801bc;

  public static final int exo_styled_controls_shuffle_on = 0x7f0801bd;

  public static final int exo_styled_controls_speed = 0x7f0801be;

  public static final int exo_styled_controls_subtitle_off = 0x7f0801bf;

  public static final int exo_styled_controls_subtitle_on = 0x7f0801c0;

  public static final int exo_styled_controls_vr = 0x7f0801c1;

  /**
   * The exo_ run ends just above, and 0x7f0801c2 is skipped before feedback_add at 0x7f0801c3.
   * Code that checks whether an id belongs to one of the name groups needs to compare against the
   * first and last fields of that group explicitly, since the group boundaries do not fall on
   * round numbers.
   */
  public static final int feedback_add = 0x7f0801c3;

  public static final int feedback_button_bg = 0x7f0801c4;

  public static final int feedback_et_bg = 0x7f0801c5;

  public static final int floating_window_bottom_bg = 0x7f0801c6;

  public static final int floating_window_top_bg = 0x7f0801c7;

  /**
   * folder_background is 0x7f0801c9 while floating_window_top_bg is 0x7f0801c7, so 0x7f0801c8 is
   * unnamed. One line further on, ic_about_us at 0x7f0801cb skips 0x7f0801ca as well, so two
   * single gaps occur within three declarations.
   */
  public static final int folder_background = 0x7f0801c9;

  public static final int ic_about_us = 0x7f0801cb;

  public static final int ic_account = 0x7f0801cc;

  public static final int ic_actionbar_back = 0x7f0801cd;

  public static final int ic_actionbar_search = 0x7f0801ce;

  public static final int ic_add = 0x7f0801cf;

  public static final int ic_add_bookmark = 0x7f0801d0;

  public static final int ic_add_bookmark_finished = 0x7f0801d1;

  public static final int ic_add_bookmark_top = 0x7f0801d2;

  public static final int ic_add_folder = 0x7f0801d3;

  public static final int ic_add_playlist = 0x7f0801d4;

  public static final int ic_add_song = 0x7f0801d5;

  /**
   * One of the wider gaps: ic_add_song is 0x7f0801d5 and ic_album_playing is 0x7f0801e0, so the
   * ten numbers from 0x7f0801d6 to 0x7f0801df have no field here. Two lines on, ic_arrow at
   * 0x7f0801e1 is followed by ic_audio_play_list_open at 0x7f0801ed, which leaves another eleven
   * numbers without a name.
   */
  public static final int ic_album_playing = 0x7f0801e0;

  public static final int ic_arrow = 0x7f0801e1;

  public static final int ic_audio_play_list_open = 0x7f0801ed;

  public static final int ic_back_dir = 0x7f0801f1;

  public static final int ic_back_preview = 0x7f0801f2;

  public static final int ic_back_video = 0x7f0801f3;

  public static final int ic_back_video_selected = 0x7f0801f4;

  public static final int ic_backgroud_image = 0x7f0801f5;

  public static final int ic_bookmark_delete = 0x7f0801f6;

  public static final int ic_bookmark_edit = 0x7f0801f7;

  public static final int ic_bottom_edit = 0x7f0801f8;

  public static final int ic_bubble_trangle = 0x7f0801f9;

  public static final int ic_bubble_trangle_up = 0x7f0801fa;

  public static final int ic_change = 0x7f0801fb;

  public static final int ic_check_right = 0x7f0801fc;

  public static final int ic_checkbox = 0x7f0801fd;

  public static final int ic_checkbox_no_selected = 0x7f0801fe;

  public static final int ic_checkbox_selected = 0x7f0801ff;

  public static final int ic_clear_all_history = 0x7f080200;

  public static final int ic_clock_black_24dp = 0x7f080201;

  public static final int ic_close = 0x7f080202;

  public static final int ic_close_dark = 0x7f080203;

  public static final int ic_create_new_list = 0x7f080205;

  public static final int ic_crop = 0x7f080206;

  public static final int ic_current_theme = 0x7f080207;

  public static final int ic_delete = 0x7f08020a;

  public static final int ic_delete_all = 0x7f08020b;

  public static final int ic_delete_all_bar = 0x7f08020c;

  public static final int ic_dialog_player = 0x7f08020e;

  public static final int ic_download_guide = 0x7f080215;

  public static final int ic_download_guide_title = 0x7f080217;

  /**
   * The four ic_download_image_fold_ constants and the four ic_download_image_open_ constants are
   * eight consecutive values. For N from 1 to 4, fold_N equals 0x7f080217 + N, so fold_3 is
   * 0x7f08021a, and open_N equals 0x7f08021b + N. The bases themselves are real values here:
   * 0x7f080217 is ic_download_guide_title. The pattern covers these eight fields only.
   */
  public static final int ic_download_image_fold_1 = 0x7f080218;

  public static final int ic_download_image_fold_2 = 0x7f080219;

  public static final int ic_download_image_fold_3 = 0x7f08021a;

  public static final int ic_download_image_fold_4 = 0x7f08021b;

  public static final int ic_download_image_open_1 = 0x7f08021c;

  public static final int ic_download_image_open_2 = 0x7f08021d;

  public static final int ic_download_image_open_3 = 0x7f08021e;

  public static final int ic_download_image_open_4 = 0x7f08021f;

  public static final int ic_download_manager = 0x7f080220;

  /**
   * ic_download_manager is 0x7f080220 and ic_edit_cut_start is 0x7f080224, so three numbers are
   * skipped. The next field, ic_feedback at 0x7f08022c, skips seven more. Counting declarations
   * between two fields therefore says nothing reliable about how far apart their values are.
   */
  public static final int ic_edit_cut_start = 0x7f080224;

  public static final int ic_feedback = 0x7f08022c;

  public static final int ic_files = 0x7f08022d;

  public static final int ic_fit_to_screen = 0x7f08022e;

  public static final int ic_floating_close = 0x7f08022f;

  public static final int ic_floating_fullscreen = 0x7f080230;

  public static final int ic_floating_hios_bg = 0x7f080231;

  /**
   * ic_floating_next, ic_floating_next_disable and ic_floating_next_selector take three
   * consecutive values, 0x7f080232 to 0x7f080234, in that order. The ic_floating_previous triple
   * repeats the same order at 0x7f080237 to 0x7f080239, with the pause and play fields placed
   * between the two triples.
   */
  public static final int ic_floating_next = 0x7f080232;

  public static final int ic_floating_next_disable = 0x7f080233;

  public static final int ic_floating_next_selector = 0x7f080234;

  public static final int ic_floating_pause = 0x7f080235;

  public static final int ic_floating_play = 0x7f080236;

  public static final int ic_floating_previous = 0x7f080237;

  public static final int ic_floating_previous_disable = 0x7f080238;

  public static final int ic_floating_previous_selector = 0x7f080239;

  public static final int ic_floating_xos_bg = 0x7f08023a;

  public static final int ic_folder = 0x7f08023b;

  public static final int ic_grid_switch = 0x7f08023e;

  public static final int ic_has_subtitle = 0x7f08023f;

  public static final int ic_hide = 0x7f080241;

  public static final int ic_history_clear = 0x7f080243;

  public static final int ic_home = 0x7f080244;

  public static final int ic_ic_folder = 0x7f080245;

  public static final int ic_icon_add_playlist = 0x7f080246;

  public static final int ic_icon_close = 0x7f080247;

  public static final int ic_icon_new_player_feature = 0x7f08024b;

  public static final int ic_icon_sniff_dowload = 0x7f08024c;

  public static final int ic_icon_visha = 0x7f08024d;

  public static final int ic_img_audio_center_gradient = 0x7f08024e;

  public static final int ic_img_none_music_skin_3 = 0x7f08024f;

  public static final int ic_img_none_video_skin_3 = 0x7f080250;

  public static final int ic_img_skin_tools = 0x7f080251;

  public static final int ic_img_video_to_mp3_tools = 0x7f080252;

  public static final int ic_info = 0x7f080253;

  public static final int ic_internal_storage = 0x7f080254;

  public static final int ic_keyboard_black_24dp = 0x7f080255;

  public static final int ic_launcher_background = 0x7f080256;

  public static final int ic_launcher_foreground = 0x7f080257;

  public static final int ic_list_checkbox = 0x7f080258;

  public static final int ic_list_checkbox_no_selected = 0x7f080259;

  public static final int ic_list_switch = 0x7f08025a;

  public static final int ic_logo = 0x7f08025b;

  public static final int ic_logo_hd = 0x7f08025c;

  public static final int ic_m3_chip_check = 0x7f08025d;

  public static final int ic_m3_chip_checked_circle = 0x7f08025e;

  public static final int ic_m3_chip_close = 0x7f08025f;

  public static final int ic_more = 0x7f080260;

  public static final int ic_more_share = 0x7f080261;

  public static final int ic_more_title = 0x7f080262;

  public static final int ic_movies = 0x7f080263;

  public static final int ic_mtrl_checked_circle = 0x7f080264;

  public static final int ic_mtrl_chip_checked_black = 0x7f080265;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080266;

  public static final int ic_mtrl_chip_close_circle = 0x7f080267;

  public static final int ic_music_mode_selected = 0x7f08026c;

  public static final int ic_music_mode_unselect = 0x7f08026d;

  public static final int ic_music_playing = 0x7f08026e;

  public static final int ic_music_playing_light = 0x7f08026f;

  public static final int ic_music_playing_shadow = 0x7f080270;

  /**
   * ic_music_playing_shadow is 0x7f080270 and ic_next is 0x7f080272, so 0x7f080271 is unnamed.
   * Nearby, ic_next_audio_folder_list at 0x7f080273 and ic_no_more_videos at 0x7f080275 leave
   * 0x7f080274 unnamed, and the same pattern continues through the following dozen fields.
   */
  public static final int ic_next = 0x7f080272;

  public static final int ic_next_audio_folder_list = 0x7f080273;

  public static final int ic_no_more_videos = 0x7f080275;

  public static final int ic_no_permission_hios = 0x7f080276;

  public static final int ic_no_permission_hios_night = 0x7f080277;

  public static final int ic_no_permission_xos = 0x7f080278;

  public static final int ic_no_search_history = 0x7f080279;

  public static final int ic_no_subtitle = 0x7f08027a;

  public static final int ic_not_drag = 0x7f08027b;

  public static final int ic_notification_bg = 0x7f08027d;

  public static final int ic_notification_close = 0x7f08027e;

  public static final int ic_notification_cover_audio = 0x7f08027f;

  public static final int ic_notification_cover_video = 0x7f080280;

  public static final int ic_notification_logo = 0x7f080281;

  public static final int ic_notification_next = 0x7f080282;

  public static final int ic_notification_next_disable = 0x7f080283;

  public static final int ic_notification_next_selector = 0x7f080284;

  public static final int ic_notification_pause = 0x7f080285;

  public static final int ic_notification_play = 0x7f080286;

  public static final int ic_notification_previous = 0x7f080287;

  public static final int ic_notification_previous_disable = 0x7f080288;

  public static final int ic_notification_previous_selector = 0x7f080289;

  public static final int ic_online_video_change = 0x7f08028a;

  public static final int ic_online_video_more = 0x7f08028b;

  public static final int ic_otg = 0x7f08028c;

  public static final int ic_page_dot = 0x7f08028d;

  public static final int ic_page_dot_selected = 0x7f08028e;

  public static final int ic_page_dot_unselected = 0x7f08028f;

  /**
   * ic_pause is 0x7f080290 and ic_play is 0x7f080294, four apart, with ic_pause_default and
   * ic_photo_video placed in the gap and one number skipped. The exo_controls_ pause and play
   * fields are only one apart, so no fixed play-minus-pause offset holds across the table.
   */
  public static final int ic_pause = 0x7f080290;

  public static final int ic_pause_default = 0x7f080291;

  public static final int ic_photo_video = 0x7f080293;

  public static final int ic_play = 0x7f080294;

  public static final int ic_play_default = 0x7f080295;

  public static final int ic_play_ing = 0x7f080296;

  public static final int ic_play_list_light = 0x7f080297;

  public static final int ic_play_on_share = 0x7f080298;

  public static final int ic_play_pause = 0x7f08029a;

  public static final int ic_playlist = 0x7f08029d;

  public static final int ic_refresh = 0x7f0802a0;

  public static final int ic_remove = 0x7f0802a1;

  public static final int ic_remove_song = 0x7f0802a2;

  public static final int ic_rename = 0x7f0802a3;

  /**
   * ic_rename is 0x7f0802a3 and ic_sdcard_icon is 0x7f0802ab, which leaves seven numbers without a
   * name. Further down, ic_sniffer_download_disabled at 0x7f0802bb and ic_speed at 0x7f0802c4
   * leave eight more, from 0x7f0802bc to 0x7f0802c3.
   */
  public static final int ic_sdcard_icon = 0x7f0802ab;

  public static final int ic_search = 0x7f0802ac;

  public static final int ic_search_history = 0x7f0802ad;

  public static final int ic_search_no_result_music_quarter = 0x7f0802ae;

  public static final int ic_search_no_results_music = 0x7f0802af;

  public static final int ic_search_no_results_video = 0x7f0802b0;

  public static final int ic_search_no_results_video_quarter = 0x7f0802b1;

  public static final int ic_select_local_subtitle = 0x7f0802b2;

  public static final int ic_sescend_dec_down = 0x7f0802b4;

  public static final int ic_sescend_dec_up = 0x7f0802b5;

  public static final int ic_settings = 0x7f0802b6;

  public static final int ic_share = 0x7f0802b7;

  public static final int ic_sniffer_download = 0x7f0802ba;

  public static final int ic_sniffer_download_disabled = 0x7f0802bb;

  public static final int ic_speed = 0x7f0802c4;

  public static final int ic_speed_landscape = 0x7f0802c5;

  public static final int ic_star = 0x7f0802c6;

  public static final int ic_star_fill = 0x7f0802c7;

  public static final int ic_stretch = 0x7f0802c8;

  public static final int ic_tab_download = 0x7f0802c9;

  /**
   * ic_tab_download_select is 0x7f0802ca and ic_tab_download_selected is 0x7f0802cb. Their names
   * differ only by a final "ed", but they are two separate numbers. Using the wrong one still
   * compiles and quietly hands back the neighbouring entry, and the same close pair recurs for the
   * music, tools and video tab fields below.
   */
  public static final int ic_tab_download_select = 0x7f0802ca;

  public static final int ic_tab_download_selected = 0x7f0802cb;

  public static final int ic_tab_grid_switch = 0x7f0802cc;

  public static final int ic_tab_list_switch = 0x7f0802cd;

  public static final int ic_tab_menu_add = 0x7f0802ce;

  public static final int ic_tab_menu_sort = 0x7f0802cf;

  public static final int ic_tab_music = 0x7f0802d0;

  public static final int ic_tab_music_select = 0x7f0802d1;

  public static final int ic_tab_music_selected = 0x7f0802d2;

  public static final int ic_tab_tools = 0x7f0802d3;

  public static final int ic_tab_tools_select = 0x7f0802d4;

  public static final int ic_tab_tools_selected = 0x7f0802d5;

  public static final int ic_tab_video = 0x7f0802d6;

  public static final int ic_tab_video_select = 0x7f0802d7;

  public static final int ic_tab_video_selected = 0x7f0802d8;

  public static final int ic_tab_visha = 0x7f0802d9;

  public static final int ic_theme_icon = 0x7f0802da;

  public static final int ic_theme_placeholder = 0x7f0802db;

  public static final int ic_theme_secondary_icon = 0x7f0802dc;

  public static final int ic_timer = 0x7f0802dd;

  public static final int ic_title_edit = 0x7f0802df;

  public static final int ic_tool_hide = 0x7f0802e0;

  public static final int ic_touch_bg = 0x7f0802e1;

  public static final int ic_update = 0x7f0802e4;

  public static final int ic_video_fit_mode = 0x7f0802e5;

  public static final int ic_video_repeat = 0x7f0802e6;

  public static final int ic_video_sort = 0x7f0802e7;

  public static final int ic_video_sort_down = 0x7f0802e8;

  public static final int ic_video_sort_up = 0x7f0802e9;

  public static final int ic_videos = 0x7f0802ed;

  public static final int ic_visha_lec = 0x7f0802ee;

  public static final int ic_visha_logo_image = 0x7f0802ef;

  public static final int ic_visha_video_logo = 0x7f0802f0;

  public static final int ic_viskit_button = 0x7f0802f1;

  public static final int ic_viskit_share = 0x7f0802f2;

  public static final int ico_edit_close = 0x7f0802f4;

  public static final int ico_edit_cut = 0x7f0802f5;

  public static final int ico_edit_done = 0x7f0802f6;

  public static final int ico_edit_more = 0x7f0802f7;

  /**
   * The nine icon_skin_ constants run without a gap from 0x7f0802f9 to 0x7f080301. The run crosses
   * the same kind of byte rollover as abc_control_background_material: icon_skin_samoyed ends in
   * ff and icon_skin_sphere ends in 00. Any index taken from these values must use at least the
   * low 16 bits.
   */
  public static final int icon_skin_default = 0x7f0802f9;

  public static final int icon_skin_feather = 0x7f0802fa;

  public static final int icon_skin_gradient = 0x7f0802fb;

  public static final int icon_skin_household = 0x7f0802fc;

  public static final int icon_skin_jellyfish = 0x7f0802fd;

  public static final int icon_skin_metal = 0x7f0802fe;

  public static final int icon_skin_samoyed = 0x7f0802ff;

  public static final int icon_skin_sphere = 0x7f080300;

  public static final int icon_skin_starry = 0x7f080301;

  /**
   * img_no_audios_hios is 0x7f080305, and icon_skin_starry just above is 0x7f080301, so 0x7f080302
   * to 0x7f080304 are unnamed. The six img_no_ fields that follow are consecutive, ending at
   * 0x7f08030a.
   */
  public static final int img_no_audios_hios = 0x7f080305;

  public static final int img_no_audios_xos = 0x7f080306;

  public static final int img_no_file_hios = 0x7f080307;

  public static final int img_no_file_xos = 0x7f080308;

  public static final int img_no_videos_hios = 0x7f080309;

  public static final int img_no_videos_xos = 0x7f08030a;

  public static final int img_shadow = 0x7f08030b;

  public static final int instagram = 0x7f08030c;

  public static final int iv_bucket_fragment_item_bg = 0x7f08030d;

  public static final int layer_bottom_bg = 0x7f08030f;

  public static final int list_dailog_bg = 0x7f080310;

  public static final int list_dailog_bg_bottom = 0x7f080311;

  public static final int list_dailog_bg_land = 0x7f080312;

  public static final int list_dailog_bg_top = 0x7f080313;

  public static final int list_dialog_background = 0x7f080314;

  public static final int loading = 0x7f080316;

  public static final int m3_appbar_background = 0x7f080317;

  public static final int m3_popupmenu_background_overlay = 0x7f080318;

  public static final int m3_radiobutton_ripple = 0x7f080319;

  public static final int m3_selection_control_ripple = 0x7f08031a;

  public static final int m3_tabs_background = 0x7f08031b;

  public static final int m3_tabs_line_indicator = 0x7f08031c;

  public static final int m3_tabs_rounded_line_indicator = 0x7f08031d;

  public static final int m3_tabs_transparent_background = 0x7f08031e;

  public static final int main_download = 0x7f08031f;

  public static final int main_feedback = 0x7f080320;

  public static final int main_fragment_placeholder = 0x7f080321;

  public static final int main_item_header_bg = 0x7f080322;

  public static final int material_cursor_drawable = 0x7f080323;

  public static final int material_ic_calendar_black_24dp = 0x7f080324;

  public static final int material_ic_clear_black_24dp = 0x7f080325;

  public static final int material_ic_edit_black_24dp = 0x7f080326;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080327;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080328;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080329;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08032a;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08032b;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08032c;

  public static final int mtrl_dialog_background = 0x7f08032d;

  public static final int mtrl_dropdown_arrow = 0x7f08032e;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08032f;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080330;

  public static final int mtrl_ic_cancel = 0x7f080331;

  public static final int mtrl_ic_error = 0x7f080332;

  public static final int mtrl_navigation_bar_item_background = 0x7f080333;

  public static final int mtrl_popupmenu_background = 0x7f080334;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080335;

  public static final int mtrl_tabs_default_indicator = 0x7f080336;

  /**
   * navigation_empty_icon opens the longest unbroken run in the table: 261 constants from
   * 0x7f08033b through pic_music_disk_video at 0x7f08043f, each exactly one above the last. Before
   * it, mtrl_tabs_default_indicator is 0x7f080336, so 0x7f080337 to 0x7f08033a are unnamed.
   */
  public static final int navigation_empty_icon = 0x7f08033b;

  public static final int no_network_bg = 0x7f08033c;

  public static final int notification_action_background = 0x7f08033d;

  public static final int notification_bg = 0x7f08033e;

  public static final int notification_bg_low = 0x7f08033f;

  public static final int notification_bg_low_normal = 0x7f080340;

  public static final int notification_bg_low_pressed = 0x7f080341;

  public static final int notification_bg_normal = 0x7f080342;

  public static final int notification_bg_normal_pressed = 0x7f080343;

  public static final int notification_icon_background = 0x7f080344;

  public static final int notification_template_icon_bg = 0x7f080345;

  public static final int notification_template_icon_low_bg = 0x7f080346;

  public static final int notification_tile_bg = 0x7f080347;

  public static final int notify_panel_notification_icon_bg = 0x7f080348;

  public static final int online_time_text_bg = 0x7f080349;

  public static final int os_actionbar_pop_bg = 0x7f08034a;

  public static final int os_bottom_sheet_drag_bar = 0x7f08034b;

  public static final int os_bottom_sheet_panel = 0x7f08034c;

  public static final int os_btn_bg_big = 0x7f08034d;

  public static final int os_btn_bg_big_outline = 0x7f08034e;

  public static final int os_btn_bg_big_outline_white = 0x7f08034f;

  public static final int os_btn_bg_big_text = 0x7f080350;

  public static final int os_btn_bg_gray = 0x7f080351;

  public static final int os_btn_bg_no_stroke_dark = 0x7f080352;

  public static final int os_btn_bg_no_stroke_light = 0x7f080353;

  public static final int os_btn_bg_tiny = 0x7f080354;

  public static final int os_btn_bg_tiny_gray = 0x7f080355;

  /**
   * The variants of one name do not sit at a shared offset. os_btn_big is 0x7f080356,
   * os_btn_big_normal is 0x7f08035a (+4) and os_btn_big_press is 0x7f080361 (+11). However,
   * os_btn_big_gray_normal and os_btn_big_gray_press are only +1 and +2 from os_btn_big_gray at
   * 0x7f080357. Each state therefore needs its own field reference.
   */
  public static final int os_btn_big = 0x7f080356;

  public static final int os_btn_big_gray = 0x7f080357;

  public static final int os_btn_big_gray_normal = 0x7f080358;

  public static final int os_btn_big_gray_press = 0x7f080359;

  public static final int os_btn_big_normal = 0x7f08035a;

  public static final int os_btn_big_outline = 0x7f08035b;

  public static final int os_btn_big_outline_normal = 0x7f08035c;

  public static final int os_btn_big_outline_press = 0x7f08035d;

  public static final int os_btn_big_outline_white = 0x7f08035e;

  public static final int os_btn_big_outline_white_normal = 0x7f08035f;

  public static final int os_btn_big_outline_white_press = 0x7f080360;

  public static final int os_btn_big_press = 0x7f080361;

  public static final int os_btn_big_text = 0x7f080362;

  public static final int os_btn_big_text_normal = 0x7f080363;

  /**
   * No two fields here share a value, because the values rise strictly from each declaration to
   * the next. Any set of these constants can therefore appear together as case labels in one
   * switch without a duplicate-label compile error, and a map keyed on these ints gets one entry
   * per field.
   */
  public static final int os_btn_big_text_press = 0x7f080364;

  public static final int os_btn_check_material_anim = 0x7f080365;

  public static final int os_btn_check_material_anim_white = 0x7f080366;

  public static final int os_btn_light_shape_white = 0x7f080367;

  public static final int os_btn_material_light = 0x7f080368;

  public static final int os_btn_radio_material_anim = 0x7f080369;

  public static final int os_btn_switch_thumb_disable = 0x7f08036a;

  public static final int os_btn_switch_thumb_enable = 0x7f08036b;

  public static final int os_btn_switch_thumb_selector = 0x7f08036c;

  public static final int os_btn_tiny = 0x7f08036d;

  public static final int os_btn_tiny_gray = 0x7f08036e;

  public static final int os_btn_tiny_gray_normal = 0x7f08036f;

  public static final int os_btn_tiny_gray_press = 0x7f080370;

  public static final int os_btn_tiny_normal = 0x7f080371;

  public static final int os_btn_tiny_outline = 0x7f080372;

  public static final int os_btn_tiny_outline_normal = 0x7f080373;

  public static final int os_btn_tiny_outline_press = 0x7f080374;

  public static final int os_btn_tiny_outline_white = 0x7f080375;

  public static final int os_btn_tiny_outline_white_normal = 0x7f080376;

  public static final int os_btn_tiny_outline_white_press = 0x7f080377;

  public static final int os_btn_tiny_press = 0x7f080378;

  public static final int os_btn_tiny_text = 0x7f080379;

  public static final int os_btn_tiny_text_normal = 0x7f08037a;

  public static final int os_btn_tiny_text_press = 0x7f08037b;

  public static final int os_button_text_light_color = 0x7f08037c;

  public static final int os_button_top_divider_background = 0x7f08037d;

  public static final int os_check_drawable_checked_to_unchecked = 0x7f08037e;

  public static final int os_check_drawable_checked_to_unchecked_white = 0x7f08037f;

  public static final int os_check_drawable_end_checked = 0x7f080380;

  public static final int os_check_drawable_end_checked_white = 0x7f080381;

  public static final int os_check_drawable_start_unchecked = 0x7f080382;

  public static final int os_check_drawable_start_unchecked_white = 0x7f080383;

  public static final int os_check_drawable_unchecked_to_checked = 0x7f080384;

  public static final int os_checkbox_checked = 0x7f080385;

  public static final int os_checkbox_checked_bg = 0x7f080386;

  public static final int os_checkbox_checked_to_unchecked_animation = 0x7f080387;

  public static final int os_checkbox_unchecked = 0x7f080388;

  public static final int os_checkbox_unchecked_to_checked_animation = 0x7f080389;

  /**
   * The 32dp and 40dp in these names are not reflected in their values: os_control_background_32dp
   * is 0x7f08038a and os_control_background_40dp is 0x7f08038c, only two apart, with the
   * _material_light_blue variant of the 32dp field in between.
   */
  public static final int os_control_background_32dp = 0x7f08038a;

  public static final int os_control_background_32dp_material_light_blue = 0x7f08038b;

  public static final int os_control_background_40dp = 0x7f08038c;

  public static final int os_dialog_background = 0x7f08038d;

  public static final int os_dialog_background_curve = 0x7f08038e;

  public static final int os_dialog_background_fold = 0x7f08038f;

  public static final int os_dialog_background_land = 0x7f080390;

  public static final int os_dialog_background_land_curve = 0x7f080391;

  public static final int os_dialog_background_nav = 0x7f080392;

  public static final int os_dialog_background_nav_curve = 0x7f080393;

  public static final int os_dialog_background_nav_gone = 0x7f080394;

  public static final int os_dialog_background_nav_gone_curve = 0x7f080395;

  public static final int os_dialog_divider = 0x7f080396;

  public static final int os_dialog_edittext_bg = 0x7f080397;

  public static final int os_dialog_input_background_fold = 0x7f080398;

  public static final int os_dialog_negative_background = 0x7f080399;

  public static final int os_dialog_negative_btn_background = 0x7f08039a;

  public static final int os_dialog_positive_btn_background = 0x7f08039b;

  public static final int os_dialog_split_top_line = 0x7f08039c;

  public static final int os_edit_text_background = 0x7f08039d;

  public static final int os_edit_text_cursor = 0x7f08039e;

  public static final int os_fab_add = 0x7f08039f;

  public static final int os_fab_normal_bg = 0x7f0803a0;

  public static final int os_fab_pressed_bg = 0x7f0803a1;

  public static final int os_float_btn_bg_light = 0x7f0803a2;

  public static final int os_floating_center_button = 0x7f0803a3;

  public static final int os_floating_ova_btn_bg = 0x7f0803a4;

  public static final int os_foot_action_bar_background = 0x7f0803a5;

  public static final int os_foot_action_bar_btn_bg = 0x7f0803a6;

  public static final int os_foot_bar_anim_selector_more = 0x7f0803a7;

  public static final int os_foot_bar_anim_vector_arrow_to_point = 0x7f0803a8;

  public static final int os_foot_bar_anim_vector_point_to_arrow = 0x7f0803a9;

  public static final int os_foot_operation_bar_btn_bg = 0x7f0803aa;

  public static final int os_foot_opt_bar_background = 0x7f0803ab;

  public static final int os_foot_opt_popup_background = 0x7f0803ac;

  /**
   * os_foot_opt_popup_background_curse_0_180 is 0x7f0803ad, then _270 is 0x7f0803ae and _90 is
   * 0x7f0803af. The field whose name ends in 270 has the lower value, so the numbers in these
   * names do not order the values. The same holds for os_popup_menu_background_curse_270
   * (0x7f080408) and _90 (0x7f080409).
   */
  public static final int os_foot_opt_popup_background_curse_0_180 = 0x7f0803ad;

  public static final int os_foot_opt_popup_background_curse_270 = 0x7f0803ae;

  public static final int os_foot_opt_popup_background_curse_90 = 0x7f0803af;

  public static final int os_foot_option_bar_item_bg = 0x7f0803b0;

  public static final int os_foot_option_bar_item_bg_normal = 0x7f0803b1;

  public static final int os_foot_option_bar_item_bg_press = 0x7f0803b2;

  public static final int os_gdpr_accept_btn = 0x7f0803b3;

  public static final int os_gdpr_accept_btn_old = 0x7f0803b4;

  public static final int os_gdpr_btn_big_gray_normal = 0x7f0803b5;

  public static final int os_gdpr_btn_big_gray_press = 0x7f0803b6;

  public static final int os_gdpr_btn_big_normal = 0x7f0803b7;

  public static final int os_gdpr_btn_big_press = 0x7f0803b8;

  public static final int os_gdpr_cancel_btn = 0x7f0803b9;

  public static final int os_gdpr_cancel_btn_old = 0x7f0803ba;

  public static final int os_gdpr_dialog_background = 0x7f0803bb;

  public static final int os_gdpr_dialog_background_land = 0x7f0803bc;

  public static final int os_gdpr_dialog_background_nav = 0x7f0803bd;

  public static final int os_gdpr_dialog_background_old = 0x7f0803be;

  public static final int os_gdpr_scrollbar = 0x7f0803bf;

  public static final int os_gdpr_scrollbar_old = 0x7f0803c0;

  public static final int os_gdpr_shadow_view_bg = 0x7f0803c1;

  /**
   * From os_ic_add_ onward most os_ic_ names appear in sets of three consecutive values, one per
   * suffix, for example 0x7f0803c2 to 0x7f0803c4. The search set breaks this pattern:
   * os_ic_search_in_edit_text at 0x7f0803db falls inside it, so the plain os_ic_search_ fields run
   * from 0x7f0803da to 0x7f0803dd, three apart instead of two.
   */
  public static final int os_ic_add_hios = 0x7f0803c2;

  public static final int os_ic_add_itel = 0x7f0803c3;

  public static final int os_ic_add_xos = 0x7f0803c4;

  public static final int os_ic_back_hios = 0x7f0803c5;

  public static final int os_ic_back_itel = 0x7f0803c6;

  public static final int os_ic_back_xos = 0x7f0803c7;

  public static final int os_ic_cancel = 0x7f0803c8;

  public static final int os_ic_close_hios = 0x7f0803c9;

  public static final int os_ic_close_itel = 0x7f0803ca;

  public static final int os_ic_close_xos = 0x7f0803cb;

  public static final int os_ic_edit_hios = 0x7f0803cc;

  public static final int os_ic_edit_itel = 0x7f0803cd;

  public static final int os_ic_edit_xos = 0x7f0803ce;

  public static final int os_ic_foot_more_hios = 0x7f0803cf;

  public static final int os_ic_foot_more_itel = 0x7f0803d0;

  public static final int os_ic_foot_more_xos = 0x7f0803d1;

  public static final int os_ic_menu_moreoverflow_material = 0x7f0803d2;

  public static final int os_ic_more_hios = 0x7f0803d3;

  public static final int os_ic_more_itel = 0x7f0803d4;

  public static final int os_ic_more_xos = 0x7f0803d5;

  public static final int os_ic_save_hios = 0x7f0803d6;

  public static final int os_ic_save_itel = 0x7f0803d7;

  public static final int os_ic_save_xos = 0x7f0803d8;

  public static final int os_ic_search_bar_hios = 0x7f0803d9;

  public static final int os_ic_search_hios = 0x7f0803da;

  public static final int os_ic_search_in_edit_text = 0x7f0803db;

  public static final int os_ic_search_itel = 0x7f0803dc;

  public static final int os_ic_search_xos = 0x7f0803dd;

  public static final int os_ic_settings_hios = 0x7f0803de;

  public static final int os_ic_settings_itel = 0x7f0803df;

  public static final int os_ic_settings_xos = 0x7f0803e0;

  public static final int os_ic_share = 0x7f0803e1;

  public static final int os_ic_swipmenu_default_delete = 0x7f0803e2;

  public static final int os_ic_swipmenu_default_read = 0x7f0803e3;

  public static final int os_ic_swipmenu_default_top = 0x7f0803e4;

  public static final int os_input_dialog_background = 0x7f0803e5;

  public static final int os_input_dialog_background_curve = 0x7f0803e6;

  public static final int os_input_dialog_background_nav_gone = 0x7f0803e7;

  public static final int os_input_dialog_background_nav_gone_curve = 0x7f0803e8;

  public static final int os_item_background = 0x7f0803e9;

  public static final int os_letter_star = 0x7f0803ea;

  public static final int os_letter_star_bubble = 0x7f0803eb;

  public static final int os_light_blue_selector = 0x7f0803ec;

  public static final int os_list_divider = 0x7f0803ed;

  public static final int os_list_item_view_bg_bottom_corners = 0x7f0803ee;

  public static final int os_list_item_view_bg_bottom_corners_normal = 0x7f0803ef;

  public static final int os_list_item_view_bg_bottom_corners_press = 0x7f0803f0;

  public static final int os_list_item_view_bg_corners = 0x7f0803f1;

  public static final int os_list_item_view_bg_corners_normal = 0x7f0803f2;

  public static final int os_list_item_view_bg_corners_press = 0x7f0803f3;

  public static final int os_list_item_view_bg_left_corners = 0x7f0803f4;

  public static final int os_list_item_view_bg_left_corners_normal = 0x7f0803f5;

  public static final int os_list_item_view_bg_left_corners_press = 0x7f0803f6;

  public static final int os_list_item_view_bg_rectangle = 0x7f0803f7;

  public static final int os_list_item_view_bg_rectangle_normal = 0x7f0803f8;

  public static final int os_list_item_view_bg_rectangle_press = 0x7f0803f9;

  public static final int os_list_item_view_bg_right_corners = 0x7f0803fa;

  public static final int os_list_item_view_bg_right_corners_normal = 0x7f0803fb;

  public static final int os_list_item_view_bg_right_corners_press = 0x7f0803fc;

  public static final int os_list_item_view_bg_top_corners = 0x7f0803fd;

  public static final int os_list_item_view_bg_top_corners_normal = 0x7f0803fe;

  public static final int os_list_item_view_bg_top_corners_press = 0x7f0803ff;

  public static final int os_list_popup_item_selected2 = 0x7f080400;

  public static final int os_list_popup_item_selected_space = 0x7f080401;

  public static final int os_loading_dialog_bg = 0x7f080402;

  public static final int os_loading_dialog_ims_bg = 0x7f080403;

  public static final int os_popup_background = 0x7f080404;

  public static final int os_popup_background_no_insets = 0x7f080405;

  public static final int os_popup_background_overflow_menu = 0x7f080406;

  public static final int os_popup_menu_background = 0x7f080407;

  public static final int os_popup_menu_background_curse_270 = 0x7f080408;

  public static final int os_popup_menu_background_curse_90 = 0x7f080409;

  public static final int os_popup_shadow_background = 0x7f08040a;

  public static final int os_press_primary_bg = 0x7f08040b;

  public static final int os_press_primary_bg_bottom = 0x7f08040c;

  public static final int os_press_primary_bg_bottom_press = 0x7f08040d;

  public static final int os_press_primary_bg_normal = 0x7f08040e;

  public static final int os_press_primary_bg_press = 0x7f08040f;

  public static final int os_press_primary_bg_single = 0x7f080410;

  public static final int os_press_primary_bg_single_press = 0x7f080411;

  public static final int os_press_primary_bg_top = 0x7f080412;

  public static final int os_press_primary_bg_top_press = 0x7f080413;

  public static final int os_progress_bar_horizontal = 0x7f080414;

  public static final int os_progress_bar_horizontal_vector = 0x7f080415;

  public static final int os_progress_bar_medium_vector = 0x7f080416;

  public static final int os_progress_indeterminate_horizontal = 0x7f080417;

  public static final int os_progress_medium_material_anim = 0x7f080418;

  public static final int os_radio_drawable_checked_to_unchecked = 0x7f080419;

  public static final int os_radio_drawable_end_checked = 0x7f08041a;

  public static final int os_radio_drawable_start_unchecked = 0x7f08041b;

  public static final int os_radio_drawable_unchecked_to_checked = 0x7f08041c;

  public static final int os_scrollbar_thumb_horizontal = 0x7f08041d;

  public static final int os_scrollbar_thumb_vertical = 0x7f08041e;

  public static final int os_search_background_drawable = 0x7f08041f;

  public static final int os_search_delete_vector = 0x7f080420;

  public static final int os_search_icon_vector = 0x7f080421;

  public static final int os_search_round_background = 0x7f080422;

  public static final int os_seekbar_thumb_disabled = 0x7f080423;

  public static final int os_seekbar_thumb_enabled = 0x7f080424;

  public static final int os_seekbar_thumb_material_selector_light = 0x7f080425;

  public static final int os_seekbar_thumb_pressed = 0x7f080426;

  public static final int os_seekbar_track = 0x7f080427;

  public static final int os_snackbar_background = 0x7f080428;

  public static final int os_spinner_background = 0x7f080429;

  public static final int os_spinner_background_material_blue_close = 0x7f08042a;

  public static final int os_spinner_background_material_blue_open = 0x7f08042b;

  public static final int os_spinner_down_icon = 0x7f08042c;

  public static final int os_spinner_light_close = 0x7f08042d;

  public static final int os_spinner_light_open = 0x7f08042e;

  public static final int os_svg_radio_off = 0x7f08042f;

  public static final int os_svg_radio_off_to_on = 0x7f080430;

  public static final int os_svg_radio_on = 0x7f080431;

  public static final int os_svg_radio_on_to_off = 0x7f080432;

  public static final int os_switch_track_material_light_blue = 0x7f080433;

  public static final int os_tab_mask_left = 0x7f080434;

  public static final int os_tab_mask_right = 0x7f080435;

  public static final int os_tab_overflow_item_bg = 0x7f080436;

  public static final int os_tab_overflow_popup_bg = 0x7f080437;

  public static final int os_toast_background = 0x7f080438;

  public static final int os_vector_foot_opt_bar_arrow = 0x7f080439;

  public static final int os_vector_foot_opt_bar_points = 0x7f08043a;

  public static final int os_window_backgroud_custom = 0x7f08043b;

  public static final int os_window_background = 0x7f08043c;

  public static final int os_xos_dialog_pos_btn_bg = 0x7f08043d;

  public static final int pic_music_disk_audio = 0x7f08043e;

  public static final int pic_music_disk_video = 0x7f08043f;

  /**
   * The long unbroken run ends just above at 0x7f08043f. player_new_feature_bg is 0x7f080442, so
   * 0x7f080440 and 0x7f080441 are unnamed. pop_dialog_background at 0x7f080447 then skips
   * 0x7f080444 to 0x7f080446 after player_new_feature_download_pic.
   */
  public static final int player_new_feature_bg = 0x7f080442;

  public static final int player_new_feature_download_pic = 0x7f080443;

  public static final int pop_dialog_background = 0x7f080447;

  public static final int popupmenu_background = 0x7f080448;

  public static final int progressbar_rotate = 0x7f080449;

  public static final int ripple_background_80dp = 0x7f08044a;

  /**
   * The seekbar_thumb_ fields rise in the order they are declared, not in any other order their
   * suffixes might suggest. seekbar_thumb_apr is the lowest at 0x7f08044b, while seekbar_thumb_jan
   * is 0x7f080454 and seekbar_thumb_feb is 0x7f080451. Selecting one from a running number
   * therefore needs an explicit mapping, such as an array of these fields, not jan plus an offset.
   */
  public static final int seekbar_thumb_apr = 0x7f08044b;

  public static final int seekbar_thumb_aug = 0x7f08044c;

  public static final int seekbar_thumb_bangladesh = 0x7f08044d;

  public static final int seekbar_thumb_cambodia = 0x7f08044e;

  public static final int seekbar_thumb_dec = 0x7f08044f;

  public static final int seekbar_thumb_egypt = 0x7f080450;

  public static final int seekbar_thumb_feb = 0x7f080451;

  public static final int seekbar_thumb_india = 0x7f080452;

  public static final int seekbar_thumb_indonesia = 0x7f080453;

  public static final int seekbar_thumb_jan = 0x7f080454;

  public static final int seekbar_thumb_jul = 0x7f080455;

  public static final int seekbar_thumb_jun = 0x7f080456;

  public static final int seekbar_thumb_kenya = 0x7f080457;

  public static final int seekbar_thumb_mar = 0x7f080458;

  public static final int seekbar_thumb_may = 0x7f080459;

  public static final int seekbar_thumb_myanmar = 0x7f08045a;

  public static final int seekbar_thumb_nigeria = 0x7f08045b;

  public static final int seekbar_thumb_nov = 0x7f08045c;

  public static final int seekbar_thumb_oct = 0x7f08045d;

  public static final int seekbar_thumb_pakistan = 0x7f08045e;

  public static final int seekbar_thumb_russian = 0x7f08045f;

  public static final int seekbar_thumb_saudi = 0x7f080460;

  public static final int seekbar_thumb_sept = 0x7f080461;

  public static final int seekbar_thumb_thailand = 0x7f080462;

  /**
   * seekbar_thumb_thailand is 0x7f080462 and settings_item_textcolor is 0x7f080464, which leaves
   * 0x7f080463 unnamed. The fields from here down to shape_gradient_skin_3 are consecutive again.
   */
  public static final int settings_item_textcolor = 0x7f080464;

  public static final int settings_menu_item_bg = 0x7f080465;

  public static final int settings_menu_item_press = 0x7f080466;

  public static final int shape_audio_drag_num = 0x7f080467;

  public static final int shape_bg_item_audio_stack = 0x7f080468;

  public static final int shape_bg_level_one = 0x7f080469;

  public static final int shape_bg_level_third = 0x7f08046a;

  public static final int shape_bg_level_two = 0x7f08046b;

  public static final int shape_bg_progress_bar = 0x7f08046c;

  public static final int shape_bg_round = 0x7f08046d;

  public static final int shape_drag_num = 0x7f08046e;

  public static final int shape_drag_num_outside = 0x7f08046f;

  /**
   * shape_gradient_default is 0x7f080470, and shape_gradient_skin_N equals 0x7f080470 + N for N
   * from 1 to 3, so skin_2 is 0x7f080472. That relation holds for these four fields only. The next
   * field, share_options_bg at 0x7f080474, already falls outside it.
   */
  public static final int shape_gradient_default = 0x7f080470;

  public static final int shape_gradient_skin_1 = 0x7f080471;

  public static final int shape_gradient_skin_2 = 0x7f080472;

  public static final int shape_gradient_skin_3 = 0x7f080473;

  public static final int share_options_bg = 0x7f080474;

  public static final int skin_preview_button = 0x7f080475;

  public static final int sl_navigation_tint = 0x7f080476;

  public static final int sl_red_navigation_tint = 0x7f080477;

  public static final int sp_video_player_bg = 0x7f080478;

  public static final int sp_video_player_bg_layer = 0x7f080479;

  public static final int sp_video_player_logo = 0x7f08047a;

  public static final int sp_visha_logo_image = 0x7f08047b;

  /**
   * sp_visha_logo_image is 0x7f08047b and speed_chooser_view_bg is 0x7f08047f, so three numbers
   * are unnamed. splash_download_pic_open1 at 0x7f080485 then skips 0x7f080482 to 0x7f080484 after
   * speed_item_pressed_bg.
   */
  public static final int speed_chooser_view_bg = 0x7f08047f;

  public static final int speed_item_bg = 0x7f080480;

  public static final int speed_item_pressed_bg = 0x7f080481;

  public static final int splash_download_pic_open1 = 0x7f080485;

  public static final int splash_download_pic_open2 = 0x7f080486;

  public static final int splash_download_pic_open_land1 = 0x7f080487;

  public static final int splash_download_pic_open_land2 = 0x7f080488;

  public static final int tab_title_ripple = 0x7f080489;

  public static final int tab_title_view_bg = 0x7f08048a;

  public static final int tablayout_divider_bg = 0x7f08048b;

  /**
   * Single numbers go unnamed in this area: 0x7f08048c before test_custom_background, 0x7f08048f
   * before tooltip_frame_dark, and 0x7f08049c and 0x7f08049d before utils_toast_bg further down.
   */
  public static final int test_custom_background = 0x7f08048d;

  public static final int test_level_drawable = 0x7f08048e;

  public static final int tooltip_frame_dark = 0x7f080490;

  public static final int tooltip_frame_light = 0x7f080491;

  public static final int tpush_notification_action_btn_bg = 0x7f080492;

  public static final int tpush_notification_action_btn_disable = 0x7f080493;

  public static final int tpush_notification_action_btn_normal = 0x7f080494;

  public static final int tpush_notification_action_btn_press = 0x7f080495;

  public static final int tpush_notification_action_btn_text_color = 0x7f080496;

  public static final int tpush_notification_btn_bg = 0x7f080497;

  public static final int tpush_notification_point_red = 0x7f080498;

  public static final int tpush_notify_icon = 0x7f080499;

  public static final int tv_duration_bg = 0x7f08049a;

  public static final int twitter = 0x7f08049b;

  public static final int utils_toast_bg = 0x7f08049e;

  public static final int vector_play_btn = 0x7f08049f;

  public static final int video_background_play_off = 0x7f0804a1;

  public static final int video_background_play_on = 0x7f0804a2;

  public static final int video_bottom_seekbar_bg = 0x7f0804a3;

  public static final int video_break_point_toast_bg = 0x7f0804a4;

  public static final int video_breakpoint_play_hios = 0x7f0804a5;

  public static final int video_breakpoint_play_xos = 0x7f0804a6;

  public static final int video_detail_full_sceen = 0x7f0804a7;

  /**
   * video_detail_like_after is 0x7f0804a8 and video_detail_like_before is 0x7f0804a9, so the
   * "after" field has the lower value. The unlike pair below follows the same order at 0x7f0804ab
   * and 0x7f0804ac. Code that moves between these states should name both fields and not add or
   * subtract one.
   */
  public static final int video_detail_like_after = 0x7f0804a8;

  public static final int video_detail_like_before = 0x7f0804a9;

  public static final int video_detail_share = 0x7f0804aa;

  public static final int video_detail_unlike_after = 0x7f0804ab;

  public static final int video_detail_unlike_before = 0x7f0804ac;

  public static final int video_gradient_cover = 0x7f0804ad;

  public static final int video_guide_button_bg = 0x7f0804ae;

  public static final int video_guide_button_pressed_bg = 0x7f0804af;

  public static final int video_guide_button_selected_bg = 0x7f0804b0;

  public static final int video_guide_next = 0x7f0804b1;

  public static final int video_guide_next_disabled = 0x7f0804b2;

  public static final int video_guide_next_selector = 0x7f0804b3;

  public static final int video_guide_replay = 0x7f0804b4;

  public static final int video_guide_replay_disabled = 0x7f0804b5;

  public static final int video_guide_replay_selector = 0x7f0804b6;

  public static final int video_info = 0x7f0804b7;

  public static final int video_item_bg_cover_sec = 0x7f0804b8;

  public static final int video_menu_item_bg = 0x7f0804b9;

  public static final int video_play_back = 0x7f0804ba;

  public static final int video_play_brightness = 0x7f0804bb;

  public static final int video_play_download = 0x7f0804bc;

  public static final int video_play_forward_button_bg = 0x7f0804bd;

  public static final int video_play_forward_tip_hios = 0x7f0804be;

  public static final int video_play_forward_tip_xos = 0x7f0804bf;

  public static final int video_play_list = 0x7f0804c0;

  public static final int video_play_lock = 0x7f0804c1;

  /**
   * The video_play_next triple (plain, _disable, _selector) takes three consecutive values from
   * 0x7f0804c2, matching the layout of the ic_floating_ and ic_notification_ triples. The
   * video_play_previous triple sits at 0x7f0804c8 to 0x7f0804ca, six above it, with the pause,
   * picture and play fields in between.
   */
  public static final int video_play_next = 0x7f0804c2;

  public static final int video_play_next_disable = 0x7f0804c3;

  public static final int video_play_next_selector = 0x7f0804c4;

  public static final int video_play_pause = 0x7f0804c5;

  public static final int video_play_pic_in_pic = 0x7f0804c6;

  public static final int video_play_play = 0x7f0804c7;

  public static final int video_play_previous = 0x7f0804c8;

  public static final int video_play_previous_disable = 0x7f0804c9;

  public static final int video_play_previous_selector = 0x7f0804ca;

  public static final int video_play_retreat_button_bg = 0x7f0804cb;

  public static final int video_play_retreat_tip_hios = 0x7f0804cc;

  public static final int video_play_retreat_tip_xos = 0x7f0804cd;

  public static final int video_play_ringtone_off = 0x7f0804ce;

  public static final int video_play_ringtone_on = 0x7f0804cf;

  public static final int video_play_rorate = 0x7f0804d0;

  public static final int video_play_setting = 0x7f0804d1;

  public static final int video_play_subtitle = 0x7f0804d2;

  public static final int video_play_subtitle_light = 0x7f0804d3;

  public static final int video_play_subtitle_unable = 0x7f0804d4;

  public static final int video_play_unlock = 0x7f0804d5;

  public static final int video_play_vertical_bg = 0x7f0804d6;

  public static final int video_play_volume = 0x7f0804d7;

  public static final int video_player_operate_bottom_bg = 0x7f0804d8;

  public static final int video_player_operate_top_bg = 0x7f0804d9;

  public static final int video_repeat_auto_next = 0x7f0804da;

  public static final int video_repeat_auto_pause = 0x7f0804db;

  public static final int video_repeat_list = 0x7f0804dc;

  public static final int video_repeat_one = 0x7f0804dd;

  public static final int video_settings_item_button_bg = 0x7f0804de;

  public static final int video_share = 0x7f0804df;

  /**
   * The three video_size_mode_ fields are consecutive: fill 0x7f0804e0, fit 0x7f0804e1, zoom
   * 0x7f0804e2. Cycling through them by adding one and wrapping works for these three values only.
   * Both neighbouring fields are outside the set, so the wrap must go back to the fill field
   * explicitly.
   */
  public static final int video_size_mode_fill = 0x7f0804e0;

  public static final int video_size_mode_fit = 0x7f0804e1;

  public static final int video_size_mode_zoom = 0x7f0804e2;

  public static final int video_swipe_progress_bg = 0x7f0804e3;

  public static final int video_timer_bg = 0x7f0804e4;

  public static final int visha_basic_btn_bg = 0x7f0804e6;

  public static final int visha_basic_btn_disable = 0x7f0804e7;

  public static final int visha_basic_btn_normal = 0x7f0804e8;

  public static final int visha_basic_btn_press = 0x7f0804e9;

  public static final int vskit_default_cover = 0x7f0804ea;

  /**
   * vskit_default_cover is 0x7f0804ea and web_url_textview_background is 0x7f0804ed, so 0x7f0804eb
   * and 0x7f0804ec are the last unnamed numbers in the span.
   */
  public static final int web_url_textview_background = 0x7f0804ed;

  /**
   * Highest value in the table: 0x7f0804ee, which is 2131231982 in decimal, with a low 16-bit half
   * of 0x04ee (1262). It lies 1024 above the first field's 0x7f0800ee, so subtracting any two
   * values here fits easily in an int. Every value is below Integer.MAX_VALUE (2147483647), which
   * keeps the sign bit clear, so signed int comparison orders them the same way as their hex
   * forms.
   */
  public static final int wheel_bg = 0x7f0804ee;
}
