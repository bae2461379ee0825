package com.transsion.playercommon.player;

import android.net.Uri;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * The video player VideoPlayManager drives: LanPlayer (the maker's engine) or DefaultVideoPlayer
 * (MediaPlayer). Play statuses: 0 idle, 3 playing, 4 paused, 5 stopped, 6 ended, -1 error.
 * Positions and durations are in ms.
 */
public interface IPlayer {

    /**
     * Loads uri and plays it from startPosition. initPathIndex is the media id of the item.
     */
    void setDataSourceWithPathIndex(Uri uri, long startPosition, boolean convertAsync, int initPathIndex);

    void setDataSource(Uri uri, long startPosition, boolean convertAsync);

    /**
     * resumable true plays, false pauses.
     */
    void triggerPlayOrPause(boolean saveState, boolean resumable);

    /**
     * Pauses (resume false) recording that it was playing, or resumes (true) what was paused so.
     */
    void autoPauseOrResume(boolean resume);

    void pause(boolean resumable);

    boolean replay(boolean fromStart);

    void reset();

    int getPlayStatus();

    int getCurrentPosition();

    int getDuration();

    void seekTo(int position);

    void setDisplay(SurfaceHolder sh, boolean setChanged);

    void setPlayBackground(boolean playBackground);

    void setPlayerSpeed(float speed);

    void setVolume(float leftVolume, float rightVolume);

    /**
     * Sets the volume to 0 or back to full.
     */
    default void setMuted(boolean muted) {
        float volume = muted ? 0f : 1f;
        setVolume(volume, volume);
    }

    /**
     * The audio session of the player, or 0 when it has none of its own.
     */
    default int getAudioSessionId() {
        return 0;
    }

    void selectTrack(int trackId);

    int getSelectedTrack();

    void setSubtitleTrack(int track);

    int getPathsIndex();

    ArrayList getSubtitleTracks();

    /**
     * Adds the subtitle file at uri to the playing video.
     */
    boolean addSubtitle(String uri, boolean saveUri);

    void repeatModeChange();

    IPlayer setPlayerStatusListener(PlayerStatusListener listener);

    Object sendCommand(int what, Object obj);

    interface PlayerStatusListener {
        void onPlayStatusChanged(int playStatus);

        void onError(int what, int extra);

        void onPlayingChanged(boolean isPlaying, boolean buffering);

        /**
         * Buffering started (true) or ended (false); preparing while the media is first loaded.
         * Reported on as not playing while buffering.
         */
        default void onBufferingChanged(boolean buffering, boolean preparing) {
            onPlayingChanged(!buffering, buffering);
        }

        void onVideoSizeChanged(int width, int height);

        default void onProgressChanged(int duration, int position) {
        }

        default boolean onInfo(int what, int extra) {
            return false;
        }

        default void onPlaybackEvent(int what, int extra) {
        }
    }
}
