package app.subtitle;

/**
 * A subtitle track of the playing video: the engine's track id, the file it came from, and whether
 * it is the one shown.
 */
public class SubtitleItem {
    public int trackId;
    public String path;
    public boolean selected;

    public SubtitleItem(int trackId, String path) {
        this.trackId = trackId;
        this.path = path;
    }
}
