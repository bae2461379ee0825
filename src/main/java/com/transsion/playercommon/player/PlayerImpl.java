/*
 * Wraps one MediaPlayer, which is created on the first play and reset for each later uri. Its own
 * state number is changed only through setState, which reports each change to the single Listener.
 * Requests that arrive while preparing are held in startPosition and startPaused, and onPrepared
 * applies them once the asynchronous prepare finishes. pausedByFocus tells pauses from focus loss
 * apart from pauses by the user, so resume(true) restarts only the former. The MediaPlayer
 * callbacks set states 2, 6 and -1, while the public methods move between 1, 3 and 4.
 */
package com.transsion.playercommon.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Player over android.media.MediaPlayer. Callbacks arrive on the thread that created it.
 */
public class PlayerImpl implements Player, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "PlayerImpl";

    public Context context;
    public boolean video;
    public MediaPlayer mediaPlayer;
    public Listener listener;
    public Uri uri;
    /**
     * Every branch in playOrPause, pause and resume reads this state number.
     */
    public int state = 0;
    /**
     * Position in ms to seek to once prepared; before that, it also serves as the current
     * position.
     */
    public long startPosition;
    public boolean startPaused;
    /**
     * True when the last pause came from pause(false); any new load, reset, user pause or resume
     * clears it.
     */
    public boolean pausedByFocus;
    public int bufferPercent;
    /**
     * The last value sent through onPlayingChanged, so a value is sent only when it changes.
     */
    public boolean playing;

    public PlayerImpl(Context context, boolean video) {
        // The application context is kept, so the player does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.video = video;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void play(Uri uri, long position, boolean startPaused) {
        this.uri = uri;
        this.startPosition = position;
        this.startPaused = startPaused;
        pausedByFocus = false;
        bufferPercent = 0;
        // Listeners are set once, when the MediaPlayer is made; a reused one only needs reset
        // before it takes a new data source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(video ? AudioAttributes.CONTENT_TYPE_MOVIE : AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mediaPlayer.setDataSource(context, uri);
            // State 1 is set before prepareAsync, so from here on pause, resume and seekTo record
            // their requests instead of calling the MediaPlayer.
            setState(1);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + uri + " " + e);
            // A failed load takes the same path as a playback error: the listener hears onError
            // and the state becomes -1.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void playOrPause(boolean load, boolean play) {
        if (!play) {
            pause(true);
        } else if (state == 0 || state == -1) {
            // Without load, or if no uri was ever given, an idle or failed player stays as it is;
            // with load it plays again from getCurrentPosition, which here is startPosition.
            if (load && uri != null) {
                play(uri, getCurrentPosition(), false);
            }
        } else if (state == 1) {
            // The prepare is still running, so clearing startPaused makes onPrepared start
            // playback.
            startPaused = false;
        } else {
            if (state == 6) {
                // A completed item starts again from 0.
                mediaPlayer.seekTo(0);
            }
            start();
        }
    }

    @Override
    public void pause(boolean byUser) {
        if (state == 1) {
            // The player stays in preparing; onPrepared sees startPaused and goes to state 4
            // instead of starting.
            startPaused = true;
            pausedByFocus = !byUser;
        } else if (state == 3) {
            mediaPlayer.pause();
            pausedByFocus = !byUser;
            setState(4);
        } else if (byUser) {
            // In any other state a user pause still clears pausedByFocus, so a later focus gain
            // does not restart playback.
            pausedByFocus = false;
        }
    }

    @Override
    public void resume(boolean afterFocusGain) {
        // After a focus gain, only a pause made by pause(false) is undone.
        if (afterFocusGain && !pausedByFocus) {
            return;
        }
        pausedByFocus = false;
        if (state == 1) {
            startPaused = false;
        } else if (state == 2 || state == 4) {
            // A completed item (6) is not restarted here.
            start();
        }
    }

    @Override
    public void seekTo(int position) {
        if (isPrepared()) {
            mediaPlayer.seekTo(position);
            // A seek after completion moves to paused (4), so the next playOrPause starts from the
            // seek point instead of from 0.
            if (state == 6) {
                setState(4);
            }
        } else {
            // Not prepared yet: the position is kept, then applied by onPrepared or used by the
            // next load.
            startPosition = position;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (isPrepared()) {
            return mediaPlayer.getCurrentPosition();
        }
        return (int) startPosition;
    }

    @Override
    public int getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public boolean isPlaying() {
        return state == 3;
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            // A released MediaPlayer cannot be used again, so the field is cleared and the next
            // play builds a new one with its listeners.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        pausedByFocus = false;
        setState(0);
    }

    @Override
    public void refresh() {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public final boolean isPrepared() {
        return mediaPlayer != null && (state == 2 || state == 3 || state == 4 || state == 6);
    }

    public void start() {
        mediaPlayer.start();
        setState(3);
    }

    public final void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
        // Example: play() during playback goes from 3 to 1, which sends onStateChanged(1) and then
        // onPlayingChanged(false, true). Going from 0 to 1 sends only onStateChanged, because
        // playing was already false.
        boolean nowPlaying = newState == 3;
        if (playing != nowPlaying) {
            playing = nowPlaying;
            if (listener != null) {
                listener.onPlayingChanged(nowPlaying, newState == 1);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // State 2 is set first, so isPrepared holds for start and for listeners that query
        // position or duration.
        setState(2);
        if (startPosition > 0) {
            mp.seekTo((int) startPosition);
        }
        if (startPaused) {
            setState(4);
        } else {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(6);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "onError " + what + "," + extra);
        if (listener != null) {
            listener.onError(what, extra);
        }
        setState(-1);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return listener != null && listener.onInfo(what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The listener gets both the old and the new percent.
        int old = bufferPercent;
        bufferPercent = percent;
        if (listener != null) {
            listener.onBufferingUpdate(old, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }
}
