/*
 * Maps a fixed set of names to int values, one public static final int per name, in a final class
 * with no methods and no mutable state. Every value but one is a compile-time constant, so javac
 * copies it into each class that reads it; such reads never load this class, and a changed value
 * reaches those readers only once they are recompiled. The exception, default_folder_label_list,
 * is a blank final assigned in the static block at the end, so reading it initializes this class
 * and yields the value at run time. Values rise strictly from top to bottom, and no two names
 * share one.
 */
package app.res2;

/**
 * Acts only as a namespace for constants. Because no constructor is declared, Java still supplies
 * an implicit public no-argument one, though an instance would carry no state.
 */
public final class StringResources {
    /**
     * The names from here to abc_toolbar_collapse_description take 2131820547 through 2131820573
     * with no gaps, one per name. The next name, am, jumps to 2131820620, so adding one to a value
     * does not in general give the next name's value.
     */
    public static final int abc_action_bar_home_description = 2131820547;
    public static final int abc_action_bar_up_description = 2131820548;
    public static final int abc_action_menu_overflow_description = 2131820549;
    public static final int abc_action_mode_done = 2131820550;
    public static final int abc_activity_chooser_view_see_all = 2131820551;
    public static final int abc_activitychooserview_choose_application = 2131820552;
    public static final int abc_capital_off = 2131820553;
    public static final int abc_capital_on = 2131820554;
    public static final int abc_menu_alt_shortcut_label = 2131820555;
    public static final int abc_menu_ctrl_shortcut_label = 2131820556;
    public static final int abc_menu_delete_shortcut_label = 2131820557;
    public static final int abc_menu_enter_shortcut_label = 2131820558;
    public static final int abc_menu_function_shortcut_label = 2131820559;
    public static final int abc_menu_meta_shortcut_label = 2131820560;
    public static final int abc_menu_shift_shortcut_label = 2131820561;
    public static final int abc_menu_space_shortcut_label = 2131820562;
    public static final int abc_menu_sym_shortcut_label = 2131820563;
    public static final int abc_prepend_shortcut_label = 2131820564;
    public static final int abc_search_hint = 2131820565;
    public static final int abc_searchview_description_clear = 2131820566;
    public static final int abc_searchview_description_query = 2131820567;
    public static final int abc_searchview_description_search = 2131820568;
    public static final int abc_searchview_description_submit = 2131820569;
    public static final int abc_searchview_description_voice = 2131820570;
    public static final int abc_shareactionprovider_share_with = 2131820571;
    public static final int abc_shareactionprovider_share_with_application = 2131820572;
    public static final int abc_toolbar_collapse_description = 2131820573;
    public static final int am = 2131820620;
    public static final int androidx_startup = 2131820621;
    public static final int app_name = 2131820622;
    public static final int appbar_scrolling_view_behavior = 2131820623;
    public static final int apr = 2131820625;
    /**
     * Each *_empty_image_data name sits exactly one below its *_empty_json_data partner. Here that
     * is 2131820628 and 2131820629, and the hisory, video and web pairs further down follow the
     * same step of one.
     */
    public static final int audio_empty_image_data = 2131820628;
    public static final int audio_empty_json_data = 2131820629;
    public static final int aug = 2131820637;
    public static final int bottom_sheet_behavior = 2131820640;
    public static final int bottomsheet_action_expand_halfway = 2131820641;
    /**
     * These four brvah names are contiguous, 2131820649 through 2131820652. The character_counter
     * and chip_text names after them start a separate contiguous run at 2131820665.
     */
    public static final int brvah_app_name = 2131820649;
    public static final int brvah_load_end = 2131820650;
    public static final int brvah_load_failed = 2131820651;
    public static final int brvah_loading = 2131820652;
    public static final int character_counter_content_description = 2131820665;
    public static final int character_counter_overflowed_content_description = 2131820666;
    public static final int character_counter_pattern = 2131820667;
    public static final int chip_text = 2131820668;
    public static final int clear_text_end_icon_content_description = 2131820677;
    public static final int common_google_play_services_unknown_issue = 2131820678;
    public static final int day_time_picker = 2131820697;
    public static final int dec = 2131820698;

    // Assigned in the static initializer, so it is not a compile-time constant
    public static final int default_folder_label_list;

    /**
     * The gap between dec (2131820698) and default_skin (2131820700) is the value 2131820699. That
     * value is given to default_folder_label_list only in the static block, so the rising order
     * still holds across every field once the class is initialized.
     */
    public static final int default_skin = 2131820700;

    public static final int define_roundedimageview = 2131820702;

