/*
 * Plays local and network videos through a single lazily created manager that owns one player, the
 * current playlist and the current item. A play request from playVideo or playForVideo stores its
 * PlayVideoData and starts an asynchronous MediaLoader query. The loader answers through
 * onPlaylistLoaded or onPlayUriResolved, which pick the item and position and hand a data source
 * to the player. Player callbacks arrive in onPlayStatusChanged and its siblings, which record
 * playerState and fan out to weakly held listeners and to the bound VideosService. Many methods
 * read currentVideoData without a null check, so they assume a play request has already set it.
 * Service binds are counted in bindCount, and the last unbind schedules a delayed stop of the idle
 * service.
 */
package app.video.play;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import app.res.AppHolder;

import app.analytics.VideoEvents;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FeatureUtils;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.MediaLoader;
import app.analytics2.VideoPrefs;
import app.common.ToastUtils;
import app.db.helper.VideoDbHelper;
import app.db.helper.VideoRoomDatabaseHelper;
import app.resource.ids.LanPlayer;
import media.PlayList;
import app.util.VideoMetadataUtils;
import app.util3.AudioFocusManager;
import app.common.FeatureFlags;
import executor.BackgroundExecutor;
import media.video.VideoSettings;

import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.PlayerStates;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.MediaItemClone;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.magicvideo.services.VideosService;
import com.transsion.playercommon.player.DefaultVideoPlayer;
import com.transsion.playercommon.player.IPlayer;
import com.transsion.playercommon.player.PlayerConfig;
import com.transsion.utils.BaseConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements both the player's status callbacks and the loader's callbacks, so player events and
 * playlist results both flow back into this one object.
 */
public class VideoPlayManager implements IPlayer.PlayerStatusListener, MediaLoader.MediaLoadListener {

    private static final String TAG = "VideoPlayManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile VideoPlayManager instance;

    /**
     * Listeners are held weakly so registration does not keep them alive, and copy-on-write lists
     * let a callback add or remove listeners while dispatch is iterating. Entries whose referent
     * has been collected are skipped during dispatch.
     */
    public CopyOnWriteArrayList<WeakReference<PlayerListener>> playerListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<WeakReference<ItemChangeListener>> itemListeners = new CopyOnWriteArrayList<>();
    public PlayList playlist = new PlayList();
    public Uri currentUri;
    /**
     * Starts as an empty item, may be restored from the "play_item" preference in initPlayer, and
     * afterwards is replaced only through setCurrentItem. It can lag behind
     * playlist.getCurrentItem until resetCurrentItem runs.
     */
    public MediaItem currentItem = new MediaItem();
    /**
     * Last state passed to onPlayStatusChanged. Within this class, 3 is treated as playing, 6 as
     * playback ended and -1 as the error state.
     */
    public int playerState = 0;
    public MediaLoader playListManager;
    public PlayVideoData currentVideoData;
    public IPlayer player;
    /**
     * Counts consecutive error-driven retries in playForRepeatMode. A normal completion resets it
     * to 0.
     */
    public int repeatCount;
    public Context appContext;
    public boolean pendingResume;
    /**
     * Requests audio focus with audioFocusListener each time playback starts.
     */
    public AudioFocusManager playStateRecorder;
    /**
     * Copied from each PlayVideoData. A value of 1 keeps the saved resume position even when
     * break_point_mode is 2, and it also selects the list name reported by trackVideoEvent.
     */
    public int listFlag;
    public String videoFrom;
    /**
     * Besides gating service updates, the setter also switches the player's background playback
     * with the same value.
     */
    public boolean showNotification;
    /**
     * Set by setResumeOnStart. It is consulted when playback finishes and when an error occurs.
     */
    public boolean autoPlayEnabled;
    public boolean pipOn;
    /**
     * A value of 0 means no stay period has been started, and recordStayDuration then reports
     * nothing.
     */
    public long stayStartTime;
    public long stayEndTime;
    public boolean activityPaused;
    public VideoSettings brightnessState = new VideoSettings();
    /**
     * Taken from the play request. savePlayerStates writes nothing unless it is true.
     */
    public boolean needRecordStates;
    /**
     * Previous playing flag, used to act only on transitions into or out of the playing state.
     */
    public boolean wasPlaying;
    /**
     * Static, so the picture-in-picture flag is shared by every caller regardless of which
     * reference they hold.
     */
    public static boolean inPipMode;
    public VideosService videosService;
    public Intent serviceIntent;
    public boolean serviceBound;
    /**
     * Number of clients that called bindVideoService without a matching unbindVideoService. The
     * idle-stop message only stops the service while this is 0.
     */
    public int bindCount = 0;

    /**
     * On connection it pushes the current playerState, because the player may have changed state
     * while the bind was pending.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            videosService = ((VideosService.LocalBinder) service).getService();
            Log.d(TAG, "onServiceConnected " + videosService);
            videosService.onPlaybackStateChanged(playerState);
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected ");
            // Clearing the reference turns every later service call in this class into a no-op
            // until a new connection arrives.
            videosService = null;
        }
    };

    /**
     * Held in a final field so the same listener instance is passed every time focus is requested.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = this::onAudioFocusChange;

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static VideoPlayManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayManager.class) {
                if (instance == null) {
                    instance = new VideoPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Focus changes are acted on only when the notification is shown, or when the activity is
     * paused and playback has not ended. For example, a loss while the activity is in the
     * foreground with no notification is ignored. Focus codes other than gain, loss and transient
     * loss are ignored too.
     */
    private void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange " + focusChange);
        // state 6: playback ended
        if (!isNotificationShown() && (playerState == 6 || !activityPaused)) {
            Log.w(TAG, "onAudioFocusChange return " + activityPaused);
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                player.autoPauseOrResume(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                player.pause(false);
                break;
        }
    }

