/*
 * Copies R.array resource identifiers into constants of the same names when the class initializes;
 * each holds an id for looking the array up through Resources, not the array contents.
 */
package app.resources2;

public final class ArrayRes {

    public static final int audio_tab_list = R.array.audio_tab_list;
    public static final int batterymeter_color_levels = R.array.batterymeter_color_levels;
    public static final int batterymeter_color_values = R.array.batterymeter_color_values;
    public static final int break_point_settings = R.array.break_point_settings;
    /**
     * The four country_ entries are separate array ids, and this class does not tie their lengths
     * or order together.
     */
    public static final int country_name = R.array.country_name;
    public static final int country_national_day = R.array.country_national_day;
    public static final int country_national_day_color = R.array.country_national_day_color;
    public static final int country_national_day_drawable = R.array.country_national_day_drawable;
    public static final int country_seekBar_style = R.array.country_seekBar_style;
    public static final int default_theme = R.array.default_theme;
    public static final int exo_playback_speeds = R.array.exo_playback_speeds;
    public static final int exo_speed_multiplied_by_100 = R.array.exo_speed_multiplied_by_100;
    public static final int hour = R.array.hour;
    public static final int minute = R.array.minute;
    public static final int monday_day = R.array.monday_day;
    public static final int monday_day_drawable = R.array.monday_day_drawable;
    public static final int mv_main_tab = R.array.mv_main_tab;
}
