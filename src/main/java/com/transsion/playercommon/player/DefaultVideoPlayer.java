/*
 * Adapts PlayerImpl's MediaPlayer playback to the IPlayer calls that VideoPlayManager makes. It
 * registers itself as the Player.Listener and forwards state, error, info, playing and video-size
 * events to the one PlayerStatusListener, but drops buffering percentages. The SurfaceHolder and
 * speed are kept in fields and set on the MediaPlayer again after each load or start, because
 * PlayerImpl may create or reset it. Subtitle files become timed-text tracks once the media is
 * prepared, and subtitleTracks records which one is shown; the list is emptied on each new data
 * source.
 */
package com.transsion.playercommon.player;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import app.subtitle.SubtitleItem;

/**
 * The video player of the "os" channel: a PlayerImpl (MediaPlayer) that draws to the surface it
 * is given and reports to an IPlayer.PlayerStatusListener. Subtitle files (SubRip) are added as
 * timed-text tracks.
 */
public class DefaultVideoPlayer extends PlayerImpl implements IPlayer, Player.Listener {
    private static final String TAG = "DefaultVideoPlayer";

    public PlayerStatusListener statusListener;
    public SurfaceHolder surfaceHolder;
    public boolean playBackground;
    public float speed = 1.0f;
    public ArrayList<SubtitleItem> subtitleTracks = new ArrayList<>();

    public DefaultVideoPlayer(Context context, boolean video) {
        super(context, video);
        // Without this the PlayerImpl callbacks would not reach statusListener.
        setListener(this);
    }

    @Override
    public void setDataSourceWithPathIndex(Uri uri, long startPosition, boolean convertAsync, int initPathIndex) {
        // This player does not use the path index; the load goes through the same path as
        // setDataSource.
        setDataSource(uri, startPosition, convertAsync);
    }

    @Override
    public void setDataSource(Uri uri, long startPosition, boolean convertAsync) {
        // Timed-text tracks belong to the previous source, so their records are dropped before the
        // new load.
        subtitleTracks.clear();
        play(uri, startPosition, false);
        // play has just created or reset the MediaPlayer, so the kept holder is set on it here; if
        // there is no holder yet, setDisplay attaches it later.
        if (surfaceHolder != null && mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void triggerPlayOrPause(boolean saveState, boolean resumable) {
        // load is true, so a player that is idle or in error loads its uri again; saveState is not
        // used.
        playOrPause(true, resumable);
    }

    @Override
    public void autoPauseOrResume(boolean resume) {
        // pause(false) marks the pause as a focus loss, so only that kind of pause is undone by
        // resume(true); a pause by the user stays.
        if (resume) {
            resume(true);
        } else {
            pause(false);
        }
    }

    @Override
    public boolean replay(boolean fromStart) {
        if (uri == null) {
            return false;
        }
        // The position is read before play resets the MediaPlayer; when not prepared, it is the
        // stored start position.
        setDataSource(uri, fromStart ? 0 : getCurrentPosition(), false);
        return true;
    }

    @Override
    public int getPlayStatus() {
        // PlayerImpl's states are returned as they are, so callers can also see 1 (preparing) and
        // 2 (prepared).
        return state;
    }

    @Override
    public void start() {
        super.start();
        // A speed set while not playing is only stored, so each start applies it.
        applySpeed();
    }

    /**
     * setChanged false detaches the holder when it is the current one.
     */
    @Override
    public void setDisplay(SurfaceHolder sh, boolean setChanged) {
        // A detach with a holder other than the current one is ignored, so tearing down an old
        // surface cannot take the display from a newer one.
        if (!setChanged) {
            if (sh != surfaceHolder) {
                return;
            }
            sh = null;
        }
        surfaceHolder = sh;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public void setPlayBackground(boolean playBackground) {
        this.playBackground = playBackground;
    }

    @Override
    public void setPlayerSpeed(float speed) {
        this.speed = speed;
        // While stopped or paused, the new speed waits for start.
        if (isPlaying()) {
            applySpeed();
        }
    }

    public final void applySpeed() {
        // Playback params need API 23; below that the speed stays at normal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } catch (RuntimeException e) {
                Log.w(TAG, "setPlayerSpeed " + e);
            }
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public void selectTrack(int trackId) {
        if (isPrepared()) {
            mediaPlayer.selectTrack(trackId);
        }
    }

    @Override
    public int getSelectedTrack() {
        // Returns the selected audio track, or -1 before the media is prepared.
        return isPrepared() ? mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) : -1;
    }

    @Override
    public void setSubtitleTrack(int track) {
        selectTrack(track);
        // The selected flags are updated even when selectTrack did nothing because the media was
        // not prepared.
        for (SubtitleItem item : subtitleTracks) {
            item.selected = item.trackId == track;
        }
    }

    @Override
    public int getPathsIndex() {
        // The result is a position in subtitleTracks, not a MediaPlayer track id.
        for (int i = 0; i < subtitleTracks.size(); i++) {
            if (subtitleTracks.get(i).selected) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ArrayList getSubtitleTracks() {
        return subtitleTracks;
    }

    /**
     * Adds a SubRip file as a timed-text track and shows it.
     */
    @Override
    public boolean addSubtitle(String uri, boolean saveUri) {
        // addTimedTextSource needs a prepared MediaPlayer, so earlier calls fail at once.
        if (!isPrepared()) {
            return false;
        }
        try {
            mediaPlayer.addTimedTextSource(uri, MediaFormat.MIMETYPE_TEXT_SUBRIP);
            // The new source is taken to be the last entry of the track list; with 3 tracks before
            // the call, it gets index 3.
            int track = mediaPlayer.getTrackInfo().length - 1;
            subtitleTracks.add(new SubtitleItem(track, uri));
            setSubtitleTrack(track);
            return true;
        } catch (Exception e) {
            // Any failure, such as an unreadable file, is logged and returns false with no track
            // recorded.
            Log.w(TAG, "addSubtitle " + uri + " " + e);
            return false;
        }
    }

    @Override
    public void repeatModeChange() {
    }

    @Override
    public IPlayer setPlayerStatusListener(PlayerStatusListener listener) {
        statusListener = listener;
        return this;
    }

    @Override
    public Object sendCommand(int what, Object obj) {
        return null;
    }

    @Override
    public void onStateChanged(int state) {
        if (statusListener != null) {
            statusListener.onPlayStatusChanged(state);
        }
    }

    @Override
    public void onError(int what, int extra) {
        if (statusListener != null) {
            statusListener.onError(what, extra);
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Unhandled (false) when no listener is set.
        return statusListener != null && statusListener.onInfo(what, extra);
    }

    /**
     * Buffer percentages are not passed on to the status listener.
     */
    @Override
    public void onBufferingUpdate(int oldPercent, int newPercent) {
    }

    @Override
    public void onPlayingChanged(boolean playing, boolean buffering) {
        if (statusListener != null) {
            statusListener.onPlayingChanged(playing, buffering);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (statusListener != null) {
            statusListener.onVideoSizeChanged(width, height);
        }
    }
}
