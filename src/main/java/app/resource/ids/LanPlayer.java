/*
 * Adapts a SubtitlePlayer built on a fresh LanInstance to the IPlayer interface. setDataSource
 * rebuilds both through initPlayer, resolves the URI (on BackgroundExecutor when convertAsync is
 * set) and hands it to playConvertUri, which loads the media, seeks to the start position and
 * requests status 3. Status changes go through updatePlayStatus, which reports watch time, sets
 * keep-screen-on and lets syncPlayback make the native player match playStatus before the listener
 * is notified. Native events, layout callbacks and setDisplay/attachSurface update the shared
 * fields and the PlaybackState2 object. The constructor calls initPlayer, so player and lan exist
 * before any other method runs.
 */
package app.resource.ids;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.transsion.liblan.TranLibLAN;
import com.transsion.liblan.TranMedia;
import com.transsion.liblan.TranMediaPlayer;
import com.transsion.liblan.interfaces.ITranLANVout;
import com.transsion.liblan.interfaces.ITranMedia;
import com.transsion.playercommon.player.IPlayer;
import com.transsion.utils.BaseConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.analytics2.FoldMarkPointUtils;
import app.analytics2.MediaLoader;
import app.analytics2.VideoPrefs;
import app.download.util.UriUtils;
import app.media2.SubtitlePlayer;
import executor.BackgroundExecutor;

public class LanPlayer implements IPlayer {

    private static final String TAG = "TranLANMediaPlayer";

    /**
     * Shared playback bookkeeping (URIs, start position, surface and seek flags), written by the
     * callbacks below and given this player on construction; volatile makes writes visible across
     * threads.
     */
    public volatile PlaybackState2 state;
    /**
     * Replaced on each initPlayer call, after the previous instance has been released together
     * with the old player.
     */
    public LanInstance lan = null;
    /**
     * Used without null checks by most methods, so it must have been created by initPlayer first.
     */
    public SubtitlePlayer player;

    /**
     * Passed to LanInstance, where true drops the avformat demuxer option, and gates the buffering
     * callbacks for event 259.
     */
    public boolean convertAsync;
    /**
     * preparing stays true from setDataSource until buffering reaches 100 in async mode;
     * playRequested keeps buffering-started from being reported twice in a row.
     */
    public boolean preparing;
    public boolean playRequested;

    public SurfaceHolder surfaceHolder;
    public Context context;

    /**
     * Cached length in ms; 0 means unknown and makes getDuration ask the player again.
     */
    public int duration;
    /**
     * Last position in ms passed to updatePosition; used to restore the place after surface
     * changes and replays.
     */
    public int position;
    public IPlayer.PlayerStatusListener statusListener;
    /**
     * Status code: 3 is treated as playing, pause sets 4, reset sets 5, the end event sets 6, and
     * playConvertUri sets 0 before requesting 3.
     */
    public int playStatus = 0;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set after attachSurface seeks, so the next layout with a real size re-applies the player's
     * own position.
     */
    public boolean seekPending = false;

    public boolean wasPlaying;
    /**
     * -1 means no earlier report, which suppresses the first duration send.
     */
    public long lastReportTime = -1;

    public BaseConstant.SCREEN_TYPE screenType;
    public boolean playBackground;

    public boolean isLiveStream;

