/*
 * Holds 757 named int constants and nothing else: no methods and no mutable state, so other
 * classes simply read these numbers by name and hand them to whatever lookup turns them into text.
 * Values start at 0x7f110000 and rise by one per declaration, in the order the names sort by
 * character code, with a single jump after add_to_playlist. Every value is distinct and positive,
 * so any set of them can serve together as case labels in one switch without a duplicate-label
 * error.
 */
package app.resources3;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, so an instance can be created, but it carries no per-instance data and every
 * member is reached through the class name.
 */
public final class StringResources {
  /**
   * Lowest value in the class: 0x7f110000, which prints as 2131820544 in decimal. The initializer
   * is a constant expression, so javac copies this number into every class that reads it. Editing
   * the value here without recompiling those readers leaves them holding the old number.
   */
  public static final int Rewind=0x7f110000;

  /**
   * Declaration order is ordinal character order and is case-sensitive, so these capitalised names
   * come before every lowercase name such as abc_action_bar_home_description. Rewind_10s follows
   * Rewind because a name that extends another sorts directly after it when no other name shares
   * that start.
   */
  public static final int Rewind_10s=0x7f110001;

  public static final int Vskit=0x7f110002;

  /**
   * The abc_ names run from 0x7f110003 to 0x7f11001d, 27 consecutive values. A test such as id >=
   * abc_action_bar_home_description && id <= abc_toolbar_collapse_description therefore matches
   * exactly this group, because no other constant falls between those bounds.
   */
  public static final int abc_action_bar_home_description=0x7f110003;

  public static final int abc_action_bar_up_description=0x7f110004;

  public static final int abc_action_menu_overflow_description=0x7f110005;

  public static final int abc_action_mode_done=0x7f110006;

  public static final int abc_activity_chooser_view_see_all=0x7f110007;

  public static final int abc_activitychooserview_choose_application=0x7f110008;

  /**
   * abc_capital_off (0x7f110009) and abc_capital_on (0x7f11000a) differ by one. Off comes first
   * only because its name sorts first, so the numeric order carries no on/off meaning.
   */
  public static final int abc_capital_off=0x7f110009;

  public static final int abc_capital_on=0x7f11000a;

  /**
   * The nine abc_menu_*_shortcut_label names take 0x7f11000b to 0x7f110013 in alphabetical order
   * of the key word: alt, ctrl, delete, enter, function, meta, shift, space, sym.
   * abc_prepend_shortcut_label follows at 0x7f110014 and sits outside that run's naming pattern.
   */
  public static final int abc_menu_alt_shortcut_label=0x7f11000b;

  public static final int abc_menu_ctrl_shortcut_label=0x7f11000c;

  public static final int abc_menu_delete_shortcut_label=0x7f11000d;

  public static final int abc_menu_enter_shortcut_label=0x7f11000e;

  public static final int abc_menu_function_shortcut_label=0x7f11000f;

  public static final int abc_menu_meta_shortcut_label=0x7f110010;

  public static final int abc_menu_shift_shortcut_label=0x7f110011;

  public static final int abc_menu_space_shortcut_label=0x7f110012;

  public static final int abc_menu_sym_shortcut_label=0x7f110013;

  public static final int abc_prepend_shortcut_label=0x7f110014;

  public static final int abc_search_hint=0x7f110015;

  public static final int abc_searchview_description_clear=0x7f110016;

  public static final int abc_searchview_description_query=0x7f110017;

  public static final int abc_searchview_description_search=0x7f110018;

  public static final int abc_searchview_description_submit=0x7f110019;

  public static final int abc_searchview_description_voice=0x7f11001a;

  public static final int abc_shareactionprovider_share_with=0x7f11001b;

  public static final int abc_shareactionprovider_share_with_application=0x7f11001c;

  public static final int abc_toolbar_collapse_description=0x7f11001d;

  public static final int about=0x7f11001e;

  /**
   * access_otg (0x7f11001f) and the plain otg (0x7f110213) are unrelated by value even though
   * their names overlap. Only the full identifier selects a constant, and name fragments say
   * nothing about numeric nearness.
   */
  public static final int access_otg=0x7f11001f;

  public static final int access_sdCard=0x7f110020;

  public static final int add_complete=0x7f110021;

  public static final int add_new_list=0x7f110022;

  public static final int add_new_song=0x7f110023;

  public static final int add_new_video=0x7f110024;

  public static final int add_song_to_playlist=0x7f110025;

  public static final int add_to=0x7f110026;

  public static final int add_to_download_list=0x7f110027;

  /**
   * Last value before the jump: 0x7f110028. The next declaration, albums, holds 0x7f110044, so the
   * 27 values 0x7f110029 through 0x7f110043 belong to no constant in this class. A walk that
   * starts at Rewind and adds one each step must stop here, or it reaches numbers that match no
   * name.
   */
  public static final int add_to_playlist=0x7f110028;

  /**
   * From here to the end the step is again exactly one. albums is 0x7f110044 and the last
   * constant, yesterday, is 0x7f11030f, which gives 716 values with no holes.
   */
  public static final int albums=0x7f110044;

  /**
   * The multiple form sorts before the single form, so alert_delete_multiple is 0x7f110045 and
   * alert_delete_single is 0x7f110046. Choosing between them needs an explicit branch, not an
   * offset computed from a count.
   */
  public static final int alert_delete_multiple=0x7f110045;

  public static final int alert_delete_single=0x7f110046;

  public static final int all_songs=0x7f110047;

  public static final int all_videos=0x7f110048;

  public static final int allow=0x7f110049;

  public static final int alram_ringtone=0x7f11004a;

  public static final int already_exists=0x7f11004b;

  /**
   * am (0x7f11004c) and pm (0x7f110247) are 0x1fb apart because placement follows spelling. Paired
   * names have no fixed distance, so neither can be derived from the other.
   */
  public static final int am=0x7f11004c;

  public static final int androidx_startup=0x7f11004d;

  public static final int app_name=0x7f11004e;

  public static final int appbar_scrolling_view_behavior=0x7f11004f;

  public static final int apply=0x7f110050;

  /**
   * Short month names are scattered by alphabetical position. jan is 0x7f11015a, and jan + 1 is
   * 0x7f11015b, which is jul. Mapping a month number to its constant therefore needs an explicit
   * table of the twelve names, from jan through dec, not arithmetic on any one of them.
   */
  public static final int apr=0x7f110051;

  public static final int artists=0x7f110052;

  public static final int audio_artist_album=0x7f110053;

  /**
   * audio_empty_image_data and audio_empty_json_data are one of four
   * _empty_image_data/_empty_json_data pairs, with prefixes audio, hisory, video and web. Within
   * each pair the image name is exactly one below the json name, here 0x7f110054 and 0x7f110055.
   */
  public static final int audio_empty_image_data=0x7f110054;

  public static final int audio_empty_json_data=0x7f110055;

