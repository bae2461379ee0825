/*
 * Maps each named resource of type byte 0x0b to its packed ID 0x7f0bEEEE, where EEEE is the entry
 * index. The 79 constants cover indices 0x0000 to 0x004e with no gaps, so each index equals the
 * constant's zero-based position in the list. Names are in ASCII order, which puts upper-case
 * names ahead of every lower-case one, and as compile-time constants the values are inlined into
 * the classes that read them.
 */
package app.resources3;

/**
 * A pure constant holder with no state or behaviour; final blocks subclassing.
 */
public final class DimenRes{
/**
 * Upper-case 'O' (0x4f) sorts before lower-case 'a' (0x61), which is why the OS-prefixed names
 * take indices 0x0000 through 0x000a ahead of abc_.
 */
public static final int OSLVRunningTypeCircle=0x7f0b0000;
public static final int OSLVRunningTypePULL=0x7f0b0001;
public static final int OSLoadingViewLarge=0x7f0b0002;
public static final int OSLoadingViewMedium=0x7f0b0003;
public static final int OSLoadingViewSmall=0x7f0b0004;
public static final int OSRedPointTypeBig=0x7f0b0005;
public static final int OSRedPointTypeMedium=0x7f0b0006;
public static final int OSRedPointTypeNumBig=0x7f0b0007;
public static final int OSRedPointTypeNumMedium=0x7f0b0008;
public static final int OSRedPointTypeNumSmall=0x7f0b0009;
public static final int OSRedPointTypeSmall=0x7f0b000a;
/**
 * Position check: this is the twelfth constant, so its index is 11 = 0x000b.
 */
public static final int abc_config_activityDefaultDur=0x7f0b000b;
public static final int abc_config_activityShortDur=0x7f0b000c;
public static final int app_bar_elevation_anim_duration=0x7f0b000d;
public static final int bottom_sheet_slide_duration=0x7f0b000e;
public static final int cancel_button_image_alpha=0x7f0b000f;
public static final int compoundButton_button_tint_mode_src_in=0x7f0b0010;
public static final int config_mediumAnimTime=0x7f0b0011;
public static final int config_mediumAnimTime_fragment=0x7f0b0012;
public static final int config_tooltipAnimTime=0x7f0b0013;
public static final int design_snackbar_text_max_lines=0x7f0b0014;
public static final int design_tab_indicator_anim_duration_ms=0x7f0b0015;
public static final int exo_media_button_opacity_percentage_disabled=0x7f0b0016;
public static final int exo_media_button_opacity_percentage_enabled=0x7f0b0017;
public static final int google_play_services_version=0x7f0b0018;
public static final int hide_password_duration=0x7f0b0019;
public static final int m3_btn_anim_delay_ms=0x7f0b001a;
public static final int m3_btn_anim_duration_ms=0x7f0b001b;
public static final int m3_card_anim_delay_ms=0x7f0b001c;
public static final int m3_card_anim_duration_ms=0x7f0b001d;
public static final int m3_chip_anim_duration=0x7f0b001e;
/**
 * Suffixes sort as text, not as numbers: _100 (0x001f), then _1000 (0x0020), then _150 (0x0021),
 * and _50 lands at 0x0028 after _450 because '5' sorts after '4'; look these up by name, never by
 * assuming numeric order.
 */
public static final int m3_sys_motion_duration_100=0x7f0b001f;
public static final int m3_sys_motion_duration_1000=0x7f0b0020;
public static final int m3_sys_motion_duration_150=0x7f0b0021;
public static final int m3_sys_motion_duration_200=0x7f0b0022;
public static final int m3_sys_motion_duration_250=0x7f0b0023;
public static final int m3_sys_motion_duration_300=0x7f0b0024;
public static final int m3_sys_motion_duration_350=0x7f0b0025;
public static final int m3_sys_motion_duration_400=0x7f0b0026;
public static final int m3_sys_motion_duration_450=0x7f0b0027;
public static final int m3_sys_motion_duration_50=0x7f0b0028;
public static final int m3_sys_motion_duration_500=0x7f0b0029;
public static final int m3_sys_motion_duration_550=0x7f0b002a;
public static final int m3_sys_motion_duration_600=0x7f0b002b;
public static final int m3_sys_motion_duration_700=0x7f0b002c;
public static final int m3_sys_motion_duration_800=0x7f0b002d;
public static final int m3_sys_motion_duration_900=0x7f0b002e;
public static final int m3_sys_motion_path=0x7f0b002f;
/**
 * Here too the order is alphabetical, long before medium before short, not by the size the names
 * suggest.
 */
public static final int material_motion_duration_long_1=0x7f0b0030;
public static final int material_motion_duration_long_2=0x7f0b0031;
public static final int material_motion_duration_medium_1=0x7f0b0032;
public static final int material_motion_duration_medium_2=0x7f0b0033;
public static final int material_motion_duration_short_1=0x7f0b0034;
public static final int material_motion_duration_short_2=0x7f0b0035;
public static final int material_motion_path=0x7f0b0036;
public static final int mtrl_badge_max_character_count=0x7f0b0037;
public static final int mtrl_btn_anim_delay_ms=0x7f0b0038;
public static final int mtrl_btn_anim_duration_ms=0x7f0b0039;
public static final int mtrl_calendar_header_orientation=0x7f0b003a;
public static final int mtrl_calendar_selection_text_lines=0x7f0b003b;
public static final int mtrl_calendar_year_selector_span=0x7f0b003c;
public static final int mtrl_card_anim_delay_ms=0x7f0b003d;
public static final int mtrl_card_anim_duration_ms=0x7f0b003e;
public static final int mtrl_chip_anim_duration=0x7f0b003f;
public static final int mtrl_tab_indicator_anim_duration_ms=0x7f0b0040;
public static final int mtrl_view_gone=0x7f0b0041;
public static final int mtrl_view_invisible=0x7f0b0042;
public static final int mtrl_view_visible=0x7f0b0043;
public static final int show_password_duration=0x7f0b0044;
public static final int status_bar_notification_info_maxnum=0x7f0b0045;
public static final int video_background_play_off=0x7f0b0046;
public static final int video_background_play_on=0x7f0b0047;
public static final int video_repeat_auto_next=0x7f0b0048;
public static final int video_repeat_auto_pause=0x7f0b0049;
public static final int video_repeat_list=0x7f0b004a;
public static final int video_repeat_one=0x7f0b004b;
public static final int video_size_mode_fill=0x7f0b004c;
public static final int video_size_mode_fit=0x7f0b004d;
/**
 * The last index, 0x004e = 78, confirms 79 contiguous entries starting from zero.
 */
public static final int video_size_mode_zoom=0x7f0b004e;
}
