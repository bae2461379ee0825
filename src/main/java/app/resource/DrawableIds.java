/*
 * Declares 1026 named int ids as public static final fields of one class, with no methods and no
 * instance state. The fields appear in ascending order of their names, compared character by
 * character, and each value is exactly one above the one before it, so the ids run from 2131230958
 * to 2131231983 with no gap and no repeat. Other code reads a field by name. 1020 of the fields
 * are constant expressions that the compiler copies into each class that refers to them. The six
 * splash_download_pic fields are blank finals that the static block at the end assigns when the
 * class is initialized, so they are read at run time instead.
 */
package app.resource;

/**
 * Final, so no subclass can add fields or hide these names; the class declares no constructor and
 * no method, and all of its state is static. Callers write DrawableIds.name and the compiler
 * resolves every name here, so renaming or deleting a field breaks each caller at compile time. A
 * new value on an initialized field reaches a caller only after that caller is recompiled, because
 * the old value was written into the caller's class file.
 */
public final class DrawableIds {
  /**
   * First and smallest id. Every field equals this value plus its zero-based position among the
   * declarations. For example, tab_title_ripple is the 924th field, so it holds 2131230958 + 923 =
   * 2131231881. Reading the values back out of that formula is the quickest way to check a field's
   * place in the sequence.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230958;

  /**
   * One above abc_ab_share_pack_mtrl_alpha. Each step adds exactly one, so no two names share an
   * id and an equality test on one of these ints identifies a single name.
   */
  public static final int abc_action_bar_item_background_material = 2131230959;

  public static final int abc_btn_borderless_material = 2131230960;

  public static final int abc_btn_check_material = 2131230961;

  /**
   * Its name is abc_btn_check_material with a suffix added. A name that is a prefix of another
   * sorts first, so this one comes directly after it, at 2131230962 against 2131230961.
   */
  public static final int abc_btn_check_material_anim = 2131230962;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230963;

  /**
   * The digits 000 and 015 in these two names do not set the ids. Only the sort order counts, and
   * it puts the pair on neighbouring values, 2131230963 and 2131230964.
   */
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230964;

  public static final int abc_btn_colored_material = 2131230965;

  public static final int abc_btn_default_mtrl_shape = 2131230966;

  public static final int abc_btn_radio_material = 2131230967;

  public static final int abc_btn_radio_material_anim = 2131230968;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230969;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230970;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230971;

  /**
   * Names compare one character at a time, so ..._00001 comes before ..._00012. The digits in a
   * name have no effect on its id beyond where they put it in that order.
   */
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230972;

  public static final int abc_cab_background_internal_bg = 2131230973;

  public static final int abc_cab_background_top_material = 2131230974;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230975;

  public static final int abc_control_background_material = 2131230976;

  public static final int abc_dialog_material_background = 2131230977;

  public static final int abc_edit_text_material = 2131230978;

  public static final int abc_ic_ab_back_material = 2131230979;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230980;

  public static final int abc_ic_clear_material = 2131230981;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230982;

  public static final int abc_ic_go_search_api_material = 2131230983;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230984;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230985;

  public static final int abc_ic_menu_overflow_material = 2131230986;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230987;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230988;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230989;

  public static final int abc_ic_search_api_material = 2131230990;

  public static final int abc_ic_voice_search_api_material = 2131230991;

  public static final int abc_item_background_holo_dark = 2131230992;

  public static final int abc_item_background_holo_light = 2131230993;

  public static final int abc_list_divider_material = 2131230994;

  public static final int abc_list_divider_mtrl_alpha = 2131230995;

  public static final int abc_list_focused_holo = 2131230996;

  public static final int abc_list_longpressed_holo = 2131230997;

  public static final int abc_list_pressed_holo_dark = 2131230998;

  public static final int abc_list_pressed_holo_light = 2131230999;

  public static final int abc_list_selector_background_transition_holo_dark = 2131231000;

  public static final int abc_list_selector_background_transition_holo_light = 2131231001;

  public static final int abc_list_selector_disabled_holo_dark = 2131231002;

  public static final int abc_list_selector_disabled_holo_light = 2131231003;

  public static final int abc_list_selector_holo_dark = 2131231004;

  public static final int abc_list_selector_holo_light = 2131231005;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231006;

  public static final int abc_popup_background_mtrl_mult = 2131231007;

  public static final int abc_ratingbar_indicator_material = 2131231008;

  public static final int abc_ratingbar_material = 2131231009;

  public static final int abc_ratingbar_small_material = 2131231010;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131231011;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231012;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231013;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131231014;

  public static final int abc_scrubber_track_mtrl_alpha = 2131231015;

  public static final int abc_seekbar_thumb_material = 2131231016;

  public static final int abc_seekbar_tick_mark_material = 2131231017;

  public static final int abc_seekbar_track_material = 2131231018;

  public static final int abc_spinner_mtrl_am_alpha = 2131231019;

  public static final int abc_spinner_textfield_background_material = 2131231020;

  public static final int abc_star_black_48dp = 2131231021;

  public static final int abc_star_half_black_48dp = 2131231022;

  public static final int abc_switch_thumb_material = 2131231023;

  public static final int abc_switch_track_mtrl_alpha = 2131231024;

  public static final int abc_tab_indicator_material = 2131231025;

  public static final int abc_tab_indicator_mtrl_alpha = 2131231026;

  public static final int abc_text_cursor_material = 2131231027;

  public static final int abc_text_select_handle_left_mtrl = 2131231028;

  public static final int abc_text_select_handle_middle_mtrl = 2131231029;

  public static final int abc_text_select_handle_right_mtrl = 2131231030;

  public static final int abc_textfield_activated_mtrl_alpha = 2131231031;

  public static final int abc_textfield_default_mtrl_alpha = 2131231032;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131231033;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131231034;

  public static final int abc_textfield_search_material = 2131231035;

  /**
   * Closes the run of 79 abc_ fields, which covers 2131230958 through 2131231036. The three
   * add_playlist_ fields continue at 2131231037 to 2131231039, because "abc" sorts before "add" at
   * the 'b' against 'd'.
   */
  public static final int abc_vector_test = 2131231036;

  public static final int add_playlist_button_bg = 2131231037;

  /**
   * Sorts after add_playlist_button_bg because 'b' comes before 'd' at the first place where the
   * two names differ. The plain _dailog_button_bg name also precedes its _dark_bg extension, one
   * id apart.
   */
  public static final int add_playlist_dailog_button_bg = 2131231038;

  public static final int add_playlist_dailog_button_dark_bg = 2131231039;

  public static final int audio_arrow_down = 2131231040;

  public static final int avd_hide_password = 2131231041;

  public static final int avd_show_password = 2131231042;

  public static final int basic_color_selector = 2131231043;

  /**
   * Starts the seven bg_ fields, 2131231044 to 2131231050. They sit between basic_color_selector
   * and bookmark_edit because "ba" < "bg" < "bo".
   */
  public static final int bg_audio_play = 2131231044;

  public static final int bg_button_corners = 2131231045;

  public static final int bg_music_desc_site = 2131231046;

  public static final int bg_playlist_close_line_hor = 2131231047;

  public static final int bg_playlist_right = 2131231048;

  public static final int bg_roundcorner_button = 2131231049;

  /**
   * Last bg_ id, 2131231050. The _light name comes right after its shorter form,
   * bg_roundcorner_button, at 2131231049.
   */
  public static final int bg_roundcorner_button_light = 2131231050;

  public static final int bookmark_edit = 2131231051;

  public static final int bottom_list_dialog_background = 2131231052;

  public static final int bottom_operate_bar_divider = 2131231053;

  public static final int bottom_seekbar_bg = 2131231054;

  public static final int bottom_seekbar_thumb_bg = 2131231055;

  public static final int breadcrumbs_left_arrow = 2131231056;

  public static final int breadcrumbs_right_arrow = 2131231057;

  public static final int breakpoint_play_layout_background = 2131231058;

  public static final int brvah_sample_footer_loading = 2131231059;

  public static final int brvah_sample_footer_loading_progress = 2131231060;

  /**
   * Opens the eight btn_ fields, 2131231061 to 2131231068. The checkbox and radio names alternate
   * a plain state with a _to_ animation name, and that pattern comes only from alphabetical order:
   * "checked_m" < "checked_t" < "unchecked_m".
   */
  public static final int btn_checkbox_checked_mtrl = 2131231061;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231062;

  public static final int btn_checkbox_unchecked_mtrl = 2131231063;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231064;

  public static final int btn_radio_off_mtrl = 2131231065;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131231066;

  public static final int btn_radio_on_mtrl = 2131231067;

  /**
   * Closes the btn_ run at 2131231068. bucket_fragment_placeholder follows because "bt" sorts
   * before "bu".
   */
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231068;

  public static final int bucket_fragment_placeholder = 2131231069;

  /**
   * Sorts after bucket_fragment_placeholder because "fra" < "frg". The two names differ in
   * spelling and hold separate ids, 2131231069 and 2131231070.
   */
  public static final int bucket_frgment_info_bg = 2131231070;

  public static final int custom_bookmark_bg = 2131231071;

  public static final int dailymotion = 2131231072;

  /**
   * Differs from def_music_cover on the next line by one letter, yet holds a separate id:
   * 2131231073 here against 2131231074 there. A caller must spell the name it means exactly,
   * because the other name resolves to a different value.
   */
  public static final int def_music_conver = 2131231073;

  public static final int def_music_cover = 2131231074;

  /**
   * Sorts after def_music_cover even though "default" reads as a longer form of "def". The '_'
   * (code 95) in "def_" is below the 'a' (code 97) in "defa", so the order follows character
   * codes, not dictionary order.
   */
  public static final int default_dark_press_item_bg = 2131231075;

  public static final int default_dark_press_item_bg_press = 2131231076;

