/*
 * setMedia releases any earlier MediaPlayer and prepares a new one asynchronously. Until
 * onPrepared runs, play only records playWhenPrepared and setPosition only records
 * pendingPosition; onPrepared then applies both, seeking before it plays. While playing, the
 * ticker reposts itself on the main looper and stops as soon as isPlaying turns false, and pause,
 * stop, completion, error, setMedia and release also remove it. getTime reports seekTarget while a
 * seek is under way, so the reported time does not fall back to the old position before the seek
 * completes. send always posts to the main handler and drops the event if the listener is unset or
 * release has been called by the time it runs. Vout keeps the last surface and video size, so a
 * player created later, or views attached later, pick them up. The rate is stored and applied on
 * play only from Android M on.
 */
package com.transsion.liblan;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.transsion.liblan.interfaces.ITranLANVout;
import com.transsion.liblan.interfaces.ITranLibLAN;
import com.transsion.liblan.interfaces.ITranMedia;

import java.util.ArrayList;

/**
 * Stand-in for the maker's native media engine (com.transsion.liblan, not available). The media
 * given to it (a file or content uri, or "fd://N") is played by android.media.MediaPlayer; it
 * keeps the play state, the rate and the subtitle track, and sends the engine's events on the
 * main thread: 259 buffering (100 once prepared), 260 playing, 261 paused, 262 stopped, 265 end
 * reached, 266 error, 267 time changed (every 250 ms while playing), 276 track added (type 2, a
 * subtitle file added with addSlave).
 */
public class TranMediaPlayer {
    private static final String TAG = "TranMediaPlayer";

