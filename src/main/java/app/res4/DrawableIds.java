/*
 * Holds one public int constant per drawable name, so other code can refer to an image by a field
 * instead of a raw number; the class has no methods, state or behavior beyond these values. The
 * 553 constants run from 2131230958 on the first field to 2131231982 on the last, and each value
 * is larger than the one above it, so no two names share a value and every value leads back to
 * exactly one field. Each is a static final int with a literal initializer, which makes it a
 * compile-time constant that the Java compiler copies into every class that reads it, so a changed
 * number here only reaches callers once they are recompiled.
 */
package app.res4;

/* 资源图片 */
public final class DrawableIds {
    /**
     * Each field is a constant variable, so it can serve as a case label in a switch over an int.
     * Two labels with equal values in one switch would not compile, and the rising numbering in
     * this class keeps every value distinct. The first run has no gaps: the 79 fields from here
     * down to abc_vector_test take 2131230958 through 2131231036, each one above its predecessor.
     * A new name added inside this run would therefore need a number already in use unless every
     * later field were renumbered.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230958;
    public static final int abc_action_bar_item_background_material = 2131230959;
    public static final int abc_btn_borderless_material = 2131230960;
    public static final int abc_btn_check_material = 2131230961;
    public static final int abc_btn_check_material_anim = 2131230962;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230963;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230964;
    public static final int abc_btn_colored_material = 2131230965;
    public static final int abc_btn_default_mtrl_shape = 2131230966;
    public static final int abc_btn_radio_material = 2131230967;
    public static final int abc_btn_radio_material_anim = 2131230968;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230969;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230970;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230971;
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
    public static final int abc_vector_test = 2131231036;
    /**
     * The numbering skips 2131231037 to 2131231039 here, so the values are sparse. No field in the
     * class claims those three numbers, and code must not assume that neighbouring fields differ
     * by one or that a number between two fields belongs to any name.
     */
    public static final int audio_arrow_down = 2131231040;
    public static final int avd_hide_password = 2131231041;
    public static final int avd_show_password = 2131231042;
    /**
     * Ten above avd_show_password at 2131231042, leaving nine unclaimed numbers between the two
     * fields.
     */
    public static final int bottom_list_dialog_background = 2131231052;
    /**
     * From 2131231059 the next ten fields, through btn_radio_on_to_off_mtrl_animation at
     * 2131231068, are consecutive. Pairs such as btn_checkbox_checked_mtrl (2131231061) and
     * btn_checkbox_checked_to_unchecked_mtrl_animation (2131231062) sit on adjacent numbers only
     * because their names sort next to each other; the class stores no other link between them.
     */
    public static final int brvah_sample_footer_loading = 2131231059;
    public static final int brvah_sample_footer_loading_progress = 2131231060;
    public static final int btn_checkbox_checked_mtrl = 2131231061;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231062;
    public static final int btn_checkbox_unchecked_mtrl = 2131231063;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231064;
    public static final int btn_radio_off_mtrl = 2131231065;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231066;
    public static final int btn_radio_on_mtrl = 2131231067;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231068;
    /**
     * The five design_ fields take 2131231077 to 2131231081, nine above the last btn_ field.
     */
    public static final int design_fab_background = 2131231077;
    public static final int design_ic_visibility = 2131231078;
    public static final int design_ic_visibility_off = 2131231079;
    public static final int design_password_eye = 2131231080;
    public static final int design_snackbar_background = 2131231081;
    /**
     * The largest jump in the file lands here: folder_background is 2131231177, 96 above
     * design_snackbar_background at 2131231081, so 95 numbers in this stretch belong to no field
     * of this class.
     */
    public static final int folder_background = 2131231177;
    /**
     * 36 above folder_background, the third-largest gap in the class after the ones at
     * folder_background and ic_theme_placeholder.
     */
    public static final int ic_audio_play_list_open = 2131231213;
    public static final int ic_back_preview = 2131231218;
    public static final int ic_bubble_trangle = 2131231225;
    public static final int ic_bubble_trangle_up = 2131231226;
    public static final int ic_change = 2131231227;
    public static final int ic_clock_black_24dp = 2131231233;
    public static final int ic_delete = 2131231242;
    /**
     * The suffixes _1 to _4 give four separate ints on 2131231260 to 2131231263. They are not held
     * in an array, so code that picks one by an index has to map that index to the field itself;
     * adding one to the _4 value gives a number no field here uses.
     */
    public static final int ic_download_image_open_1 = 2131231260;
    public static final int ic_download_image_open_2 = 2131231261;
    public static final int ic_download_image_open_3 = 2131231262;
    public static final int ic_download_image_open_4 = 2131231263;
    /**
     * The twelve ic_floating_ fields take 2131231279 to 2131231290 with no hole. The plain,
     * _disable and _selector names are three distinct ints, for example ic_floating_next at
     * 2131231282, ic_floating_next_disable at 2131231283 and ic_floating_next_selector at
     * 2131231284, so code must name the exact field it wants.
     */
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
    public static final int ic_floating_xos_bg = 2131231290;
    /**
     * 17 above ic_floating_xos_bg at 2131231290.
     */
    public static final int ic_icon_new_player_feature = 2131231307;
    public static final int ic_img_audio_center_gradient = 2131231310;
    public static final int ic_img_none_music_skin_3 = 2131231311;
    public static final int ic_img_none_video_skin_3 = 2131231312;
    public static final int ic_img_skin_tools = 2131231313;
    public static final int ic_img_video_to_mp3_tools = 2131231314;
    public static final int ic_internal_storage = 2131231316;
    public static final int ic_keyboard_black_24dp = 2131231317;
    /**
     * The ic_m3_chip_ and ic_mtrl_ names look alike but are separate fields with their own values,
     * 2131231325 to 2131231327 and 2131231332 to 2131231335, with ic_more between them at
     * 2131231328.
     */
    public static final int ic_m3_chip_check = 2131231325;
    public static final int ic_m3_chip_checked_circle = 2131231326;
    public static final int ic_m3_chip_close = 2131231327;
    public static final int ic_more = 2131231328;
    public static final int ic_mtrl_checked_circle = 2131231332;
    public static final int ic_mtrl_chip_checked_black = 2131231333;
    public static final int ic_mtrl_chip_checked_circle = 2131231334;
    public static final int ic_mtrl_chip_close_circle = 2131231335;
    public static final int ic_next = 2131231346;
    public static final int ic_next_audio_folder_list = 2131231347;
    /**
     * Names ending _hios, _xos or _night are separate fields with their own numbers, here
     * 2131231350, 2131231351 and 2131231352. The class holds no rule for choosing among them, so
     * that choice is made wherever the constants are read.
     */
    public static final int ic_no_permission_hios = 2131231350;
    public static final int ic_no_permission_hios_night = 2131231351;
    public static final int ic_no_permission_xos = 2131231352;
    public static final int ic_not_drag = 2131231355;
    /**
     * The 13 notification icon fields from ic_notification_bg (2131231357) to
     * ic_notification_previous_selector (2131231369) are contiguous. They repeat the next and
     * previous names of the ic_floating_ block, each with its own _disable and _selector field, on
     * values 78 higher: ic_floating_next is 2131231282 and ic_notification_next is 2131231362.
     */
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
    public static final int ic_otg = 2131231372;
    public static final int ic_photo_video = 2131231379;
    /**
     * 24 above ic_photo_video at 2131231379.
     */
    public static final int ic_sdcard_icon = 2131231403;
    public static final int ic_search_no_result_music_quarter = 2131231406;
    public static final int ic_search_no_results_music = 2131231407;
    public static final int ic_search_no_results_video = 2131231408;
    public static final int ic_search_no_results_video_quarter = 2131231409;
    /**
     * 42 above ic_search_no_results_video_quarter at 2131231409, the second-largest gap in the
     * file.
     */
    public static final int ic_theme_placeholder = 2131231451;
    public static final int ic_touch_bg = 2131231457;
    public static final int ic_video_fit_mode = 2131231461;
    public static final int ic_video_repeat = 2131231462;
    /**
     * The nine icon_skin_ fields use 2131231481 to 2131231489 with no hole, in name order. No
     * field lists them as a set, so a loop from icon_skin_default up to icon_skin_starry would
     * depend on the numbering alone and would pick up a wrong or missing value once a name is
     * added or removed in that range.
     */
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
     * These come in _hios and _xos pairs on adjacent numbers: img_no_audios_ at 2131231493 and
     * 2131231494, img_no_file_ at 2131231495 and 2131231496, img_no_videos_ at 2131231497 and
     * 2131231498. The _hios member is always the lower one because 'h' sorts before 'x'.
     */
    public static final int img_no_audios_hios = 2131231493;
    public static final int img_no_audios_xos = 2131231494;
    public static final int img_no_file_hios = 2131231495;
    public static final int img_no_file_xos = 2131231496;
    public static final int img_no_videos_hios = 2131231497;
    public static final int img_no_videos_xos = 2131231498;
    public static final int img_shadow = 2131231499;
    /**
     * The eight m3_ fields take 2131231511 to 2131231518, twelve above img_shadow at 2131231499.
     */
    public static final int m3_appbar_background = 2131231511;
    public static final int m3_popupmenu_background_overlay = 2131231512;
    public static final int m3_radiobutton_ripple = 2131231513;
    public static final int m3_selection_control_ripple = 2131231514;
    public static final int m3_tabs_background = 2131231515;
    public static final int m3_tabs_line_indicator = 2131231516;
    public static final int m3_tabs_rounded_line_indicator = 2131231517;
    public static final int m3_tabs_transparent_background = 2131231518;
    /**
     * Twenty fields run without a gap from material_cursor_drawable at 2131231523 to
     * mtrl_tabs_default_indicator at 2131231542.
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
    public static final int navigation_empty_icon = 2131231547;
    /**
     * Twelve notification_ and notify_ fields take 2131231549 to 2131231560 without a hole.
     * notification_bg here (2131231550) and ic_notification_bg above (2131231357) are different
     * fields 193 apart, so a lookup by the shorter name does not give the ic_ one.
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
    /**
     * The os_ block is the largest in the class. From here at 2131231562 to
     * os_xos_dialog_pos_btn_bg at 2131231805 there are 242 fields, and the 244 numbers in that
     * span leave out only 2131231641 and 2131231775.
     */
    public static final int os_actionbar_pop_bg = 2131231562;
    public static final int os_bottom_sheet_drag_bar = 2131231563;
    public static final int os_bottom_sheet_panel = 2131231564;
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
     * _normal and _press names come beside a base name, for example os_btn_big at 2131231574,
     * os_btn_big_normal at 2131231578 and os_btn_big_press at 2131231585. The three are not
     * adjacent because names with other suffixes, such as os_btn_big_gray and
     * os_btn_big_outline_white_press, sort between them.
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
    /**
     * The _white variant sits one above its plain name: os_btn_check_material_anim is 2131231589
     * and os_btn_check_material_anim_white is 2131231590. The same one-apart pairing holds for the
     * os_check_drawable_ pairs just below.
     */
    public static final int os_btn_check_material_anim = 2131231589;
    public static final int os_btn_check_material_anim_white = 2131231590;
    public static final int os_btn_light_shape_white = 2131231591;
    public static final int os_btn_material_light = 2131231592;
    public static final int os_btn_radio_material_anim = 2131231593;
    public static final int os_btn_switch_thumb_disable = 2131231594;
    public static final int os_btn_switch_thumb_enable = 2131231595;
    public static final int os_btn_switch_thumb_selector = 2131231596;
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
    public static final int os_button_text_light_color = 2131231612;
    public static final int os_button_top_divider_background = 2131231613;
    public static final int os_check_drawable_checked_to_unchecked = 2131231614;
    public static final int os_check_drawable_checked_to_unchecked_white = 2131231615;
    public static final int os_check_drawable_end_checked = 2131231616;
    public static final int os_check_drawable_end_checked_white = 2131231617;
    public static final int os_check_drawable_start_unchecked = 2131231618;
    public static final int os_check_drawable_start_unchecked_white = 2131231619;
    public static final int os_check_drawable_unchecked_to_checked = 2131231620;
    public static final int os_checkbox_checked = 2131231621;
    public static final int os_checkbox_checked_bg = 2131231622;
    public static final int os_checkbox_checked_to_unchecked_animation = 2131231623;
    public static final int os_checkbox_unchecked = 2131231624;
    public static final int os_checkbox_unchecked_to_checked_animation = 2131231625;
    public static final int os_control_background_32dp = 2131231626;
    public static final int os_control_background_32dp_material_light_blue = 2131231627;
    public static final int os_control_background_40dp = 2131231628;
    /**
     * Nine os_dialog_background fields, 2131231629 to 2131231637, differ only by the suffixes
     * _curve, _fold, _land, _nav and _nav_gone. Each combination is its own field rather than a
     * value built from parts, so a new combination needs a new name.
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
    /**
     * 2131231641 is skipped here, between os_dialog_input_background_fold at 2131231640 and this
     * field at 2131231642. It is the first of the two holes in the os_ block.
     */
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
    public static final int os_foot_opt_popup_background_curse_0_180 = 2131231661;
    public static final int os_foot_opt_popup_background_curse_270 = 2131231662;
    public static final int os_foot_opt_popup_background_curse_90 = 2131231663;
    public static final int os_foot_option_bar_item_bg = 2131231664;
    public static final int os_foot_option_bar_item_bg_normal = 2131231665;
    public static final int os_foot_option_bar_item_bg_press = 2131231666;
    /**
     * Each name with an _old ending sits one above its plain form: os_gdpr_accept_btn 2131231667
     * and _old 2131231668, os_gdpr_cancel_btn 2131231673 and _old 2131231674, os_gdpr_scrollbar
     * 2131231679 and _old 2131231680.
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
     * The os_ic_ icons mostly come in _hios, _itel and _xos triples on three consecutive numbers,
     * such as os_ic_add_ at 2131231682, 2131231683 and 2131231684. A name without one of those
     * endings, such as os_ic_cancel at 2131231688, sits between triples wherever its name sorts.
     */
    public static final int os_ic_add_hios = 2131231682;
    public static final int os_ic_add_itel = 2131231683;
    public static final int os_ic_add_xos = 2131231684;
    public static final int os_ic_back_hios = 2131231685;
    public static final int os_ic_back_itel = 2131231686;
    public static final int os_ic_back_xos = 2131231687;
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
    public static final int os_ic_menu_moreoverflow_material = 2131231698;
    public static final int os_ic_more_hios = 2131231699;
    public static final int os_ic_more_itel = 2131231700;
    public static final int os_ic_more_xos = 2131231701;
    public static final int os_ic_save_hios = 2131231702;
    public static final int os_ic_save_itel = 2131231703;
    public static final int os_ic_save_xos = 2131231704;
    /**
     * The triple pattern breaks here. os_ic_search_bar_hios (2131231705) and
     * os_ic_search_in_edit_text (2131231707) sort among the variants, so os_ic_search_hios, _itel
     * and _xos get 2131231706, 2131231708 and 2131231709 rather than three consecutive numbers.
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
    public static final int os_ic_swipmenu_default_delete = 2131231714;
    public static final int os_ic_swipmenu_default_read = 2131231715;
    public static final int os_ic_swipmenu_default_top = 2131231716;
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
     * Each os_list_item_view_bg_ shape has a base, a _normal and a _press field on three
     * consecutive numbers. The six shapes give 18 fields, from 2131231726 to 2131231743.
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
     * The os_press_primary_bg family has nine fields, 2131231755 to 2131231763. _bottom, _single
     * and _top each have only a _press partner, while the base name has both _normal and _press.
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
    public static final int os_radio_drawable_checked_to_unchecked = 2131231769;
    public static final int os_radio_drawable_end_checked = 2131231770;
    public static final int os_radio_drawable_start_unchecked = 2131231771;
    public static final int os_radio_drawable_unchecked_to_checked = 2131231772;
    public static final int os_scrollbar_thumb_horizontal = 2131231773;
    public static final int os_scrollbar_thumb_vertical = 2131231774;
    /**
     * 2131231775 is the second number skipped in the os_ block, between
     * os_scrollbar_thumb_vertical at 2131231774 and this field at 2131231776.
     */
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
     * os_window_backgroud_custom sorts before os_window_background because 'd' comes before 'n' at
     * the first differing character. That puts its value, 2131231803, one below
     * os_window_background.
     */
    public static final int os_window_backgroud_custom = 2131231803;
    public static final int os_window_background = 2131231804;
    /**
     * Last field of the os_ block; the next field, seekbar_thumb_apr, is 14 higher.
     */
    public static final int os_xos_dialog_pos_btn_bg = 2131231805;
    /**
     * The 24 seekbar_thumb_ fields take 2131231819 to 2131231842 with no gap, ordered by the
     * spelling of their suffixes alone. seekbar_thumb_apr is 2131231819, seekbar_thumb_sept is
     * 2131231841, and the other suffixes fall between them alphabetically.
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
    /**
     * 35 above seekbar_thumb_thailand at 2131231842. The four splash_ fields then take 2131231877
     * to 2131231880, with the _land forms above the plain ones.
     */
    public static final int splash_download_pic_open1 = 2131231877;
    public static final int splash_download_pic_open2 = 2131231878;
    public static final int splash_download_pic_open_land1 = 2131231879;
    public static final int splash_download_pic_open_land2 = 2131231880;
    public static final int tab_title_ripple = 2131231881;
    public static final int tab_title_view_bg = 2131231882;
    public static final int tablayout_divider_bg = 2131231883;
    /**
     * One number is skipped before this field (2131231884) and another before tooltip_frame_dark
     * (2131231887), so the two test_ fields sit on 2131231885 and 2131231886 with a hole on either
     * side.
     */
    public static final int test_custom_background = 2131231885;
    public static final int test_level_drawable = 2131231886;
    public static final int tooltip_frame_dark = 2131231888;
    public static final int tooltip_frame_light = 2131231889;
    /**
     * The eight tpush_ fields take 2131231890 to 2131231897 without a hole.
     */
    public static final int tpush_notification_action_btn_bg = 2131231890;
    public static final int tpush_notification_action_btn_disable = 2131231891;
    public static final int tpush_notification_action_btn_normal = 2131231892;
    public static final int tpush_notification_action_btn_press = 2131231893;
    public static final int tpush_notification_action_btn_text_color = 2131231894;
    public static final int tpush_notification_btn_bg = 2131231895;
    public static final int tpush_notification_point_red = 2131231896;
    public static final int tpush_notify_icon = 2131231897;
    /**
     * Five above tpush_notify_icon, with four numbers unclaimed in between.
     */
    public static final int utils_toast_bg = 2131231902;
    /**
     * The video_ fields run from here at 2131231905 to video_size_mode_zoom at 2131231970. That is
     * 37 fields over 66 numbers, so 29 numbers in this stretch have no field.
     */
    public static final int video_background_play_off = 2131231905;
    public static final int video_background_play_on = 2131231906;
    /**
     * _hios and _xos pairs sit one apart here too, at 2131231909 and 2131231910, and again for the
     * forward and retreat tip names further down.
     */
    public static final int video_breakpoint_play_hios = 2131231909;
    public static final int video_breakpoint_play_xos = 2131231910;
    public static final int video_gradient_cover = 2131231917;
    /**
     * Eleven above video_gradient_cover at 2131231917, the largest hole inside the video_ block.
     */
    public static final int video_item_bg_cover_sec = 2131231928;
    public static final int video_menu_item_bg = 2131231929;
    public static final int video_play_back = 2131231930;
    public static final int video_play_brightness = 2131231931;
    public static final int video_play_forward_tip_hios = 2131231934;
    /**
     * Twelve fields from video_play_forward_tip_xos at 2131231935 to video_play_previous_selector
     * at 2131231946 have no gap. They use the same _disable and _selector naming as the floating
     * and notification blocks, for example video_play_next at 2131231938, _next_disable at
     * 2131231939 and _next_selector at 2131231940.
     */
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
    public static final int video_play_retreat_tip_hios = 2131231948;
    public static final int video_play_retreat_tip_xos = 2131231949;
    public static final int video_play_ringtone_off = 2131231950;
    public static final int video_play_ringtone_on = 2131231951;
    public static final int video_play_rorate = 2131231952;
    public static final int video_play_setting = 2131231953;
    public static final int video_play_unlock = 2131231957;
    public static final int video_play_volume = 2131231959;
    /**
     * The four video_repeat_ fields take 2131231962 to 2131231965. ic_video_repeat at 2131231462
     * is a separate field exactly 500 lower, so the two name families cannot be swapped for each
     * other.
     */
    public static final int video_repeat_auto_next = 2131231962;
    public static final int video_repeat_auto_pause = 2131231963;
    public static final int video_repeat_list = 2131231964;
    public static final int video_repeat_one = 2131231965;
    /**
     * The three video_size_mode_ fields take 2131231968 to 2131231970. ic_video_fit_mode at
     * 2131231461 is a different field from video_size_mode_fit at 2131231969.
     */
    public static final int video_size_mode_fill = 2131231968;
    public static final int video_size_mode_fit = 2131231969;
    public static final int video_size_mode_zoom = 2131231970;
    /**
     * The four visha_basic_btn_ fields take 2131231974 to 2131231977 without a gap.
     */
    public static final int visha_basic_btn_bg = 2131231974;
    public static final int visha_basic_btn_disable = 2131231975;
    public static final int visha_basic_btn_normal = 2131231976;
    public static final int visha_basic_btn_press = 2131231977;
    /**
     * Largest value in the class, exactly 1024 above the first field's 2131230958, so the 553
     * fields use 553 of the 1025 numbers in that span. Integer.MAX_VALUE minus this value leaves
     * 16251665, so adding a larger offset to any of these ints overflows to a negative number.
     */
    public static final int wheel_bg = 2131231982;
}