  /**
   * audio_folder_item_song (0x7f110056) and audio_folder_item_songs (0x7f110057) are separate
   * plain ints. Nothing in this class selects between them, so picking the singular for a count of
   * 1 and the plural otherwise happens wherever they are read.
   */
  public static final int audio_folder_item_song=0x7f110056;

  public static final int audio_folder_item_songs=0x7f110057;

  public static final int audio_no_music=0x7f110058;

  public static final int audio_repeat=0x7f110059;

  public static final int audio_song=0x7f11005a;

  public static final int audio_songs=0x7f11005b;

  public static final int audio_start_play=0x7f11005c;

  public static final int aug=0x7f11005d;

  public static final int auto_play=0x7f11005e;

  public static final int back_to_video=0x7f11005f;

  public static final int bottom_sheet_behavior=0x7f110060;

  public static final int bottomsheet_action_expand_halfway=0x7f110061;

  public static final int bracket_move_back=0x7f110062;

  public static final int bracket_move_forward=0x7f110063;

  public static final int break_point_clickable=0x7f110064;

  public static final int break_point_setting=0x7f110065;

  public static final int break_point_toast=0x7f110066;

  public static final int break_point_toast_2=0x7f110067;

  public static final int brightness=0x7f110068;

  /**
   * The four brvah_ names sit together at 0x7f110069 to 0x7f11006c. The similarly worded load_end,
   * load_fail and loading appear further down at 0x7f110167 to 0x7f11016a, so a comparison against
   * one set never matches the other.
   */
  public static final int brvah_app_name=0x7f110069;

  public static final int brvah_load_end=0x7f11006a;

  public static final int brvah_load_failed=0x7f11006b;

  public static final int brvah_loading=0x7f11006c;

  /**
   * by_date, by_length, by_name and by_size are consecutive, 0x7f11006d through 0x7f110070. Any of
   * these ints kept outside the running program stays meaningful only while this numbering is
   * unchanged, because a shift in values would make the stored number name a different constant.
   */
  public static final int by_date=0x7f11006d;

  public static final int by_length=0x7f11006e;

  public static final int by_name=0x7f11006f;

  public static final int by_size=0x7f110070;

  /**
   * can_not_open (0x7f110071) and cannot_open (0x7f110073) are distinct constants with cancel
   * between them. Comparing an id against one never matches the other.
   */
  public static final int can_not_open=0x7f110071;

  public static final int cancel=0x7f110072;

  public static final int cannot_open=0x7f110073;

  public static final int cannot_play_music=0x7f110074;

  public static final int cannot_play_video=0x7f110075;

  public static final int change=0x7f110076;

  public static final int change_theme_success=0x7f110077;

  public static final int character=0x7f110078;

  /**
   * The three character_counter_ names are consecutive at 0x7f110079 to 0x7f11007b. Because
   * character_counter_content_description sorts before
   * character_counter_overflowed_content_description, the non-overflow form has the lower value.
   */
  public static final int character_counter_content_description=0x7f110079;

  public static final int character_counter_overflowed_content_description=0x7f11007a;

  public static final int character_counter_pattern=0x7f11007b;

  public static final int chip_text=0x7f11007c;

  public static final int clear=0x7f11007d;

  /**
   * Seven names begin with clear_ and share nearby values, 0x7f11007e to 0x7f110084. clear_history
   * and clear_histories, and clear_all_histories beside them, are three separate numbers, so each
   * must be referenced exactly.
   */
  public static final int clear_all_histories=0x7f11007e;

  public static final int clear_all_playlist=0x7f11007f;

  public static final int clear_all_recents=0x7f110080;

  public static final int clear_all_web=0x7f110081;

  public static final int clear_histories=0x7f110082;

  public static final int clear_history=0x7f110083;

  public static final int clear_history_videos=0x7f110084;

  public static final int clear_text_end_icon_content_description=0x7f110085;

  public static final int common_google_play_services_unknown_issue=0x7f110086;

  public static final int complete=0x7f110087;

  public static final int confirm=0x7f110088;

  public static final int continue_with_toast=0x7f110089;

  public static final int continue_without_toast=0x7f11008a;

  /**
   * convert through converting occupy 0x7f11008b to 0x7f110093, nine values. The similar
   * video_to_music sits far away at 0x7f1102fe, so grouping constants by meaning cannot rely on
   * neighbouring values.
   */
  public static final int convert=0x7f11008b;

  public static final int convert_detail=0x7f11008c;

  public static final int convert_fail=0x7f11008d;

  public static final int convert_file_already_exist=0x7f11008e;

  public static final int convert_ok=0x7f11008f;

  public static final int convert_share=0x7f110090;

  public static final int convert_success=0x7f110091;

  public static final int convert_to_audio=0x7f110092;

  public static final int converting=0x7f110093;

  public static final int create_hidden_file=0x7f110094;

  public static final int create_new_playlist=0x7f110095;

  public static final int current_version=0x7f110096;

  public static final int cut_success_share_to=0x7f110097;

  public static final int date=0x7f110098;

  public static final int day_time_picker=0x7f110099;

  public static final int dec=0x7f11009a;

  public static final int default_folder_label_list=0x7f11009b;

  public static final int default_skin=0x7f11009c;

  public static final int default_skin_name=0x7f11009d;

  public static final int define_roundedimageview=0x7f11009e;

  /**
   * Every name from delete through delete_videos lies in 0x7f11009f to 0x7f1100af, 17 values,
   * because the shared prefix keeps them adjacent in sort order. Each singular/plural pair is one
   * apart: delete_song and delete_songs, delete_video and delete_videos, delete_downloading_file
   * and delete_downloading_files.
   */
  public static final int delete=0x7f11009f;

  public static final int delete_downloading_file=0x7f1100a0;

  public static final int delete_downloading_files=0x7f1100a1;

  public static final int delete_file=0x7f1100a2;

  public static final int delete_files=0x7f1100a3;

  public static final int delete_list=0x7f1100a4;

  public static final int delete_playlist=0x7f1100a5;

  public static final int delete_progress=0x7f1100a6;

  public static final int delete_recently_played=0x7f1100a7;

  public static final int delete_song=0x7f1100a8;

  public static final int delete_songs=0x7f1100a9;

  public static final int delete_subtitle_message=0x7f1100aa;

  public static final int delete_subtitle_text=0x7f1100ab;

  public static final int delete_subtitle_title=0x7f1100ac;

  public static final int delete_the_playlist=0x7f1100ad;

  public static final int delete_video=0x7f1100ae;

  public static final int delete_videos=0x7f1100af;

  public static final int details=0x7f1100b0;

  public static final int disable=0x7f1100b1;

  public static final int done=0x7f1100b2;

  public static final int down_pull_refresh=0x7f1100b3;

  /**
   * download and the download_ names span 0x7f1100b4 to 0x7f1100e5, 50 values. downloading_waiting
   * (0x7f1100e6) directly follows them, so a range check meant for the download_ prefix must end
   * at download_video_invlid, not one past it.
   */
  public static final int download=0x7f1100b4;

  public static final int download_add_bookmark=0x7f1100b5;