    public static final int error_icon_content_description = 2131820787;
    public static final int exposed_dropdown_menu_content_description = 2131820839;
    public static final int fab_transformation_scrim_behavior = 2131820840;
    public static final int fab_transformation_sheet_behavior = 2131820841;
    public static final int fcm_fallback_notification_channel_label = 2131820845;
    public static final int feb = 2131820846;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820875;
    public static final int hisory_empty_image_data = 2131820877;
    public static final int hisory_empty_json_data = 2131820878;
    public static final int icon_content_description = 2131820881;
    public static final int item_view_role_description = 2131820888;
    public static final int jan = 2131820890;
    public static final int jul = 2131820891;
    public static final int jun = 2131820892;
    public static final int label = 2131820893;
    public static final int library_roundedimageview_author = 2131820894;
    public static final int library_roundedimageview_authorWebsite = 2131820895;
    public static final int library_roundedimageview_isOpenSource = 2131820896;
    public static final int library_roundedimageview_libraryDescription = 2131820897;
    public static final int library_roundedimageview_libraryName = 2131820898;
    public static final int library_roundedimageview_libraryVersion = 2131820899;
    public static final int library_roundedimageview_libraryWebsite = 2131820900;
    public static final int library_roundedimageview_licenseId = 2131820901;
    public static final int library_roundedimageview_repositoryLink = 2131820902;

    /**
     * The three local_skin values are consecutive, 2131820908 to 2131820910. The skin_* names
     * further down are not evenly spaced.
     */
    public static final int local_skin_1 = 2131820908;
    public static final int local_skin_2 = 2131820909;
    public static final int local_skin_3 = 2131820910;

    /**
     * From here through may the values form one unbroken run, 2131820915 to 2131820951. The blank
     * lines inside this stretch therefore mark no break in numbering.
     */
    public static final int m3_ref_typeface_brand_medium = 2131820915;
    public static final int m3_ref_typeface_brand_regular = 2131820916;
    public static final int m3_ref_typeface_plain_medium = 2131820917;
    public static final int m3_ref_typeface_plain_regular = 2131820918;
    public static final int m3_sys_motion_easing_emphasized = 2131820919;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131820920;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131820921;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131820922;
    public static final int m3_sys_motion_easing_legacy = 2131820923;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131820924;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131820925;
    public static final int m3_sys_motion_easing_linear = 2131820926;
    public static final int m3_sys_motion_easing_standard = 2131820927;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131820928;

    public static final int m3_sys_motion_easing_standard_decelerate = 2131820929;
    public static final int mar = 2131820930;
    public static final int material_clock_display_divider = 2131820931;
    public static final int material_clock_toggle_content_description = 2131820932;
    public static final int material_hour_selection = 2131820933;

    public static final int material_hour_suffix = 2131820934;

    public static final int material_minute_selection = 2131820935;
    public static final int material_minute_suffix = 2131820936;
    public static final int material_motion_easing_accelerated = 2131820937;
    public static final int material_motion_easing_decelerated = 2131820938;
    public static final int material_motion_easing_emphasized = 2131820939;
    public static final int material_motion_easing_linear = 2131820940;

    public static final int material_motion_easing_standard = 2131820941;
    public static final int material_slider_range_end = 2131820942;
    public static final int material_slider_range_start = 2131820943;
    public static final int material_timepicker_am = 2131820944;
    public static final int material_timepicker_clock_mode_description = 2131820945;
    public static final int material_timepicker_hour = 2131820946;
    public static final int material_timepicker_minute = 2131820947;
    public static final int material_timepicker_pm = 2131820948;
    public static final int material_timepicker_select_time = 2131820949;
    public static final int material_timepicker_text_input_mode_description = 2131820950;
    public static final int may = 2131820951;
    /**
     * The mtrl names run without gaps from 2131820962 to mtrl_timepicker_confirm at 2131820997,
     * across the blank lines in between. After that, nov jumps to 2131821045.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820962;
    public static final int mtrl_chip_close_icon_content_description = 2131820963;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820964;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820965;
    public static final int mtrl_picker_a11y_next_month = 2131820966;
    public static final int mtrl_picker_a11y_prev_month = 2131820967;
    public static final int mtrl_picker_announce_current_selection = 2131820968;
    public static final int mtrl_picker_cancel = 2131820969;
    public static final int mtrl_picker_confirm = 2131820970;
    public static final int mtrl_picker_date_header_selected = 2131820971;
    public static final int mtrl_picker_date_header_title = 2131820972;
    public static final int mtrl_picker_date_header_unselected = 2131820973;
    public static final int mtrl_picker_day_of_week_column_header = 2131820974;
    public static final int mtrl_picker_invalid_format = 2131820975;
    public static final int mtrl_picker_invalid_format_example = 2131820976;
    public static final int mtrl_picker_invalid_format_use = 2131820977;
    public static final int mtrl_picker_invalid_range = 2131820978;
    public static final int mtrl_picker_navigate_to_year_description = 2131820979;
    public static final int mtrl_picker_out_of_range = 2131820980;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820981;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820982;

    public static final int mtrl_picker_range_header_selected = 2131820983;
    public static final int mtrl_picker_range_header_title = 2131820984;
    public static final int mtrl_picker_range_header_unselected = 2131820985;
    public static final int mtrl_picker_save = 2131820986;
    public static final int mtrl_picker_text_input_date_hint = 2131820987;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820988;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820989;
    public static final int mtrl_picker_text_input_day_abbr = 2131820990;
    public static final int mtrl_picker_text_input_month_abbr = 2131820991;
    public static final int mtrl_picker_text_input_year_abbr = 2131820992;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820993;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820994;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820995;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820996;

    public static final int mtrl_timepicker_confirm = 2131820997;

    public static final int nov = 2131821045;
    public static final int oct = 2131821046;

    /**
     * oneid_process_name (2131821048) stands alone. The os_ names then run contiguously from
     * 2131821052 through os_string_fold_dialog_title_verify at 2131821074.
     */
    public static final int oneid_process_name = 2131821048;
    public static final int os_dampingl_down_pull_refresh = 2131821052;
    public static final int os_dampingl_loading = 2131821053;
    public static final int os_dampingl_refresh_finish = 2131821054;
    public static final int os_dampingl_refreshing = 2131821055;
    public static final int os_dampingl_release_for_refresh = 2131821056;
    public static final int os_dialog_input_tip_max = 2131821057;
    public static final int os_foot_opt_bar_more = 2131821058;
    public static final int os_gdpr_accept_btn = 2131821059;
    public static final int os_gdpr_cancel_btn = 2131821060;