  /**
   * The five design_ fields run from 2131231077 to 2131231081. design_ic_visibility precedes
   * design_ic_visibility_off because it is a prefix of that name.
   */
  public static final int design_fab_background = 2131231077;

  public static final int design_ic_visibility = 2131231078;

  public static final int design_ic_visibility_off = 2131231079;

  public static final int design_password_eye = 2131231080;

  public static final int design_snackbar_background = 2131231081;

  public static final int dialog_feedback_bg = 2131231082;

  public static final int divider = 2131231083;

  /**
   * One above divider (2131231083). A name and its suffixed form are always neighbours unless
   * another name sorts between them.
   */
  public static final int divider_top = 2131231084;

  public static final int download_all_textview_bg = 2131231085;

  public static final int edit_center_seek_bar = 2131231086;

  public static final int empty_no_subtitle_found = 2131231087;

  public static final int error_bg = 2131231088;

  /**
   * Begins the 81 exo_ fields, 2131231089 through 2131231169. Inside the run, the subgroups fall
   * in this order: the 14 exo_controls_, then exo_edit_mode_logo, then the 17 exo_ic_, 16
   * exo_icon_, 8 exo_notification_, two exo_ripple_, exo_rounded_rectangle, and finally the 22
   * exo_styled_controls_.
   */
  public static final int exo_controls_fastforward = 2131231089;

  public static final int exo_controls_fullscreen_enter = 2131231090;

  public static final int exo_controls_fullscreen_exit = 2131231091;

  public static final int exo_controls_next = 2131231092;

  public static final int exo_controls_pause = 2131231093;

  public static final int exo_controls_play = 2131231094;

  public static final int exo_controls_previous = 2131231095;

  /**
   * The three repeat names sort all, off, one ("a" < "of" < "on"), so they take 2131231096,
   * 2131231097 and 2131231098 in that order.
   */
  public static final int exo_controls_repeat_all = 2131231096;

  public static final int exo_controls_repeat_off = 2131231097;

  public static final int exo_controls_repeat_one = 2131231098;

  public static final int exo_controls_rewind = 2131231099;

  public static final int exo_controls_shuffle_off = 2131231100;

  public static final int exo_controls_shuffle_on = 2131231101;

  public static final int exo_controls_vr = 2131231102;

  /**
   * Sits between the exo_controls_ and exo_ic_ groups because "c" < "e" < "i". It is the only
   * exo_edit_ name, at 2131231103.
   */
  public static final int exo_edit_mode_logo = 2131231103;

  /**
   * Starts the 17 exo_ic_ fields, 2131231104 to 2131231120. All of them precede every exo_icon_
   * name, since "ic_" sorts before "ico" at '_' (95) against 'o' (111).
   */
  public static final int exo_ic_audiotrack = 2131231104;

  public static final int exo_ic_check = 2131231105;

  public static final int exo_ic_chevron_left = 2131231106;

  public static final int exo_ic_chevron_right = 2131231107;

  public static final int exo_ic_default_album_image = 2131231108;

  public static final int exo_ic_forward = 2131231109;

  public static final int exo_ic_fullscreen_enter = 2131231110;

  public static final int exo_ic_fullscreen_exit = 2131231111;

  public static final int exo_ic_pause_circle_filled = 2131231112;

  public static final int exo_ic_play_circle_filled = 2131231113;

  public static final int exo_ic_rewind = 2131231114;

  public static final int exo_ic_settings = 2131231115;

  public static final int exo_ic_skip_next = 2131231116;

  public static final int exo_ic_skip_previous = 2131231117;

  public static final int exo_ic_speed = 2131231118;

  /**
   * The _off name precedes _on here because 'f' < 'n', giving 2131231119 and 2131231120.
   */
  public static final int exo_ic_subtitle_off = 2131231119;

  public static final int exo_ic_subtitle_on = 2131231120;

  /**
   * First of the 16 exo_icon_ fields, 2131231121 to 2131231136. It follows exo_ic_subtitle_on
   * directly, as the '_' against 'o' comparison requires.
   */
  public static final int exo_icon_circular_play = 2131231121;

  public static final int exo_icon_fastforward = 2131231122;

  public static final int exo_icon_fullscreen_enter = 2131231123;

  public static final int exo_icon_fullscreen_exit = 2131231124;

  public static final int exo_icon_next = 2131231125;

  public static final int exo_icon_pause = 2131231126;

  public static final int exo_icon_play = 2131231127;

  public static final int exo_icon_previous = 2131231128;

  public static final int exo_icon_repeat_all = 2131231129;

  public static final int exo_icon_repeat_off = 2131231130;

  public static final int exo_icon_repeat_one = 2131231131;

  public static final int exo_icon_rewind = 2131231132;

  public static final int exo_icon_shuffle_off = 2131231133;

  public static final int exo_icon_shuffle_on = 2131231134;

  public static final int exo_icon_stop = 2131231135;

  public static final int exo_icon_vr = 2131231136;

  /**
   * Opens the eight exo_notification_ fields, 2131231137 to 2131231144, which follow exo_icon_vr
   * because "ico" < "not".
   */
  public static final int exo_notification_fastforward = 2131231137;

  public static final int exo_notification_next = 2131231138;

  public static final int exo_notification_pause = 2131231139;

  public static final int exo_notification_play = 2131231140;

  public static final int exo_notification_previous = 2131231141;

  public static final int exo_notification_rewind = 2131231142;

  public static final int exo_notification_small_icon = 2131231143;

  public static final int exo_notification_stop = 2131231144;

  /**
   * exo_ripple_ffwd and exo_ripple_rew take 2131231145 and 2131231146, and exo_rounded_rectangle
   * follows at 2131231147 because "ri" < "ro".
   */
  public static final int exo_ripple_ffwd = 2131231145;

  public static final int exo_ripple_rew = 2131231146;

  public static final int exo_rounded_rectangle = 2131231147;

  /**
   * Starts the 22 exo_styled_controls_ fields, 2131231148 to 2131231169, which end the exo_ run.
   * The overflow pair sorts _hide before _show.
   */
  public static final int exo_styled_controls_audiotrack = 2131231148;

  public static final int exo_styled_controls_check = 2131231149;

  public static final int exo_styled_controls_fastforward = 2131231150;

  public static final int exo_styled_controls_fullscreen_enter = 2131231151;

  public static final int exo_styled_controls_fullscreen_exit = 2131231152;

  public static final int exo_styled_controls_next = 2131231153;

  public static final int exo_styled_controls_overflow_hide = 2131231154;

  public static final int exo_styled_controls_overflow_show = 2131231155;

  public static final int exo_styled_controls_pause = 2131231156;

  /**
   * The same trailing word in different groups maps to unrelated ids. exo_controls_play is
   * 2131231094, exo_icon_play is 2131231127 and this one is 2131231157, so no fixed offset turns
   * one group's id into another's.
   */
  public static final int exo_styled_controls_play = 2131231157;

  public static final int exo_styled_controls_previous = 2131231158;

  public static final int exo_styled_controls_repeat_all = 2131231159;

  public static final int exo_styled_controls_repeat_off = 2131231160;

  public static final int exo_styled_controls_repeat_one = 2131231161;

  public static final int exo_styled_controls_rewind = 2131231162;

  public static final int exo_styled_controls_settings = 2131231163;

  public static final int exo_styled_controls_shuffle_off = 2131231164;

  public static final int exo_styled_controls_shuffle_on = 2131231165;

  public static final int exo_styled_controls_speed = 2131231166;

  public static final int exo_styled_controls_subtitle_off = 2131231167;

  public static final int exo_styled_controls_subtitle_on = 2131231168;

  /**
   * Last exo_ id, 2131231169. 2131231169 − 2131231089 + 1 = 81, which matches the number of exo_
   * declarations.
   */
  public static final int exo_styled_controls_vr = 2131231169;

  public static final int facebook = 2131231170;

  public static final int feedback_add = 2131231171;

  public static final int feedback_button_bg = 2131231172;

  public static final int feedback_et_bg = 2131231173;

  public static final int floating_window_bottom_bg = 2131231174;

  public static final int floating_window_top_bg = 2131231175;

  public static final int fmovies = 2131231176;

  public static final int folder_background = 2131231177;

  public static final int gomovies = 2131231178;

  /**
   * Starts the largest run, 297 ic_ fields from 2131231179 through 2131231475. Values across the
   * whole file stay one apart only because each name keeps its alphabetical place in this single
   * list.
   */
  public static final int ic_about_us = 2131231179;

  public static final int ic_account = 2131231180;

  public static final int ic_actionbar_back = 2131231181;

  public static final int ic_actionbar_search = 2131231182;

  /**
   * ic_add is a prefix of the names after it, so it sorts first at 2131231183. ic_add_bookmark,
   * ic_add_bookmark_finished and ic_add_bookmark_top follow at 2131231184 to 2131231186.
   */
  public static final int ic_add = 2131231183;

  public static final int ic_add_bookmark = 2131231184;

  public static final int ic_add_bookmark_finished = 2131231185;

  public static final int ic_add_bookmark_top = 2131231186;

  public static final int ic_add_folder = 2131231187;

  public static final int ic_add_playlist = 2131231188;

  public static final int ic_add_song = 2131231189;

  public static final int ic_airst = 2131231190;

  public static final int ic_album = 2131231191;

  /**
   * ic_album_cover_ has seven colour names, including _new, while ic_artist_cover_ has six. As a
   * result, ic_album_cover_red is 2131231197 and ic_artist_cover_red is 2131231206, nine apart.
   */
  public static final int ic_album_cover_blue = 2131231192;

  public static final int ic_album_cover_green = 2131231193;

  public static final int ic_album_cover_grey = 2131231194;

  public static final int ic_album_cover_new = 2131231195;

