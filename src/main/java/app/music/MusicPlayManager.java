/*
 * A single shared manager that connects an audio Player, a playlist queue, a MusicService and
 * audio focus. Requests enter through playAudioData, playQueueItem or the next/previous methods,
 * which resolve an AudioItem or Uri. playUri hands that item to the player, persists it, refreshes
 * the service cover and notification, and reports analytics in the background. Player callbacks
 * (onStateChanged, onError, onInfo) and PlaylistController callbacks (onLoadResult,
 * onLoadBucketsResult, onUriResult) update shared fields such as playerState, playingItem and
 * playData, then fan out to weakly held listeners. Service binding is reference counted through
 * bindCount, and a delayed handler message stops the service if it stays idle.
 */
package app.music;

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
import android.util.Log;

import app.res.AppHolder;
import app.common.FileNameUtils;
import app.common.ModeHolder;
import app.common.ToastUtils;
import app.db.helper.AudioDbHelper;
import app.db.helper.AudioRoomDatabaseHelper;
import executor.BackgroundExecutor;
import app.util3.AudioFocusManager;
import app.common.FeatureFlags;
import playlist.PlaylistController;
import playlist.AudioPlaylistManager;
import app.resources2.StringResources;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;

import com.blankj.utilcode.util.LogUtils;
import com.transsion.athena.data.TrackData;
import com.transsion.audio.service.MusicService;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.MediaItemClone;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.playercommon.player.Player;
import com.transsion.playercommon.player.PlayerConfig;
import com.transsion.playercommon.player.PlayerImpl;
import com.transsion.utils.BaseConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicPlayManager implements Player.Listener, PlaylistController.PlaylistListener {
    private static final String TAG = "MusicPlayManager";
    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread cannot
     * see a partly constructed instance.
     */
    public static volatile MusicPlayManager instance;
    /**
     * The message code for the delayed idle-stop message that onHandlerMessage handles.
     */
    private static final int MUSIC_INTENT = 1;
    /**
     * Forced retries pass while repeatRetryCount is at most this value, and the count rises after
     * each check, so counts 0 through 4 give five forced attempts before playForRepeatMode
     * refuses.
     */
    private static final int DEFAULT_MAX_RETRY = 4;

    public MusicService musicService;
    /**
     * Counts bindMusicService calls not yet matched by unbindMusicService; teardown only happens
     * when the count falls back to zero.
     */
    public int bindCount = 0;
    public boolean serviceBound;
    /**
     * Set from outside through setServiceReady. Cover and notification updates are skipped while
     * it is false, and the idle stop only fires while it is false.
     */
    public boolean serviceReady;
    public Context context;
    public Player player;

    /**
     * Listeners are held weakly, so registering does not keep them alive. Cleared references are
     * skipped during dispatch but stay in the list. Copy-on-write lets dispatch iterate while
     * listeners add or remove themselves.
     */
    public CopyOnWriteArrayList<WeakReference<PlayerStateListener>> playerListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<WeakReference<PlayItemListener>> itemListeners = new CopyOnWriteArrayList<>();

    public AudioPlaylistManager playQueue = AudioPlaylistManager.getInstance();

    /**
     * Starts empty, is restored in init from preferences, and is replaced by refreshPlayingItem
     * once the database confirms it.
     */
    public AudioItem playingItem = new AudioItem();

    /**
     * The last request; its playUri and playPosition are what onLoadResult and onUriResult play
     * from.
     */
    public PlayAudioData playData = new PlayAudioData();
    /**
     * Tracks whether the last state was 3. onStateChanged uses it to react only to transitions,
     * and onServiceConnected uses it to start the notification when the bind completes after
     * playback began.
     */
    public boolean isPlaying;
    /**
     * The last state reported by the player: 3 is playing (see isPlayingMode), 6 is handled as
     * completion and -1 as the error state.
     */
    public int playerState = 0;
    /**
     * True once this manager started playback; focus changes and completion replays are ignored
     * while it is false.
     */
    public boolean playActive;
    public boolean hasFocus;
    public PlaylistController playDataManager;
    public Intent serviceIntent;
    public long playListId;

    /**
     * The last code from onError. It is reset to -1 when the state becomes 0 or 3, and the value
     * 100 blocks forced retries in playForRepeatMode.
     */
    public int errorCode;
    public Uri currentUri;
    /**
     * Counts consecutive forced replays; any non-forced playForRepeatMode call resets it.
     */
    public int repeatRetryCount;
    /**
     * The list type of the current request, copied into play data and persisted. A value of 1
     * makes playAudioItem always seek to the item's saved position.
     */
    public int playListFlag;

    public MusicPlayManager() {
        init();
    }

    public static MusicPlayManager getInstance() {
        if (instance == null) {
            synchronized (MusicPlayManager.class) {
                if (instance == null) {
                    instance = new MusicPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the service once the bind completes. If playback started before binding finished, the
     * notification and cover are pushed now.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
            Log.d(TAG, "onServiceConnected " + musicService);
            serviceBound = true;

            if (isPlaying) {
                startPlaybackService();
                updateServiceItem(playingItem);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected ");
            // Only the reference is cleared. The next bindMusicService call sees a null service
            // and starts and binds again.
            musicService = null;
        }
    };
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            this::onAudioFocusChange;
    public AudioFocusManager audioFocusHelper;
    /**
     * Uses the Looper of the thread that constructs the manager, so that thread must have one.
     */
    public Handler handler = new Handler(this::onHandlerMessage);

    private boolean onHandlerMessage(Message msg) {
        // Stops the service only if, when the delayed message arrives, nobody has rebound it and
        // it never marked itself ready.
        if (msg.what == MUSIC_INTENT && musicService != null && !serviceReady && bindCount == 0) {
            Log.w(TAG, "service stopSelf");
            musicService.stopSelf();
            musicService = null;
            serviceBound = false;
        }
        return true;
    }

    private void onAudioFocusChange(int state) {
        Log.d(TAG, "onAudioFocusChange " + state);
        // Focus counts as held after every change except a permanent loss, including transient and
        // duck losses.
        hasFocus = state != AudioManager.AUDIOFOCUS_LOSS;
        // Completed playback or an inactive session is left alone, so a focus gain cannot restart
        // a finished or stopped track.
        if (playerState == 6 || !playActive) {
            Log.w(TAG, "onAudioFocusChange return ");
            return;
        }

        switch (state) {
            case AudioManager.AUDIOFOCUS_GAIN:
                resumePlayer(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pauseForFocusLoss(false);
                pausePlayer(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlayer(false);
                break;
            // Duck losses and other codes leave playback unchanged.
            default:
                break;
        }
    }

    public final void pauseForFocusLoss(boolean canDuck) {
    }

    /**
     * Acts only when the session is active and stop is requested. Clearing playActive first turns
     * later focus callbacks and completion replays into no-ops.
     */
    public void stopOnFocusLoss(boolean stop) {
        if (playActive && stop) {
            setActive(false);
            pausePlayback();
        }
    }

    /**
     * Removes the notification and drops one service binding before pausing; true is the same flag
     * pausePlayer passes as byUser.
     */
    public void pausePlayback() {
        stopService(true);
        player.pause(true);
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    /**
     * Returns empty when the queue has no current item, even if playingItem is set. Otherwise the
     * artist comes from playingItem, not from the queue item, passed through getBaseName.
     */
    public CharSequence getArtistName() {
        AudioItem item = playQueue.getCurrentItem();
        if (item == null) {
            return "";
        }
        return playingItem != null ? FileNameUtils.getBaseName(playingItem.artistName) : "";
    }

    public void setServiceReady(boolean ready) {
        serviceReady = ready;
    }

    /**
     * Skipped until the service is both bound and ready.
     */
    public void updateServiceItem(AudioItem item) {
        if (musicService == null || !serviceReady) {
            return;
        }
        musicService.updateCover(item);
    }

    public void setCurrentItem(AudioItem item) {
        playingItem = item;
    }

    /**
     * Converts the queue's current item and adds the live position, or falls back to the last
     * request when conversion returns null. Items without a valid media id get the queue item's
     * Uri. The list flag and list id are then overwritten from the manager's fields.
     */
    public PlayAudioData getCurrentPlayData() {
        AudioItem item = playQueue.getCurrentItem();
        PlayAudioData playData1 = PlayAudioData.convertToPlayAudioData(item);
        if (playData1 == null) {
            playData1 = playData;
        } else {
            playData1.playPosition = getCurrentPosition();
        }
        if (!PlaylistController.isValidId(playData1.mediaId)) {
            if (playData1.playUri == null && item != null) {
                playData1.setData(item.uri);
            }
        }
        playData1.listFlag = playListFlag;
        playData1.playListId = playListId;
        return playData1;
    }

    /**
     * Binding is asynchronous: with no service yet, bindMusicService starts it, and
     * onServiceConnected shows the notification later if playing.
     */
    public void startPlaybackService() {
        if (musicService == null) {
            bindMusicService(context);
        } else {
            musicService.showPlayingNotification();
        }
    }

    public AudioItem getQueueCurrentItem() {
        return playQueue.getCurrentItem();
    }

    /**
     * In the error state (-1) playback is refused with a toast, and the player is not called.
     */
    public void startPlay(boolean load, boolean play) {
        if (playerState == -1) {
            ToastUtils.show(StringResources.cannot_play_music);
            return;
        }
        player.playOrPause(load, play);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Play/pause button logic. Example: after completion (state 6), with repeat mode 1 or 3 and a
     * switchable queue, it advances instead of replaying. In state -1 it retries through
     * retryPlayAfterError. Otherwise it toggles, asking to play unless the state is 3.
     */
    public void togglePlayPause() {
        int repeatMode = VideoPrefs.getIntSetting(context, "audio_play_repeat_mode", 1);
        boolean playComplete = playerState == 6;
        if (playComplete && hasNext()
                && (repeatMode == 1 || repeatMode == 3)) {
            playNext();
            return;
        }
        if (playerState == -1) {
            retryPlayAfterError();
            return;
        }
        startPlay(true, !isPlayingMode());
    }

    public int getDuration() {
        return player.getDuration();
    }

    /**
     * Mode 2 reloads the current index. Other modes skip to the next item when the queue can
     * switch, and otherwise fall back to reloading the current one.
     */
    public void retryPlayAfterError() {
        int repeatMode = VideoPrefs.getIntSetting(context, "audio_play_repeat_mode", 1);
        Log.d(TAG, "triggerPlayPauseFromError " + repeatMode);
        if (repeatMode == 2) {
            playQueueItem(playQueue.getCurrentIndex(), false);
        } else {
            if (hasNext()) {
                playNext();
            } else {
                playQueueItem(playQueue.getCurrentIndex(), false);
            }
        }
    }

    /**
     * Each call releases one binding, and only the one that brings the count to zero tears down.
     * Calls made while the count is already zero are ignored.
     */
    public void unbindMusicService(Context context) {
        if (bindCount <= 0) {
            return;
        }
        bindCount--;
        if (bindCount != 0) {
            return;
        }

        if (context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(serviceConnection);
        }
        // Removing first keeps a single pending stop message, so the five-minute (300000 ms) wait
        // restarts from the latest unbind.
        handler.removeMessages(MUSIC_INTENT);
        handler.sendEmptyMessageDelayed(MUSIC_INTENT, 5 * 60 * 1000);
    }

    public int getPlayListFlag() {
        return playListFlag;
    }

    /**
     * Walks backwards so removal by index does not skip entries. Compares by identity and removes
     * every matching reference.
     */
    public void removeItemListener(PlayItemListener safeListener) {
        if (safeListener == null) {
            return;
        }
        for (int i = itemListeners.size() - 1; i >= 0; i--) {
            PlayItemListener existing = itemListeners.get(i).get();
            if (existing == safeListener) itemListeners.remove(i);
        }
    }

    public CharSequence getDisplayName() {
        AudioItem item = playQueue.getCurrentItem();
        if (item == null) {
            return "";
        }
        return playingItem != null ? FileNameUtils.getBaseName(playingItem.displayName) : "";
    }

    public void removePlayerListener(PlayerStateListener safeListener) {
        if (safeListener == null) {
            return;
        }
        for (int i = playerListeners.size() - 1; i >= 0; i--) {
            PlayerStateListener existing = playerListeners.get(i).get();
            if (existing == safeListener) playerListeners.remove(i);
        }
    }

    public AudioPlaylistManager getPlayQueue() {
        return playQueue;
    }

    /**
     * Notifies listeners, then persists a compact copy with the current flag and list id under
     * play_audio_item, which init reads back on the next start; null clears the saved item.
     */
    public void notifyPlayItemChanged(AudioItem item) {
        dispatchItemChanged(item);
        if (item != null) {
            MediaItemClone clone = new MediaItemClone(item.id, item.bucketId,
                    item.displayName, item.artistName, item.albumName, playListFlag, playListId);
            clone.parentPath = item.parentPath;
            VideoPrefs.putObjectSetting(context, "play_audio_item", clone);
        } else {
            VideoPrefs.putObjectSetting(context, "play_audio_item", null);
            Log.w(TAG, "notifyPlayItemChanged null," + currentUri);
        }
    }

    public long getPlayListId() {
        return playListId;
    }

    /**
     * Reloads buckets for the last request, then checks that the queue's current item still exists
     * in the database.
     */
    public void updatePlayList() {
        Log.d(TAG, "updatePlayList");
        playDataManager.loadBuckets(playData);
        checkPlayData();
    }


    public AudioItem getCurrentItem() {
        return playingItem;
    }

    public final void setActive(boolean active) {
        this.playActive = active;
    }

    public int getPlayerState() {
        return playerState;
    }

    /**
     * Asks the bound service to refresh its notification; does nothing before binding or
     * readiness.
     */
    public final void updateServiceState() {
        if (musicService == null || !serviceReady) {
            return;
        }
        musicService.scheduleNotificationUpdate();
    }

    public String getPlayListName() {
        return playQueue.getPlayListName();
    }

    /**
     * hasNext asks canSwitch, while hasPrevious asks canSwitchInFolder.
     */
    public boolean hasNext() {
        return playQueue.canSwitch();
    }

    public boolean hasPrevious() {
        return playQueue.canSwitchInFolder();
    }

    public boolean hasAudioFocus() {
        return hasFocus;
    }

    /**
     * Runs once from the constructor. Creates the player and playlist controller with this as
     * listener of both, and restores the last item, list flag and id from preferences. The item is
     * then checked against the database in the background; the focus helper exists only after this
     * returns.
     */
    public final void init() {
        context = AppHolder.getApplication();
        player = new PlayerImpl(AppHolder.getApplication(), false);
        player.setListener(this);
        playDataManager = new PlaylistController(context);
        playDataManager.setListener(this);
        MediaItemClone clone = (MediaItemClone) VideoPrefs.getObjectSetting(context, "play_audio_item");
        if (clone != null) {
            playingItem = new AudioItem(clone.id, clone.bucketId, clone.displayName,
                    clone.artistName, clone.albumName);
            playListFlag = clone.listFlag;
            playListId = clone.playlistId;
        }
        refreshPlayingItem();
        Log.e(TAG, "init " + clone + "\n" + playingItem);
        audioFocusHelper = new AudioFocusManager(context);
    }

    /**
     * Looks up the restored item by id off the main thread. The result counts as the same song
     * only when display names match. A match becomes playingItem, is persisted again and has its
     * buckets loaded; otherwise the saved item is cleared.
     */
    public final void refreshPlayingItem() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task<AudioItem>() {
            @Override
            public AudioItem doInBackground() {
                if (playingItem == null) {
                    return null;
                }
                return AudioDbHelper.queryAudioItem(context.getContentResolver(), playingItem.id);
            }

            @Override
            public void onResult(AudioItem item) {
                if (item != null && item.displayName.equals(playingItem.displayName)) {
                    playingItem = item;
                    notifyPlayItemChanged(playingItem);
                    playDataManager.loadBuckets(PlayAudioData.convertToPlayAudioData(playingItem));
                    Log.d(TAG, "checkPlayMediaItem " + playingItem);
                } else {
                    Log.d(TAG, "the mPlayMediaItem is no longer exist");
                    notifyPlayItemChanged(null);
                }
            }
        });
    }

    /**
     * True for list flags of 21 or more; playAudioData loads buckets only for these.
     */
    public boolean isVideoListData(PlayAudioData playAudioData) {
        if (playAudioData == null) return false;
        return playAudioData.listFlag >= 21;
    }

    public boolean isActive() {
        return playActive;
    }

    public boolean isPlayerPlaying() {
        return player.isPlaying();
    }

    public boolean isPlayingMode() {
        return playerState == 3;
    }

    /**
     * The bucket list replaces the queue, then playingItem is selected in it without starting
     * playback.
     */
    @Override
    public void onLoadBucketsResult(ArrayList<AudioItem> buckets) {
        Log.w(TAG, "onLoadBucketsResult " + buckets);
        playQueue.setList(buckets, null);
        playQueue.setCurrentItem(playingItem);
        Log.w(TAG, "onLoadBucketsResult ::::::" + playingItem);
        updateServiceState();
        notifyListLoaded(buckets);
    }

    /**
     * Result of loadAudioList: replaces the queue and plays its first item at the requested
     * position. With an empty list it falls back to the request's own Uri.
     */
    @Override
    public void onLoadResult(ArrayList list) {
        Log.w(TAG, "onLoadResult");
        playQueue.setList(list, null);
        AudioItem item = list.size() > 0 ? (AudioItem) list.get(0) : null;
        notifyListLoaded(list);
        Log.w(TAG, "onLoadResult " + item);
        Uri uri;
        if (item != null) {
            playQueue.setCurrentItem(item).refresh();
            uri = item.getUri();
        } else {
            uri = playData.playUri;
        }
        playUri(uri, true, playData.playPosition);
    }

    /**
     * Plays a Uri that the controller resolved, at the last request's position.
     */
    @Override
    public void onUriResult(Uri uri, boolean load) {
        playUri(uri, load, playData.playPosition);
    }

    /**
     * Stores the error and revalidates the current item, which may stop playback if the file is
     * gone. Listeners get the error code and id through their onProgress callback.
     */
    @Override
    public void onError(int error, int id) {
        errorCode = error;
        checkPlayData();
        Iterator<WeakReference<PlayerStateListener>> iterator = playerListeners.iterator();
        while (iterator.hasNext()) {
            PlayerStateListener listener = iterator.next().get();
            if (listener != null) {
                listener.onProgress(error, id);
            }
        }
    }

    /**
     * Forwards every state to the service, then does focus and service work only on
     * playing/not-playing transitions. Entering state 3 requests focus, marks the session active
     * and starts or binds the service; a change either way refreshes the notification. State 6
     * runs the repeat step before listeners hear of it.
     */
    @Override
    public void onStateChanged(int what) {
        playerState = what;
        if (musicService != null) {
            musicService.onPlayerStateChanged(what);
        }
        boolean playing = what == 3;
        // State 0 or 3 clears the last error, so a stale code cannot block a later forced repeat.
        if (what == 0 || what == 3) {
            errorCode = -1;
        }
        if (isPlaying != playing) {
            isPlaying = playing;
            if (isPlaying) {
                int focusResult = audioFocusHelper.requestFocus(audioFocusListener);
                hasFocus = focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

                setActive(true);
                startPlaybackService();
            }
            updateServiceState();
        }
        if (what == 6) {
            replayIfNeeded();
        }
        Iterator<WeakReference<PlayerStateListener>> iterator = playerListeners.iterator();
        while (iterator.hasNext()) {
            PlayerStateListener listener = iterator.next().get();
            if (listener != null) {
                listener.onStateChanged(what);
            }
        }
    }

    /**
     * playingItem is set before both listener lists are notified, so listeners that read
     * getCurrentItem see the new item.
     */
    public void dispatchItemChanged(AudioItem item) {
        playingItem = item;
        Iterator<WeakReference<PlayerStateListener>> iterator = playerListeners.iterator();
        while (iterator.hasNext()) {
            PlayerStateListener listener = iterator.next().get();
            if (listener != null) {
                listener.onItemChanged(item);
            }
        }

        for (WeakReference<PlayItemListener> listener : itemListeners) {
            PlayItemListener itemListener = listener.get();
            if (itemListener != null) {
                itemListener.onItemChanged(item);
            }
        }
        updateServiceState();
    }

    /**
     * A natural completion is a non-forced repeat, which also resets the forced retry count.
     */
    public void replayIfNeeded() {
        if (!playActive) {
            return;
        }
        playForRepeatMode(false);
    }

    /**
     * Puts the same fields into both a Bundle and a TrackData. Duration is divided by 1000 with
     * truncation, e.g. 215400 becomes 215. newTrack chooses which reporting call sends them.
     */
    public void trackPlayEvent(AudioItem audioItem, String event,
                               BaseConstant.SCREEN_TYPE screenType, boolean newTrack) {
        if (audioItem == null) return;
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        int duration = (int) audioItem.duration / 1000;
        bundle.putString("from", playData.sourceAction == null ? "0" : playData.sourceAction);
        bundle.putString("name", audioItem.displayName);
        bundle.putLong("vd_size", audioItem.size);
        bundle.putLong("vd_length", duration);
        bundle.putString("listName", audioItem.bucketDisplayName);
        bundle.putString("play_source", "inner");
        bundle.putString("path", audioItem.data);
        bundle.putString("play_status", AnalyticsReporter.getRepeatModeName());
        bundle.putString("vd_format", audioItem.mineType);

        trackData.add("from", playData.sourceAction == null ? "0" : playData.sourceAction);
        trackData.add("name", audioItem.displayName);
        trackData.add("vd_size", audioItem.size);
        trackData.add("vd_length", duration);
        trackData.add("listName", audioItem.bucketDisplayName);
        trackData.add("play_source", "inner");
        trackData.add("path", audioItem.data);
        trackData.add("play_status", AnalyticsReporter.getRepeatModeName());
        trackData.add("vd_format", audioItem.mineType);
        if (newTrack) {
            FoldMarkPointUtils.sendVirtualEventBoth(screenType, trackData, bundle, event, 9324L);
        } else {
            AnalyticsReporter.reportEvent(trackData, bundle, event, 932460000050L);
        }
    }

    /**
     * Runs trackPlayEvent on the background executor; its result is ignored.
     */
    public final void reportPlayInBackground(AudioItem audioItem) {
        if (audioItem == null) {
            Log.e(TAG, "markPointMediaItemInBackground null");
            return;
        }
        BackgroundExecutor.execute(new BackgroundExecutor.Task<MediaItem>() {
            @Override
            public MediaItem doInBackground() {
                trackPlayEvent(audioItem, "vd_audio_play_show", BaseConstant.screenType, false);
                return null;
            }

            @Override
            public void onResult(MediaItem item) {
            }
        });
    }

    /**
     * Records the item in the play-history database off the main thread, then notifies listeners
     * and persists the item.
     */
    public final void syncCurrentItem() {
        AudioItem item = playingItem;
        if (item != null) {
            saveItemAsync(item);
        }
        notifyPlayItemChanged(playingItem);
    }

    /**
     * Skipped while the feature flag is on, and for items without a valid id. The lookup runs in
     * the background, and dispatchMediaChanged compares the fresh row with the queue item captured
     * before the query.
     */
    public final void checkPlayData() {
        if (FeatureFlags.isEnabled()) {
            Log.w(TAG, "checkPlayData isRenaming");
            return;
        }
        AudioItem currentItem = getQueueCurrentItem();
        Log.d(TAG, "checkPlayData " + currentItem);
        if (currentItem != null && PlaylistController.isValidId(currentItem.id)) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task<AudioItem>() {
                @Override
                public AudioItem doInBackground() {
                    return AudioDbHelper.queryAudioItem(context.getContentResolver(), currentItem.id);
                }

                @Override
                public void onResult(AudioItem item) {
                    dispatchMediaChanged(currentItem, item);
                }
            });
        }
    }

    /**
     * A row with a different display name is republished as a rename. A missing row means the file
     * is gone: playback continues only if it was in state 3 and a forced repeat succeeds. In mode
     * 2 the item is first dropped from the queue, which must still allow switching. Otherwise
     * everything is torn down.
     */
    public final void dispatchMediaChanged(AudioItem old, AudioItem item) {
        LogUtils.i(TAG, "onCurrentMediaChanged: " + item);
        if (item != null && !item.displayName.equals(old.displayName)) {
            notifyPlayItemChanged(item);
        } else if (item == null) {
            boolean success;
            Log.d(TAG, "the music is no longer exist , mPlayerState:" + playerState);
            int repeatMode = VideoPrefs.getIntSetting(context, "audio_play_repeat_mode", 1);
            success = playerState == 3;
            if (repeatMode == 2 && playQueue.getList().contains(old)) {
                Log.d(TAG, "mPlayListData remove not exist audioItem");
                playQueue.getList().remove(old);
                success = success && playQueue.canSwitch();
            }
            // Short-circuit: playForRepeatMode runs only when the earlier checks passed, so a
            // stopped player does not bump the retry count.
            success = success && playForRepeatMode(true);
            if (!success) {
                // Teardown order: release the notification and one binding, reset the player,
                // empty the queue, tell listeners to hide the bottom bar, then clear the saved
                // item.
                stopService(true);
                resetPlayer();
                playQueue.clear();
                playQueue.setCurrentItem(null);
                Iterator<WeakReference<PlayerStateListener>> iterator = playerListeners.iterator();
                while (iterator.hasNext()) {
                    PlayerStateListener listener = iterator.next().get();
                    if (listener != null) {
                        Log.d(TAG, "the music is deleted and renamed, hide bottomOperateBar");
                        listener.onBottomBarHidden();
                    }
                }
                notifyPlayItemChanged(null);
            }
        }
    }

    public void resetPlayer() {
        player.reset();
    }

    /**
     * Entry point for a new request. Copies the list flag and id, marks the session active and
     * sets the folder name. Requests with a valid media id play directly. Otherwise, at position
     * 0, the queue is cleared and the controller loads the list, which returns through
     * onLoadResult. Requests with neither are ignored.
     */
    public void playAudioData(PlayAudioData playAudioData) {
        Log.d(TAG, "playAudio mPlayerState:" + playerState + ", " + playAudioData);
        playListFlag = playAudioData.listFlag;
        playListId = playAudioData.playListId;
        setActive(true);

        PlayerConfig.getInstance().setEnabled(false);

        playQueue.setFolderName(playAudioData.folderName);

        if (PlaylistController.isValidId(playAudioData.mediaId)
                || playAudioData.playPosition == 0) {
            if (PlaylistController.isValidId(playAudioData.mediaId)) {
                // An auto-play request for a player that is neither idle (0) nor in error (-1)
                // plays before any reload check.
                if (playAudioData.autoPlay
                        && playerState != -1
                        && playerState != 0) {
                    startPlay(true, true);
                }
                // The Uri is reloaded only for a different request or an idle or failed player, so
                // repeating the same request does not restart the track.
                if (!playAudioData.isSamePlayAudioData(playData)
                        || playerState == -1
                        || playerState == 0) {
                    playUri(playAudioData.playUri, true, playAudioData.playPosition);
                    playData = playAudioData;
                }
                if (isVideoListData(playAudioData)) {
                    playDataManager.setListener(this);
                    playDataManager.loadBuckets(playAudioData);
                }
            } else {
                // playData is set before loading because onLoadResult reads its Uri and position.
                playData = playAudioData;
                playQueue.clear();
                playDataManager.setListener(this);
                playDataManager.loadAudioList(playAudioData);
            }
        } else {
            Log.w(TAG, "playAudio return");
        }

    }

    /**
     * Selects by index, refreshes the queue and plays whatever item it lands on; a null item only
     * clears playingItem.
     */
    public void playQueueItem(int position, boolean play) {
        AudioItem item = playQueue.setCurrentIndex(position).refresh().getCurrentItem();
        playAudioItem(item, play);
    }

    /**
     * Guarded by canSwitch: the item is selected in the queue first, so later queue reads return
     * it, and then played without loading its position.
     */
    public void playPrevious() {
        if (playQueue.canSwitch()) {
            AudioItem audioItem = playQueue.getPreviousItem();
            playQueue.setCurrentItem(audioItem).refresh();
            playAudioItem(audioItem, false);
        }
    }

    public void playNext() {
        if (playQueue.canSwitch()) {
            AudioItem audioItem = playQueue.getNextItem();
            playQueue.setCurrentItem(audioItem).refresh();
            playAudioItem(audioItem, false);
        }
    }

    /**
     * The folder variants use the same select-then-play sequence, guarded by canSwitchInFolder.
     */
    public void playPreviousInFolder() {
        if (playQueue.canSwitchInFolder()) {
            AudioItem audioItem = playQueue.getPreviousFolderItem();
            playQueue.setCurrentItem(audioItem).refresh();
            playAudioItem(audioItem, false);
        }
    }

    public void playNextInFolder() {
        if (playQueue.canSwitchInFolder()) {
            AudioItem audioItem = playQueue.getNextFolderItem();
            playQueue.setCurrentItem(audioItem).refresh();
            playAudioItem(audioItem, false);
        }
    }

    /**
     * Sets playingItem even when the item is null. load decides whether the saved position is
     * used. Example: load true with a saved position of 42000 starts at 42000, completed items
     * start at 0, and load false starts at 0 unless the list flag is 1. Afterwards playData is
     * rebuilt from the queue.
     */
    public final void playAudioItem(AudioItem mediaItem, boolean load) {
        playingItem = mediaItem;
        if (mediaItem == null) {
            Log.w(TAG, "playAudioItem mediaItem null");
            return;
        }
        if (playListFlag == 1) {
            load = true;
        }
        Log.d(TAG, "playAudioItem " + mediaItem);
        playUri(mediaItem.uri, load, mediaItem.isPlayComplete ? 0 : mediaItem.playPosition);
        buildCurrentPlayData();
    }

    /**
     * Decides what follows the current track and returns false when nothing should play. force
     * marks a capped retry after failure, while non-forced calls reset the count. Mode 2 restarts
     * the player, or on force reloads the current item. Mode 1 needs a switchable queue, and mode
     * 3 advances when possible but returns true either way.
     */
    public final boolean playForRepeatMode(boolean force) {
        int repeatMode = VideoPrefs.getIntSetting(context, "audio_play_repeat_mode", 1);
        Log.d(TAG, "playForRepeatMode " + repeatMode);
        if (force) {
            // 100: the media server died
            if (errorCode == 100) {
                Log.d(TAG, "playForRepeatMode return media server died");
                return false;
            }
            if (repeatRetryCount > DEFAULT_MAX_RETRY) {
                Log.e(TAG, "playForRepeatMode repeat error max");
                return false;
            }
            repeatRetryCount++;
        } else {
            repeatRetryCount = 0;
        }
        if (repeatMode == 2) {
            if (force) {
                // A forced retry needs more than 1000 ms of progress and a non-empty queue, so an
                // item that fails right at the start is not reloaded.
                boolean playing = getCurrentPosition() > 1000;
                if (playQueue.getList().size() <= 0 || !playing) {
                    return false;
                }
                playQueueItem(playQueue.getCurrentIndex(), false);
            } else {
                startPlay(true, true);
            }
        } else if (repeatMode == 1) {
            // A forced call on a one-item queue returns false in modes 1 and 3.
            if (force && playQueue.getList().size() == 1) {
                return false;
            }
            if (!playQueue.canSwitch()) {
                return false;
            }
            playNext();
        } else if (repeatMode == 3) {
            if (force && playQueue.getList().size() == 1) {
                return false;
            }
            if (playQueue.canSwitch()) {
                playNext();
            }
        }

        return true;
    }

    public final void notifyListLoaded(ArrayList<AudioItem> buckets) {
        Iterator<WeakReference<PlayerStateListener>> iterator = playerListeners.iterator();
        while (iterator.hasNext()) {
            PlayerStateListener listener = iterator.next().get();
            if (listener != null) {
                listener.onListLoaded(buckets);
            }
        }
    }

    /**
     * Replaces playData with a snapshot of the queue's current item and tags it with the list
     * flag.
     */
    public final void buildCurrentPlayData() {
        playData = PlayAudioData.convertToPlayAudioData(playQueue.getCurrentItem());
        playData.listFlag = playListFlag;
        Log.d(TAG, "buildCurrentPlayData " + playData);
    }

    /**
     * Ignores a null Uri. Starts at position only when load is true, then persists and records
     * playingItem. Cover and notification are refreshed from the queue's current item, which is
     * also reported.
     */
    public final void playUri(Uri uri, boolean load, long position) {
        if (uri == null) {
            Log.w(TAG, "playUri uri null");
            return;
        }
        Log.d(TAG, "playUri " + uri + ",playPosition:" + position);

        currentUri = uri;
        player.play(uri, load ? position : 0, false);
        syncCurrentItem();
        updateServiceItem(playQueue.getCurrentItem());
        updateServiceState();
        reportPlayInBackground(playQueue.getCurrentItem());
    }

    /**
     * afterFocusGain is true when resuming because focus came back.
     */
    public void resumePlayer(boolean afterFocusGain) {
        player.resume(afterFocusGain);
    }

    public void pausePlayer(boolean byUser) {
        player.pause(byUser);
    }

    /**
     * Same selection and play sequence as playQueueItem, plus a log of the current service.
     */
    public void playVideoIndex(int position, boolean play) {
        Log.d(TAG, "playVideoIndex " + musicService);
        AudioItem item = playQueue.setCurrentIndex(position).refresh().getCurrentItem();
        playAudioItem(item, play);
    }

    /**
     * Only clears the service reference; bindCount and serviceBound keep their values.
     */
    public void release() {
        Log.w(TAG, "onDestroy " + musicService);
        musicService = null;
    }

    /**
     * Every call counts, even when already bound, so each needs a matching unbindMusicService. A
     * new bind cancels any pending idle stop.
     */
    public void bindMusicService(Context context) {
        Log.d(TAG, "bindMusicService");
        bindCount++;
        if (musicService != null) {
            return;
        }
        handler.removeMessages(MUSIC_INTENT);
        startAndBindService(context);
    }

    /**
     * Writes the play record on the background executor without a result callback.
     */
    public void saveItemAsync(AudioItem audioItem) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task<Void>() {
            @Override
            public Void doInBackground() {
                AudioRoomDatabaseHelper.recordAudioPlay(audioItem);
                return null;
            }
        });
    }

    /**
     * The service is started before binding so it keeps running after unbinding. A failed start is
     * only logged, and binding is still attempted.
     */
    public final void startAndBindService(Context context) {
        Log.d(TAG, "bindService " + musicService);
        serviceIntent = new Intent(context, MusicService.class);
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            Log.d(TAG, "bindMusicService " + e);
        }
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Duplicate registrations are ignored by identity. A newly added listener receives this
     * manager through onAttached.
     */
    public void addPlayerListener(PlayerStateListener safeListener) {
        if (safeListener == null) {
            return;
        }
        for (int i = 0; i < playerListeners.size(); i++) {
            PlayerStateListener existing = playerListeners.get(i).get();
            if (existing == safeListener) return;
        }
        playerListeners.add(new WeakReference<>(safeListener));
        safeListener.onAttached(this);
    }

    /**
     * Passes the mode holder to the queue, then tells the player to refresh.
     */
    public void setPlayQueue(ModeHolder modeHolder) {
        playQueue.setModeHolder(modeHolder);
        player.refresh();
    }

    /**
     * Works like addPlayerListener, and the new listener immediately receives the current item.
     */
    public void addItemListener(PlayItemListener safeListener) {
        if (safeListener == null) {
            return;
        }
        for (int i = 0; i < itemListeners.size(); i++) {
            PlayItemListener existing = itemListeners.get(i).get();
            if (existing == safeListener) return;
        }
        itemListeners.add(new WeakReference<>(safeListener));
        safeListener.onItemChanged(playingItem);
    }

    /**
     * Does nothing while no service is held. Otherwise the flag decides whether the notification
     * is removed, and one binding is dropped.
     */
    public void stopService(boolean clearNotification) {
        if (musicService != null) {
            musicService.removeNotificationIfNeeded(clearNotification);
            unbindMusicService(context);
        }
    }

    @Override
    public void onBufferingUpdate(int oldState, int newState) {

    }

    @Override
    public void onPlayingChanged(boolean playing, boolean buffering) {

    }

    /**
     * Info events reach listeners through onError with the same two codes. The method returns
     * false whatever the listeners answer.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        Iterator<WeakReference<PlayerStateListener>> iterator = playerListeners.iterator();
        while (iterator.hasNext()) {
            PlayerStateListener listener = iterator.next().get();
            if (listener != null) {
                listener.onError(what, extra);
            }
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    /**
     * Asks the bound service to load a cover from the given path; ignored when unbound.
     */
    public void setDataSource(String uri) {
        if (musicService != null) {
            musicService.loadCoverFromPath(uri);
        }
    }

    /**
     * Every method has an empty default, so a listener overrides only the callbacks it needs.
     */
    public interface PlayerStateListener {
        default void onProgress(int progress, int bufferingUpdate) {
        }

        default void onStateChanged(int playerState) {
        }

        default boolean onError(int what, int extra) {
            return false;
        }

        default void onItemChanged(AudioItem item) {
        }

        default void onListLoaded(ArrayList<AudioItem> items) {
        }
        default void onBottomBarHidden() {
        }
        default void onAttached(MusicPlayManager manager){
        }
    }

    /**
     * A single-method listener for item changes; it is also called once on registration with the
     * current item.
     */
    public interface PlayItemListener {
        void onItemChanged(AudioItem mediaItem);
    }

}
