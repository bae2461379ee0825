/*
 * Builds the audio player panel: inflates the operate layout, binds its buttons and seek bar, and
 * mirrors MusicPlayManager state (current item, play state, queue, progress) into texts, icons and
 * the cover view. init wires everything up and needs the host context to be an
 * AudioPlayerActivity. Attaching to a window registers the player listener and starts a 500 ms
 * progress poll on the AppHolder handler; detaching removes both. Playlist visibility is a flag in
 * the "audio" SharedPreferences, and it decides whether guidelines sit in the expanded layout
 * (smaller cover) or the collapsed one. Configuration changes and BaseActivity screen-type
 * callbacks share configChangePending, pendingConfig and pendingOrientationChange, so
 * applyOrientation runs again once the new screen type is known.
 */
package com.transsion.audio.widgets;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.media.adapter2.PlaylistSongAdapter;

import app.res.AppHolder;

import com.transsion.athena.data.TrackData;
import com.transsion.audio.activities.AudioPlayListSheetDialogActivity;
import com.transsion.audio.activities.AudioPlayerActivity;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.playercommon.widgets.MusicAlumbView;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;

import app.common.FileNameUtils;
import app.common.ImageViewUtils;
import app.common.ModeHolder;
import app.common.ToastUtils;

import livedata.cache.LiveEventCache;

import app.util3.AppUtils;
import app.util3.FragmentsUtils;
import app.util3.ReflectUtils;
import app.util3.RemoteConfigUtil;
import app.util3.ScreenSizeManager;
import app.util3.ScreenTypeUtils;

import anim.EaseInOutInterpolator;
import anim.EaseOutInterpolator;

import java.util.ArrayList;

import keyevent.KeyListenerBinder;

import app.music.MusicPlayManager;

import playlist.AudioPlaylistManager;

import com.blankj.utilcode.util.SPUtils;

import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import resources.LayoutIds;
import app.resources2.StringResources;

import app.analytics2.AnalyticsReporter;
import app.analytics2.MediaLoader;
import app.analytics2.VideoPrefs;

import viewmodel.AudioViewModel;