  public static final int ic_album_cover_purple = 2131231196;

  public static final int ic_album_cover_red = 2131231197;

  public static final int ic_album_cover_yellow = 2131231198;

  public static final int ic_album_logo = 2131231199;

  public static final int ic_album_playing = 2131231200;

  public static final int ic_arrow = 2131231201;

  public static final int ic_artist_cover_blue = 2131231202;

  public static final int ic_artist_cover_green = 2131231203;

  public static final int ic_artist_cover_grey = 2131231204;

  public static final int ic_artist_cover_purple = 2131231205;

  public static final int ic_artist_cover_red = 2131231206;

  public static final int ic_artist_cover_yellow = 2131231207;

  public static final int ic_audio_folder = 2131231208;

  public static final int ic_audio_music_addcover = 2131231209;

  public static final int ic_audio_music_addlist = 2131231210;

  public static final int ic_audio_music_bell = 2131231211;

  public static final int ic_audio_music_share = 2131231212;

  public static final int ic_audio_play_list_open = 2131231213;

  public static final int ic_audio_play_next = 2131231214;

  public static final int ic_audio_play_previous = 2131231215;

  /**
   * ic_back is a prefix of its four neighbours, so it comes before ic_back_dir, ic_back_preview,
   * ic_back_video and ic_back_video_selected. These take 2131231216 through 2131231220, and
   * ic_backgroud_image follows at 2131231221.
   */
  public static final int ic_back = 2131231216;

  public static final int ic_back_dir = 2131231217;

  public static final int ic_back_preview = 2131231218;

  public static final int ic_back_video = 2131231219;

  public static final int ic_back_video_selected = 2131231220;

  public static final int ic_backgroud_image = 2131231221;

  public static final int ic_bookmark_delete = 2131231222;

  public static final int ic_bookmark_edit = 2131231223;

  public static final int ic_bottom_edit = 2131231224;

  public static final int ic_bubble_trangle = 2131231225;

  public static final int ic_bubble_trangle_up = 2131231226;

  public static final int ic_change = 2131231227;

  /**
   * ic_check_right precedes the three ic_checkbox names because "check_" sorts below "checkb". The
   * checkbox ids are 2131231229 to 2131231231.
   */
  public static final int ic_check_right = 2131231228;

  public static final int ic_checkbox = 2131231229;

  public static final int ic_checkbox_no_selected = 2131231230;

  public static final int ic_checkbox_selected = 2131231231;

  public static final int ic_clear_all_history = 2131231232;

  public static final int ic_clock_black_24dp = 2131231233;

  /**
   * ic_close at 2131231234 and ic_close_dark at 2131231235 are neighbours, as a name and its
   * suffixed form always are here unless another name sorts between them.
   */
  public static final int ic_close = 2131231234;

  public static final int ic_close_dark = 2131231235;

  public static final int ic_create_new_bookmark = 2131231236;

  public static final int ic_create_new_list = 2131231237;

  public static final int ic_crop = 2131231238;

  public static final int ic_current_theme = 2131231239;

  public static final int ic_custom_playlist_new = 2131231240;

  public static final int ic_default_web_icon = 2131231241;

  public static final int ic_delete = 2131231242;

  public static final int ic_delete_all = 2131231243;

  public static final int ic_delete_all_bar = 2131231244;

  public static final int ic_delete_search = 2131231245;

  public static final int ic_dialog_player = 2131231246;

  public static final int ic_disabled_button = 2131231247;

  public static final int ic_double_click_bg = 2131231248;

  public static final int ic_download_all_pause = 2131231249;

  public static final int ic_download_all_start = 2131231250;

  public static final int ic_download_close = 2131231251;

  public static final int ic_download_edit = 2131231252;

  public static final int ic_download_guide = 2131231253;

  public static final int ic_download_guide_arrow = 2131231254;

  public static final int ic_download_guide_title = 2131231255;

  /**
   * The four fold_ names take 2131231256 to 2131231259 and the four open_ names take 2131231260 to
   * 2131231263. Within each set the digit suffix lines up with consecutive ids only because no
   * other name sorts between them.
   */
  public static final int ic_download_image_fold_1 = 2131231256;

  public static final int ic_download_image_fold_2 = 2131231257;

  public static final int ic_download_image_fold_3 = 2131231258;

  public static final int ic_download_image_fold_4 = 2131231259;

  public static final int ic_download_image_open_1 = 2131231260;

  public static final int ic_download_image_open_2 = 2131231261;

  public static final int ic_download_image_open_3 = 2131231262;

  public static final int ic_download_image_open_4 = 2131231263;

  public static final int ic_download_manager = 2131231264;

  /**
   * ic_downloads, ic_downloads_h and ic_downloads_v take 2131231265, 2131231266 and 2131231267.
   * The h and v suffixes order them by letter alone.
   */
  public static final int ic_downloads = 2131231265;

  public static final int ic_downloads_h = 2131231266;

  public static final int ic_downloads_v = 2131231267;

  public static final int ic_edit_cut_start = 2131231268;

  public static final int ic_empty_artist = 2131231269;

  public static final int ic_enabled_button = 2131231270;

  public static final int ic_favorites = 2131231271;

  public static final int ic_favorites_list1 = 2131231272;

  public static final int ic_favorites_on = 2131231273;

  public static final int ic_favourite_gray_small = 2131231274;

  public static final int ic_favourite_list = 2131231275;

  public static final int ic_feedback = 2131231276;

  public static final int ic_files = 2131231277;

  public static final int ic_fit_to_screen = 2131231278;

  public static final int ic_floating_close = 2131231279;

  public static final int ic_floating_fullscreen = 2131231280;

  public static final int ic_floating_hios_bg = 2131231281;

  public static final int ic_floating_next = 2131231282;

  public static final int ic_floating_next_disable = 2131231283;

  public static final int ic_floating_next_selector = 2131231284;

  public static final int ic_floating_pause = 2131231285;

  public static final int ic_floating_play = 2131231286;

  public static final int ic_floating_previous = 2131231287;

  public static final int ic_floating_previous_disable = 2131231288;

  public static final int ic_floating_previous_selector = 2131231289;

  /**
   * Sorts last among the ic_floating_ names because 'x' comes after 'p' in "previous_selector".
   * ic_floating_hios_bg sits much earlier, at 2131231281.
   */
  public static final int ic_floating_xos_bg = 2131231290;

  public static final int ic_folder = 2131231291;

  public static final int ic_forward = 2131231292;

  public static final int ic_google_main = 2131231293;

  public static final int ic_grid_switch = 2131231294;

  public static final int ic_has_subtitle = 2131231295;

  public static final int ic_header_log = 2131231296;

  public static final int ic_hide = 2131231297;

  public static final int ic_highlight_play_mark = 2131231298;

  public static final int ic_history_clear = 2131231299;

  public static final int ic_home = 2131231300;

  /**
   * The name begins with ic_ic_ as written. It sorts after ic_home and before
   * ic_icon_add_playlist, since "ic_" precedes "ico" at '_' against 'o'. Its id is 2131231301.
   */
  public static final int ic_ic_folder = 2131231301;

  public static final int ic_icon_add_playlist = 2131231302;

  public static final int ic_icon_close = 2131231303;

  /**
   * ic_icon_default_theme is followed by its _h and _v forms at 2131231305 and 2131231306, the
   * same pattern as ic_downloads.
   */
  public static final int ic_icon_default_theme = 2131231304;

  public static final int ic_icon_default_theme_h = 2131231305;

  public static final int ic_icon_default_theme_v = 2131231306;

  public static final int ic_icon_new_player_feature = 2131231307;

  public static final int ic_icon_sniff_dowload = 2131231308;

  public static final int ic_icon_visha = 2131231309;

  public static final int ic_img_audio_center_gradient = 2131231310;

  public static final int ic_img_none_music_skin_3 = 2131231311;

  public static final int ic_img_none_video_skin_3 = 2131231312;

  public static final int ic_img_skin_tools = 2131231313;

  public static final int ic_img_video_to_mp3_tools = 2131231314;

  public static final int ic_info = 2131231315;

  public static final int ic_internal_storage = 2131231316;

  public static final int ic_keyboard_black_24dp = 2131231317;

  public static final int ic_launcher_background = 2131231318;

  public static final int ic_launcher_foreground = 2131231319;

  public static final int ic_list_checkbox = 2131231320;

  public static final int ic_list_checkbox_no_selected = 2131231321;

  public static final int ic_list_switch = 2131231322;

  public static final int ic_logo = 2131231323;

  public static final int ic_logo_hd = 2131231324;

  /**
   * The digit '3' (code 51) sorts below every letter, so the three ic_m3_chip_ names come before
   * ic_more (2131231328). They take 2131231325 to 2131231327.
   */
  public static final int ic_m3_chip_check = 2131231325;

  public static final int ic_m3_chip_checked_circle = 2131231326;

  public static final int ic_m3_chip_close = 2131231327;

  public static final int ic_more = 2131231328;

  public static final int ic_more_share = 2131231329;

  public static final int ic_more_title = 2131231330;

  public static final int ic_movies = 2131231331;

  /**
   * ic_mtrl_ follows ic_movies because 'o' < 't'. The four ic_mtrl_ names take 2131231332 to
   * 2131231335.
   */
  public static final int ic_mtrl_checked_circle = 2131231332;

  public static final int ic_mtrl_chip_checked_black = 2131231333;

  public static final int ic_mtrl_chip_checked_circle = 2131231334;

  public static final int ic_mtrl_chip_close_circle = 2131231335;

  public static final int ic_multi_web_add = 2131231336;

  public static final int ic_multi_web_back = 2131231337;

  public static final int ic_multi_web_clear = 2131231338;

  public static final int ic_multi_web_count = 2131231339;

  public static final int ic_music_mode_selected = 2131231340;

