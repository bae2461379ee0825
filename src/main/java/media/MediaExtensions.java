package media;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * File endings of downloadable media, lower-case with the dot.
 */
public class MediaExtensions {
    public static final List<String> extensions = Collections.unmodifiableList(Arrays.asList(
            ".mp4", ".m3u8", ".mkv", ".webm", ".avi", ".mov", ".flv", ".3gp", ".ts", ".wmv", ".m4v",
            ".mpg", ".mpeg", ".mp3", ".m4a", ".aac", ".wav", ".ogg", ".flac"));

    /** Subtitle file endings the player can load, lower-case with the dot. */
    public static final List<String> subtitleExtensions = Collections.unmodifiableList(Arrays.asList(
            ".srt", ".ass", ".ssa", ".smi", ".sub", ".vtt", ".idx"));
}
