package app.res4;

/**
 * Each constant copies the colour id of the same name from R.color, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ColorIds {
    public static final int visha_music_play_progress_line = R.color.visha_music_play_progress_line;
    public static final int visha_music_play_progress_line_bg = R.color.visha_music_play_progress_line_bg;
}