  public static final int ic_music_mode_unselect = 2131231341;

  public static final int ic_music_playing = 2131231342;

  public static final int ic_music_playing_light = 2131231343;

  public static final int ic_music_playing_shadow = 2131231344;

  public static final int ic_music_share = 2131231345;

  public static final int ic_next = 2131231346;

  public static final int ic_next_audio_folder_list = 2131231347;

  public static final int ic_no_book_mark_img = 2131231348;

  public static final int ic_no_more_videos = 2131231349;

  public static final int ic_no_permission_hios = 2131231350;

  public static final int ic_no_permission_hios_night = 2131231351;

  public static final int ic_no_permission_xos = 2131231352;

  public static final int ic_no_search_history = 2131231353;

  public static final int ic_no_subtitle = 2131231354;

  public static final int ic_not_drag = 2131231355;

  /**
   * The name has "notificatioin" as written. It sorts before ic_notification_bg because 'i' < 'n'
   * at their first difference, so the two hold separate ids, 2131231356 and 2131231357.
   */
  public static final int ic_notificatioin_music_cover = 2131231356;

  public static final int ic_notification_bg = 2131231357;

  public static final int ic_notification_close = 2131231358;

  public static final int ic_notification_cover_audio = 2131231359;

  public static final int ic_notification_cover_video = 2131231360;

  public static final int ic_notification_logo = 2131231361;

  public static final int ic_notification_next = 2131231362;

  public static final int ic_notification_next_disable = 2131231363;

  public static final int ic_notification_next_selector = 2131231364;

  public static final int ic_notification_pause = 2131231365;

  public static final int ic_notification_play = 2131231366;

  public static final int ic_notification_previous = 2131231367;

  public static final int ic_notification_previous_disable = 2131231368;

  public static final int ic_notification_previous_selector = 2131231369;

  public static final int ic_online_video_change = 2131231370;

  public static final int ic_online_video_more = 2131231371;

  public static final int ic_otg = 2131231372;

  /**
   * ic_page_dot, _selected and _unselected take 2131231373 to 2131231375. "s" < "u" decides the
   * last two.
   */
  public static final int ic_page_dot = 2131231373;

  public static final int ic_page_dot_selected = 2131231374;

  public static final int ic_page_dot_unselected = 2131231375;

  public static final int ic_pause = 2131231376;

  public static final int ic_pause_default = 2131231377;

  public static final int ic_pause_operate_bar = 2131231378;

  public static final int ic_photo_video = 2131231379;

  /**
   * ic_play is a prefix of the eight names after it, which end at ic_play_speed_gesture.
   * ic_playing then sorts after all of them because "play_" is below "playi".
   */
  public static final int ic_play = 2131231380;

  public static final int ic_play_default = 2131231381;

  public static final int ic_play_ing = 2131231382;

  public static final int ic_play_list_light = 2131231383;

  public static final int ic_play_on_share = 2131231384;

  public static final int ic_play_operate_bar = 2131231385;

  public static final int ic_play_pause = 2131231386;

  public static final int ic_play_speed_gesture = 2131231387;

  public static final int ic_playing = 2131231388;

  public static final int ic_playlist = 2131231389;

  public static final int ic_recent = 2131231390;

  public static final int ic_recently_played = 2131231391;

  public static final int ic_refresh = 2131231392;

  public static final int ic_remove = 2131231393;

  public static final int ic_remove_song = 2131231394;

  public static final int ic_rename = 2131231395;

  /**
   * The six repeat names alternate a base name with its _for_bottom form: list, one, random, each
   * followed by its bottom variant, at 2131231396 to 2131231401.
   */
  public static final int ic_repeat_list = 2131231396;

  public static final int ic_repeat_list_for_bottom = 2131231397;

  public static final int ic_repeat_one = 2131231398;

  public static final int ic_repeat_one_for_bottom = 2131231399;

  public static final int ic_repeat_random = 2131231400;

  public static final int ic_repeat_random_for_bottom = 2131231401;

  public static final int ic_rv_item_sniff_video_download_detail = 2131231402;

  public static final int ic_sdcard_icon = 2131231403;

  public static final int ic_search = 2131231404;

  public static final int ic_search_history = 2131231405;

  public static final int ic_search_no_result_music_quarter = 2131231406;

  public static final int ic_search_no_results_music = 2131231407;

  public static final int ic_search_no_results_video = 2131231408;

  public static final int ic_search_no_results_video_quarter = 2131231409;

  public static final int ic_select_local_subtitle = 2131231410;

  public static final int ic_selected_speed = 2131231411;

  public static final int ic_sescend_dec_down = 2131231412;

  public static final int ic_sescend_dec_up = 2131231413;

  public static final int ic_settings = 2131231414;

  public static final int ic_share = 2131231415;

  /**
   * ic_sniff_video_download sorts before the ten ic_sniffer_ names because '_' is below 'e'. Its
   * disabled form follows at 2131231417, and ic_sniffer_download starts at 2131231418.
   */
  public static final int ic_sniff_video_download = 2131231416;

  public static final int ic_sniff_video_download_disable = 2131231417;

  public static final int ic_sniffer_download = 2131231418;

  public static final int ic_sniffer_download_disabled = 2131231419;

  public static final int ic_sniffer_forbid = 2131231420;

  public static final int ic_sniffer_have_video = 2131231421;

  /**
   * ic_sniffer_have_video1 follows ic_sniffer_have_video as its extension, and ic_sniffer_out1
   * later sorts after ic_sniffer_no_video because 'n' < 'o'.
   */
  public static final int ic_sniffer_have_video1 = 2131231422;

  public static final int ic_sniffer_left = 2131231423;

  public static final int ic_sniffer_more = 2131231424;

  public static final int ic_sniffer_no_video = 2131231425;

  public static final int ic_sniffer_out1 = 2131231426;

  public static final int ic_sniffer_right = 2131231427;

  public static final int ic_speed = 2131231428;

  public static final int ic_speed_landscape = 2131231429;

  public static final int ic_star = 2131231430;

  public static final int ic_star_fill = 2131231431;

  public static final int ic_stretch = 2131231432;

  /**
   * ic_tab_download, _select and _selected are three separate ids, 2131231433, 2131231434 and
   * 2131231435. Mixing up the near-identical names gives a neighbouring but different id. The
   * music, tools and video tab names repeat this pattern.
   */
  public static final int ic_tab_download = 2131231433;

  public static final int ic_tab_download_select = 2131231434;

  public static final int ic_tab_download_selected = 2131231435;

  public static final int ic_tab_grid_switch = 2131231436;

  public static final int ic_tab_list_switch = 2131231437;

  public static final int ic_tab_menu_add = 2131231438;

  public static final int ic_tab_menu_sort = 2131231439;

  public static final int ic_tab_music = 2131231440;

  public static final int ic_tab_music_select = 2131231441;

  public static final int ic_tab_music_selected = 2131231442;

  public static final int ic_tab_tools = 2131231443;

  public static final int ic_tab_tools_select = 2131231444;

  public static final int ic_tab_tools_selected = 2131231445;

  public static final int ic_tab_video = 2131231446;

  public static final int ic_tab_video_select = 2131231447;

  public static final int ic_tab_video_selected = 2131231448;

  public static final int ic_tab_visha = 2131231449;

  public static final int ic_theme_icon = 2131231450;

  public static final int ic_theme_placeholder = 2131231451;

  public static final int ic_theme_secondary_icon = 2131231452;

  public static final int ic_timer = 2131231453;

  /**
   * Spelled "canpaly" as written. It sorts between ic_timer and ic_title_edit, at 2131231454.
   */
  public static final int ic_title_canpaly = 2131231454;

  public static final int ic_title_edit = 2131231455;

  public static final int ic_tool_hide = 2131231456;

  public static final int ic_touch_bg = 2131231457;

  public static final int ic_tumblr = 2131231458;

  public static final int ic_unselected_speed = 2131231459;

  public static final int ic_update = 2131231460;

  public static final int ic_video_fit_mode = 2131231461;

  public static final int ic_video_repeat = 2131231462;

  public static final int ic_video_sort = 2131231463;

  public static final int ic_video_sort_down = 2131231464;

  public static final int ic_video_sort_up = 2131231465;

  public static final int ic_video_to_mp3 = 2131231466;

  public static final int ic_video_to_mp3_h = 2131231467;

  public static final int ic_video_to_mp3_v = 2131231468;

  public static final int ic_videos = 2131231469;

  public static final int ic_visha_lec = 2131231470;

  public static final int ic_visha_logo_image = 2131231471;

  public static final int ic_visha_video_logo = 2131231472;

  public static final int ic_viskit_button = 2131231473;

  public static final int ic_viskit_share = 2131231474;

  /**
   * Closes the ic_ run at 2131231475; 2131231475 − 2131231179 + 1 = 297 fields. The four ico_
   * names follow at 2131231476 to 2131231479 because "ic_" sorts below "ico".
   */
  public static final int ic_youtube = 2131231475;

  public static final int ico_edit_close = 2131231476;

  public static final int ico_edit_cut = 2131231477;

  public static final int ico_edit_done = 2131231478;

  public static final int ico_edit_more = 2131231479;

  /**
   * Starts the ten icon_ fields, 2131231480 to 2131231489. Nine of them are icon_skin_ names,
   * ordered by their suffix from default to starry.
   */
  public static final int icon_default_audio_background_bottom = 2131231480;

  public static final int icon_skin_default = 2131231481;

  public static final int icon_skin_feather = 2131231482;

  public static final int icon_skin_gradient = 2131231483;

  public static final int icon_skin_household = 2131231484;

  public static final int icon_skin_jellyfish = 2131231485;

  public static final int icon_skin_metal = 2131231486;

  public static final int icon_skin_samoyed = 2131231487;

