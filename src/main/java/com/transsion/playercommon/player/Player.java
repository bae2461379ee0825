package com.transsion.playercommon.player;

import android.net.Uri;

/**
 * A media player for one uri at a time. States: 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 6 completed, -1 error. Positions and durations are in ms.
 */
public interface Player {

    void setListener(Listener listener);

    /**
     * Loads the uri and starts at position, or stays paused there when startPaused is true.
     */
    void play(Uri uri, long position, boolean startPaused);

    /**
     * play true starts or resumes; a completed item starts again from 0, and with load true a
     * player in state 0 or -1 loads its uri again. play false pauses.
     */
    void playOrPause(boolean load, boolean play);

    /**
     * byUser true is a pause that only the user lifts; false (focus loss) lets resume(true) start
     * again.
     */
    void pause(boolean byUser);

    /**
     * afterFocusGain true resumes only what pause(false) paused.
     */
    void resume(boolean afterFocusGain);

    void seekTo(int position);

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    boolean isPlaying();

    void reset();

    /**
     * Sends the current state to the listener again.
     */
    void refresh();

    interface Listener {
        void onStateChanged(int state);

        void onError(int what, int extra);

        boolean onInfo(int what, int extra);

        void onBufferingUpdate(int oldPercent, int newPercent);

        void onPlayingChanged(boolean playing, boolean buffering);

        void onVideoSizeChanged(int width, int height);
    }
}