    /**
     * A width or height of 0 or below is treated here as the picture being lost.
     */
    public ITranLANVout.OnNewLanVideoLayoutListener videoLayoutListener = new ITranLANVout.OnNewLanVideoLayoutListener() {
        @Override
        public void onLanNewVideoLayout(ITranLANVout itranLANVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
            Log.d(TAG,
                    "onNewVideoLayout:" + width + ", " + height + ":::visibleWidth:" + visibleWidth + ", " + visibleHeight + ":::sarNum::" + state.videoWidth + "," + sarDen);
            // Drops any earlier scheduled resume so only the latest zero-size layout can trigger
            // one.
            mainHandler.removeCallbacks(deferredResume);
            if ((width <= 0 || height <= 0)) {
                // When conversion is allowed and the load is not async, a known convert URI is
                // replayed 50 ms later through deferredResume; without one the surface is only
                // marked dirty so the next attachSurface rebinds it.
                if (!convertAsync && state.canConvert()) {
                    if (state.convertUri != null) {
                        mainHandler.postDelayed(deferredResume, 50);
                        return;
                    }
                    state.surfaceDirty = true;
                }
                Log.d(TAG, "onNewVideoLayout:22-mConvertUri:" + state.convertUri + ":::" + state.currentUri);
            }
            // The seek in attachSurface ran before a picture existed; the first real frame size
            // re-applies the current fractional position.
            if (seekPending && width > 0 && height > 0) {
                seekPending = false;
                float position = player.getPosition();
                player.setPosition(position);
            }
            // A stored size wins over later layouts, so a stored 1920x1080 is reported again even
            // when a 0x0 layout arrives.
            if (state.videoWidth > 0 && state.videoHeight > 0) {
                updateVideoSize(state.videoWidth, state.videoHeight);
                return;
            }
            // With nothing stored yet the reported size is forwarded and kept; a 0x0 layout stores
            // zeros, so a later real size is still accepted.
            updateVideoSize(width, height);
            state.videoWidth = width;
            state.videoHeight = height;
        }
    };

    /**
     * Reloads the convert URI at the last known position with a deferred seek, marking the surface
     * dirty so attachSurface rebinds instead of reusing the old surface.
     */
    public Runnable deferredResume = new Runnable() {
        @Override
        public void run() {
            state.startPosition = position;
            state.surfaceDirty = true;
            playConvertUri(state.convertUri, position, true);
        }
    };

    /**
     * Only logs; added in initPlayer and removed in releasePlayer.
     */
    public ITranLANVout.VoutCallback voutCallback = new ITranLANVout.VoutCallback() {

        @Override
        public void onSurfacesCreated(ITranLANVout itranLANVout) {
            Log.d(TAG, "======onSurfacesCreated=============:" + itranLANVout + ":::" + surfaceHolder);
        }

        @Override
        public void onSurfacesDestroyed(ITranLANVout itranLANVout) {
            Log.d(TAG, "======onSurfacesDestroyed=============:" + itranLANVout);
        }
    };

    public LanPlayer(Context context) {
        this.context = context;
        this.state = new PlaybackState2(this);
        initPlayer();
    }

    /**
     * Static accessors over this player's fields; each setter returns the value it just stored.
     */
    public static boolean getLiveStream(LanPlayer lanPlayer) {
        return lanPlayer.isLiveStream;
    }

    public static PlaybackState2 getState(LanPlayer lanPlayer){
        return lanPlayer.state;
    }
    public static Runnable getAttachRunnable(LanPlayer lanPlayer){
        return lanPlayer.attachRunnable;
    }
    public static boolean getConvertAsync(LanPlayer lanPlayer){
        return lanPlayer.convertAsync;
    }
    public static boolean getPreparing(LanPlayer lanPlayer){
        return lanPlayer.preparing;
    }
    public static boolean setPreparing(LanPlayer lanPlayer,boolean preparing){
        return lanPlayer.preparing = preparing;
    }
    public static boolean getPlayRequested(LanPlayer lanPlayer){
        return lanPlayer.playRequested;
    }
    public static boolean setPlayRequested(LanPlayer lanPlayer,boolean playRequested){
        return lanPlayer.playRequested = playRequested;
    }
    public static boolean getSeekPending(LanPlayer lanPlayer){
        return lanPlayer.seekPending;
    }
    public static boolean setSeekPending(LanPlayer lanPlayer,boolean seekPending){
        return lanPlayer.seekPending = seekPending;
    }
    public static int getPosition(LanPlayer lanPlayer){
        return lanPlayer.position;
    }
    public static  void playUri(LanPlayer lanPlayer, Uri convertUri, long startPosition, boolean convertAsync){
        lanPlayer.playConvertUri(convertUri, startPosition, convertAsync);
    }
    public static  Context getContext(LanPlayer lanPlayer){
        return lanPlayer.context;
    }