  public static final int download_add_link=0x7f1100b6;

  public static final int download_add_link_button=0x7f1100b7;

  public static final int download_add_link_hint=0x7f1100b8;

  public static final int download_add_to_download_list=0x7f1100b9;

  public static final int download_add_to_download_list_ready=0x7f1100ba;

  public static final int download_bookmark=0x7f1100bb;

  public static final int download_bookmark_bottom_edit=0x7f1100bc;

  public static final int download_bookmark_name=0x7f1100bd;

  public static final int download_bookmark_operate=0x7f1100be;

  public static final int download_bookmark_operate_finish=0x7f1100bf;

  public static final int download_bookmark_remove_hint=0x7f1100c0;

  public static final int download_bookmark_url=0x7f1100c1;

  public static final int download_bubble_text=0x7f1100c2;

  public static final int download_by_mobile_net=0x7f1100c3;

  public static final int download_connecting=0x7f1100c4;

  public static final int download_disabled_button_guide_dialog_hint=0x7f1100c5;

  public static final int download_disabled_button_guide_dialog_title=0x7f1100c6;

  public static final int download_edit_bookmark=0x7f1100c7;

  public static final int download_failed=0x7f1100c8;

  /**
   * download_guide_button_1 to _4 are 0x7f1100c9 to 0x7f1100cc. For n from 1 to 4,
   * download_guide_button_1 + (n - 1) equals download_guide_button_n; for n = 3 that is 0x7f1100c9
   * + 2 = 0x7f1100cb. With n = 5 the sum is 0x7f1100cd, which is download_guide_dialog_button, an
   * unrelated name.
   */
  public static final int download_guide_button_1=0x7f1100c9;

  public static final int download_guide_button_2=0x7f1100ca;

  public static final int download_guide_button_3=0x7f1100cb;

  public static final int download_guide_button_4=0x7f1100cc;

  public static final int download_guide_dialog_button=0x7f1100cd;

  public static final int download_guide_dialog_hint=0x7f1100ce;

  public static final int download_guide_dialog_title=0x7f1100cf;

  /**
   * download_guide_hint_1 to _4 follow the same one-step pattern at 0x7f1100d0 to 0x7f1100d3. The
   * buttons and the hints are four apart only by coincidence of the three dialog names between
   * them.
   */
  public static final int download_guide_hint_1=0x7f1100d0;

  public static final int download_guide_hint_2=0x7f1100d1;

  public static final int download_guide_hint_3=0x7f1100d2;

  public static final int download_guide_hint_4=0x7f1100d3;

  public static final int download_manager=0x7f1100d4;

  public static final int download_net_notice=0x7f1100d5;

  public static final int download_net_toast=0x7f1100d6;

  public static final int download_now=0x7f1100d7;

  public static final int download_pause_by_mobile=0x7f1100d8;

  public static final int download_search_hint=0x7f1100d9;

  /**
   * download_simul_1 to _3 are consecutive at 0x7f1100da to 0x7f1100dc, so download_simul_1 + (n -
   * 1) gives download_simul_n for n from 1 to 3 only.
   */
  public static final int download_simul_1=0x7f1100da;

  public static final int download_simul_2=0x7f1100db;

  public static final int download_simul_3=0x7f1100dc;

  public static final int download_size_info=0x7f1100dd;

  public static final int download_start_all=0x7f1100de;

  /**
   * The four download_status_ values are consecutive in the order error, finish, pause, wait
   * (0x7f1100df to 0x7f1100e2). That order comes from spelling, so comparing these numbers with <
   * or > says nothing about a sequence of states.
   */
  public static final int download_status_error=0x7f1100df;

  public static final int download_status_finish=0x7f1100e0;

  public static final int download_status_pause=0x7f1100e1;

  public static final int download_status_wait=0x7f1100e2;

  public static final int download_suspend_all=0x7f1100e3;

  public static final int download_video_disable_tip=0x7f1100e4;

  public static final int download_video_invlid=0x7f1100e5;

  public static final int downloading_waiting=0x7f1100e6;

  public static final int duration=0x7f1100e7;

  public static final int edit_cut=0x7f1100e8;

  public static final int edit_export_error=0x7f1100e9;

  public static final int edit_export_invalid=0x7f1100ea;

  public static final int edit_generating=0x7f1100eb;

  public static final int edit_has_selected=0x7f1100ec;

  public static final int edit_video_save_notice=0x7f1100ed;

  public static final int empty_text=0x7f1100ee;

  public static final int enable_pip_mode_text=0x7f1100ef;

  public static final int enable_pip_mode_title=0x7f1100f0;

  public static final int enable_system_pip_mode_text=0x7f1100f1;

  public static final int error=0x7f1100f2;

  public static final int error_icon_content_description=0x7f1100f3;

  /**
   * exo_controls_ names fill 0x7f1100f4 to 0x7f11010e, 27 values. The related exo_download_,
   * exo_item_list and exo_track_ names follow without a gap up to 0x7f110126.
   */
  public static final int exo_controls_cc_disabled_description=0x7f1100f4;

  public static final int exo_controls_cc_enabled_description=0x7f1100f5;

  public static final int exo_controls_custom_playback_speed=0x7f1100f6;

  public static final int exo_controls_fastforward_description=0x7f1100f7;

  public static final int exo_controls_fullscreen_enter_description=0x7f1100f8;

  public static final int exo_controls_fullscreen_exit_description=0x7f1100f9;

  public static final int exo_controls_hide=0x7f1100fa;

  public static final int exo_controls_next_description=0x7f1100fb;

  public static final int exo_controls_overflow_hide_description=0x7f1100fc;

  public static final int exo_controls_overflow_show_description=0x7f1100fd;

  public static final int exo_controls_pause_description=0x7f1100fe;

  public static final int exo_controls_play_description=0x7f1100ff;

  /**
   * The low part passes 0xff here: exo_controls_play_description is 0x7f1100ff and this is
   * 0x7f110100. The step stays one across that boundary, so no numbering restarts and any
   * arithmetic must use the full int.
   */
  public static final int exo_controls_playback_speed=0x7f110100;

  public static final int exo_controls_playback_speed_normal=0x7f110101;

  public static final int exo_controls_previous_description=0x7f110102;

  public static final int exo_controls_repeat_all_description=0x7f110103;

  public static final int exo_controls_repeat_off_description=0x7f110104;

  public static final int exo_controls_repeat_one_description=0x7f110105;

  public static final int exo_controls_rewind_description=0x7f110106;

  public static final int exo_controls_seek_bar_description=0x7f110107;

  public static final int exo_controls_settings_description=0x7f110108;

  public static final int exo_controls_show=0x7f110109;

  public static final int exo_controls_shuffle_off_description=0x7f11010a;

  public static final int exo_controls_shuffle_on_description=0x7f11010b;

  public static final int exo_controls_stop_description=0x7f11010c;

  public static final int exo_controls_time_placeholder=0x7f11010d;

  public static final int exo_controls_vr_description=0x7f11010e;

