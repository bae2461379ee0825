package app.resource.ids;

import android.net.Uri;

/**
 * What LanPlayer keeps about its current media: the uri given and the one loaded (converted), the
 * start position and its pending seek, the video size, the surface state and why playback was
 * paused when it may resume by itself.
 */
public class PlaybackState2 {
    public final LanPlayer player;
    public Uri currentUri;
    public Uri convertUri;
    public long startPosition;
    public boolean mediaLoaded;
    public boolean needsStartSeek;
    public boolean surfaceDirty;
    public int videoWidth;
    public int videoHeight;
    /**
     * 0 when playback may not resume by itself, else the reason it was paused (1 automatic).
     */
    public int pauseReason;

    public PlaybackState2(LanPlayer player) {
        this.player = player;
    }

    /**
     * Whether there is media that can be loaded again.
     */
    public boolean canConvert() {
        return currentUri != null;
    }

    /**
     * Drops the start seek still waiting from an earlier load.
     */
    public void clearPending() {
        needsStartSeek = false;
    }

    /**
     * Forgets everything about the previous media.
     */
    public void clearState() {
        currentUri = null;
        convertUri = null;
        startPosition = 0;
        mediaLoaded = false;
        needsStartSeek = false;
        surfaceDirty = false;
        videoWidth = 0;
        videoHeight = 0;
        pauseReason = 0;
    }

    public void recordPause(int reason) {
        pauseReason = reason;
    }

    public boolean isResumable() {
        return pauseReason != 0;
    }

    public void clearResumable() {
        pauseReason = 0;
    }

    /**
     * A new surface is being attached, so the old one no longer needs replacing.
     */
    public void onSurfaceAttached() {
        surfaceDirty = false;
    }
}
