package app.video.play;

import android.net.Uri;

import com.transsion.dbdata.beans.media.MediaItem;

/**
 * The player behind a VideoPlayerMediaView: a handle on the shared VideoPlayManager, which owns the
 * engine, the play list and the service. Play states are the engine's: 3 playing, 4 paused,
 * 6 ended, -1 error. Positions are in ms.
 */
public class VideoPlayer implements VideoPlayManager.PlayerListener {
    public VideoPlayManager manager;
    public Uri dataSource;
    public boolean playWhenReady = true;
    public Listener listener;

    public VideoPlayer(VideoPlayManager manager) {
        this.manager = manager;
    }

    public void setDataSource(Uri uri) {
        dataSource = uri;
    }

    /**
     * Loads the data source into the shared player; it starts playing only when start(true) was
     * the last request.
     */
    public void prepare() {
        manager.playUri(dataSource, false, 0, -1, true);
        if (!playWhenReady) {
            manager.setPlayerPaused(true);
        }
    }

    public void start(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void play() {
        manager.triggerPlayOrPause(true, true);
    }

    public void pause(boolean resumable) {
        manager.setPlayerPaused(resumable);
    }

    public void seekTo(long position) {
        manager.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return manager.getCurrentPosition();
    }

    public long getDuration() {
        return manager.getDuration();
    }

    public int getPlaybackState() {
        return manager.playerState;
    }

    /**
     * The manager holds its listeners weakly, so the listener's owner must keep this player.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        manager.addPlayerListener(this);
    }

    @Override
    public void onItemPrepared(MediaItem mediaItem) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    public interface Listener {
        void onVideoSizeChanged(int width, int height);
    }
}