    /**
     * Handles only message 1, the delayed stop of an idle service. The no-argument-looper
     * constructor binds it to the looper of the thread that builds the manager.
     */
    public Handler handler;

    /**
     * The constructor is public, but getInstance is the path that keeps a single shared manager.
     */
    public VideoPlayManager() {
        handler = new Handler(this::handleMessage);
        initPlayer();
    }

    /**
     * The service is stopped only if, when the delayed message fires, it is still not in the
     * foreground and no client has bound again. Returning true marks every message as handled.
     */
    private boolean handleMessage(Message message) {
        if (message.what == 1) {
            if (videosService != null && !videosService.isForeground() && bindCount == 0) {
                Log.w(TAG, "service stopSelf");
                videosService.stopSelf();
            }
        }
        return true;
    }

    /**
     * Chooses the player implementation by FeatureUtils.isNotOsChannel and routes its callbacks
     * here. The last item saved by setCurrentItem is restored, but only with its id, bucket and
     * virtual-folder fields.
     */
    public final void initPlayer() {
        Application application = (Application) (appContext = AppHolder.getApplication());
        player = FeatureUtils.isNotOsChannel ? new LanPlayer(AppHolder.getApplication()) : new DefaultVideoPlayer(application, true);
        player.setPlayerStatusListener(this);
        playListManager = new MediaLoader(appContext);
        MediaItemClone mediaItem = (MediaItemClone) VideoPrefs.getObjectSetting(appContext, "play_item");
        if (mediaItem != null) {
            currentItem = new MediaItem(mediaItem.id, mediaItem.bucketId, mediaItem.isVirtualFolder, mediaItem.virtualFolderMatchName);
        }
        playStateRecorder = new AudioFocusManager(appContext);
    }

    /**
     * Cover reloads happen only while the notification is shown, since the service is the one
     * displaying it.
     */
    public final void updateServiceUri(Uri uri) {
        if (videosService != null && showNotification) {
            videosService.loadCoverBitmap(uri);
        }
    }

    /**
     * Asks the service to refresh its widget progress; without a connected service this does
     * nothing.
     */
    public final void refreshServiceState() {
        if (videosService != null) {
            videosService.updateWidgetProgress();
        }
    }

    public final void refreshNotification(boolean updateState) {
        if (videosService != null && showNotification) {
            videosService.scheduleNotificationUpdate(updateState);
        }
    }

    public void setNotificationVisible(boolean bVisible) {
        if (videosService != null) {
            videosService.removeNotification(bVisible);
        }
    }

    /**
     * Called from playUri before the player's data source is set, so listeners see onItemPrepared
     * ahead of the onItemUpdated sent later by setCurrentItem.
     */
    public void notifyItemChanged(MediaItem mediaItem) {
        if (null != videosService) {
            videosService.updateWidgetItem(mediaItem);
        }
        for (WeakReference<PlayerListener> weakReference : playerListeners) {
            PlayerListener listener = weakReference.get();
            if (listener != null) {
                listener.onItemPrepared(mediaItem);
            }
        }
    }

    public MediaItem getCurrentMediaItem() {
        return playlist.getCurrentItem();
    }

    /**
     * Example: playback ended (state 6), a next item exists and the repeat mode is 1 or 3, so the
     * next item starts. In the error state the recovery path runs. Otherwise it toggles, resuming
     * when not playing and pausing when playing.
     */
    public void togglePlayPause() {
        int repeatMode = VideoPrefs.getRepeatMode(appContext);
        if (playerState == 6 && playlist.canPlayNext() && (repeatMode == 1
                || repeatMode == 3)) {
            playNext();
        } else if (playerState == -1) {
            triggerPlayPauseFromError();
        } else {
            triggerPlayOrPause(true, !isPlaying());
        }
    }

    /**
     * get play position
     *
     * @return play position
     */
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * reset player
     */
    public void resetPlayer() {
        player.reset();
    }

    /**
     * Only repeat mode 1 makes the playlist wrap. The player is then told that the mode may have
     * changed.
     */
    public void updateRepeatMode() {
        int repeatMode = VideoPrefs.getRepeatMode(appContext);
        playlist.setRepeatList(repeatMode == 1);
        player.repeatModeChange();
    }

    /**
     * The analytics report runs on a background task because building it may read video metadata
     * through isLandscapeVideo. Nothing is done with the result.
     */
    public final void trackItemInBackground(final MediaItem mediaItem) {
        if (mediaItem == null) {
            Log.e(TAG, "markPointMediaItemInBackground null");
            return;
        }
        BackgroundExecutor.execute(new BackgroundExecutor.Task<MediaItem>() {
            @Override
            public MediaItem doInBackground() {
                trackVideoEvent(mediaItem, "vd_video_play_show", BaseConstant.screenType, false);
                return null;
            }

            @Override
            public void onPostExecute(MediaItem mediaItem) {
            }
        });
    }

    /**
     * Builds a snapshot for handing playback elsewhere, taking the live player position. When the
     * current item converts to null, currentVideoData is used and modified in place. The uri is
     * reset from the item unless the id is a real media id and a playUri is already set.
     */
    public PlayVideoData getPlayVideoData() {
        MediaItem mediaItem = playlist.getCurrentItem();
        if (mediaItem != null) {
            // Copies the virtual-folder fields from the active request onto the item so that the
            // conversion below carries them.
            mediaItem.setVirtualFolder(currentVideoData.isVirtualFolder);
            mediaItem.setVirtualFolderMatchName(currentVideoData.virtualFolderMatchName);
        }
        PlayVideoData playVideoData = PlayVideoData.convertToPlayVideoData(mediaItem);
        if (playVideoData != null) {
            // Uses the live player position rather than the item's saved playPosition, so the
            // snapshot resumes where playback currently is.
            playVideoData.playPosition = player.getCurrentPosition();
        } else {
            playVideoData = currentVideoData;
        }
        playVideoData.isFromNet = currentVideoData.isFromNet;
        playVideoData.setShowPicInPic(true);
        playVideoData.setNeedRecordVideoStates(true);
        // Example: when the converted data has an id that isRealMediaId rejects, its data is reset
        // from the item's uri even if a playUri was already present.
        if (!MediaLoader.isRealMediaId(playVideoData.mediaId) || playVideoData.playUri == null) {
            playVideoData.setData(mediaItem.uri);
        }
        return playVideoData;
    }