  public static final int icon_skin_sphere = 2131231488;

  public static final int icon_skin_starry = 2131231489;

  /**
   * Sorts between icon_skin_starry and the img_ names: "ico" < "ima" < "img". Its id is
   * 2131231490.
   */
  public static final int image_preview_folders_2 = 2131231490;

  public static final int img_default_audio_background = 2131231491;

  /**
   * Shares its tail with icon_default_audio_background_bottom but holds a different id: 2131231492
   * here against 2131231480 there, twelve apart.
   */
  public static final int img_default_audio_background_bottom = 2131231492;

  /**
   * Each img_no_ base name comes as a _hios and _xos pair on adjacent ids, starting at 2131231493
   * and 2131231494. The pairs are ordered audios, file, videos.
   */
  public static final int img_no_audios_hios = 2131231493;

  public static final int img_no_audios_xos = 2131231494;

  public static final int img_no_file_hios = 2131231495;

  public static final int img_no_file_xos = 2131231496;

  public static final int img_no_videos_hios = 2131231497;

  public static final int img_no_videos_xos = 2131231498;

  public static final int img_shadow = 2131231499;

  public static final int instagram = 2131231500;

  public static final int iv_bucket_fragment_item_bg = 2131231501;

  public static final int iv_video_item_playing = 2131231502;

  public static final int layer_bottom_bg = 2131231503;

  /**
   * The four list_dailog_ names (2131231504 to 2131231507) precede list_dialog_background
   * (2131231508) because 'a' < 'i' in "dai" against "dia". They are separate ids despite the
   * similar spelling.
   */
  public static final int list_dailog_bg = 2131231504;

  public static final int list_dailog_bg_bottom = 2131231505;

  public static final int list_dailog_bg_land = 2131231506;

  public static final int list_dailog_bg_top = 2131231507;

  public static final int list_dialog_background = 2131231508;

  public static final int livetv = 2131231509;

  public static final int loading = 2131231510;

  /**
   * The eight m3_ fields take 2131231511 to 2131231518. main_download follows at 2131231519,
   * because '3' sorts below every letter.
   */
  public static final int m3_appbar_background = 2131231511;

  public static final int m3_popupmenu_background_overlay = 2131231512;

  public static final int m3_radiobutton_ripple = 2131231513;

  public static final int m3_selection_control_ripple = 2131231514;

  public static final int m3_tabs_background = 2131231515;

  public static final int m3_tabs_line_indicator = 2131231516;

  public static final int m3_tabs_rounded_line_indicator = 2131231517;

  public static final int m3_tabs_transparent_background = 2131231518;

  public static final int main_download = 2131231519;

  public static final int main_feedback = 2131231520;

  public static final int main_fragment_placeholder = 2131231521;

  public static final int main_item_header_bg = 2131231522;

  /**
   * The ten material_ fields take 2131231523 to 2131231532. The keyboard_arrow_ names order left,
   * next, previous, right by letter, not by direction.
   */
  public static final int material_cursor_drawable = 2131231523;

  public static final int material_ic_calendar_black_24dp = 2131231524;

  public static final int material_ic_clear_black_24dp = 2131231525;

  public static final int material_ic_edit_black_24dp = 2131231526;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231527;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231528;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231529;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231530;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231531;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231532;

  /**
   * The ten mtrl_ fields take 2131231533 to 2131231542. They follow material_ because "ma" < "mt",
   * and multi_web_ follows them because "mt" < "mu".
   */
  public static final int mtrl_dialog_background = 2131231533;

  public static final int mtrl_dropdown_arrow = 2131231534;

  public static final int mtrl_ic_arrow_drop_down = 2131231535;

  public static final int mtrl_ic_arrow_drop_up = 2131231536;

  public static final int mtrl_ic_cancel = 2131231537;

  public static final int mtrl_ic_error = 2131231538;

  public static final int mtrl_navigation_bar_item_background = 2131231539;

  public static final int mtrl_popupmenu_background = 2131231540;

  public static final int mtrl_popupmenu_background_overlay = 2131231541;

  public static final int mtrl_tabs_default_indicator = 2131231542;

  public static final int multi_web_bg = 2131231543;

  public static final int multi_web_item_bg = 2131231544;

  public static final int multi_web_item_not_select_bg = 2131231545;

  public static final int mxtakatak = 2131231546;

  public static final int navigation_empty_icon = 2131231547;

  public static final int no_network_bg = 2131231548;

  /**
   * Opens the eleven notification_ fields, 2131231549 to 2131231559.
   * notify_panel_notification_icon_bg follows at 2131231560 because "notifi" sorts below "notify".
   */
  public static final int notification_action_background = 2131231549;

  public static final int notification_bg = 2131231550;

  public static final int notification_bg_low = 2131231551;

  public static final int notification_bg_low_normal = 2131231552;

  public static final int notification_bg_low_pressed = 2131231553;

  public static final int notification_bg_normal = 2131231554;

  public static final int notification_bg_normal_pressed = 2131231555;

  public static final int notification_icon_background = 2131231556;

  public static final int notification_template_icon_bg = 2131231557;

  public static final int notification_template_icon_low_bg = 2131231558;

  public static final int notification_tile_bg = 2131231559;

  public static final int notify_panel_notification_icon_bg = 2131231560;

  public static final int online_time_text_bg = 2131231561;

  /**
   * Starts the 244 os_ fields, which end at 2131231805. Each os_ sub-prefix forms a contiguous
   * block inside that range, because the sort compares the shared "os_" first.
   */
  public static final int os_actionbar_pop_bg = 2131231562;

  public static final int os_bottom_sheet_drag_bar = 2131231563;

  public static final int os_bottom_sheet_panel = 2131231564;

  /**
   * The nine os_btn_bg_ names (2131231565 to 2131231573) come before the os_btn_big names because
   * "bg" < "bi". Together with the tiny and check names they make up the 47 os_btn_ fields.
   */
  public static final int os_btn_bg_big = 2131231565;

  public static final int os_btn_bg_big_outline = 2131231566;

  public static final int os_btn_bg_big_outline_white = 2131231567;

  public static final int os_btn_bg_big_text = 2131231568;

  public static final int os_btn_bg_gray = 2131231569;

  public static final int os_btn_bg_no_stroke_dark = 2131231570;

  public static final int os_btn_bg_no_stroke_light = 2131231571;

  public static final int os_btn_bg_tiny = 2131231572;

  public static final int os_btn_bg_tiny_gray = 2131231573;

  /**
   * os_btn_big, os_btn_big_normal and os_btn_big_press are not neighbours. They hold 2131231574,
   * 2131231578 and 2131231585, because the _gray and _outline names sort between them. Related ids
   * cannot be derived from one another.
   */
  public static final int os_btn_big = 2131231574;

  public static final int os_btn_big_gray = 2131231575;

  public static final int os_btn_big_gray_normal = 2131231576;

  public static final int os_btn_big_gray_press = 2131231577;

  public static final int os_btn_big_normal = 2131231578;

  public static final int os_btn_big_outline = 2131231579;

  public static final int os_btn_big_outline_normal = 2131231580;

  public static final int os_btn_big_outline_press = 2131231581;

  public static final int os_btn_big_outline_white = 2131231582;

  public static final int os_btn_big_outline_white_normal = 2131231583;

  public static final int os_btn_big_outline_white_press = 2131231584;

  public static final int os_btn_big_press = 2131231585;

  public static final int os_btn_big_text = 2131231586;

  public static final int os_btn_big_text_normal = 2131231587;

  public static final int os_btn_big_text_press = 2131231588;

  public static final int os_btn_check_material_anim = 2131231589;

  public static final int os_btn_check_material_anim_white = 2131231590;

  public static final int os_btn_light_shape_white = 2131231591;

  public static final int os_btn_material_light = 2131231592;

  public static final int os_btn_radio_material_anim = 2131231593;

  public static final int os_btn_switch_thumb_disable = 2131231594;

  public static final int os_btn_switch_thumb_enable = 2131231595;

  public static final int os_btn_switch_thumb_selector = 2131231596;

  /**
   * The os_btn_tiny names follow the same fifteen-name pattern as the os_btn_big ones. In this
   * listing each tiny id is therefore 23 above its big counterpart: os_btn_tiny_press is
   * 2131231608 against os_btn_big_press at 2131231585.
   */
  public static final int os_btn_tiny = 2131231597;

  public static final int os_btn_tiny_gray = 2131231598;

  public static final int os_btn_tiny_gray_normal = 2131231599;

  public static final int os_btn_tiny_gray_press = 2131231600;

  public static final int os_btn_tiny_normal = 2131231601;

  public static final int os_btn_tiny_outline = 2131231602;

  public static final int os_btn_tiny_outline_normal = 2131231603;

  public static final int os_btn_tiny_outline_press = 2131231604;

  public static final int os_btn_tiny_outline_white = 2131231605;

  public static final int os_btn_tiny_outline_white_normal = 2131231606;

  public static final int os_btn_tiny_outline_white_press = 2131231607;

  public static final int os_btn_tiny_press = 2131231608;

  public static final int os_btn_tiny_text = 2131231609;

  public static final int os_btn_tiny_text_normal = 2131231610;

  public static final int os_btn_tiny_text_press = 2131231611;

  /**
   * Follows the last os_btn_ name (2131231611) because "btn" sorts below "but" at 't' against 'u'.
   * Its id is 2131231612.
   */
  public static final int os_button_text_light_color = 2131231612;

  public static final int os_button_top_divider_background = 2131231613;

  /**
   * Each os_check_drawable_ base name is followed by its _white form, except
   * os_check_drawable_unchecked_to_checked at 2131231620, which has no _white form in this
   * listing.
   */
  public static final int os_check_drawable_checked_to_unchecked = 2131231614;

  public static final int os_check_drawable_checked_to_unchecked_white = 2131231615;