    /**
     * Posted 100 ms after a subtitle stream is added, with earlier posts removed first, so a burst
     * of additions refreshes the subtitle selection once.
     */
    public Runnable attachRunnable = new Runnable() {
        @Override
        public void run() {
            resetMediaPlayer();
        }

    };

    private void resetMediaPlayer() {
        player.updateSubtitleSelection();
    }


    private void seekDeferred(long time) {
        seekTo((int) time);
    }

    /**
     * play and stop run on BackgroundExecutor; syncPlayback uses this for live HTTP streams. A
     * null player is ignored.
     */
    public  void playOrStopAsync(final TranMediaPlayer mediaPlayer, final boolean isStart) {
        if (mediaPlayer == null) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            if (isStart) {
                mediaPlayer.play();
            } else {
                mediaPlayer.stop();
            }
        });
    }

    /**
     * Binds the stored holder's surface to the vout. Views already showing the same surface are
     * kept unless the state is marked dirty; otherwise they are detached and reattached with the
     * layout listener.
     */
    public void attachSurface() {
        if (surfaceHolder == null) {
            return;
        }
        Log.d(TAG,"CALL mPostAttachSurface:");
        try {
            SurfaceHolder sh = surfaceHolder;
            ITranLANVout vout = player.getTranLANVout();
            Log.d(TAG,"attachSurface:" + sh.getSurface() + ":::" + vout.areViewsAttached()+"::::"+sh.getSurface().isValid()+":::"+surfaceHolder.isCreating());
            if (vout.areViewsAttached()) {
                if (vout.existSurface(sh.getSurface(),sh)&&state.surfaceDirty==false) {
                    // surface was not destroyed while detached
                    Log.d(TAG,"attachSurface : exist Surface");
                    return;
                }
                vout.detachViews();
            }
            vout.setVideoSurface(sh.getSurface(),sh);
            vout.attachViews(videoLayoutListener);
            this.surfaceHolder = sh;
        } finally {
            // The finally block also runs on the early return and on exceptions, so non-live media
            // is sought back to the saved position and flagged for the layout listener to
            // re-apply.
            if (!isLiveStream) {
                seekTo(position);
                seekPending = true;
            }
        }
    }


    public void notifyStatus() {
        if (null == statusListener) {
            return;
        }
        // Called at the end of each syncPlayback, after the native player has been brought in
        // line.
        statusListener.onPlayStatusChanged(playStatus);
    }

    /**
     * Sends elapsed ms only when flushing while playing or when not playing after a change, and only for gaps
     * over 1000 ms with a known URI. Example: last report at 10 000, now 12 500 sends 2 500. The
     * timestamp is always refreshed, so dropped intervals are not carried over.
     */
    public final void reportProgress(boolean flush) {
        long l = System.currentTimeMillis();
        // updatePlayStatus sets wasPlaying to the new state just before the non-flush call, so
        // going from 3 to 4 sends the played span while going from 4 to 3 only restarts the clock.
        if (flush ? wasPlaying : !wasPlaying) {
            long duration = l - lastReportTime;
            if (lastReportTime != -1 && duration > 1000 && state.currentUri != null) {
                FoldMarkPointUtils.sendMediaDuration(screenType, duration, true, playBackground, state.currentUri.toString());
            }
        }
        lastReportTime = System.currentTimeMillis();
    }

    // Not implemented for this player
    @Override
    public void selectTrack(int tid) {
    }

    // Not implemented for this player
    @Override
    public int getSelectedTrack() {
        return 0;
    }

    public int getSubtitleTrack() {
        int dr = player.getSpuTrack();
        // A -1 track triggers a selection refresh, but -1 is still returned.
        if (dr == -1) {
            player.updateSubtitleSelection();
        }
        return dr;
    }

    public boolean isHttpUri() {
        if (state.currentUri == null) {
            return false;
        }
        String scheme = state.currentUri.getScheme();
        if (scheme == null) {
            return false;
        }
        // Any scheme starting with http counts, so https matches too; a null URI or scheme gives
        // false.
        return scheme.toLowerCase().startsWith("http");
    }

    public void initPlayer() {
        // The previous player and library are released first, so a repeated call, as in
        // setDataSource, discards the loaded media; convertAsync must already be set because it
        // picks the library options.
        releasePlayer(player, lan);
        // Reset so getDuration queries the new player instead of returning the old length.
        duration = 0;
        Log.d(TAG,"=============newMediaPlayer===========:="+convertAsync);
        lan = new LanInstance(context, convertAsync);
        player = new SubtitlePlayer(lan);
        player.setEventListener(new TranMediaPlayer.EventListener() {
            @Override
            public void onEvent(TranMediaPlayer.EventTran event) {
                Integer.toHexString(event.type);
                int type = event.type;
                if (!isLiveStream) {
                    // Each event first retries the pending start seek once a non-zero length is
                    // known, since seekToTime cannot turn ms into a fraction with a zero length.
                    if (state.needsStartSeek && getDuration() > 0) {
                        seekTo((int) state.startPosition);
                        state.needsStartSeek = false;
                    }
                }
                switch (type) {
                    case 267:
                        // Progress is forwarded only once the length is known, so it is not
                        // reported against a zero duration.
                        if (getDuration() > 0) {
                            updatePosition((int) event.getLengthChanged());
                        }
                        break;
                    case 265:
                        Log.d(TAG, "MediaPlayer.Event.EndReached:");
                        // Moves the position to the full length and sets status 6; leaving 6 later
                        // makes updatePlayStatus replay the media.
                        updatePosition(getDuration());
                        updatePlayStatus(6);
                        break;
                    case 261:
                        updatePlayStatus(4);
                        break;
                    case 266: {
                        if (null != statusListener) {
                            statusListener.onError(266, StringIds.cannot_play_video);
                        }
                    }
                    break;
                    case 276:
                        Log.d(TAG, "ESAdded " + event.getEsChangedType() + "," + event.getEsChangedID() + ",");
                        // Type 2 additions register a subtitle track and schedule attachRunnable;
                        // other types are only logged.
                        if(event.getEsChangedType()==2) {
                            player.addSubtitleTracks(event.getEsChangedID());
                            mainHandler.removeCallbacks(attachRunnable);
                            mainHandler.postDelayed(attachRunnable,100);
                        }
                        break;
                    case 277:
                        Log.d(TAG, "ESDeleted " + event.getEsChangedType() + "," + event.getEsChangedID() + ",");
                        event.getEsChangedType();
                        break;
                    case 259:
                        // buffering progress; 100 means buffering finished
                        if (Math.abs(100.0f - event.getBuffering()) < 0.0000001f) {
                            // Reaching 100 ends preparation and clears playRequested, so the next
                            // value below 100 reports buffering again.
                            if (convertAsync) {
                                statusListener.onBufferingChanged(false, preparing);
                                preparing = false;
                                playRequested = false;
                            }
                        } else {
                            if (convertAsync && !playRequested) {
                                statusListener.onBufferingChanged(true, preparing);
                                playRequested = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        player.getTranLANVout().addCallback(voutCallback);
        attachSurface();
    }


    public final void playConvertUri(final Uri uri, final long startPosition, final boolean convertAsync) {
        Log.d(TAG,"playConvertUri-uri:"+uri+",playPosition:"+startPosition);
        // Loads uri into the current player, clearing the old media's slaves first; subtitles are
        // reloaded on every load after the first, since setDataSource resets mediaLoaded.
        state.clearPending();
        state.convertUri = uri;
        TranMedia media = null;
        try {
            ITranMedia oldMedia = player.getMedia();
            if (oldMedia != null) {
                oldMedia.clearSlaves();
            }
            media = new TranMedia(lan , uri);
            player.setMedia(media);
            if(state.mediaLoaded){
                player.reloadSubtitles();
            }else{
                state.mediaLoaded = true;
            }
        } catch (Exception e) {
            // On failure nothing is sought and the status is left unchanged.
            e.printStackTrace();
            return;
        }
        finally {
            // The local media reference is released on every path once it was created, including
            // when setMedia throws.
            if(media!=null){
                media.release();
            }
        }
        // The async path seeks 100 ms later through seekDeferred; either way needsStartSeek stays
        // set so the event listener seeks again once the length is known.
        if(convertAsync){
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekDeferred(startPosition);
                }
            }, 100);
        }else{
            seekTo((int) startPosition);
        }
        state.needsStartSeek = true;
        state.startPosition = startPosition;
        updatePosition((int) startPosition);
        // Forcing 0 means the following request for 3 is not skipped as equal and a stale 6 cannot
        // trigger a replay.
        playStatus = 0;
        updatePlayStatus(3);
    }

    @Override
    public int getPlayStatus() {
        return playStatus;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public void autoPauseOrResume(boolean resume) {
        Log.d(TAG,"autoPauseOrResume-resume:"+resume);
        if (resume) {
            // Resumes only when the state reports it as resumable; pausing records this through
            // recordPause(1) only when the player is actually playing.
            if (state.isResumable()) {
                state.clearResumable();
                updatePlayStatus(3);
            }
        } else {
            if (player.isPlaying()) {
                state.recordPause(1);
                updatePlayStatus(4);
            }
        }
    }

    @Override
    public void setPlayBackground(boolean playBackground) {
        Log.d(TAG,"======setPlayBackground=============:"+playBackground);
        // Flushes the interval so far under the old background flag before switching it.
        reportProgress(true);
        this.playBackground = playBackground;
    }

    public void releasePlayer(TranMediaPlayer mediaPlayer, TranLibLAN libLan) {
        // Teardown order: detach views and the callback, stop, drop the media, release the player,
        // then the library. A null player skips all of it, including the library.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.getTranLANVout().areViewsAttached()) {
            mediaPlayer.getTranLANVout().detachViews();
        }
        mediaPlayer.getTranLANVout().removeCallback(voutCallback);
        Log.d(TAG,"=======TaskExecutor======releaseMediaPlayer=========");
        mediaPlayer.stop();
        if(mediaPlayer.hasMedia()){
            TranMedia media = null;
            mediaPlayer.setMedia(media);
        }
        mediaPlayer.release();
        if (libLan != null) {
            libLan.release();
        }
    }

    @Override
    public void setPlayerSpeed(float speed) {
        Log.d(TAG,"setPlayerSpeed-speed:"+speed);
        player.setRate(speed);
    }

    @Override
    public void pause(boolean resumable) {
        Log.d(TAG,"======pause=============:"+resumable);
        updatePlayStatus(4);
        player.pause();
    }

    @Override
    public void setDisplay(SurfaceHolder sh, boolean setChanged) {
        Log.d(TAG,"setDisplay::::::"+sh+"::"+setChanged);
        // When the change flag is false, only the holder in use can be cleared; any other holder
        // is ignored.
        if (!setChanged) {
            if (sh != this.surfaceHolder) {
                Log.d(TAG,"setDisplay::::::sh != mSurfaceHolder:::::");
                return;
            }
            sh = null;
        }
        // Rebinding the holder already in use does nothing.
        if (sh == this.surfaceHolder) {
            Log.d(TAG,"::::::::::sh == mSurfaceHolder:" + sh);
            return;
        }
        this.surfaceHolder = sh;
        if (sh != null) {
            sh.setKeepScreenOn(false);
        }

        if (sh == null) {
            Log.d(TAG,"::::::::::sh:" + sh + "::::" + player.hasMedia());
            return;
        }
        // The state is updated before attachSurface reads its surfaceDirty flag.
        state.onSurfaceAttached();
        sh.setKeepScreenOn(true);
        attachSurface();
        Log.d(TAG,"setDisplay::::::attachSurface OK："+ surfaceHolder+":::"+player.getTranLANVout());
    }

    @Override
    public int getDuration() {
        // Live streams report 0; otherwise the first positive length is cached, and a 0 from the
        // player keeps being re-queried.
        if (!isLiveStream) {
            if (duration > 0) {
                return duration;
            }
            duration = (int) player.getLength();
        }else{
            duration = 0;
        }
        return duration;
    }

    @Override
    public void setDataSourceWithPathIndex(Uri uri, long startPosition, boolean convertAsync, int initPathIndex) {
        // handleOption is called only for indices MediaLoader accepts.
        if(MediaLoader.isRealMediaId(initPathIndex)) {
            handleOption(initPathIndex);
        }
        setDataSource(uri, startPosition, convertAsync);
    }

    @Override
    public void setDataSource(final Uri uri, final long startPosition, final boolean convertAsync) {
        // Stored before initPlayer because it selects the LanInstance options.
        this.convertAsync = convertAsync;
        initPlayer();
        this.state.clearState();

        // Flushes the old media's watch time when switching; the URIs are compared by reference,
        // so an equal but distinct Uri object also flushes.
        if (this.state.currentUri != null && this.state.currentUri != uri) {
            reportProgress(true);
        }
        this.state.currentUri = uri;
        this.state.startPosition = startPosition;
        this.state.mediaLoaded = false;
        VideoPrefs.setPlaySpeed(context, 1.0f);
        this.convertAsync = convertAsync;
        preparing = true;
        playRequested = true;
        if(this.statusListener!=null){
            if(convertAsync) {
                this.statusListener.onBufferingChanged(true, true);
            }
        }
        // The content URI is resolved off the main thread and the result is dropped if a later
        // setDataSource changed the current URI meanwhile; the resolved URI then plays with an
        // immediate seek.
        if (convertAsync) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task<Uri>() {
                @Override
                public Uri doInBackground() {
                    return UriUtils.resolveContentUri(context, uri);
                }

                @Override
                public void onResult(Uri resolvedUri) {
                    if (state.currentUri == null || !state.currentUri.equals(uri)) {
                        return;
                    }
                    playConvertUri(resolvedUri, startPosition, false);
                }
            });
            return;
        }
        // The synchronous path resets the reported size to 0x0 before loading.
        updateVideoSize(0, 0);
        playConvertUri(UriUtils.resolveContentUri(context, uri), startPosition, false);
    }

    @Override
    public void triggerPlayOrPause(boolean b1, boolean resumable) {
        Log.d(TAG,"triggerPlayOrPause-saveState:"+b1+"  play:"+resumable+" isPlaying:"+player.isPlaying()+":::"+player.getTranLANVout());
        // Only the second flag is used: true requests status 3, false status 4.
        updatePlayStatus((resumable ? 3 : 4));
    }

    @Override
    public boolean replay(boolean fromStart) {
        // Replays the last loaded convert URI from position, or from 0 when fromStart is true;
        // false when nothing was loaded.
        if (state.convertUri == null) {
            return false;
        }
        if (fromStart) {
            position = 0;
        }
        playConvertUri(state.convertUri, position, false);
        return true;
    }

    @Override
    public void setSubtitleTrack(int track) {
        Log.d(TAG,"setSubtitleTrack "+track);
        player.setMediaSpuTrack(track);
    }

    public void syncPlayback() {
        // Acts only when the native player differs from playStatus. Live HTTP streams are started
        // or stopped in the background; other media re-applies a fractional position above 0
        // before play.
        boolean playing = playStatus == 3;
        if (playing != player.isPlaying()) {
            if (playing) {
                if (isHttpUri()&&isLiveStream) {
                    playOrStopAsync(player, true);
                } else {
                    float position = player.getPosition();

                    if (position > 0.0f) {
                        player.setPosition(position);
                    }
                    player.play();
                }
            } else {
                if (isHttpUri()&&isLiveStream) {
                    playOrStopAsync(player, false);
                } else {
                    player.pause();
                }
            }
        }
        notifyStatus();
    }


    public void updatePlayStatus(int r) {
        // Requests for the current status are ignored.
        if(playStatus == r){
            Log.d(TAG,"==========updatePlayStatus===EQUAL::=="+r);
            return;
        }
        Log.d(TAG,"==========updatePlayStatus===OLD STATUS:"+playStatus+", new STATUS:"+r+",rate:"+player.getRate()+"::::"+player.hasMedia()+"::"+this);
        // playback had ended: restart the media before applying the new status
        if(playStatus == 6 && replay(r != 4) && playStatus != 6){
            // From 6, a request for 3 replays from 0 and playConvertUri leaves the status at 3, so
            // this call returns as equal; a request for 4 replays from the saved position and then
            // pauses.
            updatePlayStatus(r);
            return;
        }
        boolean playing = r == 3;
        boolean wasPlaying = playStatus == 3;
        // wasPlaying holds the old state until a play/stop transition, then the new one, which is
        // what reportProgress(false) relies on.
        this.wasPlaying = wasPlaying;
        this.playStatus = r;
        if (wasPlaying != playing) {
            updateKeepScreenOn();
            this.wasPlaying = playing;
            reportProgress(false);
        }
        syncPlayback();
    }



    @Override
    public int getPathsIndex() {
        return player.getPathsIndex();
    }

    public void updatePosition(int time) {
        // Stores the ms position and forwards it with the current duration.
        position = time;
        if (null != statusListener) {
            statusListener.onProgressChanged(getDuration(), time);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Log.d(TAG,"===================setVolume=leftVolume:"+leftVolume+", rightVolume:"+rightVolume);
    }

    @Override
    public void seekTo(int i) {
        // Ignored for non-seekable, empty or released players and for live streams.
        if (!player.isSeekable() ||
                !player.hasMedia() ||
                player.isReleased() ||
                isLiveStream) {
            Log.d(TAG,"======seekTo====NONE=========");
            return;
        }
        Log.d(TAG,"======seekTo=============" + i + ":::" + player.isSeekable());
        seekToTime(i);
    }


    // 定位播放进度
    public void seekToTime(int time) {
        // Converts ms to a fraction of the length: 30 000 of 120 000 gives 0.25. Nothing happens
        // while the length is unknown.
        long l = getDuration();
        if (l > 0) {
            float p = ((float) time / (float) l);
            player.setPosition(p);
            updatePosition(time);
        }
    }

    public final void updateKeepScreenOn() {
        if (null != surfaceHolder) {
            // The screen stays on only while the status is 3.
            surfaceHolder.setKeepScreenOn(playStatus == 3);
        }
    }

    @Override
    public ArrayList getSubtitleTracks() {
        return player.getSubtitleTracks();
    }

    @Override
    public boolean addSubtitle(String uri, boolean saveUri) {
        return player.addSubtitlePath(uri, saveUri,false);
    }

    @Override
    public void repeatModeChange() {
        Log.d(TAG,"===================repeatModeChange=============");
    }

    @Override
    public IPlayer setPlayerStatusListener(IPlayer.PlayerStatusListener l) {
        statusListener = l;
        Log.d(TAG,"===================setPlayerStatusListener============="+l);
        return this;
    }

    public void updateVideoSize(int width, int height) {
        if (null == statusListener) {
            return;
        }
        Log.d(TAG,"updateVideoSizeChanged::"+width+"::"+height);
        statusListener.onVideoSizeChanged(width, height);
    }

    public final void handleOption(int initPathIndex) {

    }

    @Override
    public Object sendCommand(int what, Object obj) {
        int type = what;
        if (type == 3 && obj instanceof SurfaceView) {
            new WeakReference<>((SurfaceView) obj);
        }
        return null;
    }

    @Override
    public void reset() {
        Log.d(TAG,"======reset=============");
        // Cancels a pending deferredResume and clears the async flags, so no stale reload or
        // buffering callback follows the reset.
        mainHandler.removeCallbacks(deferredResume);
        preparing = false;
        convertAsync = false;
        playRequested = false;
        if(player.isPlaying()){
            player.stop();
        }
        state.clearResumable();
        // Goes through updatePlayStatus, so a status of 6 at this point first triggers a replay.
        updatePlayStatus(5);
    }

}
