/*
 * Declares string resource ids as public static final int fields, one per name, for other code to
 * pass wherever a string id is wanted. Every value shares the high half 0x7f11, and the values
 * climb in the same order as the names, which run alphabetically. Most fields get their value on
 * the line that declares them. The fields default_skin and os_foot_opt_bar_more are left blank and
 * set in the static block at the end, so those two are read when the class is initialized rather
 * than copied into callers.
 */
package app.res4;

/**
 * String resource ids.
 */
public final class StringIds {
    /**
     * This field is initialized with a constant expression, so javac copies its value into every
     * class that reads it. If a value here changes, every class that uses it must be recompiled,
     * or it keeps the old number. The same holds for every field below that gets its value on the
     * line that declares it.
     */
    public static final int abc_action_bar_home_description = 0x7f110003;
    public static final int abc_action_bar_up_description = 0x7f110004;
    public static final int abc_action_menu_overflow_description = 0x7f110005;
    public static final int abc_action_mode_done = 0x7f110006;
    public static final int abc_activity_chooser_view_see_all = 0x7f110007;
    public static final int abc_activitychooserview_choose_application = 0x7f110008;
    public static final int abc_capital_off = 0x7f110009;
    public static final int abc_capital_on = 0x7f11000a;
    public static final int abc_menu_alt_shortcut_label = 0x7f11000b;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000c;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000d;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000e;
    public static final int abc_menu_function_shortcut_label = 0x7f11000f;
    public static final int abc_menu_meta_shortcut_label = 0x7f110010;
    public static final int abc_menu_shift_shortcut_label = 0x7f110011;
    public static final int abc_menu_space_shortcut_label = 0x7f110012;
    public static final int abc_menu_sym_shortcut_label = 0x7f110013;
    public static final int abc_prepend_shortcut_label = 0x7f110014;
    public static final int abc_search_hint = 0x7f110015;
    public static final int abc_searchview_description_clear = 0x7f110016;
    public static final int abc_searchview_description_query = 0x7f110017;
    public static final int abc_searchview_description_search = 0x7f110018;
    public static final int abc_searchview_description_submit = 0x7f110019;
    public static final int abc_searchview_description_voice = 0x7f11001a;
    public static final int abc_shareactionprovider_share_with = 0x7f11001b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001c;
    public static final int abc_toolbar_collapse_description = 0x7f11001d;
    /**
     * The value jumps here from 0x7f11001d to 0x7f11004c, so ids are not consecutive across the
     * file. No id can be found by adding one to the field above it; copy the exact value when
     * adding or moving a field.
     */
    public static final int am = 0x7f11004c;
    public static final int androidx_startup = 0x7f11004d;
    public static final int app_name = 0x7f11004e;
    public static final int appbar_scrolling_view_behavior = 0x7f11004f;
    public static final int apr = 0x7f110051;
    /**
     * The audio_empty_image_data and audio_empty_json_data values differ by one (0x7f110054,
     * 0x7f110055). The hisory, video and web pairs further down follow the same image-then-json
     * order with adjacent values.
     */
    public static final int audio_empty_image_data = 0x7f110054;
    public static final int audio_empty_json_data = 0x7f110055;
    public static final int aug = 0x7f11005d;
    public static final int bottom_sheet_behavior = 0x7f110060;
    public static final int bottomsheet_action_expand_halfway = 0x7f110061;
    /**
     * The four brvah ids are adjacent, 0x7f110069 through 0x7f11006c. brvah_loading comes last
     * because the underscore in brvah_load_ sorts before the letter i.
     */
    public static final int brvah_app_name = 0x7f110069;
    public static final int brvah_load_end = 0x7f11006a;
    public static final int brvah_load_failed = 0x7f11006b;
    public static final int brvah_loading = 0x7f11006c;
    public static final int character_counter_content_description = 0x7f110079;
    public static final int character_counter_overflowed_content_description = 0x7f11007a;
    public static final int character_counter_pattern = 0x7f11007b;
    public static final int chip_text = 0x7f11007c;
    public static final int clear_text_end_icon_content_description = 0x7f110085;
    public static final int common_google_play_services_unknown_issue = 0x7f110086;
    public static final int day_time_picker = 0x7f110099;
    public static final int dec = 0x7f11009a;
    /**
     * Declared without a value and set in the static block at the end to 0x7f11009c, which sits
     * between dec at 0x7f11009a and define_roundedimageview at 0x7f11009e. It is not a
     * compile-time constant, so it cannot serve as a switch case label or an annotation value.
     * javac does not copy it into callers, so each read goes through this class.
     */
    public static final int default_skin;
    public static final int define_roundedimageview = 0x7f11009e;
    public static final int error_icon_content_description = 0x7f1100f3;
    public static final int exposed_dropdown_menu_content_description = 0x7f110127;
    public static final int fab_transformation_scrim_behavior = 0x7f110128;
    public static final int fab_transformation_sheet_behavior = 0x7f110129;
    public static final int fcm_fallback_notification_channel_label = 0x7f11012d;
    public static final int feb = 0x7f11012e;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f11014b;
    public static final int hisory_empty_image_data = 0x7f11014d;
    public static final int hisory_empty_json_data = 0x7f11014e;
    public static final int icon_content_description = 0x7f110151;
    public static final int item_view_role_description = 0x7f110158;
    /**
     * jan, jul and jun get adjacent values 0x7f11015a to 0x7f11015c only because their names sort
     * next to each other; placement here follows the name, not any other grouping.
     */
    public static final int jan = 0x7f11015a;
    public static final int jul = 0x7f11015b;
    public static final int jun = 0x7f11015c;
    public static final int label = 0x7f11015d;
    /**
     * The nine library_roundedimageview ids are consecutive, 0x7f11015e to 0x7f110166.
     * authorWebsite sorts after author and before isOpenSource, and the values follow that order.
     */
    public static final int library_roundedimageview_author = 0x7f11015e;
    public static final int library_roundedimageview_authorWebsite = 0x7f11015f;
    public static final int library_roundedimageview_isOpenSource = 0x7f110160;
    public static final int library_roundedimageview_libraryDescription = 0x7f110161;
    public static final int library_roundedimageview_libraryName = 0x7f110162;
    public static final int library_roundedimageview_libraryVersion = 0x7f110163;
    public static final int library_roundedimageview_libraryWebsite = 0x7f110164;
    public static final int library_roundedimageview_licenseId = 0x7f110165;
    public static final int library_roundedimageview_repositoryLink = 0x7f110166;
    /**
     * local_skin_1 to local_skin_3 take consecutive values 0x7f11016c to 0x7f11016e and are
     * numbered from one, unlike path_arrow and path_point below, which start at zero.
     */
    public static final int local_skin_1 = 0x7f11016c;
    public static final int local_skin_2 = 0x7f11016d;
    public static final int local_skin_3 = 0x7f11016e;
    /**
     * The fifteen m3_ ids run without a gap from 0x7f110173 to 0x7f110181.
     */
    public static final int m3_ref_typeface_brand_medium = 0x7f110173;
    public static final int m3_ref_typeface_brand_regular = 0x7f110174;
    public static final int m3_ref_typeface_plain_medium = 0x7f110175;
    public static final int m3_ref_typeface_plain_regular = 0x7f110176;
    public static final int m3_sys_motion_easing_emphasized = 0x7f110177;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f110178;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f110179;
    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f11017a;
    public static final int m3_sys_motion_easing_legacy = 0x7f11017b;
    public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f11017c;
    public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f11017d;
    public static final int m3_sys_motion_easing_linear = 0x7f11017e;
    public static final int m3_sys_motion_easing_standard = 0x7f11017f;
    public static final int m3_sys_motion_easing_standard_accelerate = 0x7f110180;
    public static final int m3_sys_motion_easing_standard_decelerate = 0x7f110181;
    public static final int mar = 0x7f110182;
    /**
     * The twenty material_ ids run without a gap from 0x7f110183 to 0x7f110196, directly after mar
     * at 0x7f110182.
     */
    public static final int material_clock_display_divider = 0x7f110183;
    public static final int material_clock_toggle_content_description = 0x7f110184;
    public static final int material_hour_selection = 0x7f110185;
    public static final int material_hour_suffix = 0x7f110186;
    public static final int material_minute_selection = 0x7f110187;
    public static final int material_minute_suffix = 0x7f110188;
    public static final int material_motion_easing_accelerated = 0x7f110189;
    public static final int material_motion_easing_decelerated = 0x7f11018a;
    public static final int material_motion_easing_emphasized = 0x7f11018b;
    public static final int material_motion_easing_linear = 0x7f11018c;
    public static final int material_motion_easing_standard = 0x7f11018d;
    public static final int material_slider_range_end = 0x7f11018e;
    public static final int material_slider_range_start = 0x7f11018f;
    public static final int material_timepicker_am = 0x7f110190;
    public static final int material_timepicker_clock_mode_description = 0x7f110191;
    public static final int material_timepicker_hour = 0x7f110192;
    public static final int material_timepicker_minute = 0x7f110193;
    public static final int material_timepicker_pm = 0x7f110194;
    public static final int material_timepicker_select_time = 0x7f110195;
    public static final int material_timepicker_text_input_mode_description = 0x7f110196;
    public static final int may = 0x7f110197;
    /**
     * After may at 0x7f110197 the values jump to 0x7f1101a2. The thirty-six mtrl_ ids then run
     * without a gap up to 0x7f1101c5.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f1101a2;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1101a3;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1101a4;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1101a5;
    public static final int mtrl_picker_a11y_next_month = 0x7f1101a6;
    public static final int mtrl_picker_a11y_prev_month = 0x7f1101a7;
    public static final int mtrl_picker_announce_current_selection = 0x7f1101a8;
    public static final int mtrl_picker_cancel = 0x7f1101a9;
    public static final int mtrl_picker_confirm = 0x7f1101aa;
    public static final int mtrl_picker_date_header_selected = 0x7f1101ab;
    public static final int mtrl_picker_date_header_title = 0x7f1101ac;
    public static final int mtrl_picker_date_header_unselected = 0x7f1101ad;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1101ae;
    public static final int mtrl_picker_invalid_format = 0x7f1101af;
    public static final int mtrl_picker_invalid_format_example = 0x7f1101b0;
    public static final int mtrl_picker_invalid_format_use = 0x7f1101b1;
    public static final int mtrl_picker_invalid_range = 0x7f1101b2;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1101b3;
    public static final int mtrl_picker_out_of_range = 0x7f1101b4;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1101b5;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1101b6;
    public static final int mtrl_picker_range_header_selected = 0x7f1101b7;
    public static final int mtrl_picker_range_header_title = 0x7f1101b8;
    public static final int mtrl_picker_range_header_unselected = 0x7f1101b9;
    public static final int mtrl_picker_save = 0x7f1101ba;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1101bb;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1101bc;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1101bd;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1101be;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1101bf;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1101c0;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1101c1;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1101c2;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1101c3;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1101c4;
    public static final int mtrl_timepicker_confirm = 0x7f1101c5;
    public static final int nov = 0x7f1101f5;
    public static final int oct = 0x7f1101f6;
    public static final int oneid_process_name = 0x7f1101f8;
    public static final int os_dampingl_down_pull_refresh = 0x7f1101fc;
    public static final int os_dampingl_loading = 0x7f1101fd;
    public static final int os_dampingl_refresh_finish = 0x7f1101fe;
    public static final int os_dampingl_refreshing = 0x7f1101ff;
    public static final int os_dampingl_release_for_refresh = 0x7f110200;
    public static final int os_dialog_input_tip_max = 0x7f110201;
    /**
     * Like default_skin, this is left blank and assigned in the static block, here to 0x7f110202.
     * That value falls between os_dialog_input_tip_max at 0x7f110201 and os_gdpr_accept_btn at
     * 0x7f110203, so the os_ ids stay unbroken from 0x7f1101fc to 0x7f110212.
     */
    public static final int os_foot_opt_bar_more;
    public static final int os_gdpr_accept_btn = 0x7f110203;
    public static final int os_gdpr_cancel_btn = 0x7f110204;
    public static final int os_gdpr_default_privacy_link = 0x7f110205;
    public static final int os_gdpr_privacy_announcement = 0x7f110206;
    public static final int os_gdpr_privacy_announcement_splash = 0x7f110207;
    public static final int os_gdpr_privacy_content = 0x7f110208;
    public static final int os_gdpr_privacy_policy = 0x7f110209;
    public static final int os_gdpr_privacy_title = 0x7f11020a;
    public static final int os_gdpr_shalltry_holding_privacy_link = 0x7f11020b;
    public static final int os_gdpr_tip_screen_pin = 0x7f11020c;
    public static final int os_gdpr_tip_screen_pin_gesture = 0x7f11020d;
    public static final int os_gdpr_user_agreement = 0x7f11020e;
    public static final int os_gdpr_user_agreement_link = 0x7f11020f;
    public static final int os_preference_dialog_negative_string = 0x7f110210;
    public static final int os_preference_dialog_positive_string = 0x7f110211;
    public static final int os_string_fold_dialog_title_verify = 0x7f110212;
    public static final int password_toggle_content_description = 0x7f110214;
    /**
     * The ten path_ ids run consecutively from 0x7f110216 to 0x7f11021f. Their order is
     * path_arrow0 to path_arrow2, then the path_password_ entries, then path_point0 to
     * path_point2.
     */
    public static final int path_arrow0 = 0x7f110216;
    public static final int path_arrow1 = 0x7f110217;
    public static final int path_arrow2 = 0x7f110218;
    public static final int path_password_eye = 0x7f110219;
    public static final int path_password_eye_mask_strike_through = 0x7f11021a;
    public static final int path_password_eye_mask_visible = 0x7f11021b;
    public static final int path_password_strike_through = 0x7f11021c;
    public static final int path_point0 = 0x7f11021d;
    public static final int path_point1 = 0x7f11021e;
    public static final int path_point2 = 0x7f11021f;
    public static final int pm = 0x7f110247;
    public static final int search_menu_title = 0x7f110277;
    public static final int sep = 0x7f110280;
    /**
     * The skin_ ids step by two or three (0x7f110294, 0x7f110296, 0x7f110299 and so on), so unlike
     * most groups here they are not adjacent. Take each value as written rather than inferring it
     * from its neighbours.
     */
    public static final int skin_feather = 0x7f110294;
    public static final int skin_gradient = 0x7f110296;
    public static final int skin_household = 0x7f110299;
    public static final int skin_jellyfish = 0x7f11029b;
    public static final int skin_metal = 0x7f11029d;
    public static final int skin_samoyed = 0x7f11029f;
    public static final int skin_sphere = 0x7f1102a2;
    public static final int skin_starry = 0x7f1102a4;
    public static final int sniff_download_disabled_button_guide = 0x7f1102a7;
    public static final int sniff_download_disabled_button_guide_image = 0x7f1102a8;
    public static final int status_bar_notification_info_overflow = 0x7f1102bd;
    public static final int video_empty_image_data = 0x7f1102ea;
    public static final int video_empty_json_data = 0x7f1102eb;
    public static final int web_empty_image_data = 0x7f11030b;
    public static final int web_empty_json_data = 0x7f11030c;

    static {
        // Runs once, when the class is first initialized. Each blank final static field must be
        // assigned exactly once here, so dropping or repeating either assignment fails to compile.
        // Code elsewhere that reads default_skin or os_foot_opt_bar_more causes this block to run
        // first, so those reads see the assigned values.
        default_skin = 0x7f11009c;
        os_foot_opt_bar_more = 0x7f110202;
    }
}