  public static final int os_check_drawable_end_checked = 2131231616;

  public static final int os_check_drawable_end_checked_white = 2131231617;

  public static final int os_check_drawable_start_unchecked = 2131231618;

  public static final int os_check_drawable_start_unchecked_white = 2131231619;

  public static final int os_check_drawable_unchecked_to_checked = 2131231620;

  /**
   * The os_checkbox_ names start at 2131231621, after the os_check_ names, because "check_" is
   * below "checkb".
   */
  public static final int os_checkbox_checked = 2131231621;

  public static final int os_checkbox_checked_bg = 2131231622;

  public static final int os_checkbox_checked_to_unchecked_animation = 2131231623;

  public static final int os_checkbox_unchecked = 2131231624;

  public static final int os_checkbox_unchecked_to_checked_animation = 2131231625;

  public static final int os_control_background_32dp = 2131231626;

  public static final int os_control_background_32dp_material_light_blue = 2131231627;

  public static final int os_control_background_40dp = 2131231628;

  /**
   * Opens the 16 os_dialog_ fields, 2131231629 to 2131231644. Each base background name is
   * followed by its _curve form, the same adjacency that every name and its suffixed form has
   * here.
   */
  public static final int os_dialog_background = 2131231629;

  public static final int os_dialog_background_curve = 2131231630;

  public static final int os_dialog_background_fold = 2131231631;

  public static final int os_dialog_background_land = 2131231632;

  public static final int os_dialog_background_land_curve = 2131231633;

  public static final int os_dialog_background_nav = 2131231634;

  public static final int os_dialog_background_nav_curve = 2131231635;

  public static final int os_dialog_background_nav_gone = 2131231636;

  public static final int os_dialog_background_nav_gone_curve = 2131231637;

  public static final int os_dialog_divider = 2131231638;

  public static final int os_dialog_edittext_bg = 2131231639;

  public static final int os_dialog_input_background_fold = 2131231640;

  public static final int os_dialog_negative_background = 2131231641;

  public static final int os_dialog_negative_btn_background = 2131231642;

  public static final int os_dialog_positive_btn_background = 2131231643;

  public static final int os_dialog_split_top_line = 2131231644;

  public static final int os_edit_text_background = 2131231645;

  public static final int os_edit_text_cursor = 2131231646;

  public static final int os_fab_add = 2131231647;

  public static final int os_fab_normal_bg = 2131231648;

  public static final int os_fab_pressed_bg = 2131231649;

  public static final int os_float_btn_bg_light = 2131231650;

  public static final int os_floating_center_button = 2131231651;

  public static final int os_floating_ova_btn_bg = 2131231652;

  public static final int os_foot_action_bar_background = 2131231653;

  public static final int os_foot_action_bar_btn_bg = 2131231654;

  public static final int os_foot_bar_anim_selector_more = 2131231655;

  public static final int os_foot_bar_anim_vector_arrow_to_point = 2131231656;

  public static final int os_foot_bar_anim_vector_point_to_arrow = 2131231657;

  public static final int os_foot_operation_bar_btn_bg = 2131231658;

  public static final int os_foot_opt_bar_background = 2131231659;

  public static final int os_foot_opt_popup_background = 2131231660;

  /**
   * The digit suffixes compare as characters, so curse_270 (2131231662) precedes curse_90
   * (2131231663) even though 270 is the larger number. curse_0_180 comes first of the three
   * because '0' is the smallest digit.
   */
  public static final int os_foot_opt_popup_background_curse_0_180 = 2131231661;

  public static final int os_foot_opt_popup_background_curse_270 = 2131231662;

  public static final int os_foot_opt_popup_background_curse_90 = 2131231663;

  public static final int os_foot_option_bar_item_bg = 2131231664;

  public static final int os_foot_option_bar_item_bg_normal = 2131231665;

  public static final int os_foot_option_bar_item_bg_press = 2131231666;

  /**
   * Starts the 15 os_gdpr_ fields, 2131231667 to 2131231681. Each _old name directly follows its
   * base name, for example accept_btn and accept_btn_old.
   */
  public static final int os_gdpr_accept_btn = 2131231667;

  public static final int os_gdpr_accept_btn_old = 2131231668;

  public static final int os_gdpr_btn_big_gray_normal = 2131231669;

  public static final int os_gdpr_btn_big_gray_press = 2131231670;

  public static final int os_gdpr_btn_big_normal = 2131231671;

  public static final int os_gdpr_btn_big_press = 2131231672;

  public static final int os_gdpr_cancel_btn = 2131231673;

  public static final int os_gdpr_cancel_btn_old = 2131231674;

  public static final int os_gdpr_dialog_background = 2131231675;

  public static final int os_gdpr_dialog_background_land = 2131231676;

  public static final int os_gdpr_dialog_background_nav = 2131231677;

  public static final int os_gdpr_dialog_background_old = 2131231678;

  public static final int os_gdpr_scrollbar = 2131231679;

  public static final int os_gdpr_scrollbar_old = 2131231680;

  public static final int os_gdpr_shadow_view_bg = 2131231681;

  /**
   * Opens the 35 os_ic_ fields. For most base names the three suffixes sort hios, itel, xos, so
   * os_ic_add_ takes 2131231682, 2131231683 and 2131231684 in that order.
   */
  public static final int os_ic_add_hios = 2131231682;

  public static final int os_ic_add_itel = 2131231683;

  public static final int os_ic_add_xos = 2131231684;

  public static final int os_ic_back_hios = 2131231685;

  public static final int os_ic_back_itel = 2131231686;

  public static final int os_ic_back_xos = 2131231687;

  /**
   * os_ic_cancel has no hios, itel or xos forms. It lies between the back and close triples at
   * 2131231688, which shifts every later os_ic_ id by one compared with the triples alone.
   */
  public static final int os_ic_cancel = 2131231688;

  public static final int os_ic_close_hios = 2131231689;

  public static final int os_ic_close_itel = 2131231690;

  public static final int os_ic_close_xos = 2131231691;

  public static final int os_ic_edit_hios = 2131231692;

  public static final int os_ic_edit_itel = 2131231693;

  public static final int os_ic_edit_xos = 2131231694;

  public static final int os_ic_foot_more_hios = 2131231695;

  public static final int os_ic_foot_more_itel = 2131231696;

  public static final int os_ic_foot_more_xos = 2131231697;

  /**
   * Has no hios, itel or xos forms. It sits between the foot_more and more triples at 2131231698
   * because "me" < "mo".
   */
  public static final int os_ic_menu_moreoverflow_material = 2131231698;

  public static final int os_ic_more_hios = 2131231699;

  public static final int os_ic_more_itel = 2131231700;

  public static final int os_ic_more_xos = 2131231701;

  public static final int os_ic_save_hios = 2131231702;

  public static final int os_ic_save_itel = 2131231703;

  public static final int os_ic_save_xos = 2131231704;

  /**
   * Five os_ic_search_ names share 2131231705 to 2131231709. os_ic_search_in_edit_text falls
   * between _hios and _itel because "in" < "it", so the hios, itel and xos ids here are not
   * consecutive.
   */
  public static final int os_ic_search_bar_hios = 2131231705;

  public static final int os_ic_search_hios = 2131231706;

  public static final int os_ic_search_in_edit_text = 2131231707;

  public static final int os_ic_search_itel = 2131231708;

  public static final int os_ic_search_xos = 2131231709;

  public static final int os_ic_settings_hios = 2131231710;

  public static final int os_ic_settings_itel = 2131231711;

  public static final int os_ic_settings_xos = 2131231712;

  public static final int os_ic_share = 2131231713;

  /**
   * The three swipmenu_default_ names order delete, read, top, and close the os_ic_ run at
   * 2131231716. os_input_dialog_ follows because "ic" < "in".
   */
  public static final int os_ic_swipmenu_default_delete = 2131231714;

  public static final int os_ic_swipmenu_default_read = 2131231715;

  public static final int os_ic_swipmenu_default_top = 2131231716;

  /**
   * The four os_input_dialog_ fields take 2131231717 to 2131231720. The _curve forms again
   * directly follow their base names.
   */
  public static final int os_input_dialog_background = 2131231717;

  public static final int os_input_dialog_background_curve = 2131231718;

  public static final int os_input_dialog_background_nav_gone = 2131231719;

  public static final int os_input_dialog_background_nav_gone_curve = 2131231720;

  public static final int os_item_background = 2131231721;

  public static final int os_letter_star = 2131231722;

  public static final int os_letter_star_bubble = 2131231723;

  public static final int os_light_blue_selector = 2131231724;

  public static final int os_list_divider = 2131231725;

  /**
   * Starts the 18 os_list_item_view_bg_ fields, 2131231726 to 2131231743. They form six shapes,
   * each followed by its _normal and _press forms, and the shapes are ordered bottom_corners,
   * corners, left_corners, rectangle, right_corners, top_corners.
   */
  public static final int os_list_item_view_bg_bottom_corners = 2131231726;

  public static final int os_list_item_view_bg_bottom_corners_normal = 2131231727;

  public static final int os_list_item_view_bg_bottom_corners_press = 2131231728;

  public static final int os_list_item_view_bg_corners = 2131231729;

  public static final int os_list_item_view_bg_corners_normal = 2131231730;

  public static final int os_list_item_view_bg_corners_press = 2131231731;

  public static final int os_list_item_view_bg_left_corners = 2131231732;

  public static final int os_list_item_view_bg_left_corners_normal = 2131231733;

  public static final int os_list_item_view_bg_left_corners_press = 2131231734;

  public static final int os_list_item_view_bg_rectangle = 2131231735;

  public static final int os_list_item_view_bg_rectangle_normal = 2131231736;

  public static final int os_list_item_view_bg_rectangle_press = 2131231737;