  public static final int exo_download_completed=0x7f11010f;

  public static final int exo_download_description=0x7f110110;

  public static final int exo_download_downloading=0x7f110111;

  public static final int exo_download_failed=0x7f110112;

  public static final int exo_download_notification_channel_name=0x7f110113;

  public static final int exo_download_removing=0x7f110114;

  public static final int exo_item_list=0x7f110115;

  public static final int exo_track_bitrate=0x7f110116;

  public static final int exo_track_mono=0x7f110117;

  public static final int exo_track_resolution=0x7f110118;

  public static final int exo_track_role_alternate=0x7f110119;

  public static final int exo_track_role_closed_captions=0x7f11011a;

  public static final int exo_track_role_commentary=0x7f11011b;

  public static final int exo_track_role_supplementary=0x7f11011c;

  public static final int exo_track_selection_auto=0x7f11011d;

  public static final int exo_track_selection_none=0x7f11011e;

  public static final int exo_track_selection_title_audio=0x7f11011f;

  public static final int exo_track_selection_title_text=0x7f110120;

  public static final int exo_track_selection_title_video=0x7f110121;

  public static final int exo_track_stereo=0x7f110122;

  public static final int exo_track_surround=0x7f110123;

  /**
   * The surround names order as exo_track_surround, then _5_point_1, then _7_point_1, at
   * 0x7f110123 to 0x7f110125, because digit 5 sorts before digit 7.
   */
  public static final int exo_track_surround_5_point_1=0x7f110124;

  public static final int exo_track_surround_7_point_1=0x7f110125;

  public static final int exo_track_unknown=0x7f110126;

  public static final int exposed_dropdown_menu_content_description=0x7f110127;

  public static final int fab_transformation_scrim_behavior=0x7f110128;

  public static final int fab_transformation_sheet_behavior=0x7f110129;

  /**
   * fast_foward (0x7f11012a) and fast_foward_10s (0x7f11012b) pair by name with Rewind and
   * Rewind_10s at the top of the class. The two pairs are 0x12a apart because capitalised and
   * lowercase names sort into different regions.
   */
  public static final int fast_foward=0x7f11012a;

  public static final int fast_foward_10s=0x7f11012b;

  public static final int favorites=0x7f11012c;

  public static final int fcm_fallback_notification_channel_label=0x7f11012d;

  public static final int feb=0x7f11012e;

  /**
   * feedback and its feedback_ variants take 0x7f11012f to 0x7f110140, 18 values. feedback_title2
   * lands directly after feedback_title because nothing else extends that name.
   */
  public static final int feedback=0x7f11012f;

  public static final int feedback_alert=0x7f110130;

  public static final int feedback_and_help=0x7f110131;

  public static final int feedback_commit_hit=0x7f110132;

  public static final int feedback_contact_information=0x7f110133;

  public static final int feedback_email_hit=0x7f110134;

  public static final int feedback_empty=0x7f110135;

  public static final int feedback_failure=0x7f110136;

  public static final int feedback_hint=0x7f110137;

  public static final int feedback_length=0x7f110138;

  public static final int feedback_proposal=0x7f110139;

  public static final int feedback_submit=0x7f11013a;

  public static final int feedback_submit_already=0x7f11013b;

  public static final int feedback_submit_fail=0x7f11013c;

  public static final int feedback_subtitle=0x7f11013d;

  public static final int feedback_success=0x7f11013e;

  public static final int feedback_title=0x7f11013f;

  public static final int feedback_title2=0x7f110140;

  public static final int file_title=0x7f110141;

  public static final int find_new_version=0x7f110142;

  public static final int folder_tab=0x7f110143;

  public static final int folders=0x7f110144;

  public static final int foot_view_text_load_more=0x7f110145;

  public static final int gdpr_notice_visha=0x7f110146;

  public static final int genres=0x7f110147;

  public static final int go_setting=0x7f110148;

  public static final int got_it=0x7f110149;

  public static final int hide=0x7f11014a;

  public static final int hide_bottom_view_on_scroll_behavior=0x7f11014b;

  public static final int hint_for_banner=0x7f11014c;

  /**
   * These two names sort before history_list (0x7f11014f) as written. Java matches identifiers
   * character for character, so references must use exactly this spelling.
   */
  public static final int hisory_empty_image_data=0x7f11014d;

  public static final int hisory_empty_json_data=0x7f11014e;

  public static final int history_list=0x7f11014f;

  public static final int hour=0x7f110150;

  public static final int icon_content_description=0x7f110151;

  public static final int info=0x7f110152;

  public static final int internal_storage=0x7f110153;

  public static final int invalid_char_prompt=0x7f110154;

  public static final int invalid_filename=0x7f110155;

  public static final int is_adding=0x7f110156;

  public static final int item=0x7f110157;

  public static final int item_view_role_description=0x7f110158;

  public static final int items=0x7f110159;

  public static final int jan=0x7f11015a;

  public static final int jul=0x7f11015b;

  public static final int jun=0x7f11015c;

  public static final int label=0x7f11015d;

  /**
   * The nine library_roundedimageview_ names take 0x7f11015e to 0x7f110166. authorWebsite follows
   * author directly, and the mixed-case isOpenSource still sorts after them because comparison is
   * by character code.
   */
  public static final int library_roundedimageview_author=0x7f11015e;

  public static final int library_roundedimageview_authorWebsite=0x7f11015f;

  public static final int library_roundedimageview_isOpenSource=0x7f110160;

  public static final int library_roundedimageview_libraryDescription=0x7f110161;

  public static final int library_roundedimageview_libraryName=0x7f110162;

  public static final int library_roundedimageview_libraryVersion=0x7f110163;

  public static final int library_roundedimageview_libraryWebsite=0x7f110164;

  public static final int library_roundedimageview_licenseId=0x7f110165;

  public static final int library_roundedimageview_repositoryLink=0x7f110166;

  public static final int load_end=0x7f110167;

  public static final int load_fail=0x7f110168;

  public static final int load_no_more_data=0x7f110169;

  public static final int loading=0x7f11016a;

  public static final int local_audio=0x7f11016b;

  /**
   * local_skin_1 to _3 are 0x7f11016c to 0x7f11016e, so local_skin_1 + 2 is local_skin_3 and
   * local_skin_1 + 3 is local_sniff_disabled_guide_hint.
   */
  public static final int local_skin_1=0x7f11016c;

  public static final int local_skin_2=0x7f11016d;

  public static final int local_skin_3=0x7f11016e;

  public static final int local_sniff_disabled_guide_hint=0x7f11016f;

  public static final int local_sniff_disabled_guide_title=0x7f110170;

  public static final int local_video=0x7f110171;

  public static final int loop=0x7f110172;

  /**
   * Names beginning m3_ sort between loop and mar because the digit 3 has a lower character code
   * than any lowercase letter. They take 0x7f110173 to 0x7f110181, fifteen values.
   */
  public static final int m3_ref_typeface_brand_medium=0x7f110173;

