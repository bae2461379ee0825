/*
 * Declares 784 public static final int constants, one per declaration. Their values climb by
 * exactly one from 2131820544 to 2131821327, in the order the names appear. The class has no
 * methods, no instance fields and no initializer blocks, so reading a constant is all it offers.
 * Every initializer is a literal, so each field is a compile-time constant that the Java compiler
 * copies into any class that names it. A value therefore encodes a position: the declaration at
 * zero-based index k holds 2131820544 plus k.
 */
package app.res3;

/**
 * Marked final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one and an instance can still be created, though that object carries no state;
 * members are reached through the class name. Reading one of these constants from another class
 * does not trigger this class's initialization, because the language treats constant variables as
 * values to inline rather than as field accesses.
 */
public final class StringRes2 {

    /**
     * First and lowest value of the run, at index 0. Names starting with an uppercase letter sit
     * ahead of the lowercase ones here because 'R' and 'V' have lower character codes than 'a'.
     * That places Rewind, Rewind_10s and Vskit at indexes 0, 1 and 2, holding 2131820544 through
     * 2131820546.
     */
    public static final int Rewind = 2131820544;
    /**
     * A name that merely extends another sorts directly after it. Rewind is a prefix of
     * Rewind_10s, so the shorter name comes first and the longer one gets the next number,
     * 2131820544 + 1 = 2131820545. The same placement puts fast_foward_10s right after fast_foward
     * further down.
     */
    public static final int Rewind_10s = 2131820545;
    public static final int Vskit = 2131820546;
    /**
     * First lowercase name, at index 3, so its value is 2131820544 + 3 = 2131820547. The 27 abc_
     * names run without a gap through abc_toolbar_collapse_description at 2131820573. The check
     * 2131820573 - 2131820547 + 1 = 27 shows no value in that block is skipped or reused.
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
    /**
     * about follows the abc_ block because the two names first differ at the third character,
     * where 'c' is lower than 'o'. Its value, 2131820574, is the last abc_ value plus one, so the
     * numbering neither restarts nor jumps when the prefix changes.
     */
    public static final int about = 2131820574;
    public static final int access_otg = 2131820575;
    public static final int access_sdCard = 2131820576;
    public static final int add_complete = 2131820577;
    public static final int add_new_list = 2131820578;
    public static final int add_new_song = 2131820579;
    public static final int add_new_video = 2131820580;
    public static final int add_song_to_playlist = 2131820581;
    public static final int add_to = 2131820582;
    public static final int add_to_download_list = 2131820583;
    public static final int add_to_playlist = 2131820584;
    /**
     * The agentweb_ block spans 2131820585 to 2131820611, again 27 values. A number here is tied
     * to its name's slot in the list. If a name were inserted anywhere above this line and the
     * numbering kept consecutive, every value from that point on would move up by one. Code that
     * stores the literal number instead of naming the constant would then point at a different
     * entry.
     */
    public static final int agentweb_camera = 2131820585;
    public static final int agentweb_cancel = 2131820586;
    public static final int agentweb_click_open = 2131820587;
    public static final int agentweb_coming_soon_download = 2131820588;
    public static final int agentweb_continue = 2131820589;
    public static final int agentweb_current_downloaded_length = 2131820590;
    public static final int agentweb_current_downloading_progress = 2131820591;
    public static final int agentweb_default_page_error = 2131820592;
    public static final int agentweb_download = 2131820593;
    public static final int agentweb_download_fail = 2131820594;
    public static final int agentweb_download_task_has_been_exist = 2131820595;
    public static final int agentweb_file_chooser = 2131820596;
    public static final int agentweb_file_download = 2131820597;
    public static final int agentweb_honeycomblow = 2131820598;
    public static final int agentweb_leave = 2131820599;
    public static final int agentweb_leave_app_and_go_other_page = 2131820600;
    public static final int agentweb_loading = 2131820601;
    public static final int agentweb_max_file_length_limit = 2131820602;
    public static final int agentweb_message_show_continue = 2131820603;
    public static final int agentweb_message_show_ssl_error = 2131820604;
    public static final int agentweb_message_show_ssl_expired = 2131820605;
    public static final int agentweb_message_show_ssl_hostname_mismatch = 2131820606;
    public static final int agentweb_message_show_ssl_not_yet_valid = 2131820607;
    public static final int agentweb_message_show_ssl_untrusted = 2131820608;
    public static final int agentweb_tips = 2131820609;
    public static final int agentweb_title_ssl_error = 2131820610;
    public static final int agentweb_trickter = 2131820611;
    public static final int albums = 2131820612;
    /**
     * alert_delete_multiple precedes alert_delete_single because 'm' is lower than 's', leaving
     * the pair one apart at 2131820613 and 2131820614. Related names are adjacent only when their
     * spelling makes them so, not because of their meaning.
     */
    public static final int alert_delete_multiple = 2131820613;
    public static final int alert_delete_single = 2131820614;
    public static final int all_songs = 2131820615;
    public static final int all_videos = 2131820616;
    public static final int allow = 2131820617;
    public static final int alram_ringtone = 2131820618;
    public static final int already_exists = 2131820619;
    public static final int am = 2131820620;
    public static final int androidx_startup = 2131820621;
    /**
     * app_name sits at index 78, giving 2131820544 + 78 = 2131820622. The same arithmetic maps any
     * of these values seen at run time back to its declaration: subtract 2131820544 and count that
     * many declarations past Rewind.
     */
    public static final int app_name = 2131820622;
    public static final int appbar_scrolling_view_behavior = 2131820623;
    public static final int apply = 2131820624;
    public static final int apr = 2131820625;
    public static final int artists = 2131820626;
    /**
     * The ten audio_ names take 2131820627 through 2131820636. audio_folder_item_song precedes
     * audio_folder_item_songs, and audio_song precedes audio_songs, each pair one value apart. A
     * name that is a prefix of another always compares lower in character order.
     */
    public static final int audio_artist_album = 2131820627;
    public static final int audio_empty_image_data = 2131820628;
    public static final int audio_empty_json_data = 2131820629;
    public static final int audio_folder_item_song = 2131820630;
    public static final int audio_folder_item_songs = 2131820631;
    public static final int audio_no_music = 2131820632;
    public static final int audio_repeat = 2131820633;
    public static final int audio_song = 2131820634;
    public static final int audio_songs = 2131820635;
    public static final int audio_start_play = 2131820636;
    public static final int aug = 2131820637;
    public static final int auto_play = 2131820638;
    public static final int back_to_video = 2131820639;
    public static final int bottom_sheet_behavior = 2131820640;
    public static final int bottomsheet_action_expand_halfway = 2131820641;
    public static final int bracket_move_back = 2131820642;
    public static final int bracket_move_forward = 2131820643;
    public static final int break_point_clickable = 2131820644;
    public static final int break_point_setting = 2131820645;
    public static final int break_point_toast = 2131820646;
    public static final int break_point_toast_2 = 2131820647;
    public static final int brightness = 2131820648;
    /**
     * The four brvah_ constants occupy 2131820649 to 2131820652, and 2131820652 - 2131820649 + 1 =
     * 4 confirms the block is gapless.
     */
    public static final int brvah_app_name = 2131820649;
    public static final int brvah_load_end = 2131820650;
    public static final int brvah_load_failed = 2131820651;
    public static final int brvah_loading = 2131820652;
    /**
     * by_date, by_length, by_name and by_size hold 2131820653 through 2131820656, ordered by the
     * character after the underscore: 'd', 'l', 'n', 's'.
     */
    public static final int by_date = 2131820653;
    public static final int by_length = 2131820654;
    public static final int by_name = 2131820655;
    public static final int by_size = 2131820656;
    public static final int can_not_open = 2131820657;
    /**
     * cancel, at index 114, holds 2131820658. These constants can serve as case labels in a switch
     * over an int. Such a switch compiles only while all of its labels are distinct, which the
     * one-apart values guarantee for any mix of names from this class.
     */
    public static final int cancel = 2131820658;
    public static final int cannot_open = 2131820659;
    public static final int cannot_play_music = 2131820660;
    public static final int cannot_play_video = 2131820661;
    public static final int change = 2131820662;
    public static final int change_theme_success = 2131820663;
    public static final int character = 2131820664;
    public static final int character_counter_content_description = 2131820665;
    public static final int character_counter_overflowed_content_description = 2131820666;
    public static final int character_counter_pattern = 2131820667;
    public static final int chip_text = 2131820668;
    /**
     * clear and the eight clear_ names after it fill 2131820669 through 2131820677, nine values in
     * all. clear_histories, clear_history and clear_history_videos stay in that order because
     * "historie" is lower than "history_" at 'e' versus 'y'.
     */
    public static final int clear = 2131820669;
    public static final int clear_all_histories = 2131820670;
    public static final int clear_all_playlist = 2131820671;
    public static final int clear_all_recents = 2131820672;
    public static final int clear_all_web = 2131820673;
    public static final int clear_histories = 2131820674;
    public static final int clear_history = 2131820675;
    public static final int clear_history_videos = 2131820676;
    public static final int clear_text_end_icon_content_description = 2131820677;
    public static final int common_google_play_services_unknown_issue = 2131820678;
    public static final int complete = 2131820679;
    public static final int confirm = 2131820680;
    public static final int continue_with_toast = 2131820681;
    public static final int continue_without_toast = 2131820682;
    /**
     * convert leads a run that ends with converting at 2131820691. convert_to_audio (2131820690)
     * comes before converting because '_' has code 95 and 'i' has code 105, so every convert_ name
     * precedes converting despite being longer.
     */
    public static final int convert = 2131820683;
    public static final int convert_detail = 2131820684;
    public static final int convert_fail = 2131820685;
    public static final int convert_file_already_exist = 2131820686;
    public static final int convert_ok = 2131820687;
    public static final int convert_share = 2131820688;
    public static final int convert_success = 2131820689;
    public static final int convert_to_audio = 2131820690;
    public static final int converting = 2131820691;
    public static final int create_hidden_file = 2131820692;
    public static final int create_new_playlist = 2131820693;
    public static final int current_version = 2131820694;
    public static final int cut_success_share_to = 2131820695;
    public static final int date = 2131820696;
    public static final int day_time_picker = 2131820697;
    public static final int dec = 2131820698;
    public static final int default_folder_label_list = 2131820699;
    public static final int default_skin = 2131820700;
    public static final int default_skin_name = 2131820701;
    public static final int define_roundedimageview = 2131820702;
    /**
     * The seventeen delete names, from delete itself to delete_videos, hold 2131820703 through
     * 2131820719. Singular and plural forms such as delete_file and delete_files are separate
     * constants with adjacent values, so swapping one for the other in calling code changes the
     * number passed along.
     */
    public static final int delete = 2131820703;
    public static final int delete_downloading_file = 2131820704;
    public static final int delete_downloading_files = 2131820705;
    public static final int delete_file = 2131820706;
    public static final int delete_files = 2131820707;
    public static final int delete_list = 2131820708;
    public static final int delete_playlist = 2131820709;
    public static final int delete_progress = 2131820710;
    public static final int delete_recently_played = 2131820711;
    public static final int delete_song = 2131820712;
    public static final int delete_songs = 2131820713;
    public static final int delete_subtitle_message = 2131820714;
    public static final int delete_subtitle_text = 2131820715;
    public static final int delete_subtitle_title = 2131820716;
    public static final int delete_the_playlist = 2131820717;
    public static final int delete_video = 2131820718;
    public static final int delete_videos = 2131820719;
    public static final int details = 2131820720;
    public static final int disable = 2131820721;
    public static final int done = 2131820722;
    public static final int down_pull_refresh = 2131820723;
    /**
     * download opens the largest block: it and the 49 download_ names after it take 2131820724
     * through 2131820773. downloading_waiting follows at 2131820774 because '_' sorts below 'i'.
     */
    public static final int download = 2131820724;
    public static final int download_add_bookmark = 2131820725;
    public static final int download_add_link = 2131820726;
    public static final int download_add_link_button = 2131820727;
    public static final int download_add_link_hint = 2131820728;
    public static final int download_add_to_download_list = 2131820729;
    public static final int download_add_to_download_list_ready = 2131820730;
    public static final int download_bookmark = 2131820731;
    public static final int download_bookmark_bottom_edit = 2131820732;
    public static final int download_bookmark_name = 2131820733;
    public static final int download_bookmark_operate = 2131820734;
    public static final int download_bookmark_operate_finish = 2131820735;
    public static final int download_bookmark_remove_hint = 2131820736;
    public static final int download_bookmark_url = 2131820737;
    public static final int download_bubble_text = 2131820738;
    public static final int download_by_mobile_net = 2131820739;
    public static final int download_connecting = 2131820740;
    public static final int download_disabled_button_guide_dialog_hint = 2131820741;
    public static final int download_disabled_button_guide_dialog_title = 2131820742;
    public static final int download_edit_bookmark = 2131820743;
    public static final int download_failed = 2131820744;
    /**
     * download_guide_button_1 to download_guide_button_4 are adjacent, at 2131820745 to
     * 2131820748, so adding an offset of 0 to 3 to the first one yields the others. An offset of 4
     * already reaches download_guide_dialog_button at 2131820749. The hint_1 to hint_4 group at
     * 2131820752 to 2131820755 has the same shape.
     */
    public static final int download_guide_button_1 = 2131820745;
    public static final int download_guide_button_2 = 2131820746;
    public static final int download_guide_button_3 = 2131820747;
    public static final int download_guide_button_4 = 2131820748;
    public static final int download_guide_dialog_button = 2131820749;
    public static final int download_guide_dialog_hint = 2131820750;
    public static final int download_guide_dialog_title = 2131820751;
    public static final int download_guide_hint_1 = 2131820752;
    public static final int download_guide_hint_2 = 2131820753;
    public static final int download_guide_hint_3 = 2131820754;
    public static final int download_guide_hint_4 = 2131820755;
    public static final int download_manager = 2131820756;
    public static final int download_net_notice = 2131820757;
    public static final int download_net_toast = 2131820758;
    public static final int download_now = 2131820759;
    public static final int download_pause_by_mobile = 2131820760;
    public static final int download_search_hint = 2131820761;
    /**
     * download_simul_1, download_simul_2 and download_simul_3 hold 2131820762, 2131820763 and
     * 2131820764. The digit suffix sets their order, and download_size_info follows because 'i' is
     * higher than 'i' is not. Instead, "si" ties and 'm' is lower than 'z'.
     */
    public static final int download_simul_1 = 2131820762;
    public static final int download_simul_2 = 2131820763;
    public static final int download_simul_3 = 2131820764;
    public static final int download_size_info = 2131820765;
    public static final int download_start_all = 2131820766;
    public static final int download_status_error = 2131820767;
    public static final int download_status_finish = 2131820768;
    public static final int download_status_pause = 2131820769;
    public static final int download_status_wait = 2131820770;
    public static final int download_suspend_all = 2131820771;
    public static final int download_video_disable_tip = 2131820772;
    public static final int download_video_invlid = 2131820773;
    public static final int downloading_waiting = 2131820774;
    public static final int duration = 2131820775;
    /**
     * The six edit_ names run from 2131820776 to 2131820781. edit_video_save_notice is the last of
     * them because 'v' is the highest letter that follows edit_ in this group.
     */
    public static final int edit_cut = 2131820776;
    public static final int edit_export_error = 2131820777;
    public static final int edit_export_invalid = 2131820778;
    public static final int edit_generating = 2131820779;
    public static final int edit_has_selected = 2131820780;
    public static final int edit_video_save_notice = 2131820781;
    public static final int empty_text = 2131820782;
    public static final int enable_pip_mode_text = 2131820783;
    public static final int enable_pip_mode_title = 2131820784;
    public static final int enable_system_pip_mode_text = 2131820785;
    /**
     * error and error_icon_content_description are consecutive at 2131820786 and 2131820787, since
     * the bare word is a prefix of the longer name.
     */
    public static final int error = 2131820786;
    public static final int error_icon_content_description = 2131820787;
    /**
     * The exo_ block is the longest run sharing one underscore prefix: 51 names from 2131820788 to
     * 2131820838. Its members follow character order, so related names need not be adjacent.
     * exo_controls_hide and exo_controls_show, for instance, are 2131820794 and 2131820809,
     * fifteen values apart.
     */
    public static final int exo_controls_cc_disabled_description = 2131820788;
    public static final int exo_controls_cc_enabled_description = 2131820789;
    public static final int exo_controls_custom_playback_speed = 2131820790;
    public static final int exo_controls_fastforward_description = 2131820791;
    public static final int exo_controls_fullscreen_enter_description = 2131820792;
    public static final int exo_controls_fullscreen_exit_description = 2131820793;
    public static final int exo_controls_hide = 2131820794;
    public static final int exo_controls_next_description = 2131820795;
    public static final int exo_controls_overflow_hide_description = 2131820796;
    public static final int exo_controls_overflow_show_description = 2131820797;
    public static final int exo_controls_pause_description = 2131820798;
    public static final int exo_controls_play_description = 2131820799;
    public static final int exo_controls_playback_speed = 2131820800;
    public static final int exo_controls_playback_speed_normal = 2131820801;
    public static final int exo_controls_previous_description = 2131820802;
    public static final int exo_controls_repeat_all_description = 2131820803;
    public static final int exo_controls_repeat_off_description = 2131820804;
    public static final int exo_controls_repeat_one_description = 2131820805;
    public static final int exo_controls_rewind_description = 2131820806;
    public static final int exo_controls_seek_bar_description = 2131820807;
    public static final int exo_controls_settings_description = 2131820808;
    public static final int exo_controls_show = 2131820809;
    public static final int exo_controls_shuffle_off_description = 2131820810;
    public static final int exo_controls_shuffle_on_description = 2131820811;
    public static final int exo_controls_stop_description = 2131820812;
    public static final int exo_controls_time_placeholder = 2131820813;
    public static final int exo_controls_vr_description = 2131820814;
    public static final int exo_download_completed = 2131820815;
    public static final int exo_download_description = 2131820816;
    public static final int exo_download_downloading = 2131820817;
    public static final int exo_download_failed = 2131820818;
    public static final int exo_download_notification_channel_name = 2131820819;
    public static final int exo_download_removing = 2131820820;
    public static final int exo_item_list = 2131820821;
    public static final int exo_track_bitrate = 2131820822;
    public static final int exo_track_mono = 2131820823;
    public static final int exo_track_resolution = 2131820824;
    public static final int exo_track_role_alternate = 2131820825;
    public static final int exo_track_role_closed_captions = 2131820826;
    public static final int exo_track_role_commentary = 2131820827;
    public static final int exo_track_role_supplementary = 2131820828;
    public static final int exo_track_selection_auto = 2131820829;
    public static final int exo_track_selection_none = 2131820830;
    public static final int exo_track_selection_title_audio = 2131820831;
    public static final int exo_track_selection_title_text = 2131820832;
    public static final int exo_track_selection_title_video = 2131820833;
    public static final int exo_track_stereo = 2131820834;
    public static final int exo_track_surround = 2131820835;
    /**
     * exo_track_surround_5_point_1 and exo_track_surround_7_point_1 follow exo_track_surround at
     * 2131820836 and 2131820837. The digit right after the second underscore decides their order,
     * since '5' is lower than '7'.
     */
    public static final int exo_track_surround_5_point_1 = 2131820836;
    public static final int exo_track_surround_7_point_1 = 2131820837;
    public static final int exo_track_unknown = 2131820838;
    public static final int exposed_dropdown_menu_content_description = 2131820839;
    public static final int fab_transformation_scrim_behavior = 2131820840;
    public static final int fab_transformation_sheet_behavior = 2131820841;
    public static final int fast_foward = 2131820842;
    public static final int fast_foward_10s = 2131820843;
    public static final int favorites = 2131820844;
    public static final int fcm_fallback_notification_channel_label = 2131820845;
    public static final int feb = 2131820846;
    /**
     * feedback through feedback_title2 span 2131820847 to 2131820864, eighteen values.
     * feedback_title2 sits right after feedback_title because the digit is appended to an
     * otherwise equal name.
     */
    public static final int feedback = 2131820847;
    public static final int feedback_alert = 2131820848;
    public static final int feedback_and_help = 2131820849;
    public static final int feedback_commit_hit = 2131820850;
    public static final int feedback_contact_information = 2131820851;
    public static final int feedback_email_hit = 2131820852;
    public static final int feedback_empty = 2131820853;
    public static final int feedback_failure = 2131820854;
    public static final int feedback_hint = 2131820855;
    public static final int feedback_length = 2131820856;
    public static final int feedback_proposal = 2131820857;
    public static final int feedback_submit = 2131820858;
    public static final int feedback_submit_already = 2131820859;
    public static final int feedback_submit_fail = 2131820860;
    public static final int feedback_subtitle = 2131820861;
    public static final int feedback_success = 2131820862;
    public static final int feedback_title = 2131820863;
    public static final int feedback_title2 = 2131820864;
    public static final int file_title = 2131820865;
    public static final int find_new_version = 2131820866;
    public static final int folder_tab = 2131820867;
    public static final int folders = 2131820868;
    public static final int foot_view_text_load_more = 2131820869;
    public static final int gdpr_notice_visha = 2131820870;
    public static final int genres = 2131820871;
    public static final int go_setting = 2131820872;
    public static final int got_it = 2131820873;
    public static final int hide = 2131820874;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820875;
    public static final int hint_for_banner = 2131820876;
    public static final int hisory_empty_image_data = 2131820877;
    public static final int hisory_empty_json_data = 2131820878;
    public static final int history_list = 2131820879;
    public static final int hour = 2131820880;
    public static final int icon_content_description = 2131820881;
    public static final int info = 2131820882;
    public static final int internal_storage = 2131820883;
    public static final int invalid_char_prompt = 2131820884;
    public static final int invalid_filename = 2131820885;
    public static final int is_adding = 2131820886;
    public static final int item = 2131820887;
    public static final int item_view_role_description = 2131820888;
    public static final int items = 2131820889;
    public static final int jan = 2131820890;
    public static final int jul = 2131820891;
    public static final int jun = 2131820892;
    public static final int label = 2131820893;
    /**
     * The nine library_roundedimageview_ names hold 2131820894 through 2131820902. The uppercase
     * letters inside names such as authorWebsite and isOpenSource affect only comparisons with
     * names that match up to that character. Here authorWebsite still lands directly after author,
     * its prefix.
     */
    public static final int library_roundedimageview_author = 2131820894;
    public static final int library_roundedimageview_authorWebsite = 2131820895;
    public static final int library_roundedimageview_isOpenSource = 2131820896;
    public static final int library_roundedimageview_libraryDescription = 2131820897;
    public static final int library_roundedimageview_libraryName = 2131820898;
    public static final int library_roundedimageview_libraryVersion = 2131820899;
    public static final int library_roundedimageview_libraryWebsite = 2131820900;
    public static final int library_roundedimageview_licenseId = 2131820901;
    public static final int library_roundedimageview_repositoryLink = 2131820902;
    public static final int load_end = 2131820903;
    public static final int load_fail = 2131820904;
    public static final int load_no_more_data = 2131820905;
    public static final int loading = 2131820906;
    public static final int local_audio = 2131820907;
    /**
     * local_skin_1 through local_skin_3 are consecutive at 2131820908 to 2131820910, with
     * local_skin_1 at index 364.
     */
    public static final int local_skin_1 = 2131820908;
    public static final int local_skin_2 = 2131820909;
    public static final int local_skin_3 = 2131820910;
    public static final int local_sniff_disabled_guide_hint = 2131820911;
    public static final int local_sniff_disabled_guide_title = 2131820912;
    public static final int local_video = 2131820913;
    public static final int loop = 2131820914;
    /**
     * The fifteen m3_ names take 2131820915 through 2131820929. A digit sorts below every letter,
     * which is why m3_ comes before mar at 2131820930 and before the material_ block after it.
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
    /**
     * The twenty material_ names run from 2131820931 to 2131820950.
     * material_timepicker_text_input_mode_description closes the block at index 406.
     */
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
    public static final int menu_files = 2131820952;
    public static final int menu_movies = 2131820953;
    public static final int minute = 2131820954;
    public static final int minutes = 2131820955;
    public static final int more = 2131820956;
    public static final int more_downloads = 2131820957;
    public static final int more_features = 2131820958;
    public static final int move_horizon_progress = 2131820959;
    public static final int move_out = 2131820960;
    public static final int move_to_xhide_toast = 2131820961;
    /**
     * The mtrl_ block holds 36 names, 2131820962 to 2131820997, checked by 2131820997 - 2131820962
     * + 1 = 36. mtrl_picker_ accounts for most of them, and mtrl_timepicker_confirm ends the block
     * because 't' follows 'p'.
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
    public static final int multiple_select = 2131820998;
    public static final int music = 2131820999;
    public static final int music_mode = 2131821000;
    /**
     * The twelve mv_ names occupy 2131821001 to 2131821012. mv_img_need and mv_img_need_min, like
     * mv_select_pic and mv_select_pic_inorder, are prefix pairs one value apart.
     */
    public static final int mv_cut_pic = 2131821001;
    public static final int mv_download = 2131821002;
    public static final int mv_empty_photos = 2131821003;
    public static final int mv_export = 2131821004;
    public static final int mv_export_toast = 2131821005;
    public static final int mv_exporting = 2131821006;
    public static final int mv_img_need = 2131821007;
    public static final int mv_img_need_min = 2131821008;
    public static final int mv_make = 2131821009;
    public static final int mv_none_network = 2131821010;
    public static final int mv_select_pic = 2131821011;
    public static final int mv_select_pic_inorder = 2131821012;
    public static final int name = 2131821013;
    public static final int net_media_play_error = 2131821014;
    public static final int net_media_play_network_error = 2131821015;
    public static final int net_media_play_refresh = 2131821016;
    public static final int net_not_connect = 2131821017;
    public static final int network_error = 2131821018;
    public static final int network_stream = 2131821019;
    public static final int new_list_name_hint = 2131821020;
    public static final int new_list_title_hint = 2131821021;
    public static final int new_playlist = 2131821022;
    public static final int next_step = 2131821023;
    /**
     * The seventeen no_ names run from 2131821024 to 2131821040, and none_select follows at
     * 2131821041. Comparing "no_" with "non", '_' (95) is lower than 'n' (110), so every no_ name
     * sorts before none_select.
     */
    public static final int no_audio = 2131821024;
    public static final int no_audio_found = 2131821025;
    public static final int no_bookmarks = 2131821026;
    public static final int no_continue = 2131821027;
    public static final int no_history = 2131821028;
    public static final int no_more_content = 2131821029;
    public static final int no_more_music = 2131821030;
    public static final int no_more_video = 2131821031;
    public static final int no_mv = 2131821032;
    public static final int no_network = 2131821033;
    public static final int no_network_connect = 2131821034;
    public static final int no_search_history = 2131821035;
    public static final int no_song = 2131821036;
    public static final int no_subtitle = 2131821037;
    public static final int no_video = 2131821038;
    public static final int no_video_found = 2131821039;
    public static final int no_videos = 2131821040;
    public static final int none_select = 2131821041;
    public static final int not_display = 2131821042;
    public static final int not_update = 2131821043;
    public static final int notification_ringtone = 2131821044;
    public static final int nov = 2131821045;
    public static final int oct = 2131821046;
    /**
     * ok sits at index 503: 2131820544 + 503 = 2131821047.
     */
    public static final int ok = 2131821047;
    public static final int oneid_process_name = 2131821048;
    public static final int online_video_main_title = 2131821049;
    public static final int open_file = 2131821050;
    public static final int operation_fail = 2131821051;
    /**
     * The 23 os_ names take 2131821052 through 2131821074. otg follows at 2131821075 because 's'
     * is lower than 't' at the second character.
     */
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
    public static final int otg = 2131821075;
    public static final int password_toggle_content_description = 2131821076;
    /**
     * path and its ten path_ names fill 2131821077 to 2131821087. path_arrow0 to path_arrow2 and
     * path_point0 to path_point2 form two runs of three consecutive values, at 2131821078 to
     * 2131821080 and 2131821085 to 2131821087.
     */
    public static final int path = 2131821077;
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
    public static final int pause_play = 2131821088;
    public static final int paused = 2131821089;
    /**
     * The fifteen permission_ names hold 2131821090 to 2131821104. permission_only_media_R follows
     * permission_only_media at 2131821098 and 2131821099 as its extension.
     */
    public static final int permission_all_file_access = 2131821090;
    public static final int permission_audio_content = 2131821091;
    public static final int permission_audio_title = 2131821092;
    public static final int permission_content = 2131821093;
    public static final int permission_content_desciption = 2131821094;
    public static final int permission_description = 2131821095;
    public static final int permission_go = 2131821096;
    public static final int permission_media_only_title = 2131821097;
    public static final int permission_only_media = 2131821098;
    public static final int permission_only_media_R = 2131821099;
    public static final int permission_reminder = 2131821100;
    public static final int permission_sure = 2131821101;
    public static final int permission_title = 2131821102;
    public static final int permission_video_image_content = 2131821103;
    public static final int permission_video_image_title = 2131821104;
    public static final int phone_ringtone = 2131821105;
    public static final int photo_video = 2131821106;
    public static final int photo_video_loaded = 2131821107;
    public static final int photo_video_template = 2131821108;
    public static final int picInPic = 2131821109;
    public static final int play_speed = 2131821110;
    public static final int play_speed_changed = 2131821111;
    /**
     * play_speed_circle_1_5, play_speed_circle_2_0 and play_speed_circle_3_0 are adjacent at
     * 2131821112 to 2131821114, ordered by their first digit.
     */
    public static final int play_speed_circle_1_5 = 2131821112;
    public static final int play_speed_circle_2_0 = 2131821113;
    public static final int play_speed_circle_3_0 = 2131821114;
    public static final int play_timer = 2131821115;
    public static final int play_timer_close = 2131821116;
    public static final int play_timer_setting = 2131821117;
    /**
     * The player_ names come after every play_ name because '_' is lower than 'e'.
     * play_timer_setting ends at 2131821117 and player_new_feature_dowload_your_favorite_videos
     * starts at 2131821118.
     */
    public static final int player_new_feature_dowload_your_favorite_videos = 2131821118;
    public static final int player_new_feature_to_experience = 2131821119;
    public static final int player_new_feature_video_downloader = 2131821120;
    public static final int playlist = 2131821121;
    public static final int playlists = 2131821122;
    public static final int playlists_has = 2131821123;
    public static final int playmodel_list_loop = 2131821124;
    public static final int playmodel_random_loop = 2131821125;
    public static final int playmodel_single_loop = 2131821126;
    public static final int pm = 2131821127;
    public static final int privacy_policy = 2131821128;
    /**
     * progress_text_format, progress_text_format_less and progress_text_less_format hold
     * 2131821129, 2131821130 and 2131821131. The second extends the first, and the third differs
     * at "f" versus "l".
     */
    public static final int progress_text_format = 2131821129;
    public static final int progress_text_format_less = 2131821130;
    public static final int progress_text_less_format = 2131821131;
    public static final int pulldown_scan_media_file = 2131821132;
    public static final int reached_max_length_tip = 2131821133;
    public static final int recently_played = 2131821134;
    public static final int recommend = 2131821135;
    public static final int record_permission_message = 2131821136;
    public static final int refresh = 2131821137;
    /**
     * remove and its sixteen remove_ names span 2131821138 to 2131821154. remove_song_new
     * (2131821146) precedes remove_songs (2131821147) because '_' (95) is lower than 's' (115).
     * The same holds for the video pair at 2131821152 and 2131821153.
     */
    public static final int remove = 2131821138;
    public static final int remove_bookmarks = 2131821139;
    public static final int remove_complete = 2131821140;
    public static final int remove_favorites = 2131821141;
    public static final int remove_from_favorites = 2131821142;
    public static final int remove_from_playlist = 2131821143;
    public static final int remove_from_recents = 2131821144;
    public static final int remove_song = 2131821145;
    public static final int remove_song_new = 2131821146;
    public static final int remove_songs = 2131821147;
    public static final int remove_songs_new = 2131821148;
    public static final int remove_subtitle = 2131821149;
    public static final int remove_task = 2131821150;
    public static final int remove_video = 2131821151;
    public static final int remove_video_new = 2131821152;
    public static final int remove_videos = 2131821153;
    public static final int remove_videos_new = 2131821154;
    public static final int rename = 2131821155;
    public static final int rename_list = 2131821156;
    public static final int repeat_all = 2131821157;
    public static final int repeat_one = 2131821158;
    public static final int resize_mode_fill = 2131821159;
    public static final int resize_mode_fit = 2131821160;
    public static final int resize_mode_zoom = 2131821161;
    public static final int return_last_folder = 2131821162;
    public static final int review_history_title = 2131821163;
    /**
     * ringtone1 to ringtone3 hold 2131821164 to 2131821166, directly after review_history_title,
     * since "re" is lower than "ri".
     */
    public static final int ringtone1 = 2131821164;
    public static final int ringtone2 = 2131821165;
    public static final int ringtone3 = 2131821166;
    public static final int save_to = 2131821167;
    public static final int save_video = 2131821168;
    public static final int scale = 2131821169;
    public static final int sd_card = 2131821170;
    /**
     * The nine search_ names take 2131821171 through 2131821179, beginning at index 627.
     */
    public static final int search_for_music = 2131821171;
    public static final int search_for_videos = 2131821172;
    public static final int search_hint = 2131821173;
    public static final int search_history_title = 2131821174;
    public static final int search_menu_title = 2131821175;
    public static final int search_music = 2131821176;
    public static final int search_no_results = 2131821177;
    public static final int search_songs = 2131821178;
    public static final int search_video = 2131821179;
    public static final int select_and_convert = 2131821180;
    public static final int select_local_subtitle = 2131821181;
    public static final int select_video_converter = 2131821182;
    public static final int send_file = 2131821183;
    public static final int sep = 2131821184;
    public static final int set_as = 2131821185;
    public static final int set_finish = 2131821186;
    public static final int setting = 2131821187;
    public static final int setting_allow_download_with_mobile_data = 2131821188;
    public static final int setting_download_folder = 2131821189;
    public static final int setting_permissions_message = 2131821190;
    public static final int setting_play = 2131821191;
    public static final int setting_simultaneous_downloads = 2131821192;
    public static final int share = 2131821193;
    public static final int share_failed = 2131821194;
    public static final int share_to = 2131821195;
    public static final int share_too_more_tip = 2131821196;
    public static final int shuffle = 2131821197;
    public static final int singer = 2131821198;
    public static final int size = 2131821199;
    /**
     * skin and its 21 skin_ names fill 2131821200 through 2131821221. Eight names, such as
     * skin_feather, each sit directly before their _name companion. Five _name entries, such as
     * skin_alien_name, appear without one.
     */
    public static final int skin = 2131821200;
    public static final int skin_alien_name = 2131821201;
    public static final int skin_astronaut_name = 2131821202;
    public static final int skin_car_name = 2131821203;
    public static final int skin_feather = 2131821204;
    public static final int skin_feather_name = 2131821205;
    public static final int skin_gradient = 2131821206;
    public static final int skin_gradient_name = 2131821207;
    public static final int skin_horse_name = 2131821208;
    public static final int skin_household = 2131821209;
    public static final int skin_household_name = 2131821210;
    public static final int skin_jellyfish = 2131821211;
    public static final int skin_jellyfish_name = 2131821212;
    public static final int skin_metal = 2131821213;
    public static final int skin_metal_name = 2131821214;
    public static final int skin_samoyed = 2131821215;
    public static final int skin_samoyed_name = 2131821216;
    public static final int skin_simplicity_name = 2131821217;
    public static final int skin_sphere = 2131821218;
    public static final int skin_sphere_name = 2131821219;
    public static final int skin_starry = 2131821220;
    public static final int skin_starry_name = 2131821221;
    public static final int skip = 2131821222;
    /**
     * sniff_ names (2131821223 to 2131821225) precede the sniffer_ names (2131821226 to
     * 2131821232) because '_' is lower than 'e'.
     */
    public static final int sniff_download_disabled_button_guide = 2131821223;
    public static final int sniff_download_disabled_button_guide_image = 2131821224;
    public static final int sniff_video_list = 2131821225;
    public static final int sniffer_analyzing = 2131821226;
    public static final int sniffer_forbid_notice = 2131821227;
    public static final int sniffer_history = 2131821228;
    public static final int sniffer_history_today = 2131821229;
    public static final int sniffer_history_yesterody = 2131821230;
    public static final int sniffer_notice_go_setting = 2131821231;
    public static final int sniffer_notice_not_open = 2131821232;
    public static final int some_delete_fail = 2131821233;
    public static final int song = 2131821234;
    public static final int song_added_to_favorites = 2131821235;
    public static final int song_existed = 2131821236;
    public static final int song_removed_from_favorites = 2131821237;
    public static final int songs = 2131821238;
    public static final int songs_existed = 2131821239;
    public static final int sort_by = 2131821240;
    public static final int speed_icon = 2131821241;
    public static final int splash_pics_next = 2131821242;
    public static final int splash_pics_start = 2131821243;
    /**
     * startPlayBackground holds 2131821244, at index 700. It sorts between splash_pics_start and
     * status_bar_notification_info_overflow because "star" is lower than "stat" at 'r' versus 't'.
     */
    public static final int startPlayBackground = 2131821244;
    public static final int status_bar_notification_info_overflow = 2131821245;
    public static final int storage_permissions_message = 2131821246;
    /**
     * The seven str_ names run from 2131821247 to 2131821253. They follow
     * storage_permissions_message, since 'o' is lower than 'r' at the third character.
     */
    public static final int str_no_permission = 2131821247;
    public static final int str_video_bad_file = 2131821248;
    public static final int str_video_cannot_connect_to_server = 2131821249;
    public static final int str_video_drm_not_supported = 2131821250;
    public static final int str_video_invalid_connection = 2131821251;
    public static final int str_video_invalid_progressive_playback = 2131821252;
    public static final int str_video_type_not_supported = 2131821253;
    public static final int submit = 2131821254;
    public static final int subtitle = 2131821255;
    public static final int subtitle_add_sucess = 2131821256;
    public static final int subtitle_added = 2131821257;
    public static final int subtitle_closed = 2131821258;
    public static final int subtitle_list_title = 2131821259;
    public static final int subtitle_no_content = 2131821260;
    public static final int subtitle_removed = 2131821261;
    public static final int tab_all = 2131821262;
    public static final int tap_to_learn_new_functions = 2131821263;
    public static final int themes = 2131821264;
    /**
     * timer_close through timer_off hold 2131821265 to 2131821268, and times_speed_setting follows
     * at 2131821269 because 'r' is lower than 's'.
     */
    public static final int timer_close = 2131821265;
    public static final int timer_confirm = 2131821266;
    public static final int timer_custom = 2131821267;
    public static final int timer_off = 2131821268;
    public static final int times_speed_setting = 2131821269;
    public static final int today = 2131821270;
    public static final int tool_page = 2131821271;
    public static final int tools = 2131821272;
    public static final int type = 2131821273;
    public static final int update_check = 2131821274;
    public static final int update_check_error = 2131821275;
    public static final int update_checking = 2131821276;
    public static final int update_content = 2131821277;
    public static final int update_is_newest = 2131821278;
    public static final int update_now = 2131821279;
    public static final int user_agreement = 2131821280;
    public static final int version_size = 2131821281;
    public static final int version_update = 2131821282;
    /**
     * video and its 28 video_ names take 2131821283 through 2131821311. videos_existed follows at
     * 2131821312 because '_' is lower than 's'.
     */
    public static final int video = 2131821283;
    public static final int video_amount = 2131821284;
    public static final int video_auto_pause = 2131821285;
    public static final int video_auto_playnext = 2131821286;
    public static final int video_background_play = 2131821287;
    public static final int video_detail = 2131821288;
    public static final int video_editor = 2131821289;
    public static final int video_empty_image_data = 2131821290;
    public static final int video_empty_json_data = 2131821291;
    public static final int video_existed = 2131821292;
    public static final int video_forward_tip = 2131821293;
    public static final int video_info = 2131821294;
    public static final int video_initial_time = 2131821295;
    public static final int video_list_menu_cut = 2131821296;
    public static final int video_load_fail = 2131821297;
    public static final int video_loading = 2131821298;
    public static final int video_music_mode_tip = 2131821299;
    public static final int video_next = 2131821300;
    public static final int video_num = 2131821301;
    public static final int video_player = 2131821302;
    public static final int video_preview_continue = 2131821303;
    public static final int video_preview_with_mobile_data = 2131821304;
    public static final int video_repeat_all = 2131821305;
    public static final int video_repeat_single = 2131821306;
    public static final int video_replay = 2131821307;
    public static final int video_retreat_tip = 2131821308;
    public static final int video_settings = 2131821309;
    public static final int video_to_music = 2131821310;
    public static final int video_url_error = 2131821311;
    public static final int videos_existed = 2131821312;
    public static final int videos_num = 2131821313;
    public static final int videos_tab = 2131821314;
    public static final int view = 2131821315;
    /**
     * visha_Player precedes visha_gdpr_default_privacy_link because 'P' has code 80 and 'g' has
     * code 103. vishaplayer_hd comes after visha_lite because '_' is lower than 'p'.
     */
    public static final int visha_Player = 2131821316;
    public static final int visha_gdpr_default_privacy_link = 2131821317;
    public static final int visha_gdpr_user_agreement_link = 2131821318;
    public static final int visha_lite = 2131821319;
    public static final int vishaplayer_hd = 2131821320;
    public static final int volume = 2131821321;
    public static final int waiting_download = 2131821322;
    public static final int web_empty_image_data = 2131821323;
    public static final int web_empty_json_data = 2131821324;
    public static final int web_pop_up_window_title = 2131821325;
    public static final int window_up_to_limit = 2131821326;
    /**
     * Last and highest value, at index 783: 2131820544 + 783 = 2131821327, confirming 784
     * constants. It sits 2147483647 - 2131821327 = 15662320 below Integer.MAX_VALUE, so every
     * value is a positive int. A 0 or -1 held in an int variable never equals any constant here.
     */
    public static final int yesterday = 2131821327;
}