  public static final int os_list_item_view_bg_right_corners = 2131231738;

  public static final int os_list_item_view_bg_right_corners_normal = 2131231739;

  public static final int os_list_item_view_bg_right_corners_press = 2131231740;

  public static final int os_list_item_view_bg_top_corners = 2131231741;

  public static final int os_list_item_view_bg_top_corners_normal = 2131231742;

  public static final int os_list_item_view_bg_top_corners_press = 2131231743;

  /**
   * selected2 (2131231744) precedes selected_space (2131231745) because '2' (code 50) is below '_'
   * (code 95).
   */
  public static final int os_list_popup_item_selected2 = 2131231744;

  public static final int os_list_popup_item_selected_space = 2131231745;

  public static final int os_loading_dialog_bg = 2131231746;

  public static final int os_loading_dialog_ims_bg = 2131231747;

  public static final int os_popup_background = 2131231748;

  public static final int os_popup_background_no_insets = 2131231749;

  public static final int os_popup_background_overflow_menu = 2131231750;

  public static final int os_popup_menu_background = 2131231751;

  public static final int os_popup_menu_background_curse_270 = 2131231752;

  public static final int os_popup_menu_background_curse_90 = 2131231753;

  public static final int os_popup_shadow_background = 2131231754;

  /**
   * Opens the nine os_press_primary_bg fields, 2131231755 to 2131231763. The bare name comes
   * first, then the _bottom, _normal, _press, _single and _top forms in letter order, with each
   * _press following its base.
   */
  public static final int os_press_primary_bg = 2131231755;

  public static final int os_press_primary_bg_bottom = 2131231756;

  public static final int os_press_primary_bg_bottom_press = 2131231757;

  public static final int os_press_primary_bg_normal = 2131231758;

  public static final int os_press_primary_bg_press = 2131231759;

  public static final int os_press_primary_bg_single = 2131231760;

  public static final int os_press_primary_bg_single_press = 2131231761;

  public static final int os_press_primary_bg_top = 2131231762;

  public static final int os_press_primary_bg_top_press = 2131231763;

  public static final int os_progress_bar_horizontal = 2131231764;

  public static final int os_progress_bar_horizontal_vector = 2131231765;

  public static final int os_progress_bar_medium_vector = 2131231766;

  public static final int os_progress_indeterminate_horizontal = 2131231767;

  public static final int os_progress_medium_material_anim = 2131231768;

  /**
   * The four os_radio_drawable_ names take 2131231769 to 2131231772. The os_svg_radio_ names later
   * in the file take 2131231791 to 2131231794, so the two groups are twenty apart despite matching
   * suffixes.
   */
  public static final int os_radio_drawable_checked_to_unchecked = 2131231769;

  public static final int os_radio_drawable_end_checked = 2131231770;

  public static final int os_radio_drawable_start_unchecked = 2131231771;

  public static final int os_radio_drawable_unchecked_to_checked = 2131231772;

  public static final int os_scrollbar_thumb_horizontal = 2131231773;

  public static final int os_scrollbar_thumb_vertical = 2131231774;

  public static final int os_search_background_drawable = 2131231775;

  public static final int os_search_delete_vector = 2131231776;

  public static final int os_search_icon_vector = 2131231777;

  public static final int os_search_round_background = 2131231778;

  public static final int os_seekbar_thumb_disabled = 2131231779;

  public static final int os_seekbar_thumb_enabled = 2131231780;

  public static final int os_seekbar_thumb_material_selector_light = 2131231781;

  public static final int os_seekbar_thumb_pressed = 2131231782;

  public static final int os_seekbar_track = 2131231783;

  public static final int os_snackbar_background = 2131231784;

  public static final int os_spinner_background = 2131231785;

  public static final int os_spinner_background_material_blue_close = 2131231786;

  public static final int os_spinner_background_material_blue_open = 2131231787;

  public static final int os_spinner_down_icon = 2131231788;

  public static final int os_spinner_light_close = 2131231789;

  public static final int os_spinner_light_open = 2131231790;

  public static final int os_svg_radio_off = 2131231791;

  public static final int os_svg_radio_off_to_on = 2131231792;

  public static final int os_svg_radio_on = 2131231793;

  public static final int os_svg_radio_on_to_off = 2131231794;

  public static final int os_switch_track_material_light_blue = 2131231795;

  public static final int os_tab_mask_left = 2131231796;

  public static final int os_tab_mask_right = 2131231797;

  public static final int os_tab_overflow_item_bg = 2131231798;

  public static final int os_tab_overflow_popup_bg = 2131231799;

  public static final int os_toast_background = 2131231800;

  public static final int os_vector_foot_opt_bar_arrow = 2131231801;

  public static final int os_vector_foot_opt_bar_points = 2131231802;

  /**
   * "backgroud" as written sorts before "background" because 'd' < 'n' at the ninth letter. The
   * two names hold separate ids, 2131231803 and 2131231804.
   */
  public static final int os_window_backgroud_custom = 2131231803;

  public static final int os_window_background = 2131231804;

  /**
   * Last os_ id, 2131231805; 2131231805 − 2131231562 + 1 = 244 fields. pic_music_disk_audio
   * continues at 2131231806.
   */
  public static final int os_xos_dialog_pos_btn_bg = 2131231805;

  public static final int pic_music_disk_audio = 2131231806;

  public static final int pic_music_disk_video = 2131231807;

  public static final int play_list_operate_bar = 2131231808;

  public static final int play_list_operate_bar_light = 2131231809;

  /**
   * The player_new_feature_ names sort after the play_list_operate_bar pair because "play_" is
   * below "playe".
   */
  public static final int player_new_feature_bg = 2131231810;

  public static final int player_new_feature_download_pic = 2131231811;

  public static final int playlist_folder_round_iv = 2131231812;

  public static final int playlist_menu_item_bg = 2131231813;

  public static final int plex = 2131231814;

  public static final int pop_dialog_background = 2131231815;

  public static final int popupmenu_background = 2131231816;

  public static final int progressbar_rotate = 2131231817;

  public static final int ripple_background_80dp = 2131231818;

  /**
   * Starts the 24 seekbar_thumb_ fields, 2131231819 to 2131231842. Their ids follow the letters of
   * each suffix alone, so seekbar_thumb_apr is the lowest and seekbar_thumb_thailand the highest.
   */
  public static final int seekbar_thumb_apr = 2131231819;

  public static final int seekbar_thumb_aug = 2131231820;

  public static final int seekbar_thumb_bangladesh = 2131231821;

  public static final int seekbar_thumb_cambodia = 2131231822;

  public static final int seekbar_thumb_dec = 2131231823;

  public static final int seekbar_thumb_egypt = 2131231824;

  public static final int seekbar_thumb_feb = 2131231825;

  public static final int seekbar_thumb_india = 2131231826;

  public static final int seekbar_thumb_indonesia = 2131231827;

  public static final int seekbar_thumb_jan = 2131231828;

  public static final int seekbar_thumb_jul = 2131231829;

  public static final int seekbar_thumb_jun = 2131231830;

  public static final int seekbar_thumb_kenya = 2131231831;

  public static final int seekbar_thumb_mar = 2131231832;

  public static final int seekbar_thumb_may = 2131231833;

  public static final int seekbar_thumb_myanmar = 2131231834;

  public static final int seekbar_thumb_nigeria = 2131231835;

  public static final int seekbar_thumb_nov = 2131231836;

  public static final int seekbar_thumb_oct = 2131231837;

  public static final int seekbar_thumb_pakistan = 2131231838;

  public static final int seekbar_thumb_russian = 2131231839;

  public static final int seekbar_thumb_saudi = 2131231840;

  public static final int seekbar_thumb_sept = 2131231841;

  public static final int seekbar_thumb_thailand = 2131231842;

  public static final int selector_btn_text_skins_preview = 2131231843;

  public static final int settings_item_textcolor = 2131231844;

  public static final int settings_menu_item_bg = 2131231845;

  public static final int settings_menu_item_press = 2131231846;

  /**
   * Opens the 13 shape_ fields, 2131231847 to 2131231859. share_options_bg follows at 2131231860
   * because "shap" sorts below "shar".
   */
  public static final int shape_audio_drag_num = 2131231847;

  public static final int shape_bg_item_audio_stack = 2131231848;

  public static final int shape_bg_level_one = 2131231849;

  public static final int shape_bg_level_third = 2131231850;

  public static final int shape_bg_level_two = 2131231851;

  public static final int shape_bg_progress_bar = 2131231852;

  public static final int shape_bg_round = 2131231853;

  public static final int shape_drag_num = 2131231854;

  public static final int shape_drag_num_outside = 2131231855;

  /**
   * shape_gradient_default precedes the three numbered skin names because "d" < "s". The skin
   * names then take 2131231857 to 2131231859 in digit order.
   */
  public static final int shape_gradient_default = 2131231856;

  public static final int shape_gradient_skin_1 = 2131231857;

  public static final int shape_gradient_skin_2 = 2131231858;

  public static final int shape_gradient_skin_3 = 2131231859;

  public static final int share_options_bg = 2131231860;

  public static final int skin_preview_button = 2131231861;

  public static final int sl_navigation_tint = 2131231862;

  public static final int sl_red_navigation_tint = 2131231863;

  public static final int sp_video_player_bg = 2131231864;

  public static final int sp_video_player_bg_layer = 2131231865;

  public static final int sp_video_player_logo = 2131231866;

  public static final int sp_visha_logo_image = 2131231867;

  /**
   * space_22_ and space_28_ take 2131231868 and 2131231869. spacemov follows at 2131231870 because
   * "space_" sorts below "spacem".
   */
  public static final int space_22_bottom_mini_audio_player = 2131231868;

  public static final int space_28_bottom_mini_audio_player = 2131231869;