  public static final int m3_ref_typeface_brand_regular=0x7f110174;

  public static final int m3_ref_typeface_plain_medium=0x7f110175;

  public static final int m3_ref_typeface_plain_regular=0x7f110176;

  public static final int m3_sys_motion_easing_emphasized=0x7f110177;

  public static final int m3_sys_motion_easing_emphasized_accelerate=0x7f110178;

  public static final int m3_sys_motion_easing_emphasized_decelerate=0x7f110179;

  public static final int m3_sys_motion_easing_emphasized_path_data=0x7f11017a;

  public static final int m3_sys_motion_easing_legacy=0x7f11017b;

  public static final int m3_sys_motion_easing_legacy_accelerate=0x7f11017c;

  public static final int m3_sys_motion_easing_legacy_decelerate=0x7f11017d;

  public static final int m3_sys_motion_easing_linear=0x7f11017e;

  public static final int m3_sys_motion_easing_standard=0x7f11017f;

  public static final int m3_sys_motion_easing_standard_accelerate=0x7f110180;

  public static final int m3_sys_motion_easing_standard_decelerate=0x7f110181;

  public static final int mar=0x7f110182;

  /**
   * material_ names take 0x7f110183 to 0x7f110196, twenty values. material_timepicker_am and
   * material_timepicker_pm are 0x7f110190 and 0x7f110194 and are separate from the top-level am
   * and pm.
   */
  public static final int material_clock_display_divider=0x7f110183;

  public static final int material_clock_toggle_content_description=0x7f110184;

  public static final int material_hour_selection=0x7f110185;

  public static final int material_hour_suffix=0x7f110186;

  public static final int material_minute_selection=0x7f110187;

  public static final int material_minute_suffix=0x7f110188;

  public static final int material_motion_easing_accelerated=0x7f110189;

  public static final int material_motion_easing_decelerated=0x7f11018a;

  public static final int material_motion_easing_emphasized=0x7f11018b;

  public static final int material_motion_easing_linear=0x7f11018c;

  public static final int material_motion_easing_standard=0x7f11018d;

  public static final int material_slider_range_end=0x7f11018e;

  public static final int material_slider_range_start=0x7f11018f;

  public static final int material_timepicker_am=0x7f110190;

  public static final int material_timepicker_clock_mode_description=0x7f110191;

  public static final int material_timepicker_hour=0x7f110192;

  public static final int material_timepicker_minute=0x7f110193;

  public static final int material_timepicker_pm=0x7f110194;

  public static final int material_timepicker_select_time=0x7f110195;

  public static final int material_timepicker_text_input_mode_description=0x7f110196;

  public static final int may=0x7f110197;

  public static final int menu_files=0x7f110198;

  public static final int menu_movies=0x7f110199;

  public static final int minute=0x7f11019a;

  public static final int minutes=0x7f11019b;

  public static final int more=0x7f11019c;

  public static final int more_downloads=0x7f11019d;

  public static final int more_features=0x7f11019e;

  public static final int move_horizon_progress=0x7f11019f;

  public static final int move_out=0x7f1101a0;

  public static final int move_to_xhide_toast=0x7f1101a1;

  /**
   * mtrl_ names take 0x7f1101a2 to 0x7f1101c5, 36 values, ending with mtrl_timepicker_confirm.
   * Those inside mtrl_picker_ run without interruption from 0x7f1101a6 to 0x7f1101c4.
   */
  public static final int mtrl_badge_numberless_content_description=0x7f1101a2;

  public static final int mtrl_chip_close_icon_content_description=0x7f1101a3;

  public static final int mtrl_exceed_max_badge_number_content_description=0x7f1101a4;

  public static final int mtrl_exceed_max_badge_number_suffix=0x7f1101a5;

  public static final int mtrl_picker_a11y_next_month=0x7f1101a6;

  public static final int mtrl_picker_a11y_prev_month=0x7f1101a7;

  public static final int mtrl_picker_announce_current_selection=0x7f1101a8;

  public static final int mtrl_picker_cancel=0x7f1101a9;

  public static final int mtrl_picker_confirm=0x7f1101aa;

  public static final int mtrl_picker_date_header_selected=0x7f1101ab;

  public static final int mtrl_picker_date_header_title=0x7f1101ac;

  public static final int mtrl_picker_date_header_unselected=0x7f1101ad;

  public static final int mtrl_picker_day_of_week_column_header=0x7f1101ae;

  public static final int mtrl_picker_invalid_format=0x7f1101af;

  public static final int mtrl_picker_invalid_format_example=0x7f1101b0;

  public static final int mtrl_picker_invalid_format_use=0x7f1101b1;

  public static final int mtrl_picker_invalid_range=0x7f1101b2;

  public static final int mtrl_picker_navigate_to_year_description=0x7f1101b3;

  public static final int mtrl_picker_out_of_range=0x7f1101b4;

  public static final int mtrl_picker_range_header_only_end_selected=0x7f1101b5;

  public static final int mtrl_picker_range_header_only_start_selected=0x7f1101b6;

  public static final int mtrl_picker_range_header_selected=0x7f1101b7;

  public static final int mtrl_picker_range_header_title=0x7f1101b8;

  public static final int mtrl_picker_range_header_unselected=0x7f1101b9;

  public static final int mtrl_picker_save=0x7f1101ba;

  public static final int mtrl_picker_text_input_date_hint=0x7f1101bb;

  public static final int mtrl_picker_text_input_date_range_end_hint=0x7f1101bc;

  public static final int mtrl_picker_text_input_date_range_start_hint=0x7f1101bd;

  public static final int mtrl_picker_text_input_day_abbr=0x7f1101be;

  public static final int mtrl_picker_text_input_month_abbr=0x7f1101bf;

  public static final int mtrl_picker_text_input_year_abbr=0x7f1101c0;

  public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f1101c1;

  public static final int mtrl_picker_toggle_to_day_selection=0x7f1101c2;

  public static final int mtrl_picker_toggle_to_text_input_mode=0x7f1101c3;

  public static final int mtrl_picker_toggle_to_year_selection=0x7f1101c4;

  public static final int mtrl_timepicker_confirm=0x7f1101c5;

  public static final int multiple_select=0x7f1101c6;

  public static final int music=0x7f1101c7;

  public static final int music_mode=0x7f1101c8;

  /**
   * The twelve mv_ names occupy 0x7f1101c9 to 0x7f1101d4. mv_img_need (0x7f1101cf) and
   * mv_img_need_min (0x7f1101d0) are adjacent but distinct.
   */
  public static final int mv_cut_pic=0x7f1101c9;

  public static final int mv_download=0x7f1101ca;

  public static final int mv_empty_photos=0x7f1101cb;

  public static final int mv_export=0x7f1101cc;

  public static final int mv_export_toast=0x7f1101cd;

  public static final int mv_exporting=0x7f1101ce;

  public static final int mv_img_need=0x7f1101cf;

  public static final int mv_img_need_min=0x7f1101d0;

  public static final int mv_make=0x7f1101d1;