    public static final int os_gdpr_default_privacy_link = 2131821061;

    public static final int os_gdpr_privacy_announcement = 2131821062;
    public static final int os_gdpr_privacy_announcement_splash = 2131821063;

    public static final int os_gdpr_privacy_content = 2131821064;
    public static final int os_gdpr_privacy_policy = 2131821065;
    public static final int os_gdpr_privacy_title = 2131821066;
    public static final int os_gdpr_shalltry_holding_privacy_link = 2131821067;

    public static final int os_gdpr_tip_screen_pin = 2131821068;
    public static final int os_gdpr_tip_screen_pin_gesture = 2131821069;

    public static final int os_gdpr_user_agreement = 2131821070;
    public static final int os_gdpr_user_agreement_link = 2131821071;

    public static final int os_preference_dialog_negative_string = 2131821072;
    public static final int os_preference_dialog_positive_string = 2131821073;
    public static final int os_string_fold_dialog_title_verify = 2131821074;
    public static final int password_toggle_content_description = 2131821076;

    /**
     * The path_ names take the ten consecutive values 2131821078 through 2131821087, arrows first,
     * then the password_eye entries, then the points. This follows the rule of the whole file that
     * values rise as the names go down.
     */
    public static final int path_arrow0 = 2131821078;
    public static final int path_arrow1 = 2131821079;
    public static final int path_arrow2 = 2131821080;
    public static final int path_password_eye = 2131821081;
    public static final int path_password_eye_mask_strike_through = 2131821082;
    public static final int path_password_eye_mask_visible = 2131821083;
    public static final int path_password_strike_through = 2131821084;
    public static final int path_point0 = 2131821085;
    public static final int path_point1 = 2131821086;
    public static final int path_point2 = 2131821087;

    public static final int pm = 2131821127;
    public static final int search_menu_title = 2131821175;
    public static final int sep = 2131821184;

    /**
     * Unlike the runs above, these skin values skip numbers: 2131821204, then 2131821206,
     * 2131821209, 2131821211 and so on up to 2131821220. Neighbouring names here cannot be derived
     * from one another by a fixed step.
     */
    public static final int skin_feather = 2131821204;
    public static final int skin_gradient = 2131821206;
    public static final int skin_household = 2131821209;
    public static final int skin_jellyfish = 2131821211;
    public static final int skin_metal = 2131821213;
    public static final int skin_samoyed = 2131821215;
    public static final int skin_sphere = 2131821218;
    public static final int skin_starry = 2131821220;

    /**
     * These two names are adjacent, 2131821223 and 2131821224. The _image variant is one above the
     * plain name, the reverse of nothing else in the file, since no other pair shares this
     * pattern.
     */
    public static final int sniff_download_disabled_button_guide = 2131821223;
    public static final int sniff_download_disabled_button_guide_image = 2131821224;

    /**
     * This name stands alone at 2131821245, with gaps on both sides.
     */
    public static final int status_bar_notification_info_overflow = 2131821245;

    /**
     * The video pair, 2131821290 and 2131821291, keeps the same image-then-json step of one as the
     * audio and hisory pairs.
     */
    public static final int video_empty_image_data = 2131821290;
    public static final int video_empty_json_data = 2131821291;

    /**
     * This is the last declared pair and holds the largest values in the file, 2131821323 and
     * 2131821324.
     */
    public static final int web_empty_image_data = 2131821323;
    public static final int web_empty_json_data = 2131821324;

    static {
        // This block runs once, when the class is first initialized. Because the field is a blank
        // final, the compiler requires exactly one assignment to it on every path through the
        // static initializers. A second assignment here, or none at all, would be a compile error.
        // Because the field is not a constant expression, it cannot be a case label in a switch,
        // while abc_search_hint, for example, can.
        default_folder_label_list = 2131820699;
    }
}
