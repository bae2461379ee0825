package m3u8;

/**
 * One media segment of an HLS playlist, with its absolute URL.
 */
public class M3u8Segment {
    private final String url;
    private final float duration;
    private final int index;

    public M3u8Segment(String url, float duration, int index) {
        this.url = url;
        this.duration = duration;
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public float getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The segment's own URL; the sniffer shows it as the playlist's cover and sizes the playlist
     * from it.
     */
    public String getImageUrl() {
        return url;
    }
}