  public static final int mv_none_network=0x7f1101d2;

  public static final int mv_select_pic=0x7f1101d3;

  public static final int mv_select_pic_inorder=0x7f1101d4;

  public static final int name=0x7f1101d5;

  public static final int net_media_play_error=0x7f1101d6;

  public static final int net_media_play_network_error=0x7f1101d7;

  public static final int net_media_play_refresh=0x7f1101d8;

  public static final int net_not_connect=0x7f1101d9;

  public static final int network_error=0x7f1101da;

  public static final int network_stream=0x7f1101db;

  public static final int new_list_name_hint=0x7f1101dc;

  public static final int new_list_title_hint=0x7f1101dd;

  public static final int new_playlist=0x7f1101de;

  public static final int next_step=0x7f1101df;

  /**
   * no_audio through no_videos take 0x7f1101e0 to 0x7f1101f0, 17 values. no_video, no_video_found
   * and no_videos are three numbers in a row, 0x7f1101ee to 0x7f1101f0, so each must be named
   * exactly.
   */
  public static final int no_audio=0x7f1101e0;

  public static final int no_audio_found=0x7f1101e1;

  public static final int no_bookmarks=0x7f1101e2;

  public static final int no_continue=0x7f1101e3;

  public static final int no_history=0x7f1101e4;

  public static final int no_more_content=0x7f1101e5;

  public static final int no_more_music=0x7f1101e6;

  public static final int no_more_video=0x7f1101e7;

  public static final int no_mv=0x7f1101e8;

  public static final int no_network=0x7f1101e9;

  public static final int no_network_connect=0x7f1101ea;

  public static final int no_search_history=0x7f1101eb;

  public static final int no_song=0x7f1101ec;

  public static final int no_subtitle=0x7f1101ed;

  public static final int no_video=0x7f1101ee;

  public static final int no_video_found=0x7f1101ef;

  public static final int no_videos=0x7f1101f0;

  public static final int none_select=0x7f1101f1;

  public static final int not_display=0x7f1101f2;

  public static final int not_update=0x7f1101f3;

  /**
   * The ringtone names are spread by spelling: alram_ringtone is 0x7f11004a, notification_ringtone
   * 0x7f1101f4 and phone_ringtone 0x7f110231. ringtone1 to ringtone3 sit together at 0x7f11026c to
   * 0x7f11026e.
   */
  public static final int notification_ringtone=0x7f1101f4;

  public static final int nov=0x7f1101f5;

  public static final int oct=0x7f1101f6;

  public static final int ok=0x7f1101f7;

  public static final int oneid_process_name=0x7f1101f8;

  public static final int online_video_main_title=0x7f1101f9;

  public static final int open_file=0x7f1101fa;

  public static final int operation_fail=0x7f1101fb;

  /**
   * os_ names take 0x7f1101fc to 0x7f110212, 23 values. Within them the os_gdpr_ names are
   * 0x7f110203 to 0x7f11020f, so a check for that sub-prefix needs its own bounds.
   */
  public static final int os_dampingl_down_pull_refresh=0x7f1101fc;

  public static final int os_dampingl_loading=0x7f1101fd;

  public static final int os_dampingl_refresh_finish=0x7f1101fe;

  public static final int os_dampingl_refreshing=0x7f1101ff;

  public static final int os_dampingl_release_for_refresh=0x7f110200;

  public static final int os_dialog_input_tip_max=0x7f110201;

  public static final int os_foot_opt_bar_more=0x7f110202;

  public static final int os_gdpr_accept_btn=0x7f110203;

  public static final int os_gdpr_cancel_btn=0x7f110204;

  public static final int os_gdpr_default_privacy_link=0x7f110205;

  public static final int os_gdpr_privacy_announcement=0x7f110206;

  public static final int os_gdpr_privacy_announcement_splash=0x7f110207;

  public static final int os_gdpr_privacy_content=0x7f110208;

  public static final int os_gdpr_privacy_policy=0x7f110209;

  public static final int os_gdpr_privacy_title=0x7f11020a;

  public static final int os_gdpr_shalltry_holding_privacy_link=0x7f11020b;

  public static final int os_gdpr_tip_screen_pin=0x7f11020c;

  public static final int os_gdpr_tip_screen_pin_gesture=0x7f11020d;

  public static final int os_gdpr_user_agreement=0x7f11020e;

  public static final int os_gdpr_user_agreement_link=0x7f11020f;

  public static final int os_preference_dialog_negative_string=0x7f110210;

  public static final int os_preference_dialog_positive_string=0x7f110211;

  public static final int os_string_fold_dialog_title_verify=0x7f110212;

  public static final int otg=0x7f110213;

  public static final int password_toggle_content_description=0x7f110214;

  /**
   * path and its path_ variants take 0x7f110215 to 0x7f11021f. path_arrow0 to path_arrow2
   * (0x7f110216 to 0x7f110218) and path_point0 to path_point2 (0x7f11021d to 0x7f11021f) each step
   * by one, so path_arrow0 + 2 is path_arrow2, while path_arrow0 + 3 is path_password_eye.
   */
  public static final int path=0x7f110215;

  public static final int path_arrow0=0x7f110216;

  public static final int path_arrow1=0x7f110217;

  public static final int path_arrow2=0x7f110218;

  public static final int path_password_eye=0x7f110219;

  public static final int path_password_eye_mask_strike_through=0x7f11021a;

  public static final int path_password_eye_mask_visible=0x7f11021b;

  public static final int path_password_strike_through=0x7f11021c;

  public static final int path_point0=0x7f11021d;

  public static final int path_point1=0x7f11021e;

  public static final int path_point2=0x7f11021f;

  public static final int pause_play=0x7f110220;

  public static final int paused=0x7f110221;

  /**
   * permission_ names take 0x7f110222 to 0x7f110230. permission_only_media_R follows
   * permission_only_media at 0x7f11022b because the longer name extends the shorter one.
   */
  public static final int permission_all_file_access=0x7f110222;

  public static final int permission_audio_content=0x7f110223;

  public static final int permission_audio_title=0x7f110224;

  public static final int permission_content=0x7f110225;

  public static final int permission_content_desciption=0x7f110226;

  public static final int permission_description=0x7f110227;

  public static final int permission_go=0x7f110228;

  public static final int permission_media_only_title=0x7f110229;

  public static final int permission_only_media=0x7f11022a;

  public static final int permission_only_media_R=0x7f11022b;

  public static final int permission_reminder=0x7f11022c;

  public static final int permission_sure=0x7f11022d;

  public static final int permission_title=0x7f11022e;

  public static final int permission_video_image_content=0x7f11022f;

  public static final int permission_video_image_title=0x7f110230;

  public static final int phone_ringtone=0x7f110231;

  public static final int photo_video=0x7f110232;

  public static final int photo_video_loaded=0x7f110233;

  public static final int photo_video_template=0x7f110234;

  public static final int picInPic=0x7f110235;

  public static final int play_speed=0x7f110236;

  public static final int play_speed_changed=0x7f110237;