  public static final int spacemov = 2131231870;

  public static final int speed_chooser_view_bg = 2131231871;

  public static final int speed_item_bg = 2131231872;

  public static final int speed_item_pressed_bg = 2131231873;

  /**
   * Last value set inline before the six blank finals. The static block fills 2131231875 to
   * 2131231880, and tab_title_ripple resumes at 2131231881, so the sequence has no gap across
   * them.
   */
  public static final int splash_button_bg = 2131231874;

  /**
   * A blank final that holds the int default 0 until the static block runs. A read from another
   * class first triggers initialization of this class, so that code sees the assigned value.
   * Inside this class the compiler rejects any read by simple name placed before the assignment.
   */
  public static final int splash_download_pic1;

  /**
   * Unlike the fields with an initializer, this one is not a constant expression, so it cannot
   * serve as a switch case label or an annotation element value.
   */
  public static final int splash_download_pic2;

  /**
   * Callers load this field at run time instead of holding a copied value. A new value in the
   * static block therefore reaches every caller without recompiling them, unlike the inline ids.
   */
  public static final int splash_download_pic_open1;

  /**
   * The compiler requires exactly one assignment to each blank final. Leaving this field out of
   * the static block, or assigning it twice, fails compilation.
   */
  public static final int splash_download_pic_open2;

  /**
   * _open_land1 sorts after _open2 because '2' (code 50) is below '_' (code 95). The static block
   * assigns it 2131231879, and _open_land2 gets 2131231880.
   */
  public static final int splash_download_pic_open_land1;

  public static final int splash_download_pic_open_land2;

  public static final int tab_title_ripple = 2131231881;

  public static final int tab_title_view_bg = 2131231882;

  /**
   * tab_title_ripple and tab_title_view_bg come before tablayout_divider_bg because '_' sorts
   * below 'l'. The three ids are 2131231881 to 2131231883.
   */
  public static final int tablayout_divider_bg = 2131231883;

  public static final int ted = 2131231884;

  public static final int test_custom_background = 2131231885;

  public static final int test_level_drawable = 2131231886;

  public static final int tiktok = 2131231887;

  public static final int tooltip_frame_dark = 2131231888;

  public static final int tooltip_frame_light = 2131231889;

  /**
   * Opens the eight tpush_ fields, 2131231890 to 2131231897. tpush_notification_action_btn_bg
   * comes first of the four action_btn names, and _disable, _normal, _press and _text_color follow
   * in letter order.
   */
  public static final int tpush_notification_action_btn_bg = 2131231890;

  public static final int tpush_notification_action_btn_disable = 2131231891;

  public static final int tpush_notification_action_btn_normal = 2131231892;

  public static final int tpush_notification_action_btn_press = 2131231893;

  public static final int tpush_notification_action_btn_text_color = 2131231894;

  public static final int tpush_notification_btn_bg = 2131231895;

  public static final int tpush_notification_point_red = 2131231896;

  public static final int tpush_notify_icon = 2131231897;

  public static final int tv_duration_bg = 2131231898;

  public static final int twitter = 2131231899;

  public static final int update_point = 2131231900;

  public static final int update_view_bg = 2131231901;

  public static final int utils_toast_bg = 2131231902;

  public static final int vector_play_btn = 2131231903;

  public static final int vector_theme_text = 2131231904;

  /**
   * Starts the 68 video_ fields, 2131231905 through 2131231972. video_play_ alone accounts for 30
   * of them, from 2131231930 to 2131231959.
   */
  public static final int video_background_play_off = 2131231905;

  public static final int video_background_play_on = 2131231906;

  public static final int video_bottom_seekbar_bg = 2131231907;

  /**
   * video_break_point_toast_bg (2131231908) precedes the two video_breakpoint_ names because
   * "break_" is below "breakp".
   */
  public static final int video_break_point_toast_bg = 2131231908;

  public static final int video_breakpoint_play_hios = 2131231909;

  public static final int video_breakpoint_play_xos = 2131231910;

  public static final int video_detail_full_sceen = 2131231911;

  /**
   * The like and unlike pairs sort _after before _before because 'a' < 'b'. video_detail_share
   * falls between them at 2131231914.
   */
  public static final int video_detail_like_after = 2131231912;

  public static final int video_detail_like_before = 2131231913;

  public static final int video_detail_share = 2131231914;

  public static final int video_detail_unlike_after = 2131231915;

  public static final int video_detail_unlike_before = 2131231916;

  public static final int video_gradient_cover = 2131231917;

  public static final int video_guide_button_bg = 2131231918;

  public static final int video_guide_button_pressed_bg = 2131231919;

  public static final int video_guide_button_selected_bg = 2131231920;

  /**
   * video_guide_next, _disabled and _selector take 2131231921 to 2131231923. The replay trio
   * follows at 2131231924 to 2131231926.
   */
  public static final int video_guide_next = 2131231921;

  public static final int video_guide_next_disabled = 2131231922;

  public static final int video_guide_next_selector = 2131231923;

  public static final int video_guide_replay = 2131231924;

  public static final int video_guide_replay_disabled = 2131231925;

  public static final int video_guide_replay_selector = 2131231926;

  public static final int video_info = 2131231927;

  public static final int video_item_bg_cover_sec = 2131231928;

  public static final int video_menu_item_bg = 2131231929;

  public static final int video_play_back = 2131231930;

  public static final int video_play_brightness = 2131231931;

  public static final int video_play_download = 2131231932;

  public static final int video_play_forward_button_bg = 2131231933;

  public static final int video_play_forward_tip_hios = 2131231934;

  public static final int video_play_forward_tip_xos = 2131231935;

  public static final int video_play_list = 2131231936;

  public static final int video_play_lock = 2131231937;

  public static final int video_play_next = 2131231938;

  public static final int video_play_next_disable = 2131231939;

  public static final int video_play_next_selector = 2131231940;

  public static final int video_play_pause = 2131231941;

  public static final int video_play_pic_in_pic = 2131231942;

  public static final int video_play_play = 2131231943;

  public static final int video_play_previous = 2131231944;

  public static final int video_play_previous_disable = 2131231945;

  public static final int video_play_previous_selector = 2131231946;

  public static final int video_play_retreat_button_bg = 2131231947;

  public static final int video_play_retreat_tip_hios = 2131231948;

  public static final int video_play_retreat_tip_xos = 2131231949;

  public static final int video_play_ringtone_off = 2131231950;

  public static final int video_play_ringtone_on = 2131231951;

  public static final int video_play_rorate = 2131231952;

  public static final int video_play_setting = 2131231953;

  public static final int video_play_subtitle = 2131231954;

  public static final int video_play_subtitle_light = 2131231955;

  public static final int video_play_subtitle_unable = 2131231956;

  public static final int video_play_unlock = 2131231957;

  public static final int video_play_vertical_bg = 2131231958;

  public static final int video_play_volume = 2131231959;

  /**
   * Follows video_play_volume (2131231959) because "play_" sorts below "playe". Both
   * video_player_operate_ names take 2131231960 and 2131231961.
   */
  public static final int video_player_operate_bottom_bg = 2131231960;

  public static final int video_player_operate_top_bg = 2131231961;

  /**
   * The four video_repeat_ names order auto_next, auto_pause, list, one and take 2131231962 to
   * 2131231965.
   */
  public static final int video_repeat_auto_next = 2131231962;

  public static final int video_repeat_auto_pause = 2131231963;

  public static final int video_repeat_list = 2131231964;

  public static final int video_repeat_one = 2131231965;

  public static final int video_settings_item_button_bg = 2131231966;

  public static final int video_share = 2131231967;

  /**
   * The size_mode names order fill, fit, zoom ("fil" < "fit"). Their ids are 2131231968 to
   * 2131231970.
   */
  public static final int video_size_mode_fill = 2131231968;

  public static final int video_size_mode_fit = 2131231969;

  public static final int video_size_mode_zoom = 2131231970;

  public static final int video_swipe_progress_bg = 2131231971;

  /**
   * Last video_ id, 2131231972; 2131231972 − 2131231905 + 1 = 68 fields.
   */
  public static final int video_timer_bg = 2131231972;

  public static final int vimeo = 2131231973;

  /**
   * video_ ends before vimeo because "vid" < "vim". The four visha_basic_btn_ fields then take
   * 2131231974 to 2131231977, with the bare _bg name first.
   */
  public static final int visha_basic_btn_bg = 2131231974;

  public static final int visha_basic_btn_disable = 2131231975;

  public static final int visha_basic_btn_normal = 2131231976;

  public static final int visha_basic_btn_press = 2131231977;

  public static final int vskit_default_cover = 2131231978;

  public static final int web_pop_up_dialog_bg = 2131231979;

  public static final int web_pop_up_window_bg = 2131231980;

  public static final int web_url_textview_background = 2131231981;

  public static final int wheel_bg = 2131231982;

  /**
   * Last and largest id. 2131230958 + 1025 = 2131231983, which confirms 1026 fields with no gaps.
   * It is 16251664 below Integer.MAX_VALUE (2147483647), so every id in the class is a positive
   * int.
   */
  public static final int youtube = 2131231983;

  // Assigned here rather than inline, so these ids are not compile-time constants.
  static {
    // Runs once, during class initialization, before any outside read of these six fields returns.
    // The values 2131231875 through 2131231880 fill exactly the gap between splash_button_bg and
    // tab_title_ripple.
    splash_download_pic1 = 2131231875;
    splash_download_pic2 = 2131231876;
    splash_download_pic_open1 = 2131231877;
    splash_download_pic_open2 = 2131231878;
    splash_download_pic_open_land1 = 2131231879;
    // Once this assignment completes, all six blank finals are set and no ordinary code can assign
    // them again, so every later read sees the same value.
    splash_download_pic_open_land2 = 2131231880;
  }
}
