/*
 * IDs of type byte 0x03 in ASCII name order, numbered from entry 0x0001 rather than 0x0000.
 */
package app.resources3;

public final class MiscRes{
public static final int batterymeter_color_levels=0x7f030001;
public static final int batterymeter_color_values=0x7f030002;
public static final int break_point_settings=0x7f030003;
public static final int country_name=0x7f030004;
public static final int country_national_day=0x7f030005;
public static final int country_national_day_color=0x7f030006;
public static final int country_national_day_drawable=0x7f030007;
public static final int country_seekBar_style=0x7f030008;
public static final int default_theme=0x7f030009;
/**
 * Entries 0x000a and 0x000b are skipped, so this constant is index 0x000c; derive nothing from
 * neighbouring values.
 */
public static final int exo_playback_speeds=0x7f03000c;
public static final int exo_speed_multiplied_by_100=0x7f03000d;
public static final int hour=0x7f03000e;
public static final int minute=0x7f03000f;
public static final int monday_day=0x7f030010;
public static final int monday_day_drawable=0x7f030011;
public static final int mv_main_tab=0x7f030012;
public static final int video_tab_list=0x7f030013;
}