  /**
   * play_speed_circle_1_5, _2_0 and _3_0 are 0x7f110238 to 0x7f11023a. Here spelling order matches
   * numeric order of the suffixes, but only because every suffix has one digit before the
   * underscore.
   */
  public static final int play_speed_circle_1_5=0x7f110238;

  public static final int play_speed_circle_2_0=0x7f110239;

  public static final int play_speed_circle_3_0=0x7f11023a;

  public static final int play_timer=0x7f11023b;

  public static final int play_timer_close=0x7f11023c;

  public static final int play_timer_setting=0x7f11023d;

  public static final int player_new_feature_dowload_your_favorite_videos=0x7f11023e;

  public static final int player_new_feature_to_experience=0x7f11023f;

  public static final int player_new_feature_video_downloader=0x7f110240;

  public static final int playlist=0x7f110241;

  public static final int playlists=0x7f110242;

  public static final int playlists_has=0x7f110243;

  public static final int playmodel_list_loop=0x7f110244;

  public static final int playmodel_random_loop=0x7f110245;

  public static final int playmodel_single_loop=0x7f110246;

  public static final int pm=0x7f110247;

  public static final int privacy_policy=0x7f110248;

  /**
   * progress_text_format, progress_text_format_less and progress_text_less_format are three
   * different values, 0x7f110249 to 0x7f11024b, despite the reordered words.
   */
  public static final int progress_text_format=0x7f110249;

  public static final int progress_text_format_less=0x7f11024a;

  public static final int progress_text_less_format=0x7f11024b;

  public static final int pulldown_scan_media_file=0x7f11024c;

  public static final int reached_max_length_tip=0x7f11024d;

  public static final int recently_played=0x7f11024e;

  public static final int recommend=0x7f11024f;

  public static final int record_permission_message=0x7f110250;

  public static final int refresh=0x7f110251;

  /**
   * remove and the remove_ names take 0x7f110252 to 0x7f110262, 17 values. Each _new name directly
   * follows its base, for example remove_song 0x7f110259 and remove_song_new 0x7f11025a, so
   * switching between a base and its _new form means changing the referenced name.
   */
  public static final int remove=0x7f110252;

  public static final int remove_bookmarks=0x7f110253;

  public static final int remove_complete=0x7f110254;

  public static final int remove_favorites=0x7f110255;

  public static final int remove_from_favorites=0x7f110256;

  public static final int remove_from_playlist=0x7f110257;

  public static final int remove_from_recents=0x7f110258;

  public static final int remove_song=0x7f110259;

  public static final int remove_song_new=0x7f11025a;

  public static final int remove_songs=0x7f11025b;

  public static final int remove_songs_new=0x7f11025c;

  public static final int remove_subtitle=0x7f11025d;

  public static final int remove_task=0x7f11025e;

  public static final int remove_video=0x7f11025f;

  public static final int remove_video_new=0x7f110260;

  public static final int remove_videos=0x7f110261;

  public static final int remove_videos_new=0x7f110262;

  public static final int rename=0x7f110263;

  public static final int rename_list=0x7f110264;

  public static final int repeat_all=0x7f110265;

  public static final int repeat_one=0x7f110266;

  /**
   * resize_mode_fill, resize_mode_fit and resize_mode_zoom are 0x7f110267 to 0x7f110269 in
   * alphabetical order, so the numeric order does not encode any scaling order.
   */
  public static final int resize_mode_fill=0x7f110267;

  public static final int resize_mode_fit=0x7f110268;

  public static final int resize_mode_zoom=0x7f110269;

  public static final int return_last_folder=0x7f11026a;

  public static final int review_history_title=0x7f11026b;

  public static final int ringtone1=0x7f11026c;

  public static final int ringtone2=0x7f11026d;

  public static final int ringtone3=0x7f11026e;

  public static final int save_to=0x7f11026f;

  public static final int save_video=0x7f110270;

  public static final int scale=0x7f110271;

  public static final int sd_card=0x7f110272;

  public static final int search_for_music=0x7f110273;

  public static final int search_for_videos=0x7f110274;

  public static final int search_hint=0x7f110275;

  public static final int search_history_title=0x7f110276;

  public static final int search_menu_title=0x7f110277;

  public static final int search_music=0x7f110278;

  public static final int search_no_results=0x7f110279;

  public static final int search_songs=0x7f11027a;

  public static final int search_video=0x7f11027b;

  public static final int select_and_convert=0x7f11027c;

  public static final int select_local_subtitle=0x7f11027d;

  public static final int select_video_converter=0x7f11027e;

  public static final int send_file=0x7f11027f;

  public static final int sep=0x7f110280;

  public static final int set_as=0x7f110281;

  public static final int set_finish=0x7f110282;

  public static final int setting=0x7f110283;

  public static final int setting_allow_download_with_mobile_data=0x7f110284;

  public static final int setting_download_folder=0x7f110285;

  public static final int setting_permissions_message=0x7f110286;

  public static final int setting_play=0x7f110287;

  public static final int setting_simultaneous_downloads=0x7f110288;

  public static final int share=0x7f110289;

  public static final int share_failed=0x7f11028a;

  public static final int share_to=0x7f11028b;

  public static final int share_too_more_tip=0x7f11028c;

  public static final int shuffle=0x7f11028d;

  public static final int singer=0x7f11028e;

  public static final int size=0x7f11028f;

  /**
   * skin and the skin_ names take 0x7f110290 to 0x7f1102a5, 22 values. Some names come as skin_x /
   * skin_x_name pairs one apart, such as skin_feather 0x7f110294 and skin_feather_name 0x7f110295,
   * but skin_alien_name, skin_astronaut_name, skin_car_name, skin_horse_name and
   * skin_simplicity_name have no bare partner. So skin_car_name - 1 is skin_astronaut_name, not a
   * skin_car.
   */
  public static final int skin=0x7f110290;

  public static final int skin_alien_name=0x7f110291;

  public static final int skin_astronaut_name=0x7f110292;

  public static final int skin_car_name=0x7f110293;

  public static final int skin_feather=0x7f110294;

  public static final int skin_feather_name=0x7f110295;

  public static final int skin_gradient=0x7f110296;

  public static final int skin_gradient_name=0x7f110297;

  public static final int skin_horse_name=0x7f110298;

  public static final int skin_household=0x7f110299;

  public static final int skin_household_name=0x7f11029a;

  public static final int skin_jellyfish=0x7f11029b;

  public static final int skin_jellyfish_name=0x7f11029c;

  public static final int skin_metal=0x7f11029d;

  public static final int skin_metal_name=0x7f11029e;

  public static final int skin_samoyed=0x7f11029f;

  public static final int skin_samoyed_name=0x7f1102a0;

  public static final int skin_simplicity_name=0x7f1102a1;

  public static final int skin_sphere=0x7f1102a2;

  public static final int skin_sphere_name=0x7f1102a3;

  public static final int skin_starry=0x7f1102a4;

  public static final int skin_starry_name=0x7f1102a5;

