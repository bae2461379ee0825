/*
 * Mini player bar that mirrors the shared MusicPlayManager. A listener is registered in init and
 * again on each attach, and it pushes state, item and list changes into refreshUi, which fills the
 * title, artist, cover and play/pause icons and dims the controls when no item is current. Clicks
 * and swipes call back into the player, open the full player through a LiveEventCache event, or
 * start the playlist sheet activity. A self-reposting runnable on the shared AppHolder handler
 * drives the circular progress view every 500 ms until detach. Cover art and favourites load on
 * the RxJava io scheduler, are bound to the BaseActivity lifecycle and are applied on the main
 * thread.
 */
package com.transsion.audio.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.transsion.athena.data.TrackData;
import com.transsion.audio.activities.AudioPlayListSheetDialogActivity;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.database.AudioAlbum;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.widgets.CircleImageView;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;
import com.transsion.widgets.CircleProgressView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.analytics2.AnalyticsReporter;
import app.analytics2.VideoPrefs;
import app.common.EventDispatcher;
import app.common.FileNameUtils;
import app.common.ToastUtils;
import app.db.helper.AudioRoomDatabaseHelper;
import executor.BackgroundExecutor;
import keyevent.KeyListenerBinder;
import app.music.MusicPlayManager;
import app.playlist.BitmapUtil;
import playlist.AudioPlaylistManager;
import app.res.AppHolder;
import app.resources2.AttrIds;
import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import app.resources2.LayoutIds;
import app.resources2.StringResources;
import app.util3.ClickThrottleListener;
import app.util3.ScreenTypeUtils;
import livedata.cache.LiveEventCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BottomOperateBarLayout extends LinearLayout {
    private static final String TAG = "BottomOperateBarLayout";
    public Context context;
    public FrameLayout playButtonContainer;
    public CircleProgressView playProgressView;
    public ImageView playingStatusView;
    public ImageView pauseStatusView;
    public ImageView playListButton;
    public CircleImageView coverImageView;
    public TextView titleView;
    public TextView artistView;
    public MusicPlayManager playerManager;
    public String displayName;
    public AudioItem currentAudioItem;
    public ImageView favoriteButton;
    public LinearLayout controlLayout;
    public ImageView previousButton;
    public ImageView nextButton;
    /**
     * Cached result of updateFavoriteIcon, meaning whether currentAudioItem is in playList;
     * toggleFavorite reads it before recomputing to choose between add and remove.
     */
    public boolean isFavorite = false;
    /**
     * Favourite items; starts empty in init and keeps the same instance, because setPlayList
     * refills it in place and toggleFavorite mutates it directly.
     */
    public List<AudioItem> playList;
    public LinearLayout playerLayout;
    public boolean hasPlayList;
    /**
     * Starts as the AudioPlaylistManager singleton and is replaced by playerManager.getPlayQueue()
     * on each refreshUi that has a current item; openPlayListDialog reads its item count.
     */
    public AudioPlaylistManager audioManager = AudioPlaylistManager.getInstance();
    /**
     * Kept as one Runnable instance so removeCallbacks can match and drop the pending post; a
     * fresh method reference on each call would not match the queued one.
     */
    public Runnable progressUpdater = this::updateProgress;
    /**
     * Last state seen from the player; updatePlayStatus and the play button treat 3 as playing.
     */
    public int playerState;
    /**
     * Removed from this view's message queue by the previous and next clicks, so a pending post
     * cannot fire after a manual skip.
     */
    public Runnable playNextTask = BottomOperateBarLayout::playNext;
    /**
     * Player callbacks added to playerManager in init and on attach, and removed on detach.
     */
    public MusicPlayManager.PlayerStateListener playerListener = new MusicPlayManager.PlayerStateListener() {
        @Override
        public void onStateChanged(int state) {
            Log.i(TAG, "BottomOperateBarLayout---->onPlayerStateUpdate");
            // State -1 shows the toast but still goes through the status and UI refresh below.
            if (state == -1) {
                ToastUtils.show(StringResources.cannot_play_music);
            }
            playerState = state;
            updatePlayStatus(state);
            refreshUi();
        }

        @Override
        public void onItemChanged(AudioItem audioItem) {
            Log.i(TAG, "BottomOperateBarLayout---->onPlayItemChanged");
            currentAudioItem = audioItem;
            refreshUi();
        }

        @Override
        public void onListLoaded(ArrayList<AudioItem> data) {
            Log.i(TAG, "BottomOperateBarLayout---->onPlayListLoadFinished");
            // A null or empty list leaves hasPlayList unchanged but is still handed to the
            // playlist manager.
            if (data != null && !data.isEmpty()) {
                hasPlayList = true;
                refreshUi();
            }
            audioManager.setList(data, null);
        }

        @Override
        public void onBottomBarHidden() {
            Log.i(TAG, "BottomOperateBarLayout---->hideBottomOperateBar");
            // Only clears the item; the views keep their text until the next refreshUi.
            currentAudioItem = null;
        }
    };

    public BottomOperateBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomOperateBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs once per instance. The context must be stored
     * first because init inflates views and resolves theme attributes from it.
     */
    public BottomOperateBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Direction codes come from KeyListenerBinder: 2 and 1 skip through the player, and 3 and 5
     * open the full player, with only 3 reporting the slip-up event. Other codes, or no current
     * item in the player, do nothing.
     */
    private void handleSlide(int direction) {
        if (playerManager.getCurrentItem() == null) {
            return;
        }
        if (2 == direction) {
            MusicPlayManager.getInstance().playNextInFolder();
            AnalyticsReporter.reportAudioPlayClick("vd_miniplayer_slip_right");
        } else if (1 == direction) {
            MusicPlayManager.getInstance().playNext();
            AnalyticsReporter.reportAudioPlayClick("vd_miniplayer_slip_left");
        } else if (3 == direction || direction == 5) {
            if (3 == direction) {
                AnalyticsReporter.reportStringEvent("vd_miniplayer_slip_up", "status", "1");
            }
            openPlayerActivity();
        }
    }

    private void onFavoriteClick(View v) {
        toggleFavorite();
    }

    private void onPreviousClick(View v) {
        if (currentAudioItem == null) {
            return;
        }
        removeCallbacks(playNextTask);
        MusicPlayManager.getInstance().playPreviousInFolder();
        AnalyticsReporter.reportAudioPlayClick("audio_play_previous");
    }

    private void onNextClick(View v) {
        if (currentAudioItem == null) {
            return;
        }
        removeCallbacks(playNextTask);
        MusicPlayManager.getInstance().playPrevious();
        AnalyticsReporter.reportAudioPlayClick("audio_play_next");
    }

    /**
     * Runs on the io scheduler from loadCoverImage. It prefers the album row's imgPath fetched
     * through Glide, and falls back to album art read from the item's data URI when there is no
     * row or the Glide load gives null. Exceptions reach clearCover.
     */
    private Bitmap loadCover(MediaItem mediaItem) throws Exception {
        Bitmap videoCover;
        AudioAlbum playAlbumInfo = AudioRoomDatabase.getInstance(getContext()).audioAlbumDao().getById(mediaItem.id);
        if (playAlbumInfo == null) {
            videoCover = BitmapUtil.getAlbumArt(getContext(), Uri.parse(mediaItem.data));
        } else {
            videoCover = loadBitmap(playAlbumInfo.imgPath);
            if (videoCover == null) {
                videoCover = BitmapUtil.getAlbumArt(getContext(), Uri.parse(mediaItem.data));
            }
        }
        return videoCover;
    }

    private void setCoverBitmap(Bitmap o) throws Exception {
        coverImageView.setImageBitmap(o);
    }

    /**
     * Error path of loadCoverImage: a failed load leaves the cover empty rather than keeping the
     * previous track's art.
     */
    private void clearCover(Throwable throwable) throws Exception {
        coverImageView.setImageBitmap(null);
    }

    private void updateProgress() {
        updateProgress(true);
    }

    public static void playNext() {
        MusicPlayManager.getInstance().playPrevious();
    }

    private void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        updateControlVisibility();
    }

    /**
     * Database write, run on BackgroundExecutor from toggleFavorite so it stays off the main
     * thread.
     */
    private void updateFavoriteState() {
        //更新数据库
        AudioRoomDatabaseHelper.setAudioFavorite(currentAudioItem, isFavorite);
    }

    /**
     * Takes the view only so it fits as the map function over Observable.just(this) in
     * loadPlayListAsync; it is called on the io scheduler.
     */
    public static ArrayList loadPlayList(BottomOperateBarLayout o) throws Exception {
        return AudioRoomDatabaseHelper.getAllAudioItems();
    }

    /**
     * Refills the shared list in place, then recomputes the favourite icon for the current item.
     */
    private void setPlayList(ArrayList data) throws Exception {
        playList.clear();
        playList.addAll(data);
        updateFavoriteIcon();
    }

    public void setClickListeners() {
        playButtonContainer.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // First tap with no current item sends the first-click broadcast, then adopts
                // whatever item the player now reports and undims the controls; this branch makes
                // no play call itself.
                if (currentAudioItem == null) {
                    Log.i(TAG, "startPlay");
                    sendFirstClickBroadcast();
                    currentAudioItem = MusicPlayManager.getInstance().getCurrentItem();
                    if (currentAudioItem != null) {
                        Log.i(TAG, "按钮状态激活");
                        playListButton.setAlpha(1f);
                        favoriteButton.setAlpha(1f);
                        previousButton.setAlpha(1f);
                        nextButton.setAlpha(1f);
                    }
                } else {
                    // A player state of 0 (idle) or -1 (error) restarts playback from the list
                    // instead of toggling play and pause.
                    if (playerManager.getPlayerState() <= 0) {
                        startPlayFromList();
                        return;
                    }
                    // Passes whether the cached state is anything but 3 to startPlay; for example,
                    // a cached state of 4 gives true and 3 gives false.
                    boolean playFromLoading = playerState != 3;
                    playerManager.startPlay(true, playFromLoading);
                    AnalyticsReporter.reportAction(null, "vd_play_pause", 932460000086L);
                    AnalyticsReporter.reportSimpleAction(playerState != 3 ? "vd_audio_miniplayer_pause_cl" : "vd_audio_miniplayer_play_cl");
                }
            }
        });
        playListButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                if (currentAudioItem == null) {
                    return;
                }
                playListButton.setImageResource(DrawableIds.play_list_operate_bar);
                openPlayListDialog("play_list_dialog_tag", LayoutIds.audio_play_filelist);
                AnalyticsReporter.reportAction(null, "vd_playlist", 932460000087L);
            }
        });
        playerLayout.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                openPlayerActivity();
            }
        });
        // Swipe gestures on the player area reach handleSlide as direction codes.
        KeyListenerBinder.bind(playerLayout, this::handleSlide);
        favoriteButton.setOnClickListener(v -> onFavoriteClick(v));
        previousButton.setOnClickListener(v -> onPreviousClick(v));
        nextButton.setOnClickListener(v -> onNextClick(v));
    }

    @SuppressLint("CheckResult")
    public void loadCoverImage(MediaItem mediaItem) {
        // Only a BaseActivity host gets a cover load; with any other context the current image
        // stays in place.
        if(context instanceof BaseActivity){
            RxAppCompatActivity activity = (BaseActivity) context;
            // The lifecycle binding drops the result once the activity ends; loadCover runs on io,
            // and the bitmap or error is handled on the main thread.
            Observable.just(mediaItem)
                    .compose(activity.bindToLifecycle())
                    .map(this::loadCover)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setCoverBitmap, this::clearCover);
        }
    }

    /**
     * Blocks the calling thread until Glide delivers a 60 dp square bitmap, which is why it is
     * only reached from loadCover on the io scheduler. Execution failures and interrupts are
     * logged and return null.
     */
    public Bitmap loadBitmap(String path){
        try {
            return (Bitmap) ((RequestBuilder) Glide.with(getContext())
                    .asBitmap()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .submit(
                            DensityUtil.dpToPx(getContext(), 60),
                            DensityUtil.dpToPx(getContext(), 60)
                    )
                    .get();
        } catch (ExecutionException e) {
            Log.e(TAG, e.getMessage());
        }catch (InterruptedException e){
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Registered under the class's simple name, the same key onDetachedFromWindow removes; the
     * cast means a host context that is not a BaseActivity throws here during init.
     */
    public final void registerActivityCallback() {
        ((BaseActivity)getContext()).addScreenTypeCallback(BottomOperateBarLayout.class.getSimpleName(), screenType -> {
            onScreenTypeChanged(screenType);
        });
    }

    public void setFlag(int flag){
    }

    /**
     * Runs last in init: it registers the listener and pulls the player's current item, so the bar
     * shows playback that already exists as soon as it is built.
     */
    public void refreshUi_placeholder(){
        playerManager.addPlayerListener(playerListener);
        currentAudioItem = playerManager.getCurrentItem();
        refreshUi();
    }

    public void openPlayerActivity() {
        if(currentAudioItem == null){
            return;
        }
        // The playlist flag and id are copied from the player onto the data; a null conversion
        // result is still published.
        PlayAudioData audioData = PlayAudioData.convertToPlayAudioData(currentAudioItem);
        if(audioData!=null){
            audioData.listFlag = playerManager.getPlayListFlag();
            audioData.playListId = playerManager.getPlayListId();
        }
        LiveEventCache.getInstance().publish("launch_audio_player_activity", audioData);
        AnalyticsReporter.reportAction(null, "vd_click_to_enter_the_playback_page", 932460000085L);
    }

    /**
     * With loop true it reposts itself every 500 ms on the shared handler, removing any pending
     * post first so only one stays queued. Progress is a percentage made with long division before
     * rounding: 45 000 ms of 180 000 gives 25, while 1 799 ms of 180 000 gives 0.
     */
    public final void updateProgress(boolean loop) {
        long total = 0L;
        long now = 0L;
        try {
            total = playerManager.getDuration();
            now = playerManager.getCurrentPosition();
        } finally {
            // Rescheduling sits in finally so the loop keeps running even when reading the
            // duration or position throws.
            if (loop) {
                Handler handler = AppHolder.getHandler();
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 500L);
            }
            // finally 中的 return 会吞掉 try 中抛出的异常
            if (!playerManager.isPlayingMode()) {
                return;
            }
            if (total > 0L) {
                int progress = Math.round(now * 100 / total);
                playProgressView.setProgress(progress);
            } else {
                playProgressView.setProgress(0);
                return;
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateControlVisibility() {
        controlLayout.setVisibility(VISIBLE);
        // Fold screens hide favourite, previous and next and drop the divider; this runs again on
        // every screen type callback, so the bar follows screen type changes.
        if (ScreenTypeUtils.isFoldScreen(context)) {
            favoriteButton.setVisibility(GONE);
            previousButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
        } else {
            favoriteButton.setVisibility(VISIBLE);
            previousButton.setVisibility(VISIBLE);
            nextButton.setVisibility(VISIBLE);
        }
        if (ScreenTypeUtils.isFoldScreen(context) && controlLayout != null) {
            controlLayout.setDividerDrawable(null);
        } else {
            controlLayout.setDividerDrawable(ContextCompat.getDrawable(context, DrawableIds.space_28_bottom_mini_audio_player));
        }
    }

    /**
     * Reports the playlist name and the queue's item count, then starts the sheet activity with
     * the theme extra set to true.
     */
    public final void openPlayListDialog(String tag, int playFileList) {
        /**
         * 埋点上报
         */
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putString("name", playerManager.getPlayListName());
        bundle.putInt("num", audioManager.getItems().size());
        trackData.add("name", playerManager.getPlayListName());
        trackData.add("num", audioManager.getItems().size());
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_audio_playlist_show", 9324L);
        Intent intent = new Intent();
        intent.putExtra("theme", true);
        intent.setClass(context, AudioPlayListSheetDialogActivity.class);
        context.startActivity(intent);
    }

    /**
     * False only removes the pending post; the progress view keeps its last value.
     */
    public void setProgressUpdating(boolean updating) {
        if (updating) {
            updateProgress(true);
        } else {
            AppHolder.getHandler().removeCallbacks(progressUpdater);
        }
    }

    public void sendFirstClickBroadcast() {
        Intent intent = new Intent("com.transsion.visha.music.firstclick");
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Reached when the player state is 0 or below. It rebuilds play data from the current item
     * with list flag 21, auto play, and the file base name that refreshUi shows as the folder
     * name. The saved repeat mode (default 1) is applied before the data goes to the player.
     */
    public void startPlayFromList() {
        PlayAudioData audioData = PlayAudioData.convertToPlayAudioData(currentAudioItem);
        AnalyticsReporter.reportSimpleAction("vd_miniplayer_none");
        if (audioData != null) {
            audioData.listFlag = 21;
            audioData.autoPlay = true;
            audioData.folderName = displayName;
            audioData.sourceAction = AnalyticsReporter.getListClickName(21);
            int repeatMode = VideoPrefs.getIntSetting(getContext(), "audio_play_repeat_mode", 1);
            AudioPlaylistManager.getInstance().setRepeatMode(repeatMode);
            MusicPlayManager.getInstance().playAudioData(audioData);
        }
    }

    public final void toggleFavorite() {
        if (currentAudioItem == null) {
            return;
        }
        // isFavorite still holds the state from before this tap. updateFavoriteIcon then
        // recomputes it from the list, so the reported value and the saved flag are both the new
        // state.
        if (!isFavorite) {
            playList.add(currentAudioItem);
        } else {
            playList.remove(currentAudioItem);
        }
        updateFavoriteIcon();
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("audio_favorite", isFavorite ? 1 : 0);
        trackData.add("audio_favorite", isFavorite ? 1 : 0);
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_audio_play", 9324L);
        if (currentAudioItem == null) {
            return;
        }
        // The database write runs after the icon and report update, on a background thread.
        BackgroundExecutor.execute(this::updateFavoriteState);
    }

    public void refreshUi() {
        if (currentAudioItem == null) {
            titleView.setText(StringResources.audio_no_music);
            artistView.setText(StringResources.audio_start_play);
            playListButton.setAlpha(0.4f);
            favoriteButton.setAlpha(0.4f);
            previousButton.setAlpha(0.4f);
            nextButton.setAlpha(0.4f);
            playProgressView.setProgress(0);
        } else {
            playListButton.setAlpha(1f);
            favoriteButton.setAlpha(1f);
            previousButton.setAlpha(1f);
            nextButton.setAlpha(1f);
            // The title is the file name without its extension; when the base name is null, the
            // old title and artist stay.
            displayName = FileNameUtils.getBaseName(currentAudioItem.displayName);
            if (displayName != null) {
                titleView.setText(displayName);
                artistView.setText(currentAudioItem.artistName);
            }
            loadCoverImage(currentAudioItem);
            // The state is read from the player here, not taken from the listener, so a newly
            // adopted item gets a matching play or pause icon.
            playerState = playerManager.getPlayerState();
            updatePlayStatus(playerState);
            audioManager = playerManager.getPlayQueue();
        }
    }

    public void updateFavoriteIcon() {
        // Relies on List.contains, and so on AudioItem.equals; with no current item it looks for a
        // null entry.
        isFavorite = playList.contains(currentAudioItem);
        favoriteButton.setImageResource(isFavorite ? DrawableIds.ic_favorites_on : DrawableIds.ic_favourite_gray_small);
    }

    /**
     * Casts the context to BaseActivity; the query runs on io and setPlayList applies it on the
     * main thread unless the activity has ended.
     */
    public void loadPlayListAsync() {
        Observable.just(this)
                .compose(((BaseActivity)context).bindToLifecycle())
                .map(BottomOperateBarLayout::loadPlayList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setPlayList);
    }

    public void updatePlayStatus(int state) {
        // Only state 3 counts as playing; the flag is also posted as event 11 through
        // EventDispatcher.
        boolean isPlaying = state == 3;
        EventDispatcher.getInstance().postEvent(11, isPlaying);
        playingStatusView.setVisibility(isPlaying ? VISIBLE : GONE);
        pauseStatusView.setVisibility(isPlaying ? GONE : VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal on detach and starts the 500 ms progress loop that detach stops.
        playerManager.addPlayerListener(playerListener);
        updateProgress(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppHolder.getHandler().removeCallbacks(progressUpdater);
        playerManager.removePlayerListener(playerListener);
        if(getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).removeScreenTypeCallback(BottomOperateBarLayout.class.getSimpleName());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, INVISIBLE included, becomes GONE; each call publishes the
        // shown flag on bottom_operate_bar_show.
        if (visibility == VISIBLE) {
            super.setVisibility(VISIBLE);
            LiveEventCache.getInstance().publish("bottom_operate_bar_show", true);
        } else {
            super.setVisibility(GONE);
            LiveEventCache.getInstance().publish("bottom_operate_bar_show", false);
        }
    }

    public void init() {
        // Inflates into this layout and colours the root from the theme's foot_bar_background
        // attribute.
        View root = LayoutInflater.from(context).inflate(LayoutIds.audio_player_operate_bar, this, true);
        TypedValue bgValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(AttrIds.foot_bar_background, bgValue, true);
        root.setBackgroundColor(bgValue.data);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar starts hidden, which also publishes false on bottom_operate_bar_show during
        // construction.
        setVisibility(GONE);
        playerManager = MusicPlayManager.getInstance();
        playerLayout = findViewById(IdRes2.ll_player);
        titleView = findViewById(IdRes2.playing_music_title);
        artistView = findViewById(IdRes2.playing_music_artist);
        //播放按钮
        playButtonContainer = findViewById(IdRes2.fl_play);
        playProgressView = findViewById(IdRes2.play_button);
        playingStatusView = findViewById(IdRes2.play_status_playing);
        pauseStatusView = findViewById(IdRes2.play_status_pause);
        playListButton = findViewById(IdRes2.play_list);
        coverImageView = findViewById(IdRes2.iv_cover);
        playList = new ArrayList<>();
        favoriteButton = findViewById(IdRes2.iv_favorites);
        controlLayout = findViewById(IdRes2.ll_play_control);
        previousButton = findViewById(IdRes2.iv_audio_play_previous);
        nextButton = findViewById(IdRes2.iv_audio_play_next);

        // Order matters: every view is bound above before these calls use it, and
        // refreshUi_placeholder runs last because refreshUi touches all the bound views.
        updateControlVisibility();
        updatePlayStatus(playerState);
        setClickListeners();
        registerActivityCallback();
        refreshUi_placeholder();
    }
}