    /**
     * Narrows the long position to int. It has no effect when currentItem is null.
     */
    public void setPlayPosition(long position) {
        if (currentItem != null) {
            currentItem.playPosition = (int) position;
        }
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public int getPlayerSessionId() {
        return player.getAudioSessionId();
    }

    public void setDisplay(SurfaceHolder sh, boolean startPlay) {
        player.setDisplay(sh, startPlay);
    }

    public void setPlayerMuted(boolean muted) {
        player.setMuted(muted);
    }

    public CharSequence getDisplayName() {
        MediaItem mediaItem = playlist.getCurrentItem();
        if (mediaItem == null) {
            return "";
        }
        return mediaItem.displayName;
    }

    public void setPipEnabled(boolean pipEnabled) {
        VideoPlayManager.inPipMode = pipEnabled;
    }

    public PlayList getPlayList() {
        return playlist;
    }

    public void setPipOn(boolean pipOn) {
        this.pipOn = pipOn;
    }

    public MediaItem getCurrentItem() {
        return currentItem;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        player.setPlayBackground(showNotification);
    }

    /**
     * Returns the position stored on currentItem, not the live player position, and 0 when there
     * is no item.
     */
    public int getPlayPosition() {
        if (currentItem != null) {
            return currentItem.playPosition;
        }
        return 0;
    }

    public void setResumeOnStart(boolean resumeOnStart) {
        this.autoPlayEnabled = resumeOnStart;
    }

    public PlayVideoData getCurrentVideoData() {
        return currentVideoData;
    }

    /**
     * Forwards to the player's setPlayBackground, which is the same call setShowNotification
     * makes.
     */
    public void setPlayerLooping(boolean looping) {
        player.setPlayBackground(looping);
    }

    public int getAudioTrackIndex() {
        return player.getSelectedTrack();
    }

    public void setPlaybackSpeed(float speed) {
        player.setPlayerSpeed(speed);
    }

    public int getSubtitleIndex() {
        return player.getPathsIndex();
    }

    public void setAudioTrack(int audioTrack) {
        player.selectTrack(audioTrack);
    }

    public ArrayList getSubtitles() {
        return player.getSubtitleTracks();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    /**
     * 获取当前播放器独有的状态
     */
    public int getSpecificPlayerState() {
        // Only the LanPlayer implementation exposes this value, as its subtitle track; every other
        // player yields -1.
        if (player instanceof LanPlayer) {
            return ((LanPlayer) player).getSubtitleTrack();
        }
        return -1;
    }

    /**
     * Closes the current stay period and reports it, then has the service resync its widget and
     * reload the cover for currentUri. The player itself is not touched.
     */
    public void replay() {
        recordStayDuration(currentItem, false);
        if (videosService != null) {
            videosService.syncWidget();
        }
        updateServiceUri(currentUri);
    }

    /**
     * Example: a timer set 90,500 ms from now gives 90 seconds through integer division. A timer
     * in the past or at zero gives 0.
     */
    public int getRemainingPlayTime() {
        long diff = VideoPrefs.getPlayTimer(AppHolder.getApplication()) - System.currentTimeMillis();
        if (diff > 0) {
            diff = diff / 1000;
            return (int) diff;
        }
        return 0;
    }

    /**
     * Skipping is attempted only once playback has passed 1000 ms, so an item that fails right at
     * its start is not skipped. Retries are bounded by repeatCount in playForRepeatMode.
     */
    public final boolean trySkipErrorVideo(int extra) {
        int position = getCurrentPosition();
        boolean skip = false;
        if (position > 1000) {
            skip = playForRepeatMode(true);
        }
        Log.i(TAG, "skipTheErrorVideo skip:" + skip);
        return skip;
    }

    public boolean hasPlaylistItems() {
        return playlist.isNotEmpty();
    }

    /**
     * When the picture-in-picture flag is already set, the new data simply replaces what is
     * playing. Otherwise the service is asked to start picture-in-picture and the stay period and
     * widget are refreshed through replay.
     */
    public void startPip(PlayVideoData playVideoData) {
        Log.d(TAG, "startPip " + playVideoData);
        if (playVideoData != null) {
            if (inPipMode) {
                playVideo(playVideoData);
            } else {
                if (videosService != null) {
                    videosService.startPip(playVideoData);
                }
                replay();
            }
        }
    }

    public boolean hasNextItem() {
        return playlist.hasNextItem();
    }

    /**
     * In the error state a plain toggle cannot work on the player, so the repeat-aware recovery
     * runs instead.
     */
    public void triggerPlayOrPause(boolean isPause, boolean resume) {
        if (playerState == -1) {
            Log.e(TAG, "triggerPlayOrPause STATE_ERROR");
            triggerPlayPauseFromError();
        } else {
            player.triggerPlayOrPause(isPause, resume);
        }
    }

    /**
     * Starting the service may throw, for example when the platform refuses a start from the
     * background. The catch lets binding proceed, and BIND_AUTO_CREATE still creates the service
     * for the binding.
     */
    public final void startAndBindService(Context context) {
        Log.d(TAG, "bindService " + videosService);
        serviceIntent = new Intent(context, VideosService.class);
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            Log.d(TAG, "bindService " + e);
        }
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Network videos use the width and height stored on the request. Local ones are checked
     * through the file's metadata.
     */
    public final boolean isLandscapeVideo(MediaItem mediaItem) {
        if (currentVideoData.isFromNet) {
            return currentVideoData.videoWidth > currentVideoData.videoHeight;
        }
        return VideoMetadataUtils.checkVideoMetadata(appContext, mediaItem.uri);
    }

    /**
     * height is the screen height scaled by brightness, e.g. 2400 * 0.25 = 600, and width holds
     * the unscaled screen height. If the system setting is missing, brightnessLevel and
     * screenBrightness keep their previous values.
     */
    public void updateBrightness(float brightness, int screenHeight) {
        brightnessState.progress = brightness;
        brightnessState.height = Math.round(screenHeight * brightness);
        brightnessState.width = screenHeight;
        try {
            // The system brightness level is read so that screenBrightness can be derived from it.
            // If the setting is missing, the exception is printed and both fields keep their old
            // values.
            brightnessState.brightnessLevel = Settings.System.getInt(
                    appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessState.screenBrightness = brightnessState.getBrightness();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the same geometry as updateBrightness but does not read the system setting.
     */
    public void setBrightness(float brightness, int screenHeight) {
        brightnessState.progress = brightness;
        brightnessState.height = Math.round(screenHeight * brightness);
        brightnessState.width = screenHeight;
    }

    /**
     * Repeat mode 2 reloads the current item without starting it. Other modes move to the next
     * item when one exists, and otherwise reload the current item paused.
     */
    public void triggerPlayPauseFromError() {
        int repeatMode = VideoPrefs.getRepeatMode(appContext);
        Log.d(TAG, "triggerPlayPauseFromError " + repeatMode);
        if (repeatMode == 2) {
            playAtPosition(playlist.getCurrentIndex(), false);
        } else if (playlist.canPlayNext()) {
            playNext();
        } else {
            playAtPosition(playlist.getCurrentIndex(), false);
        }
    }

    public boolean isActivityPaused() {
        return activityPaused;
    }

    /**
     * Only the call that brings bindCount to 0 unbinds. The bindService call is used as a check
     * before unbindService, because unbinding a connection that is not bound throws
     * IllegalArgumentException.
     */
    public void unbindVideoService(Context context) {
        bindCount--;
        if (bindCount != 0) {
            return;
        }
        if (context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(serviceConnection);
        }
        // stop the idle service after a delay
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 300_000);
    }

    public boolean isPipEnabled() {
        return inPipMode;
    }

    /**
     * Walks backwards so that removing an index does not shift entries still to be visited. Every
     * entry matching by identity is removed.
     */
    public void removeItemListener(ItemChangeListener listener) {
        if (listener == null) {
            return;
        }
        for (int index = itemListeners.size() - 1; index >= 0; index--) {
            WeakReference<ItemChangeListener> reference = itemListeners.get(index);
            if (reference.get() == listener) {
                itemListeners.remove(index);
            }
        }
    }

    public boolean isPipOn() {
        return pipOn;
    }

    public void removePlayerListener(PlayerListener listener) {
        if (listener == null) {
            return;
        }
        for (int index = playerListeners.size() - 1; index >= 0; index--) {
            WeakReference<PlayerListener> reference = playerListeners.get(index);
            if (reference.get() == listener) {
                playerListeners.remove(index);
            }
        }
    }

    /**
     * Derived from the last state reported by the player, not by querying the player.
     */
    public boolean isPlaying() {
        return playerState == 3;
    }

    public void setScreenBrightness(float screenBrightness) {
        brightnessState.screenBrightness = screenBrightness;
    }

    /**
     * The snapshot is taken from the player on the calling thread, and only the database write
     * runs in the background. The item and data are captured in finals so that later changes to
     * the fields do not alter what is written. Network videos are never recorded.
     */
    public void savePlayerStates() {
        if (needRecordStates && !currentVideoData.isFromNet) {
            final PlayerStates states = new PlayerStates();
            states.currentPosition = player.getCurrentPosition();
            states.state = playerState;
            states.subtitles = player.getSubtitleTracks();
            states.subtitleIndex = player.getPathsIndex();
            final MediaItem item = currentItem;
            final PlayVideoData data = currentVideoData;
            BackgroundExecutor.execute(new BackgroundExecutor.Task<Void>() {
                @Override
                public Void doInBackground() {
                    VideoRoomDatabaseHelper.recordVideoStates(appContext, data, item, states);
                    return null;
                }
            });
        }
    }

    public boolean isNotificationShown() {
        return showNotification;
    }

    /**
     * Only drops the reference to the service; binding and bindCount are left unchanged.
     */
    public void onDestroy() {
        Log.w(TAG, "onDestroy " + videosService);
        videosService = null;
    }

    /**
     * Called when the state becomes 6. With auto-play on and repeat mode 0 the states are saved.
     * The next item is chosen by repeat mode only while the notification is shown, because in the
     * foreground the UI decides what happens next.
     */
    public void onPlaybackFinished() {
        if (autoPlayEnabled && VideoPrefs.getRepeatMode(appContext) == 0) {
            savePlayerStates();
        }
        if (isNotificationShown()) {
            playForRepeatMode(false);
        }
    }

    /**
     * reset current item
     */
    public void resetCurrentItem() {
        MediaItem mediaItem = playlist.getCurrentItem();
        refreshServiceState();
        setCurrentItem(mediaItem);
    }

    /**
     * A non-null item is persisted under "play_item" for initPlayer to restore, together with the
     * virtual-folder fields of the current request. A null item is not persisted but is still
     * broadcast to the service and to both listener lists.
     */
    public void setCurrentItem(MediaItem mediaItem) {
        currentItem = mediaItem;
        if (mediaItem != null) {
            MediaItemClone mediaItemClone = new MediaItemClone(mediaItem.id, mediaItem.bucketId, currentVideoData.isVirtualFolder, currentVideoData.virtualFolderMatchName);
            VideoPrefs.putObjectSetting(appContext, "play_item", mediaItemClone);
        }
        if (videosService != null) {
            videosService.setWidgetItem(mediaItem);
        }
        for (WeakReference<PlayerListener> weakReference : playerListeners) {
            PlayerListener listener = weakReference.get();
            if (listener != null) {
                listener.onItemUpdated(mediaItem);
            }
        }
        for (WeakReference<ItemChangeListener> weakReference : itemListeners) {
            ItemChangeListener listener = weakReference.get();
            if (listener != null) {
                listener.onItemChanged(mediaItem);
            }
        }
    }

    /**
     * Reloads the current bucket, with the results arriving in onLoaded. It then checks whether
     * the current item still exists.
     */
    public void updatePlayList() {
        Log.d(TAG, "updatePlayList");
        playListManager.loadBucket(currentVideoData);
        checkPlayData();
    }

    /**
     * Error path example: repeatCount goes 0→1 … 4→5 over five retries, and the sixth error sees 5
     * > 4 and returns false. Mode 2 reloads the current item paused after an error, and after a
     * normal end it resumes. Other non-zero modes advance when possible; at the end of the list a
     * normal completion saves states and returns false. Mode 0 does nothing and returns true.
     */
    public final boolean playForRepeatMode(boolean error) {
        int repeatMode = VideoPrefs.getRepeatMode(appContext);
        Log.d(TAG, "playForRepeatMode " + repeatMode);
        if (error) {
            if (repeatCount > 4) {
                Log.e(TAG, "playForRepeatMode repeat error max");
                return false;
            }
            repeatCount++;
        } else {
            repeatCount = 0;
        }
        if (repeatMode == 2) {
            if (error) {
                playAtPosition(playlist.getCurrentIndex(), false);
            } else {
                triggerPlayOrPause(true, true);
            }
        } else if (repeatMode != 0) {
            if (playlist.canPlayNext()) {
                playNext();
            } else if (!error) {
                savePlayerStates();
                return false;
            }
        }
        return true;
    }

    /**
     * Binds without touching bindCount, so it does not count as a client.
     */
    public void checkVideoService(Context context) {
        Log.d(TAG, "checkVideoService " + videosService);
        if (videosService == null) {
            startAndBindService(context);
        }
    }

    /**
     * The count grows even when the service is already connected. A pending stop is cleared only
     * when a new bind starts, but handleMessage rechecks bindCount, so a pending stop does nothing
     * while a client is bound.
     */
    public void bindVideoService(Context context) {
        Log.d(TAG, "bindVideoService " + bindCount);
        bindCount++;
        if (videosService != null) {
            return;
        }
        handler.removeMessages(1);
        startAndBindService(context);
    }

    /**
     * A full restart happens when forced, when the notification is hidden, or when the data
     * differs from the current request. For the same video playing in the background, only a
     * change of listFlag matters: the request is adopted and the list reloaded without
     * interrupting playback.
     */
    public void playVideo(PlayVideoData videoData) {
        if (videoData.forceResetPlay || !showNotification || !videoData.isSamePlayVideoData(currentVideoData)) {
            Log.d(TAG, "playVideo");
            if (showNotification) {
                savePlayerStates();
            }
            resetPlayer();
            playForVideo(videoData);
        } else if (videoData.listFlag != listFlag) {
            Log.d(TAG, "playVideo - videoData.listFlag != mListFlag");
            currentVideoData = videoData;
            listFlag = videoData.listFlag;
            playListManager.loadBucket(videoData);
        }
    }

    /**
     * setCallback runs before loadAsync so that the loader's answer reaches onPlaylistLoaded or
     * onPlayUriResolved here. Playback continues from those callbacks.
     */
    public void playForVideo(PlayVideoData videoData) {
        Log.d(TAG, "playForVideo " + videosService);
        Log.d(TAG, "playForVideo " + videoData);
        setPipOn(true);
        PlayerConfig.getInstance().setEnabled(true);
        currentVideoData = videoData;
        listFlag = videoData.listFlag;
        videoFrom = videoData.videoFrom;
        playlist.setFolderName(videoData.folderName);
        needRecordStates = videoData.needRecordVideoStates;
        playListManager.setCallback(this);
        //query play list
        playListManager.loadAsync(videoData);
    }

    /**
     * The stay period and the position are recorded against the outgoing item before the index
     * changes. Otherwise they would be attributed to the new item.
     */
    public void playAtPosition(int position, boolean play) {
        recordStayDuration(playlist.getCurrentItem(), false);
        savePlayPosition();
        playVideoItem(playlist.setCurrentIndex(position).commit().getCurrentItem(), play);
    }

    /**
     * States, stay duration and position are all saved for the outgoing item first. When there is
     * no next item, those saves still happen but nothing new plays.
     */
    public void playNext() {
        savePlayerStates();
        recordStayDuration(playlist.getCurrentItem(), false);
        savePlayPosition();
        if (playlist.canPlayNext()) {
            MediaItem nextItem = playlist.getNextItem();
            playlist.setCurrentItem(nextItem).commit();
            playVideoItem(nextItem, true);
        }
    }

    public void playPrevious() {
        savePlayerStates();
        recordStayDuration(playlist.getCurrentItem(), false);
        savePlayPosition();
        if (playlist.canPlayPrevious()) {
            MediaItem mediaItem = playlist.getPreviousItem();
            playlist.setCurrentItem(mediaItem).commit();
            playVideoItem(mediaItem, true);
        }
    }

    /**
     * Example: when playback has ended or the position is at or past the duration, 0 is stored, so
     * the next open starts from the beginning. Otherwise the live position is kept and the item is
     * written back to the playlist.
     */
    public final void savePlayPosition() {
        MediaItem mediaItem = playlist.getCurrentItem();
        if (mediaItem != null) {
            if (playerState != 6 && getCurrentPosition() < getDuration()) {
                mediaItem.setPlayPosition(getCurrentPosition());
            } else {
                mediaItem.setPlayPosition(0);
            }
            playlist.setCurrentItem(mediaItem);
        }
    }

    /**
     * Reports the stay period and passes true to both the notification call and the player's
     * pause.
     */
    public void stopPlayback() {
        recordStayDuration(currentItem, false);
        setNotificationVisible(true);
        player.pause(true);
    }

    public void hideNotification() {
        setNotificationVisible(false);
    }

    /**
     * A completed item restarts at 0. playImmediately is passed as the autoPlay argument of
     * playUri, which decides whether the saved position is used, while the data source is always
     * set. Example: false makes playback start from 0.
     */
    public final void playVideoItem(MediaItem mediaItem, boolean playImmediately) {
        if (mediaItem == null) {
            Log.w(TAG, "playVideoItem mediaItem null");
            return;
        }
        VideoEvents.playDuration = System.currentTimeMillis();
        Log.d(TAG, "playVideoItem " + mediaItem);
        // play complete, ignore the play info
        long playPosition = mediaItem.isPlayComplete ? 0 : mediaItem.playPosition;
        playUri(mediaItem.uri, playImmediately, playPosition, mediaItem.id, true);
        trackItemInBackground(mediaItem);
        buildCurrentPlayVideoData();
    }

    /**
     * Example: break_point_mode 2 with listFlag 0 starts at 0 even when autoPlay is true, while
     * listFlag 1 keeps playFrom. When playImmediatily is false no data source is set, but the
     * current item and notification are still refreshed.
     */
    public void playUri(Uri uri, boolean autoPlay, long playFrom, int id, boolean playImmediatily) {
        if (uri == null) {
            Log.w(TAG, "playUri uri null");
            return;
        }
        currentUri = uri;
        updateServiceUri(uri);
        Log.d(TAG, "playUri " + uri + ",playPosition:" + playFrom + "," + autoPlay + "," + playImmediatily);
        notifyItemChanged(playlist.getCurrentItem());
        if (playImmediatily) {
            //check break point mode and flag
            boolean usePosition = VideoPrefs.getIntSetting(appContext, "break_point_mode", 0) == 2 && listFlag != 1 ? false : autoPlay;
            PlayVideoData playData = currentVideoData;
            player.setDataSourceWithPathIndex(uri, usePosition ? playFrom : 0, playData.isFromNet, id);
        }
        resetCurrentItem();
        refreshNotification(true);
    }

    /**
     * build from playlist
     */
    public final void buildCurrentPlayVideoData() {
        MediaItem mediaItem = playlist.getCurrentItem();
        if (mediaItem != null) {
            mediaItem.setVirtualFolder(currentVideoData.isVirtualFolder);
            mediaItem.setVirtualFolderMatchName(currentVideoData.virtualFolderMatchName);
        }
        PlayVideoData playVideoData = PlayVideoData.convertToPlayVideoData(mediaItem);
        if (playVideoData != null) {
            playVideoData.listFlag = listFlag;
        }
        currentVideoData = playVideoData;
        Log.d(TAG, "buildCurrentPlayVideoData " + playVideoData);
    }

    public void selectAudioTrack(int index) {
        player.selectTrack(index);
    }

    /**
     * @param lang lang name
     * @return success or not
     */
    public boolean selectSubtitle(String lang) {
        return player.addSubtitle(lang, true);
    }

    public void stopPlayer() {
        player.reset();
    }

    /**
     * A pause starts a new stay period; a resume reports the stay measured since then and restarts
     * the timer.
     */
    public void onActivityPauseOrResume(boolean activityPaused) {
        Log.d(TAG, "autoActivityPauseOrResume " + activityPaused);
        recordStayDuration(currentItem, activityPaused);
        this.activityPaused = activityPaused;
    }

    /**
     * Resuming always restarts the player and hides the notification. Pausing happens only when
     * the notification is not shown, so background playback continues.
     */
    public void autoPauseOrResume(boolean resume) {
        boolean isPlaying = isPlaying();
        Log.d(TAG, "autoPauseOrResume mShowNotification:" + showNotification + ",isPlaying:" + isPlaying + ",resume:" + resume);
        if (resume) {
            player.autoPauseOrResume(true);
            hideNotification();
        } else if (!showNotification) {
            player.autoPauseOrResume(false);
        }
    }

    /**
     * Example: a start at 10,000 ms and an end at 75,500 ms report a stay of 65 seconds. The
     * duration comes from mediaItem, but the title comes from currentItem. After each report the
     * timer restarts, so consecutive reports cover separate intervals.
     */
    public void recordStayDuration(MediaItem mediaItem, boolean startRecord) {
        if (startRecord) {
            stayStartTime = System.currentTimeMillis();
        } else {
            if (stayStartTime != 0) {
                stayEndTime = System.currentTimeMillis();
                Bundle params = new Bundle();
                TrackData data = new TrackData();
                int stayDuration = (int) (stayEndTime - stayStartTime) / 1000;
                int videoDuration = (int) (mediaItem.duration / 1000);
                int endDuration = getCurrentPosition() / 1000;
                params.putInt("org_duration", videoDuration);
                params.putInt("stay_duration", stayDuration);
                params.putInt("end_duration", endDuration);
                params.putString("video_name", currentItem.title);
                data.add("org_duration", videoDuration);
                data.add("stay_duration", stayDuration);
                data.add("end_duration", endDuration);
                data.add("video_name", currentItem.title);
                AnalyticsReporter.reportEvent(data, params, "vd_video_play_duration", 9324L);
                stayStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * from prefers the request's videoFrom and otherwise uses the list name for listFlag. The
     * Bundle and the TrackData carry the same keys. TYPE is 0 for network and 1 for local, and
     * rotate_status is 0 for landscape. isVirtual routes the report through FoldMarkPointUtils
     * instead of a plain report.
     */
    public void trackVideoEvent(MediaItem mediaItem, String eventCode, BaseConstant.SCREEN_TYPE screenType, boolean isVirtual) {
        if (mediaItem == null) {
            return;
        }
        Bundle params = new Bundle();
        TrackData data = new TrackData();
        String from;
        if (!TextUtils.isEmpty(videoFrom)) {
            from = videoFrom;
        } else {
            from = AnalyticsReporter.getVideoListClickName(listFlag);
        }
        double size = mediaItem.size;
        int length = (int) mediaItem.duration / 1000;
        params.putString("name", mediaItem.displayName);
        params.putString("play_source", "inner");
        params.putDouble("vd_size", size);
        params.putInt("vd_length", length);
        params.putString("path", mediaItem.data);
        params.putString("from", from);
        params.putInt("play_status_timer", getRemainingPlayTime());
        params.putString("play_status_loop", AnalyticsReporter.getPlayModeName());
        params.putString("listname", mediaItem.bucketDisplayName);
        params.putString("vd_format", mediaItem.mineType);
        params.putInt("TYPE", currentVideoData.isFromNet ? 0 : 1);
        params.putString("asp_ratio", mediaItem.getVideoRatio());
        params.putInt("rotate_status", isLandscapeVideo(mediaItem) ? 0 : 1);

        data.add("name", mediaItem.displayName);
        data.add("play_source", "inner");
        data.add("vd_size", size);
        data.add("vd_length", length);
        data.add("path", mediaItem.data);
        data.add("from", from);
        data.add("play_status_timer", getRemainingPlayTime());
        data.add("play_status_loop", AnalyticsReporter.getPlayModeName());
        data.add("listname", mediaItem.bucketDisplayName);
        data.add("vd_format", mediaItem.mineType);
        data.add("TYPE", currentVideoData.isFromNet ? 0 : 1);
        data.add("asp_ratio", mediaItem.getVideoRatio());
        data.add("rotate_status", isLandscapeVideo(mediaItem) ? 0 : 1);

        if (isVirtual) {
            FoldMarkPointUtils.sendVirtualEventBoth(screenType, data, params, eventCode, 9324L);
        } else {
            AnalyticsReporter.reportEvent(data, params, eventCode, 9324L);
        }
    }

    @Override
    public void onPlayUriResolved(Uri uri, boolean usePosition) {
        boolean playFromPosition = VideoPrefs.getIntSetting(appContext, "break_point_mode", 0) == 2 && listFlag != 1 ? false : usePosition;
        PlayVideoData playData = currentVideoData;
        long playPosition = playData.isPlayComplete ? 0 : playData.playPosition;
        player.setDataSourceWithPathIndex(uri, playFromPosition ? playPosition : 0, playData.isFromNet, playData.mediaId);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying, boolean buffering) {
        if (!isPlaying && buffering) {
            AnalyticsReporter.reportNetAnalysis(playlist.getCurrentItem(), 1);
        }
        for (WeakReference<PlayerListener> weakReference : playerListeners) {
            PlayerListener listener = weakReference.get();
            if (listener != null) {
                listener.onPlayingChanged(isPlaying, buffering);
            }
        }
    }

    @Override
    public void onError(int whatError, int extra) {
        if (isNotificationShown() || autoPlayEnabled) {
            if (!trySkipErrorVideo(extra)) {
                hideNotification();
                ToastUtils.showError(extra);
            }
        }
        if (currentVideoData.isFromNet) {
            AnalyticsReporter.reportNetAnalysis(playlist.getCurrentItem(), 0);
        }
        for (WeakReference<PlayerListener> weakReference : playerListeners) {
            PlayerListener listener = weakReference.get();
            if (listener != null) {
                listener.onError(whatError, extra);
            }
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        for (WeakReference<PlayerListener> weakReference : playerListeners) {
            PlayerListener listener = weakReference.get();
            if (listener != null) {
                listener.onInfo(what, extra);
            }
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.v(TAG, "onVideoSizeChanged, width = " + width + ", height = " + height);
        if (videosService != null) {
            videosService.onVideoSizeChanged(width, height);
        }
        for (WeakReference<PlayerListener> weakReference : playerListeners) {
            PlayerListener listener = weakReference.get();
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        }
    }

    @Override
    public void onPlayStatusChanged(int playbackState) {
        playerState = playbackState;
        Log.d(TAG, "onPlayerStateUpdate " + playbackState);
        boolean playing = playbackState == 3;
        if (wasPlaying != playing) {
            wasPlaying = playing;
            if (playing) {
                playStateRecorder.requestFocus(audioFocusListener);
                setPipOn(true);
            }
            refreshNotification(false);
        }
        if (playbackState == 6) {
            onPlaybackFinished();
        }
        if (videosService != null) {
            videosService.onPlaybackStateChanged(playbackState);
        }
        for (WeakReference<PlayerListener> weakReference : playerListeners) {
            PlayerListener listener = weakReference.get();
            if (listener != null) {
                listener.onStateChanged(playbackState);
            }
        }
    }

    /**
     * loaded play list by bucket
     *
     * @param mediaList loaded media list
     */
    @Override
    public void onLoaded(ArrayList<MediaItem> mediaList) {
        // A bucket reload replaces the playlist items and refreshes the notification and
        // listeners, but it neither changes the current item nor starts playback.
        Log.w(TAG, "onLoadBucketsResult");
        playlist.setItems(mediaList);
        updateRepeatMode();
        //refresh notification
        refreshNotification(true);
        //do notify
        notifyPlayListLoaded(mediaList);
    }

    @Override
    public void onPlaybackEvent(int what, int extra) {
        if (videosService != null) {
            videosService.onPlaybackEvent(what, extra);
        }
    }

    /**
     * play list loaded
     *
     * @param resultList loaded media list
     * @param play       play immediately
     */
    @Override
    public void onPlaylistLoaded(ArrayList resultList, boolean play) {
        Log.w(TAG, "onLoadResult");
        playlist.setItems(resultList);
        MediaItem itemToPlay = null;
        if (resultList.size() > 0) {
            itemToPlay = (MediaItem) resultList.get(0);
        }
        notifyPlayListLoaded(resultList);
        // play position
        long playPosition = currentVideoData.isPlayComplete ? 0 : currentVideoData.playPosition;
        Uri uri;
        if (itemToPlay != null) {
            itemToPlay.setPlayPosition((int) playPosition);
            playlist.setCurrentItem(itemToPlay).commit();
            uri = itemToPlay.getUri();
        } else {
            uri = currentVideoData.playUri;
        }
        updateRepeatMode();
        //record the stay duration
        recordStayDuration(itemToPlay, true);
        //report play video
        trackItemInBackground(itemToPlay);
        playUri(uri, true, playPosition, currentVideoData.mediaId, play);
    }

    /**
     * The service refreshes its widget progress before listeners receive the list.
     */
    public final void notifyPlayListLoaded(ArrayList<MediaItem> resultList) {
        refreshServiceState();
        for (WeakReference<PlayerListener> listener : playerListeners) {
            PlayerListener playerListener = listener.get();
            if (playerListener != null) {
                playerListener.onPlayListLoaded(resultList);
            }
        }
    }

    /**
     * Reports through the virtual path with the given screen type and always returns true. It runs
     * on the calling thread.
     */
    public boolean trackPlaypageShow(BaseConstant.SCREEN_TYPE screenType) {
        trackVideoEvent(playlist.getCurrentItem(), "vd_video_playpage_show", screenType, true);
        return true;
    }

    /**
     * Skipped while FeatureFlags is enabled. Only items with a real media id are checked, and only
     * while the notification is shown. The lookup runs in the background, and a missing row shows
     * the notification and pauses.
     */
    public final void checkPlayData() {
        if (FeatureFlags.isEnabled()) {
            Log.w(TAG, "checkPlayData isRenaming");
            return;
        }
        final MediaItem item = getCurrentMediaItem();
        Log.d(TAG, "checkPlayData " + item);
        if (isNotificationShown() && item != null) {
            if (MediaLoader.isRealMediaId(item.id)) {
                BackgroundExecutor.execute(new BackgroundExecutor.Task<MediaItem>() {
                    @Override
                    public MediaItem doInBackground() {
                        MediaItem mediaItem = VideoDbHelper.queryItemById(appContext.getContentResolver(), item.id);
                        return mediaItem;
                    }

                    @Override
                    public void onPostExecute(MediaItem mediaItem) {
                        Log.w(TAG, "checkPlayData " + mediaItem);
                        if (mediaItem == null) {
                            Log.w(TAG, "the video is no longer exist");
                            setNotificationVisible(true);
                            setPlayerPaused(true);
                        }
                    }
                });
            }
        }
    }

    public void setPlayerPaused(boolean pause) {
        player.pause(pause);
    }

    public boolean isActivityResumed() {
        return !activityPaused;
    }

    public boolean hasPreviousItem() {
        return playlist.canPlayPrevious();
    }

    /**
     * Passes the type and params straight to the player's sendCommand and returns its result.
     */
    public Object getPlayerOption(int type, Object params) {
        return player.sendCommand(type, params);
    }

    /**
     * Duplicates are detected by identity. The current item is delivered at once, so a new
     * listener starts in sync with the others.
     */
    public void addItemListener(ItemChangeListener itemChangeListener) {
        if (itemChangeListener == null) {
            return;
        }
        for (int index = 0; index < itemListeners.size(); index++) {
            WeakReference<ItemChangeListener> reference = itemListeners.get(index);
            if (reference.get() == itemChangeListener) {
                return;
            }
        }
        itemListeners.add(new WeakReference<>(itemChangeListener));
        itemChangeListener.onItemChanged(currentItem);
    }

    /**
     * Duplicates are detected by identity. A new listener receives onManagerAttached so that it
     * can read the manager's current state.
     */
    public void addPlayerListener(PlayerListener playerListener) {
        if (playerListener == null) {
            return;
        }
        for (int index = 0; index < playerListeners.size(); index++) {
            WeakReference<PlayerListener> reference = playerListeners.get(index);
            if (reference.get() == playerListener) {
                return;
            }
        }
        playerListeners.add(new WeakReference<>(playerListener));
        playerListener.onManagerAttached(this);
    }

    /**
     * Only onItemPrepared must be implemented. Callbacks arrive from the player's status events,
     * from playlist loads and from item changes, and a collected listener simply stops receiving
     * them.
     */
    public interface PlayerListener {

        default void onManagerAttached(VideoPlayManager manager) {

        }

        default void onStateChanged(int newState) {

        }

        /**
         * loaded media list callback
         *
         * @param mediaList loaded media list
         */
        default void onPlayListLoaded(ArrayList<MediaItem> mediaList) {

        }

        void onItemPrepared(MediaItem mediaItem);

        default void onItemUpdated(MediaItem mediaItem) {

        }

        /**
         * playing state changed
         *
         * @param isPlaying player playing or not
         * @param buffering the state is buffer or not
         */
        default void onPlayingChanged(boolean isPlaying, boolean buffering) {

        }

        default void onError(int whatError, int extra) {

        }

        default boolean onInfo(int what, int extra) {
            return false;
        }

        default void onVideoSizeChanged(int width, int height) {

        }
    }

    /**
     * Receives every setCurrentItem call, whose item may be null, and the current item at the
     * moment of registration.
     */
    public interface ItemChangeListener {

        void onItemChanged(MediaItem item);
    }

}
