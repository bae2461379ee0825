package media.video;

/**
 * Holds mutable playback state for one video: size, time range, progress, volumes, brightness and
 * scale.
 */
public class VideoSettings {

    public int width;
    public int height;
    public long startMs;
    public long endMs;
    public long durationMs;
    public float progress;

    public float leftVolume = 1.0f;
    public float rightVolume = 1.0f;
    public float screenBrightness;
    public int brightnessLevel = -1;//[0~255]
    public float scale = 1.0f;
    public float baseScale = 1.0f;

    /**
     * Maps 0–255 to 0–1, so 51 gives 0.2; the unset value -1 gives a small negative number.
     */
    public float getBrightness() {
        return brightnessLevel * 1.0f / 255;
    }
}