  public static final int skip=0x7f1102a6;

  public static final int sniff_download_disabled_button_guide=0x7f1102a7;

  public static final int sniff_download_disabled_button_guide_image=0x7f1102a8;

  public static final int sniff_video_list=0x7f1102a9;

  public static final int sniffer_analyzing=0x7f1102aa;

  public static final int sniffer_forbid_notice=0x7f1102ab;

  public static final int sniffer_history=0x7f1102ac;

  /**
   * sniffer_history_today (0x7f1102ad) and sniffer_history_yesterody (0x7f1102ae) are separate
   * from the top-level today (0x7f1102d6) and yesterday (0x7f11030f), and have their own values.
   */
  public static final int sniffer_history_today=0x7f1102ad;

  public static final int sniffer_history_yesterody=0x7f1102ae;

  public static final int sniffer_notice_go_setting=0x7f1102af;

  public static final int sniffer_notice_not_open=0x7f1102b0;

  public static final int some_delete_fail=0x7f1102b1;

  public static final int song=0x7f1102b2;

  public static final int song_added_to_favorites=0x7f1102b3;

  public static final int song_existed=0x7f1102b4;

  public static final int song_removed_from_favorites=0x7f1102b5;

  public static final int songs=0x7f1102b6;

  public static final int songs_existed=0x7f1102b7;

  public static final int sort_by=0x7f1102b8;

  public static final int speed_icon=0x7f1102b9;

  public static final int splash_pics_next=0x7f1102ba;

  public static final int splash_pics_start=0x7f1102bb;

  public static final int startPlayBackground=0x7f1102bc;

  public static final int status_bar_notification_info_overflow=0x7f1102bd;

  public static final int storage_permissions_message=0x7f1102be;

  /**
   * str_no_permission (0x7f1102bf) sorts before the six str_video_ names at 0x7f1102c0 to
   * 0x7f1102c5, because n precedes v.
   */
  public static final int str_no_permission=0x7f1102bf;

  public static final int str_video_bad_file=0x7f1102c0;

  public static final int str_video_cannot_connect_to_server=0x7f1102c1;

  public static final int str_video_drm_not_supported=0x7f1102c2;

  public static final int str_video_invalid_connection=0x7f1102c3;

  public static final int str_video_invalid_progressive_playback=0x7f1102c4;

  public static final int str_video_type_not_supported=0x7f1102c5;

  public static final int submit=0x7f1102c6;

  public static final int subtitle=0x7f1102c7;

  public static final int subtitle_add_sucess=0x7f1102c8;

  public static final int subtitle_added=0x7f1102c9;

  public static final int subtitle_closed=0x7f1102ca;

  public static final int subtitle_list_title=0x7f1102cb;

  public static final int subtitle_no_content=0x7f1102cc;

  public static final int subtitle_removed=0x7f1102cd;

  public static final int tab_all=0x7f1102ce;

  public static final int tap_to_learn_new_functions=0x7f1102cf;

  public static final int themes=0x7f1102d0;

  public static final int timer_close=0x7f1102d1;

  public static final int timer_confirm=0x7f1102d2;

  public static final int timer_custom=0x7f1102d3;

  public static final int timer_off=0x7f1102d4;

  public static final int times_speed_setting=0x7f1102d5;

  public static final int today=0x7f1102d6;

  public static final int tool_page=0x7f1102d7;

  public static final int tools=0x7f1102d8;

  public static final int type=0x7f1102d9;

  /**
   * The six update_ names are consecutive from update_check (0x7f1102da) to update_now
   * (0x7f1102df); update_check_error and update_checking sit between them by spelling.
   */
  public static final int update_check=0x7f1102da;

  public static final int update_check_error=0x7f1102db;

  public static final int update_checking=0x7f1102dc;

  public static final int update_content=0x7f1102dd;

  public static final int update_is_newest=0x7f1102de;

  public static final int update_now=0x7f1102df;

  public static final int user_agreement=0x7f1102e0;

  public static final int version_size=0x7f1102e1;

  public static final int version_update=0x7f1102e2;

  /**
   * video and the video_ names take 0x7f1102e3 to 0x7f1102ff, 29 values. videos_existed
   * (0x7f110300) is not video_existed (0x7f1102ec), since the trailing s moves it past every
   * video_ name.
   */
  public static final int video=0x7f1102e3;

  public static final int video_amount=0x7f1102e4;

  public static final int video_auto_pause=0x7f1102e5;

  public static final int video_auto_playnext=0x7f1102e6;

  public static final int video_background_play=0x7f1102e7;

  public static final int video_detail=0x7f1102e8;

  public static final int video_editor=0x7f1102e9;

  public static final int video_empty_image_data=0x7f1102ea;

  public static final int video_empty_json_data=0x7f1102eb;

  public static final int video_existed=0x7f1102ec;

  public static final int video_forward_tip=0x7f1102ed;

  public static final int video_info=0x7f1102ee;

  public static final int video_initial_time=0x7f1102ef;

  public static final int video_list_menu_cut=0x7f1102f0;

  public static final int video_load_fail=0x7f1102f1;

  public static final int video_loading=0x7f1102f2;

  public static final int video_music_mode_tip=0x7f1102f3;

  public static final int video_next=0x7f1102f4;

  public static final int video_num=0x7f1102f5;

  public static final int video_player=0x7f1102f6;

  public static final int video_preview_continue=0x7f1102f7;

  public static final int video_preview_with_mobile_data=0x7f1102f8;

  public static final int video_repeat_all=0x7f1102f9;

  public static final int video_repeat_single=0x7f1102fa;

  public static final int video_replay=0x7f1102fb;

  public static final int video_retreat_tip=0x7f1102fc;

  public static final int video_settings=0x7f1102fd;

  public static final int video_to_music=0x7f1102fe;

  public static final int video_url_error=0x7f1102ff;

  public static final int videos_existed=0x7f110300;

  public static final int videos_num=0x7f110301;

  public static final int videos_tab=0x7f110302;

  public static final int view=0x7f110303;

  public static final int visha_Player=0x7f110304;

  public static final int visha_gdpr_default_privacy_link=0x7f110305;

  public static final int visha_gdpr_user_agreement_link=0x7f110306;

  public static final int visha_lite=0x7f110307;

  public static final int vishaplayer_hd=0x7f110308;

  public static final int volume=0x7f110309;

  public static final int waiting_download=0x7f11030a;

  public static final int web_empty_image_data=0x7f11030b;

  public static final int web_empty_json_data=0x7f11030c;

  public static final int web_pop_up_window_title=0x7f11030d;

  public static final int window_up_to_limit=0x7f11030e;

  /**
   * Highest value in the class, 0x7f11030f, which prints as 2131821327 in decimal. The range from
   * Rewind to here covers 784 numbers, of which 757 are named; the 27 unnamed ones are the run
   * after add_to_playlist. Any int below 0x7f110000 or above this value matches no constant here.
   */
  public static final int yesterday=0x7f11030f;
}
