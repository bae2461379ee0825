/*
 * M3u8Parser fills this object as it reads: it sets the target duration and appends to the list
 * from getSegments.
 */
package m3u8;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed media playlist: where it came from and its segments in play order.
 */
public class M3u8Result {
    private final String url;
    private final List<M3u8Segment> segments = new ArrayList<>();
    /**
     * Stays 0 unless a target-duration tag was read.
     */
    private float targetDuration;

    public M3u8Result(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the live list, not a copy; the parser appends through it.
     */
    public List<M3u8Segment> getSegments() {
        return segments;
    }

    public float getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(float targetDuration) {
        this.targetDuration = targetDuration;
    }

    /**
     * Summed on each call, e.g. segments of 9.5, 9.5 and 4 give 23.
     */
    public float getDuration() {
        float total = 0;
        for (M3u8Segment segment : segments) {
            total += segment.getDuration();
        }
        return total;
    }
}