    public final ITranLibLAN libLan;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Vout vout = new Vout();
    public MediaPlayer mediaPlayer;
    public ITranMedia media;
    public EventListener eventListener;
    public boolean prepared;
    public boolean playWhenPrepared;
    public boolean released;
    public float pendingPosition = -1f;
    /**
     * Where a seek still under way goes, in ms; -1 when none is.
     */
    public int seekTarget = -1;
    public float rate = 1.0f;
    public int spuTrack = -1;
    public int nextTrackId = 1;

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                EventTran event = new EventTran(EventTran.TIME_CHANGED);
                event.time = getTime();
                send(event);
                handler.postDelayed(this, 250);
            }
        }
    };

    public TranMediaPlayer(ITranLibLAN libLan) {
        this.libLan = libLan;
    }

    public interface EventListener {
        void onEvent(EventTran event);
    }

    public static class EventTran {
        public static final int BUFFERING = 259;
        public static final int PLAYING = 260;
        public static final int PAUSED = 261;
        public static final int STOPPED = 262;
        public static final int END_REACHED = 265;
        public static final int ERROR = 266;
        public static final int TIME_CHANGED = 267;
        public static final int ES_ADDED = 276;
        public static final int ES_DELETED = 277;

        public final int type;
        public long time;
        public float buffering;
        public int esType;
        public int esId;

        public EventTran(int type) {
            this.type = type;
        }

        /**
         * The time of a time-changed event, in ms.
         */
        public long getLengthChanged() {
            return time;
        }

        public float getBuffering() {
            return buffering;
        }

        public int getEsChangedType() {
            return esType;
        }

        public int getEsChangedID() {
            return esId;
        }
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public ITranLANVout getTranLANVout() {
        return vout;
    }

    public ITranMedia getMedia() {
        return media;
    }

    public boolean hasMedia() {
        return media != null;
    }

    /**
     * Loads the media (a TranMedia) into a new MediaPlayer; null unloads.
     */
    public void setMedia(ITranMedia newMedia) {
        releaseMediaPlayer();
        media = newMedia;
        spuTrack = -1;
        seekTarget = -1;
        if (newMedia == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(ticker);
            send(new EventTran(EventTran.END_REACHED));
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "onError " + what + "," + extra);
            handler.removeCallbacks(ticker);
            send(new EventTran(EventTran.ERROR));
            return true;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> seekTarget = -1);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> vout.onVideoSize(width, height));
        try {
            Uri uri = ((TranMedia) newMedia).uri;
            if ("fd".equals(uri.getScheme())) {
                // "fd://12": a descriptor the caller opened; the player reads a duplicate of it.
                ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromFd(Integer.parseInt(uri.getHost()));
                mediaPlayer.setDataSource(descriptor.getFileDescriptor());
                descriptor.close();
            } else {
                mediaPlayer.setDataSource(libLan.getAppContext(), uri);
            }
            if (vout.surface != null) {
                mediaPlayer.setSurface(vout.surface);
            }
            EventTran buffering = new EventTran(EventTran.BUFFERING);
            send(buffering);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "setMedia " + e);
            send(new EventTran(EventTran.ERROR));
        }
    }

    public final void onPrepared() {
        prepared = true;
        if (pendingPosition >= 0) {
            setPosition(pendingPosition);
            pendingPosition = -1f;
        }
        vout.onVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        EventTran buffering = new EventTran(EventTran.BUFFERING);
        buffering.buffering = 100f;
        send(buffering);
        if (playWhenPrepared) {
            play();
        }
    }

    public void play() {
        if (!prepared) {
            playWhenPrepared = media != null;
            return;
        }
        mediaPlayer.start();
        applyRate();
        send(new EventTran(EventTran.PLAYING));
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void pause() {
        playWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(ticker);
            send(new EventTran(EventTran.PAUSED));
        }
    }

    /**
     * Stops at the start of the media, which stays loaded so that play starts it again.
     */
    public void stop() {
        playWhenPrepared = false;
        if (prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
            handler.removeCallbacks(ticker);
            send(new EventTran(EventTran.STOPPED));
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void release() {
        releaseMediaPlayer();
        media = null;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public final void releaseMediaPlayer() {
        handler.removeCallbacks(ticker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }

    public boolean isSeekable() {
        return prepared && getLength() > 0;
    }

    /**
     * Duration in ms, 0 until prepared.
     */
    public long getLength() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getTime() {
        if (!prepared) {
            return 0;
        }
        return seekTarget >= 0 ? seekTarget : mediaPlayer.getCurrentPosition();
    }

    /**
     * Position as a fraction of the duration.
     */
    public float getPosition() {
        long length = getLength();
        return length > 0 ? (float) getTime() / length : 0f;
    }

    public void setPosition(float position) {
        if (!prepared) {
            pendingPosition = position;
            return;
        }
        seekTarget = (int) (position * getLength());
        mediaPlayer.seekTo(seekTarget);
    }

    public void setRate(float rate) {
        this.rate = rate;
        if (isPlaying()) {
            applyRate();
        }
    }

    public float getRate() {
        return rate;
    }

    public final void applyRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(rate));
            } catch (RuntimeException e) {
                Log.w(TAG, "setRate " + e);
            }
        }
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int id) {
        spuTrack = id;
        return true;
    }

    public boolean addSlave(int type, String path, boolean select) {
        return addSlave(type, Uri.parse(path), select);
    }

    /**
     * A subtitle file becomes a new subtitle track, announced with a track-added event.
     */
    public boolean addSlave(int type, Uri uri, boolean select) {
        if (media == null || uri == null) {
            return false;
        }
        int id = nextTrackId++;
        if (select) {
            spuTrack = id;
        }
        EventTran added = new EventTran(EventTran.ES_ADDED);
        added.esType = 2;
        added.esId = id;
        send(added);
        return true;
    }

    public final void send(EventTran event) {
        handler.post(() -> {
            if (eventListener != null && !released) {
                eventListener.onEvent(event);
            }
        });
    }

    /**
     * The video output: the surface the MediaPlayer draws to, and the size of the video.
     */
    public class Vout implements ITranLANVout {
        public Surface surface;
        public SurfaceHolder holder;
        public boolean attached;
        public OnNewLanVideoLayoutListener layoutListener;
        public final ArrayList<VoutCallback> callbacks = new ArrayList<>();
        public int width;
        public int height;

        @Override
        public void setVideoSurface(Surface surface, SurfaceHolder holder) {
            this.surface = surface;
            this.holder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public boolean existSurface(Surface surface, SurfaceHolder holder) {
            return surface != null && surface == this.surface;
        }

        @Override
        public void attachViews(OnNewLanVideoLayoutListener listener) {
            attached = true;
            layoutListener = listener;
            for (VoutCallback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
            if (width > 0 && height > 0) {
                listener.onLanNewVideoLayout(this, width, height, width, height, 1, 1);
            }
        }

        @Override
        public void detachViews() {
            attached = false;
            layoutListener = null;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            for (VoutCallback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void addCallback(VoutCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(VoutCallback callback) {
            callbacks.remove(callback);
        }

        public final void onVideoSize(int width, int height) {
            this.width = width;
            this.height = height;
            if (attached && layoutListener != null) {
                layoutListener.onLanNewVideoLayout(this, width, height, width, height, 1, 1);
            }
        }
    }
}