// Audio player panel with controls and play list
public class AudioPlayerLayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "AudioPlayerLayout";

    /**
     * Receives UI events; onClick ignores every click while this is null.
     */
    public AudioActionListener clickListener;
    public MusicPlayManager playerManager;
    public MusicAlumbView albumView;
    public boolean inMultiWindow;

    public TextView titleText;
    public TextView artistText;
    public TextView currentProgressText;
    public TextView totalProgressText;
    public ImageView playPauseButton;
    public ImageView playListButton;
    public ImageView playListSmallButton;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView repeatButton;
    public ImageView coverBgButton;
    public ImageView shareButton;
    public ImageView addPlaylistButton;
    public ImageView addBellButton;
    public ImageView favoritesButton;
    public Guideline leftMarginLine;
    public Guideline rightMarginLine;
    public Guideline anchorZoomLine;
    public Guideline bottomCoverLine;
    public SeekBar progressSeekBar;
    public View operateLayout;
    public Space bottomSpace;
    /**
     * Shared singleton; supplies covers, the selected item and the item count used in analytics,
     * and receives the restored repeat mode.
     */
    public AudioPlaylistManager playlistManager = AudioPlaylistManager.getInstance();
    public ConstraintLayout panelLayout;
    public AudioItem currentItem;
    public MusicPlayListView playListView;
    public PlaylistSongAdapter playListAdapter;
    /**
     * Matched with equals() through contains/remove, so an item counts as favourite if any equal
     * item is in the list.
     */
    public ArrayList<AudioItem> favoriteList = new ArrayList<>();
    public AudioViewModel viewModel;

    /**
     * Time of the last accepted click; AppUtils.ignoreClickEvent compares against it to drop rapid
     * repeat taps.
     */
    public long lastClickTime;
    public Context hostContext;
    public boolean isFavorite;
    /**
     * Last duration pushed to the UI; 0 after showProgressError. updateProgressUi and the seek bar
     * listener read it for clamping and scaling.
     */
    public long duration;
    /**
     * True while the user drags the seek bar, so progress polling does not move the thumb under
     * the finger.
     */
    public boolean isSeeking;

    public boolean hideAlbum;
    /**
     * Set when a configuration change arrives without an orientation change; onScreenTypeChanged
     * then applies pendingConfig and clears it.
     */
    public boolean configChangePending;
    /**
     * Set when a screen-type callback arrives with no pending config; the next
     * onConfigurationChanged then applies orientation even if orientation is unchanged.
     */
    public boolean pendingOrientationChange;
    public Configuration pendingConfig;
    /**
     * Read by reflection from the Configuration; when true, applyOrientation uses a 10 dp bottom
     * space, a 0.92 cover guideline and the title inside the top bar.
     */
    public boolean isThunderbackWindow;
    /**
     * Orientation last recorded; init sets it, and onConfigurationChanged updates it only when the
     * incoming value differs.
     */
    public int orientation;
    public ScreenSizeManager displayModeHelper;

    public AudioPlayerLayout(Context context) {
        super(context);
        init(context);
    }

    public AudioPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Posted 3 s after an error report while audio focus is held; cleared by a new error report
     * and by manual next/previous clicks.
     */
    public Runnable errorNextRunnable = () -> playNextOnError();

    /**
     * Calls updateProgress(true), which posts this runnable again, forming a 500 ms polling loop
     * until removeProgressCallback.
     */
    public Runnable progressRunnable = () -> refreshProgress();

    public MusicPlayManager.PlayerStateListener playerListener = new MusicPlayManager.PlayerStateListener() {

        // Shows the error toast, drops any pending auto-skip, and schedules a fresh one only when
        // focus is held and position is not 100. Example: position 40 with focus leads to a skip 3
        // s later; position 100, or no focus, leads only to the log line.
        @Override
        public void onProgress(int position, int resid) {
            ToastUtils.showToast(resid);

            AudioPlayerLayout.this.getHandler().removeCallbacks(AudioPlayerLayout.this.errorNextRunnable);
            if (AudioPlayerLayout.this.playerManager.hasAudioFocus()) {
                if (position != 100) {
                    AudioPlayerLayout.this.postDelayed(AudioPlayerLayout.this.errorNextRunnable, 3000);
                    return;
                }
            }

            Log.e("AudioPlayerLayout", "onShowError not haveAudioFocus");
        }

        @Override
        public void onStateChanged(int state) {
            Log.i("AudioPlayerLayout", "AudioPlayerLayout==onPlayerStateUpdate");
            AudioPlayerLayout.this.updatePlayState(state);
        }

        // Dismisses every open dialog on the host, then refreshes title, cover, favourite state,
        // nav buttons and list. The host is cast to BaseActivity here.
        @Override
        public void onItemChanged(AudioItem item) {
            AudioPlayerLayout.this.currentItem = item;
            FragmentsUtils.dismissAllDialogs((BaseActivity) AudioPlayerLayout.this.hostContext);
            AudioPlayerLayout.this.updateDisplayUI(AudioPlayerLayout.this.currentItem);
            AudioPlayerLayout.this.updateNavButtons();
            AudioPlayerLayout.this.updatePlayListVisibility();
        }

        @Override
        public void onListLoaded(ArrayList<AudioItem> items) {
            AudioPlayerLayout.this.updateNavButtons();
        }

        // Replays the manager's current item, state and queue through the other callbacks so a
        // newly registered listener starts in sync.
        @Override
        public void onAttached(MusicPlayManager manager) {

            onItemChanged(AudioPlayerLayout.this.playerManager.getCurrentItem());
            onStateChanged(AudioPlayerLayout.this.playerManager.getPlayerState());
            onListLoaded(AudioPlayerLayout.this.playerManager.getPlayQueue().getItems());
        }
    };

    /**
     * LiveData observer from init; updates the icon without a toast, because the toast is shown
     * only by switchRepeatMode.
     */
    private void onRepeatModeUpdate(Integer mode) {


        updateRepeatIcon(mode, repeatButton, false);
    }

    private void onRepeatSwitch(Integer mode) {


        updateRepeatIcon(mode, repeatButton, false);
    }


    /**
     * Maps key codes from KeyListenerBinder: 2 calls playNextInFolder, 1 calls playNext, 4
     * finishes the host and publishes finish_audio_player_activity, and 5 calls showPlayList only
     * when the list is shown on a non-fold screen. Because showPlayList toggles, key 5 can only
     * hide the list.
     */
    private void onMenuAction(int keyType) {
        if (2 == keyType){
            AnalyticsReporter.reportAudioPlayClick("audio_play_switch");
            MusicPlayManager.getInstance().playNextInFolder();
        }else if (1 == keyType){
            AnalyticsReporter.reportAudioPlayClick("audio_play_switch");
            MusicPlayManager.getInstance().playNext();
        }else if (4 == keyType){
            AnalyticsReporter.reportStatusClick("vd_audio_play", "1", false);
            ((Activity) getContext()).finish();
            LiveEventCache.getInstance().publish(
                    "finish_audio_player_activity",
                    Boolean.TRUE);
            return;
        }else if (5 == keyType) {
            if (isPlayListShown() && !ScreenTypeUtils.isFoldScreen(hostContext)) {
                showPlayList();
            }
        }
    }

    /**
     * Runs from errorNextRunnable; changes track through the manager only if audio focus is still
     * held when the delay ends, and otherwise only logs.
     */
    private void playNextOnError() {
        if (playerManager.hasAudioFocus()) {
            MusicPlayManager.getInstance().playPrevious();
        } else {
            Log.i(TAG, "errorNextRunnable have not audioFocus");
        }
    }

    private void refreshProgress() {
        updateProgress(true);
    }

    /**
     * Second half of the configuration handshake. If onConfigurationChanged left a pending config,
     * it recomputes the screen type, reapplies that config's orientation, hides the album for
     * screen type 4 and clears the pending state. Otherwise it marks pendingOrientationChange for
     * the next configuration change.
     */
    private void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        if (configChangePending && pendingConfig != null) {
            displayModeHelper.updateScreenType(hostContext, inMultiWindow);
            configChangePending = false;
            applyOrientation(pendingConfig.orientation);
            albumView.setVisibility(displayModeHelper.getScreenType() == 4 ? GONE
                    : VISIBLE);

            pendingConfig = null;
        } else {
            pendingOrientationChange = true;
        }
    }

    private void refreshPlayList() {
        playListView.scrollToCurrent();
    }

    private int getLayoutId() {
        return LayoutIds.foldable_audio_play_operate;
    }

    public void setMultiWindow(boolean isMultiWindow) {
        this.inMultiWindow = isMultiWindow;
    }

    /**
     * Resets the bar to 0, forgets the cached duration and shows a zero time in both labels; used
     * whenever the player reports no positive duration.
     */
    public void showProgressError(long position, long duration, long bufferedPosition) {
        Log.w(TAG, "onProgressUpdateError:" + position + ",duration:" + duration + ", bufferedPosition:" + bufferedPosition);
        progressSeekBar.setProgress(0);
        this.duration = 0;
        currentProgressText.setText(TimeFormatUtils.formatDuration(0));
        totalProgressText.setText(TimeFormatUtils.formatDuration(0));
    }

    public void onViewRecycled() {
        updatePlayState(MusicPlayManager.getInstance().getPlayerState());
    }

    public void onViewRecycledHook() {
    }

    /**
     * Must use the same AppHolder handler that updateProgress posts to, or the polling runnable
     * would not be removed.
     */
    public void removeProgressCallback() {
        Handler handler = AppHolder.getHandler();
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Reads duration and position, then in finally reschedules the next tick (when asked) before
     * drawing. If either read throws, duration stays 0 and the error display is shown.
     */
    public void updateProgress(boolean schedule) {
        long duration = 0;
        long position = 0;
        try {
            duration = playerManager.getDuration();
            position = playerManager.getCurrentPosition();
        } finally {
            // Removing before posting keeps at most one pending tick, even when onAttachedToWindow
            // and the runnable both call this.
            if (schedule) {
                Handler handler = AppHolder.getHandler();
                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, 500);
            }
            // Example: duration 200000 and position 50000 go to updateProgressUi, which shows 25
            // percent; duration 0 or negative shows zeros instead.
            if (duration > 0) {
                updateProgressUi(position, duration, 0);
            } else {
                showProgressError(position, duration, 0);
                // without a known duration a failure while reading the player is dropped
                return;
            }
        }
    }

    /**
     * Mode 1 shows the list icon, 2 the single-repeat icon, and any other value the random icon.
     * The toast is shown only when showToast is true, which is the case for switchRepeatMode.
     */
    public final void updateRepeatIcon(int mode, ImageView iconView, boolean showToast) {
        if (mode == 1) {
            iconView.setImageResource(DrawableIds.ic_repeat_list);
        } else if (mode == 2) {
            iconView.setImageResource(DrawableIds.ic_repeat_one);
        } else {
            iconView.setImageResource(DrawableIds.ic_repeat_random);
        }
        if (showToast) {
            setRepeatImg(mode);
        }
    }

    private void setRepeatImg(int mode) {
        if (mode == 1) {
            ToastUtils.showToast(StringResources.repeat_all);
        } else if (mode == 2) {
            ToastUtils.showToast(StringResources.repeat_one);
        } else {
            ToastUtils.showToast(StringResources.shuffle);
        }
    }

    /**
     * Calls isThunderbackWindow on the Configuration by reflection. A null result leaves the field
     * at its previous value instead of resetting it.
     */
    private void setIsThunderbackWindow(Configuration config) {
        Object value = ReflectUtils.invokeMethod(config,"isThunderbackWindow");
        if (value != null) {
            isThunderbackWindow = (Boolean) value;
        }
    }

    /**
     * State 3 is the same value updatePlayState treats as playing.
     */
    public boolean isPlaying() {
        return MusicPlayManager.getInstance().getPlayerState() == 3;
    }

    /**
     * Landscape adds 0.04 to the left guideline and takes it from the right one, narrowing the
     * content on both sides.
     */
    public final float getVerticalOffset(boolean landscape) {
        float offset;
        if (landscape) {
            offset = 0.04f;
        } else {
            offset = 0.0f;
        }
        return offset;
    }

    /**
     * Toggles the list for the current orientation through adjustLayoutForOrientation, then
     * reports the playlist name and the playlistManager item count.
     */
    public final void showPlayList() {
        adjustLayoutForOrientation(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        Bundle extra = new Bundle();
        TrackData trackData = new TrackData();
        extra.putString("name", playerManager.getPlayListName());
        extra.putInt("num", playlistManager.getItems().size());
        trackData.add("name", playerManager.getPlayListName());
        trackData.add("num", playlistManager.getItems().size());

        AnalyticsReporter.reportEvent(trackData, extra, "vd_audio_playlist_show", 9324L);
    }

    /**
     * Screen type 5 uses the 0.8 cover scale and the smaller bottom space.
     */
    public final boolean isSpecialDisplayMode() {
        return displayModeHelper.getScreenType() == 5;
    }

    /**
     * Defaults to false when the key was never written; setFavoritePref writes the same key.
     */
    public final boolean isPlayListShown() {
        return SPUtils.getInstance("audio").getBoolean("audio_play_list_status",false);
    }

    /**
     * Screen types 0, 4 and 5 use the single-column layout: no side list, playListView not bound
     * in init, and fixed margins in applyOrientation.
     */
    public final boolean isCompactMode() {
        int mode = displayModeHelper.getScreenType();
        return mode == 0 || mode == 4 || isSpecialDisplayMode();
    }

    /**
     * The tag "AudioPlayerLayout" must match the one removed in onDetachedFromWindow.
     */
    public final void registerScreenListener() {
        if (hostContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) hostContext;
            activity.addScreenTypeCallback("AudioPlayerLayout", false, screenType -> onScreenTypeChanged(screenType));
        }
    }




    public final void scaleCover(float scale) {
        albumView.animate().setDuration(150).scaleY(scale).scaleX(scale).start();
    }

    /**
     * Animated, it moves guidelines from the collapsed values to the expanded ones over 350 ms:
     * anchor 1.0 to 0.6, left offset+0.1 to offset+0.04, right 0.9-offset to 0.56-offset. With
     * landscape offset 0.04 that is left 0.14 to 0.08 and right 0.86 to 0.52. The static path uses
     * its own end values.
     */
    public final void expandLayout(float offset, float scale, boolean animate) {
        if (animate) {
            animateGuideline350(anchorZoomLine, 1.0f, 0.6f);
            animateGuideline350(leftMarginLine, offset + 0.1f, offset + 0.04f);
            animateGuideline350(rightMarginLine, 0.9f - offset, 0.56f - offset);
        } else {
            anchorZoomLine.setGuidelinePercent(0.6f);
            leftMarginLine.setGuidelinePercent(offset + 0.02f);
            rightMarginLine.setGuidelinePercent(0.58f - offset);
        }
        scaleCover(scale);
        updateCoverAlpha(animate);
        if (playListView != null) {
            playListView.refresh(true, true);
            // Scrolling is posted so it runs after the refreshed list has been laid out.
            playListView.post(() -> refreshPlayList());
        }
    }

    /**
     * ObjectAnimator drives Guideline.setGuidelinePercent through the "guidelinePercent" property
     * name, with an ease-out curve.
     */
    public final void animateGuideline(Guideline guideline, long duration, float... values) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(guideline, "guidelinePercent", values);
        anim.setDuration(duration);
        anim.setInterpolator(new EaseOutInterpolator());
        anim.start();
    }

    public final void animateGuideline350(Guideline guideline, float... values) {
        animateGuideline(guideline, 350, values);
    }

    /**
     * Stores the playlist-visibility flag that isPlayListShown reads.
     */
    public final void setFavoritePref(boolean visible) {
        SPUtils.getInstance("audio").put("audio_play_list_status", visible);
    }


    /**
     * Adds or removes the queue's current item based on isFavorite before the toggle.
     * updateFavoriteIcon then recomputes isFavorite from currentItem, and the new value is
     * reported and passed to the listener. onClick reaches this only after checking clickListener
     * for null.
     */
    public final void toggleFavorite() {

        AudioItem audioItem = MusicPlayManager.getInstance().getQueueCurrentItem();
        if (!isFavorite) {
            favoriteList.add(audioItem);
        } else {
            favoriteList.remove(audioItem);
        }
        updateFavoriteIcon();
        Bundle extra = new Bundle();
        TrackData trackData = new TrackData();
        extra.putInt("audio_favorite", isFavorite ? 1 : 0);
        trackData.add("audio_favorite", isFavorite ? 1 : 0);
        AnalyticsReporter.reportEvent(trackData, extra, "vd_audio_play", 9324L);
        clickListener.onFavoriteChanged(isFavorite);

    }

    /**
     * Reads the stored mode (default 1), advances it with ModeHolder.nextMode, shows icon and
     * toast, persists it, installs a ModeHolder queue and pushes it to the activity's
     * AudioViewModel. The analytics name is taken at index loopMode-1, so mode 1 reads element 0;
     * modes must start at 1.
     */
    public final int switchRepeatMode() {
        int loopMode = ModeHolder.nextMode(VideoPrefs.getIntSetting(getContext(), "audio_play_repeat_mode", 1));
        updateRepeatIcon(loopMode, repeatButton, true);
        VideoPrefs.putIntSetting(getContext(), "audio_play_repeat_mode", loopMode);
        playerManager.setPlayQueue(new ModeHolder(loopMode));
        Context context = getContext();
        if (context instanceof AudioPlayerActivity) {
            // Same owner and class give the same ViewModel as in init, so the observer registered
            // there also sees this value.
            AudioViewModel audioViewModel = new ViewModelProvider((ViewModelStoreOwner) context, new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(AudioViewModel.class);
            audioViewModel.setRepeatMode(loopMode);
        }
        Bundle extra = new Bundle();
        TrackData trackData = new TrackData();
        extra.putString("audio_loop", AnalyticsReporter.repeatModeNames[loopMode - 1]);
        trackData.add("audio_loop", AnalyticsReporter.repeatModeNames[loopMode - 1]);
        AnalyticsReporter.reportEvent(trackData, extra, "vd_audio_play", 9324L);
        return loopMode;
    }

    /**
     * Called from init; pushes the stored mode to the playlist manager and icon without a toast.
     */
    public final void restoreRepeatMode() {
        int loopMode = VideoPrefs.getIntSetting(getContext(), "audio_play_repeat_mode", 1);
        playlistManager.setRepeatMode(loopMode);
        updateRepeatIcon(loopMode, repeatButton, false);
    }

    /**
     * Only the non-compact layout shows the side list; playListView can be null because init binds
     * it only outside compact mode.
     */
    public final void updatePlayListVisibility() {
        if (!isCompactMode() && isPlayListShown()) {
            if(playListView != null){
                playListView.refresh(false,true);
                playListView.scrollToCurrent();
            }
        }
    }



    public final void setControlsEnabled(boolean enabled) {
        favoritesButton.setEnabled(enabled);
        addPlaylistButton.setEnabled(enabled);
        coverBgButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
        addBellButton.setEnabled(enabled);
    }

    /**
     * Builds the title from displayName without its last extension ("song.mp3" gives "song",
     * "a.b.mp3" gives "a.b"). A name whose only dot is at index 0 is kept whole. Without a
     * displayName the file name of the uri path is used. A null item leaves title and artist
     * empty.
     */
    public void updateDisplayUI(AudioItem info) {
        Log.d(TAG, "updateDisplayUI " + info);
        currentItem = info;
        updateFavoriteIcon();
        String artistName = "";
        String title = "";
        if (info != null) {
            playlistManager.loadCover(info).load();
            if (playListAdapter != null) {
                playListAdapter.notifyDataSetChanged();
            }
            if (info.displayName != null) {
                if (info.displayName.lastIndexOf(".") > 0) {
                    title = info.displayName.substring(0, info.displayName.lastIndexOf("."));
                } else {
                    title = info.displayName;
                }
            } else if (info.uri != null) {
                title = FileNameUtils.getFileNameOrEmpty(info.uri.getPath());
            }
            artistName = info.artistName;
            if (clickListener != null) {
                clickListener.onAudioItemChanged(info);
            }

        }

        // Cover, share, playlist, ringtone and favourite buttons are enabled only for items whose
        // id MediaLoader treats as a real media id, and only while the state is not -1.
        boolean isCast = info != null && MediaLoader.isRealMediaId(info.id) && MusicPlayManager.getInstance().getPlayerState() != -1;
        // Cover, share, playlist, ringtone and favourite buttons move together.
        setControlsEnabled(isCast);

        artistText.setText(artistName);
        titleText.setText(title);
        // Ends by syncing the play/pause icon with the manager's current state.
        updatePlayState(MusicPlayManager.getInstance().getPlayerState());
    }

    /**
     * Also refreshes isFavorite, which toggleFavorite reads on the next tap; a currentItem not in
     * the list shows the plain icon.
     */
    public void updateFavoriteIcon() {
        boolean isFav = favoriteList.contains(currentItem);
        Log.d(TAG, "updateFavoriteIcon " + isFav + "," + currentItem);
        isFavorite = isFav;
        favoritesButton.setImageResource(isFavorite ? DrawableIds.ic_favorites_on : DrawableIds.ic_favorites);

    }

    /**
     * Replaces the list contents; null clears it. The icon is then recomputed for currentItem.
     */
    public void setFavoriteList(ArrayList items) {
        favoriteList.clear();
        if (items != null) {
            favoriteList.addAll(items);
        }
        updateFavoriteIcon();

    }

    /**
     * Only state 3 shows the pause icon; albumView receives the same playing flag.
     */
    public void updatePlayState(int state) {
        boolean isPlay = state == 3;
        int iconRes = isPlay ? DrawableIds.ic_pause_default : DrawableIds.ic_play_default;
        ImageViewUtils.setImageResourceSafe(playPauseButton, iconRes);
        albumView.setPause(isPlay);
    }

    /**
     * Enables each arrow from the manager's hasPrevious/hasNext answers for the current queue.
     */
    public void updateNavButtons() {
        previousButton.setEnabled(playerManager.hasPrevious());
        nextButton.setEnabled(playerManager.hasNext());
    }

    /**
     * Caller must pass duration > 0; updateProgress checks this before calling. The total label is
     * rewritten only when the duration changes, and the position is clamped to it.
     */
    public final void updateProgressUi(long position, long duration, long bufferedPosition) {
        if (this.duration != duration) {
            this.duration = duration;
            totalProgressText.setText(TimeFormatUtils.formatDuration(duration));
        }
        long maxPosition = this.duration;
        if (position > maxPosition) {
            position = maxPosition;
        }
        // Long division before rounding truncates: position 59999 of 120000 gives 5999900 / 120000
        // = 49.
        int progress = Math.round(100L * position / duration);
        currentProgressText.setText(TimeFormatUtils.formatDuration(position));
        // While dragging, only the time label follows playback; the bar keeps the user's thumb
        // position.
        if (!isSeeking) {
            progressSeekBar.setProgress(progress);
        }
    }

    /**
     * In compact mode the large list button is fully visible and the small one hidden. Otherwise
     * both alphas follow the playlist flag, as 150 ms ease fades or as instant values.
     */
    public final void updateCoverAlpha(boolean animate) {
        if (isCompactMode()) {
            playListButton.setAlpha(1.0f);
            playListSmallButton.setAlpha(0.0f);
        } else {
            boolean showList = isPlayListShown();
            if (animate) {
                ObjectAnimator playListBigAnim = showList ? ObjectAnimator.ofFloat(playListButton, "alpha", 0.0f, 1.0f).setDuration(150) : ObjectAnimator.ofFloat(playListButton, "alpha", 1.0f, 0.0f).setDuration(150);
                playListBigAnim.setInterpolator(new EaseInOutInterpolator());
                playListBigAnim.start();
                ObjectAnimator playListSmallAnim = showList ? ObjectAnimator.ofFloat(playListSmallButton, "alpha", 1.0f, 0.0f).setDuration(150) : ObjectAnimator.ofFloat(playListSmallButton, "alpha", 0.0f, 1.0f).setDuration(150);
                playListSmallAnim.setInterpolator(new EaseInOutInterpolator());
                playListSmallAnim.start();
            } else {
                playListButton.setAlpha(showList ? 0.0f : 1.0f);
                playListSmallButton.setAlpha(showList ? 1.0f : 0.0f);
            }
        }
    }

    /**
     * Animated, it reverses expandLayout over 350 ms: anchor 0.6 to 1.0, left offset+0.04 to
     * offset+0.1, right 0.56-offset to 0.9-offset. The static path uses 1.0, offset+0.06 and
     * 0.94-offset.
     */
    public final void collapseLayout(float offset, float scale, boolean animate) {
        if (animate) {
            animateGuideline350(anchorZoomLine, 0.6f, 1.0f);
            animateGuideline350(leftMarginLine, offset + 0.04f, offset + 0.1f);
            animateGuideline350(rightMarginLine, 0.56f - offset, 0.9f - offset);
        } else {
            anchorZoomLine.setGuidelinePercent(1.0f);
            leftMarginLine.setGuidelinePercent(offset + 0.06f);
            rightMarginLine.setGuidelinePercent(0.94f - offset);
        }
        scaleCover(scale);
        updateCoverAlpha(animate);
    }

    /**
     * On fold screens the list opens as a separate sheet activity with the "theme" extra;
     * elsewhere it only publishes is_hide_audio_play_list.
     */
    public final void openPlayListActivity(boolean isFold) {
        if (isFold) {
            Intent intent = new Intent();
            intent.putExtra("theme", true);
            intent.setClass(hostContext, AudioPlayListSheetDialogActivity.class);
            hostContext.startActivity(intent);
        } else {
            LiveEventCache.getInstance().publish("is_hide_audio_play_list", Boolean.TRUE);
        }
    }


    /**
     * Fold screens open the sheet without touching the flag. Elsewhere it collapses (scale 1.0)
     * when shown and expands (scale 0.8) when hidden. The flag is written after the layout call,
     * so updateCoverAlpha inside it still reads the previous value.
     */
    public final void adjustLayoutForOrientation(boolean landscape) {
        if (ScreenTypeUtils.isFoldScreen(hostContext)) {
            openPlayListActivity(true);
        } else {
            float offset = getVerticalOffset(landscape);
            if (isPlayListShown()) {
                collapseLayout(offset, 1.0f, true);
                setFavoritePref(false);
            } else {
                expandLayout(offset, 0.8f, true);
                setFavoritePref(true);
            }
        }
    }

    public void setDefaultCover(Drawable drawable) {
        albumView.setDefCoverImg(drawable);
    }

    public void setCoverBitmap(Bitmap bitmap) {
        albumView.setCoverImg(bitmap);
    }

    public void setCoverUrl(String url) {
        albumView.setCoverImg(url);
    }

    /**
     * Pairs with onDetachedFromWindow: listener and polling start here and stop there.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        playerManager.addPlayerListener(playerListener);
        updateProgress(true);

    }

    /**
     * The third parameter is the framework's from-user flag, so programmatic setProgress calls
     * from updateProgressUi do not seek.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean visible) {
            long seekToPos;
            long pos;

            if (visible) {
                // Maps percent to position: progress 25 with duration 240000 seeks to 60000,
                // clamped to the duration.
                seekToPos = progress * AudioPlayerLayout.this.duration / 100L;
                pos = AudioPlayerLayout.this.duration;
                if (seekToPos > pos) {
                    seekToPos = AudioPlayerLayout.this.duration;
                }
                AudioPlayerLayout.this.playerManager.seekTo((int) seekToPos);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            AudioPlayerLayout.this.isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AudioPlayerLayout.this.isSeeking = false;
            AnalyticsReporter.reportAudioPlayClick("audio_play_seekbar");
        }
    };

    /**
     * The timestamp is updated only for clicks that pass the null check and the debounce, so a
     * burst of taps counts from the first accepted one.
     */
    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        if (AppUtils.ignoreClickEvent(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (v.getId() == IdRes2.iv_audio_play_back) {
            clickListener.onBackClick();
            AnalyticsReporter.reportAudioPlayClick("audio_play_back");
            return;
        } else if (v.getId() == IdRes2.iv_audio_play_pause) {
            Log.d(TAG, "triggerPlayOrPause " + isPlaying());

            AnalyticsReporter.reportAudioPlayClick(
                    isPlaying() ? "audio_pause" : "audio_play");
            // The second argument is true when playback is not currently in state 3.
            playerManager.startPlay(true, !isPlaying());

            clickListener.onPlayPauseClick();
            return;
        } else if (v.getId() == IdRes2.iv_audio_play_repeat) {
            switchRepeatMode();
            clickListener.onRepeatClick();
            return;
        } else if (v.getId() == IdRes2.iv_audio_play_next) {
            // Cancels a pending error auto-skip so it does not change track again after this
            // manual step.
            removeCallbacks(errorNextRunnable);
            playerManager.playPrevious();
            clickListener.onNextClick();
            AnalyticsReporter.reportAudioPlayClick("audio_play_next");
            return;
        } else if (v.getId() == IdRes2.iv_audio_play_previous) {
            removeCallbacks(errorNextRunnable);
            playerManager.playPreviousInFolder();
            clickListener.onPreviousClick();
            AnalyticsReporter.reportAudioPlayClick("audio_play_previous");
            return;
        } else if (v.getId() == IdRes2.iv_audio_play_list) {
            showPlayList();
            AnalyticsReporter.reportAudioPlayClick("audio_play_list");
            return;
        } else if (v.getId() == IdRes2.iv_addbg) {
            clickListener.onCoverSetClick();
            AnalyticsReporter.reportAudioPlayClick("audio_play_coverset");
            return;
        } else if (v.getId() == IdRes2.iv_share) {
            clickListener.onShareClick();
            AnalyticsReporter.reportAudioPlayClick("audio_play_share");
            return;
        } else if (v.getId() == IdRes2.iv_add_playlist) {
            clickListener.onAddPlaylistClick();
            AnalyticsReporter.reportAudioPlayClick("audio_play_addlist");
            return;
        } else if (v.getId() == IdRes2.iv_addbell) {
            clickListener.onRingsetClick(playlistManager.getSelectedItem());
            AnalyticsReporter.reportAudioPlayClick("audio_play_ringset");
            return;
        }
        if (v.getId() == IdRes2.tv_audio_play_title) {
            clickListener.onTitleClick();
            return;
        }else if (v.getId() == IdRes2.iv_favorites) {
            toggleFavorite();
        }
    }

    /**
     * Three cases. A new orientation is applied and recorded. The same orientation after an
     * earlier screen-type callback is applied and clears that flag. Otherwise it refreshes the
     * thunderback flag, applies now and keeps the config for onScreenTypeChanged to apply again.
     * The album is hidden only in multi-window with screen type 4.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        displayModeHelper.updateScreenType(hostContext, inMultiWindow);
        int displayMode = displayModeHelper.getScreenType();

        hideAlbum = inMultiWindow && displayMode == 4;
        int incomingOrientation = config.orientation;

        if (orientation != incomingOrientation) {
            applyOrientation(incomingOrientation);
            orientation = config.orientation;
        } else if (pendingOrientationChange) {
            applyOrientation(incomingOrientation);
            pendingOrientationChange = false;
        } else {
            configChangePending = true;
            setIsThunderbackWindow(config);
            applyOrientation(config.orientation);
            pendingConfig = config;
        }
    }

    /**
     * Removes the progress poll, the player listener, the repeat-mode observers and the
     * screen-type callback registered during init and attach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeProgressCallback();
        playerManager.removePlayerListener(playerListener);
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            if (viewModel != null) {
                viewModel.getRepeatModeLiveData().removeObservers(activity);
            }
            activity.removeScreenTypeCallback("AudioPlayerLayout");
        }
    }

    /**
     * bottomSpace must sit in a LinearLayout, since its params are cast. Compact: margins
     * 0.06/0.94, bottom space 20/36 dp for type 5 or 57 dp otherwise, cover guideline 0.9, and a
     * static collapse. Otherwise: margins 0.1+offset/0.9-offset, space 20 dp landscape or 36 dp
     * portrait, cover guideline 0.8 or 0.9, and a static expand only when the list is shown.
     */
    public final void applyOrientation(int orientation) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bottomSpace.getLayoutParams();
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        float offset = landscape ? 0.04f : 0;

        if (isCompactMode()) {
            leftMarginLine.setGuidelinePercent(0.06f);
            rightMarginLine.setGuidelinePercent(0.94f);
            if (isSpecialDisplayMode()) {
                params.height = DensityUtil.dpToPx(hostContext, landscape ? 20 : 36);
            } else {
                params.height = DensityUtil.dpToPx(hostContext, 57);
            }
            bottomCoverLine.setGuidelinePercent(0.9f);
            collapseLayout(getVerticalOffset(landscape), isSpecialDisplayMode() ? 0.8f : 1.0f, false);
        } else {
            leftMarginLine.setGuidelinePercent(0.1f + offset);
            rightMarginLine.setGuidelinePercent(0.9f - offset);
            params.height = DensityUtil.dpToPx(hostContext, landscape ? 20 : 36);
            bottomCoverLine.setGuidelinePercent(landscape ? 0.8f : 0.9f);
            openPlayListActivity(false);
            if (isPlayListShown()) {
                expandLayout(getVerticalOffset(landscape), 0.8f, false);
            } else {
                scaleCover(isSpecialDisplayMode() ? 0.8f : 1.0f);
                updateCoverAlpha(false);
            }
        }
        // Applied after either branch so the thunderback values override both.
        if (isThunderbackWindow) {
            params.height = DensityUtil.dpToPx(hostContext, 10);
            bottomCoverLine.setGuidelinePercent(0.92f);
        }
        if (albumView != null) {
            albumView.setVisibility(hideAlbum ? GONE : VISIBLE);
            albumView.restoreSlide();
        }
        // The title goes inside the top bar in landscape, multi-window or thunderback; only a
        // full-window portrait layout places it below the bar.
        setAudioPlayTitle(!landscape && !inMultiWindow && !isThunderbackWindow ? false : true);
    }

    /**
     * Clones the panel's current constraints so only the title's connections and 50 dp side
     * margins change; true centers it vertically in top_bar, false hangs it from the bar's bottom.
     */
    private void setAudioPlayTitle(boolean showTitle) {
        ConstraintSet set = new ConstraintSet();
        set.clone(panelLayout);
        if (showTitle) {
            set.connect(IdRes2.tv_audio_play_title, ConstraintSet.TOP, IdRes2.top_bar,
                    ConstraintSet.TOP);
            set.connect(IdRes2.tv_audio_play_title, ConstraintSet.BOTTOM, IdRes2.top_bar,
                    ConstraintSet.BOTTOM);
        } else {
            set.connect(IdRes2.tv_audio_play_title, ConstraintSet.TOP, IdRes2.top_bar,
                    ConstraintSet.BOTTOM);
        }
        set.connect(IdRes2.tv_audio_play_title, ConstraintSet.START, IdRes2.top_bar,
                ConstraintSet.START);
        set.connect(IdRes2.tv_audio_play_title, ConstraintSet.END, IdRes2.top_bar,
                ConstraintSet.END);
        set.setMargin(IdRes2.tv_audio_play_title, ConstraintSet.START, DensityUtil.dpToPx(hostContext, 50));
        set.setMargin(IdRes2.tv_audio_play_title, ConstraintSet.END, DensityUtil.dpToPx(hostContext, 50));
        set.applyTo(panelLayout);
    }



    public final void initSpacing() {
        int spacing = DensityUtil.getScreenWidth(hostContext) * 7 / 10;
    }

    /**
     * Creates the helper once, then refreshes it. Here hideAlbum depends only on screen type 4,
     * while onConfigurationChanged also requires multi-window mode.
     */
    public final void initOrientationHelper() {
        if (displayModeHelper == null) {
            displayModeHelper = new ScreenSizeManager();
        }
        displayModeHelper.refresh(hostContext);
        int displayMode = displayModeHelper.getScreenType();
        hideAlbum = displayMode == 4;
    }

    public void setAudioPlayClickListener(AudioActionListener listener) {
        clickListener = listener;
    }

    /**
     * Order matters: the thunderback flag and screen helper are set before inflating, because
     * isCompactMode decides whether playListView is bound. Views must be bound before
     * restoreRepeatMode and applyOrientation use them.
     */
    public void init(Context context) {
        this.hostContext = context;
        this.playerManager = MusicPlayManager.getInstance();

        Configuration config = getResources().getConfiguration();
        setIsThunderbackWindow(config);
        initOrientationHelper();

        View rootView = inflate(context, getLayoutId(), this);
        this.titleText = rootView.findViewById(IdRes2.tv_audio_play_title);
        this.artistText = rootView.findViewById(IdRes2.tv_audio_artist);
        rootView.findViewById(IdRes2.iv_audio_play_back).setOnClickListener(this);
        this.currentProgressText = rootView.findViewById(IdRes2.tv_video_play_current_progress);
        this.totalProgressText = rootView.findViewById(IdRes2.tv_video_play_total_progress);
        this.progressSeekBar = rootView.findViewById(IdRes2.seekbar_video_play_bottom);
        this.playPauseButton = rootView.findViewById(IdRes2.iv_audio_play_pause);
        this.playListButton = rootView.findViewById(IdRes2.iv_audio_play_list);
        this.playListSmallButton = rootView.findViewById(IdRes2.iv_audio_play_list_small);
        this.previousButton = rootView.findViewById(IdRes2.iv_audio_play_previous);
        this.nextButton = rootView.findViewById(IdRes2.iv_audio_play_next);
        this.repeatButton = rootView.findViewById(IdRes2.iv_audio_play_repeat);
        this.coverBgButton = rootView.findViewById(IdRes2.iv_addbg);
        this.shareButton = rootView.findViewById(IdRes2.iv_share);
        this.addPlaylistButton = rootView.findViewById(IdRes2.iv_add_playlist);
        this.addBellButton = rootView.findViewById(IdRes2.iv_addbell);
        this.favoritesButton = rootView.findViewById(IdRes2.iv_favorites);
        this.albumView = rootView.findViewById(IdRes2.music_alumb_view);
        this.operateLayout = rootView.findViewById(IdRes2.ll_audio_operate);
        this.leftMarginLine = rootView.findViewById(IdRes2.left_margin_line);
        this.rightMarginLine = rootView.findViewById(IdRes2.right_margin_line);
        this.anchorZoomLine = rootView.findViewById(IdRes2.anchor_zoom_line);
        this.bottomCoverLine = rootView.findViewById(IdRes2.bottom_audio_cover_line);
        this.bottomSpace = rootView.findViewById(IdRes2.space_bottom);
        ConstraintLayout contentBar = rootView.findViewById(IdRes2.content_bar);
        this.panelLayout = rootView.findViewById(IdRes2.panel);

        // In compact mode playListView stays null; later uses check for null.
        if (!isCompactMode()) {
            this.playListView = rootView.findViewById(IdRes2.play_list_view);
            playListView.setTitleTopMargin(false);
        }

        if (RemoteConfigUtil.isMusicTabDisabled()) {
            this.operateLayout.setVisibility(GONE);
        }
        // Read before applyOrientation, which uses it for the title position.
        if (this.hostContext instanceof BaseActivity) {
            inMultiWindow = ((BaseActivity) this.hostContext).isInMultiWindowMode();
        }
        this.playPauseButton.setOnClickListener(this);
        this.playListButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.repeatButton.setOnClickListener(this);
        this.addBellButton.setOnClickListener(this);
        this.addPlaylistButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.coverBgButton.setOnClickListener(this);
        this.titleText.setOnClickListener(this);
        this.favoritesButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        initSpacing();
        restoreRepeatMode();
        registerKeyListener();
        // The host must be an AudioPlayerActivity; any other context fails this cast.
        AudioPlayerActivity activity = (AudioPlayerActivity) getContext();


        viewModel = new ViewModelProvider(activity, new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(AudioViewModel.class);
        // Tied to the activity lifecycle; onDetachedFromWindow also removes these observers early.
        viewModel.getRepeatModeLiveData().observe(activity,integer -> onRepeatModeUpdate(integer));

        // Records the starting orientation so onConfigurationChanged can tell a real rotation from
        // other changes.
        applyOrientation(orientation = getResources().getConfiguration().orientation);
        registerScreenListener();
        // Repeat-mode changes published on this channel refresh the icon without a toast.
        LiveEventCache.getInstance().getChannel("audio_switch_repeat_mode")
                .observe(activity,integer -> onRepeatSwitch((Integer) integer));
    }

    public void registerKeyListener() {
        KeyListenerBinder.bind(this, keyType -> onMenuAction(keyType));
    }

    /**
     * Every method has an empty default, so a host overrides only the events it needs.
     */
    public interface AudioActionListener {
        default void onAudioItemChanged(AudioItem item) {
        }

        default void onBackClick() {
        }

        default void onRepeatClick() {
        }

        default void onShareClick() {
        }

        default void onCoverSetClick() {
        }

        default void onAddPlaylistClick() {
        }

        default void onPreviousClick() {
        }

        default void onNextClick() {
        }

        default void onPlayPauseClick() {
        }

        default void onTitleClick() {
        }

        default void onFavoriteChanged(boolean favoriteState) {
        }

        default void onRingsetClick(AudioItem audioItem) {
        }
    }
}
