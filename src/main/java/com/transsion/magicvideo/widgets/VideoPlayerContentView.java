package com.transsion.magicvideo.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.magicvideo.activities.SubtitleActivity;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics2.VideoPrefs;
import app.media.adapter3.RadioButtonAdapter;
import app.media.adapter3.SubtitleAdapter;
import app.res.AppHolder;
import app.res.StringIds;
import app.subtitle.SubtitleItem;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import app.util.VideoPlayerUtils;
import app.video.play.VideoPlayManager;
import media.video.RadioItem;
import recycler.BaseRecyclerAdapter;

/**
 * The player screen's content: the render view, the gesture layer, the fading controls panel, the
 * double-tap seek tips and the long-press speed chooser, tied to the VideoPlayManager singleton.
 * It turns the controls' callbacks into player actions: buttons, lock, double tap seek, long-press
 * speed, and vertical swipes that change brightness (left half) and volume (right half).
 */
public class VideoPlayerContentView extends FrameLayout implements VideoTouchPlayUI.VolumeBrightnessListener,
        TouchWindowLayout.GestureCallback, TouchWindowLayout.RetreatForwardListener, TouchWindowLayout.UnlockListener,
        VideoPlayManager.PlayerListener, VideoPlayerMediaView.SurfaceListener {
    private static final String TAG = "VideoPlayerContentView";
    // Move types of TouchWindowLayout: begin, end.
    private static final int MOVE_BEGIN = 8;
    private static final int MOVE_END = 16;
    // Long-press speeds of the chooser's rows 0..2, and of a plain long press.
    private static final float[] EDGE_SPEEDS = {3.0f, 2.0f, 1.5f};
    private static final float LONG_PRESS_SPEED = 2.0f;
    // Rows of the settings panel's speed list, ascending.
    private static final float[] SETTING_SPEEDS = {0.5f, 1.0f, 1.5f, 2.0f, 3.0f};
    // Minutes of the settings panel's sleep timer rows after its "off" row.
    private static final int[] TIMER_MINUTES = {15, 30, 60, 90};

    public BaseActivity baseActivity;
    public VideoPlayManager playManager;
    public PlayVideoData playData;

    public VideoPlayerMediaView mediaView;
    public VideoTouchPlayUIDisplayView displayView;
    public VideoRetreatForwardLayout retreatForwardLayout;
    public VideoTouchLayoutNew touchLayout;
    public VideoPlayerSpeedChooserView speedChooserView;
    public PopupWindow settingsPopup;

    public boolean isLocked;
    public boolean floatingMode;
    public boolean keyguardState;
    public float speedBeforeLongPress = 1.0f;

    public Runnable hideLevelRunnable = this::hideLevelViews;

    public VideoPlayerContentView(Context context) {
        this(context, null);
    }

    public VideoPlayerContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.video_player_content_view, this, true);
        playManager = VideoPlayManager.getInstance();
        mediaView = findViewById(ViewIds.player_surface_view);
        displayView = findViewById(ViewIds.video_touch_display_view);
        retreatForwardLayout = findViewById(ViewIds.video_retreat_forward_layout);
        touchLayout = findViewById(ViewIds.play_ui_panel);
        speedChooserView = findViewById(ViewIds.video_speed_chooser_view);

        mediaView.setSurfaceListener(this);
        touchLayout.setVideoPlayClickListener(this);
        for (VideoTouchPlayUI layer : new VideoTouchPlayUI[]{displayView, touchLayout}) {
            layer.setPlayerMediaView(mediaView);
            layer.setRetreatForwardListener(this);
            layer.setVolumeAndBrightnessChangeListener(this);
        }
        setLandscape(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLandscape(newConfig);
    }

    /**
     * In landscape a long press on the right third picks the speed by its height.
     */
    public final void setLandscape(Configuration configuration) {
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        touchLayout.setLandscape(landscape);
        displayView.setLandscape(landscape);
        retreatForwardLayout.setLandscape(landscape);
    }

    public void setBaseActivity(BaseActivity activity) {
        this.baseActivity = activity;
    }

    /**
     * reset starts the data from the beginning (a new play request); otherwise the manager keeps
     * what it is playing and only the screen is brought up to date.
     */
    public void setData(PlayVideoData data, boolean reset) {
        if (data == null) {
            return;
        }
        playData = data;
        touchLayout.setFromInternet(data.isFromNet);
        displayView.setFromInternet(data.isFromNet);
        playManager.addPlayerListener(this);
        if (reset) {
            playManager.playVideo(data);
        }
        refreshMediaData();
        touchLayout.showControls();
    }

    public void refreshMediaData() {
        MediaItem item = playManager.getCurrentMediaItem();
        TextView titleView = touchLayout.findViewById(ViewIds.tv_title);
        if (titleView != null) {
            titleView.setText(item != null ? (item.title != null ? item.title : item.displayName) : playData != null ? playData.playTitle : null);
        }
        if (playManager.getPlayList() != null) {
            touchLayout.setPlayList(playManager.getPlayList().items);
        }
        onStateChanged(playManager.playerState);
    }

    public long getPlayPosition() {
        return playManager.getCurrentPosition();
    }

    /**
     * A locked screen keeps the back key, so a pocket touch can't leave the player.
     */
    public boolean handleBackPressed() {
        return isLocked;
    }

    public void onStart() {
        playManager.addPlayerListener(this);
        touchLayout.startProgressUpdate();
        playManager.autoPauseOrResume(true);
    }

    /**
     * Leaving the player pauses it until it comes back (onStart), unless background play is on:
     * then it plays on under the service's notification.
     */
    public void onStop() {
        playManager.savePlayerStates();
        playManager.savePlayPosition();
        touchLayout.cancelProgressUpdate();
        displayView.cancelProgressUpdate();
        playManager.autoPauseOrResume(false);
        if (playManager.showNotification && playManager.videosService != null) {
            playManager.videosService.showPlayingNotification();
        }
    }

    public void onPauseWindow() {
        playManager.onActivityPauseOrResume(true);
    }

    public void onResumeWindow() {
        playManager.onActivityPauseOrResume(false);
    }

    public void onDestroyCleanup() {
        playManager.removePlayerListener(this);
        touchLayout.resetUi();
        displayView.resetUi();
        AppHolder.getHandler().removeCallbacks(hideLevelRunnable);
    }

    public void stopPlayerView() {
        playManager.setPlayerPaused(true);
    }

    public void setFloatingMode(boolean floatingMode) {
        this.floatingMode = floatingMode;
    }

    public void setKeyguardState(boolean keyguardState) {
        this.keyguardState = keyguardState;
    }

    public void setStatusPlayUiShow() {
        touchLayout.showControls();
    }

    /**
     * On a locked screen the lock button is brought back, so the user can unlock.
     */
    public void updateUnlockState() {
        if (isLocked) {
            onUnlock();
        }
    }

    public void onPipModeChanged(boolean isPipMode, Configuration configuration) {
        touchLayout.setPictureInPictureModeChanged(isPipMode);
        displayView.setPictureInPictureModeChanged(isPipMode);
        touchLayout.setVisibility(isPipMode ? GONE : VISIBLE);
    }

    /**
     * A subtitle file picked in SubtitleActivity comes back in "subtitle_result"; back from the
     * overlay permission screen with the permission, the floating window opens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("subtitle_result") != null) {
            playManager.selectSubtitle(data.getStringExtra("subtitle_result"));
        }
        if (requestCode == BaseConstant.requestCodeFirst && baseActivity.canDrawOverlays()) {
            onFoldChanged();
        }
    }

    /**
     * Only play/pause keys get here: HeadsetsControllerActivity.dispatchMediaKey passes no others.
     */
    public void onHeadsetKeyUp(int keyCode, KeyEvent event) {
        touchLayout.togglePlayPause();
    }

    /**
     * Locking hides the controls and turns every gesture off (an unlock listener on both layers);
     * a tap then only brings back the lock button, and tapping it unlocks.
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
        touchLayout.isScreenLocked = locked;
        touchLayout.setmUnLockListener(locked ? this : null);
        displayView.setmUnLockListener(locked ? this : null);
        touchLayout.lockButton.setImageResource(locked ? DrawableIds.video_play_lock : DrawableIds.video_play_unlock);
        setPanelBarsVisible(!locked);
        touchLayout.refreshLayoutState();
        if (locked) {
            touchLayout.hideDisplayUI();
        } else {
            touchLayout.showControls();
        }
    }

    public final void setPanelBarsVisible(boolean visible) {
        int visibility = visible ? VISIBLE : INVISIBLE;
        touchLayout.topBar.setVisibility(visibility);
        touchLayout.findViewById(ViewIds.bottom_bar).setVisibility(visibility);
    }

    @Override
    public void onUnlock() {
        PlayUIDisplayView.fadeIn(touchLayout);
        touchLayout.scheduleHideUi();
    }

    // Vertical swipes: the left half (isLeft) sets the window brightness, the right half
    // the music stream volume, both from the values read when the finger went down.
    @Override
    public void onVolumeBrightnessChanged(int mode, float progress, boolean isLeft) {
        View levelView = displayView.findViewById(isLeft ? ViewIds.ll_video_play_left_brightness : ViewIds.ll_video_play_right_volume);
        SeekBar levelBar = displayView.findViewById(isLeft ? ViewIds.seekbar_vertical_left : ViewIds.seekbar_vertical_right);
        float value;
        if (isLeft) {
            value = VideoPlayerUtils.adjustBrightness(getContext(), playManager.brightnessState, progress, true);
        } else {
            value = VideoPlayerUtils.adjustVolume(playManager.brightnessState, progress, true);
        }
        levelBar.setProgress(Math.round(value * 100));
        if (mode == MOVE_BEGIN) {
            AppHolder.getHandler().removeCallbacks(hideLevelRunnable);
            levelView.setVisibility(VISIBLE);
        } else if (mode == MOVE_END) {
            if (isLeft) {
                playManager.setScreenBrightness(value);
            }
            AppHolder.getHandler().postDelayed(hideLevelRunnable, 500L);
        }
    }

    public void hideLevelViews() {
        displayView.findViewById(ViewIds.ll_video_play_left_brightness).setVisibility(GONE);
        displayView.findViewById(ViewIds.ll_video_play_right_volume).setVisibility(GONE);
    }

    // Double tap: left third back, right third forward (10 s), middle third play/pause.
    @Override
    public void onDirectionTap(boolean isLeft) {
        touchLayout.seekBy(!isLeft, true);
        retreatForwardLayout.setTipsVisible(isLeft, true);
    }

    @Override
    public void onCenterTap() {
        touchLayout.togglePlayPause();
    }

    // Long press: TouchWindowLayout calls onLongPressEnd when a plain long press starts.
    @Override
    public void onLongPressEnd() {
        startLongPressSpeed(-1, LONG_PRESS_SPEED);
    }

    @Override
    public void onEdgeRegion(int region) {
        startLongPressSpeed(region, EDGE_SPEEDS[region]);
    }

    public final void startLongPressSpeed(int speedState, float speed) {
        if (speedChooserView.getVisibility() != VISIBLE) {
            speedBeforeLongPress = VideoPrefs.getPlaySpeed(getContext());
        }
        speedChooserView.setSpeedState(speedState);
        speedChooserView.speedTextView.setText(speed + "X");
        speedChooserView.setVisibility(VISIBLE);
        playManager.setPlaybackSpeed(speed);
    }

    @Override
    public void onSpeedRestore() {
        speedChooserView.setVisibility(GONE);
        playManager.setPlaybackSpeed(speedBeforeLongPress);
    }

    // Buttons of the controls panel (see VideoTouchLayoutNew.onClick for which is which).
    @Override
    public void onClickOutside() {
        if (baseActivity != null) {
            baseActivity.onBackPressed();
        }
    }

    /**
     * The settings button: a panel with the speed list, the sleep timer, the subtitle tracks of the
     * video, the local subtitle picker and the background play switch.
     */
    @Override
    public void onLongPressRegion() {
        View panel = LayoutInflater.from(getContext()).inflate(LayoutIds.video_settings_panel, null);
        List<RadioItem> speeds = new ArrayList<>();
        for (float speed : SETTING_SPEEDS) {
            speeds.add(new RadioItem(speed + "X"));
        }
        RecyclerView speedList = panel.findViewById(ViewIds.rv_speed);
        speedList.setLayoutManager(new LinearLayoutManager(getContext()));
        speedList.setAdapter(new RadioButtonAdapter(speeds, Arrays.binarySearch(SETTING_SPEEDS, VideoPrefs.getPlaySpeed(getContext()))) {
            @Override
            public void onItemSelected(int index, RadioItem item) {
                VideoPrefs.setPlaySpeed(getContext(), SETTING_SPEEDS[index]);
                playManager.setPlaybackSpeed(SETTING_SPEEDS[index]);
                touchLayout.updateSpeedLabel();
            }
        });
        List<RadioItem> timers = new ArrayList<>();
        timers.add(new RadioItem(getContext().getString(StringIds.timer_off)));
        for (int minutes : TIMER_MINUTES) {
            timers.add(new RadioItem(minutes));
        }
        RecyclerView timerList = panel.findViewById(ViewIds.rv_timer);
        timerList.setLayoutManager(new LinearLayoutManager(getContext()));
        timerList.setAdapter(new RadioButtonAdapter(timers, VideoPrefs.getIntSetting(getContext(), "play_timer_status", 0)) {
            @Override
            public void onItemSelected(int index, RadioItem item) {
                VideoPrefs.setPlayTimer(getContext(), index == 0 ? 0L : System.currentTimeMillis() + (long) item.getValue() * 60_000);
                VideoPrefs.setPlayTimerStatus(getContext(), index);
            }
        });
        SubtitleAdapter subtitleAdapter = new SubtitleAdapter(getContext());
        subtitleAdapter.setNewData(playManager.getSubtitles());
        subtitleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            playManager.player.setSubtitleTrack(((SubtitleItem) adapter.getData().get(position)).trackId);
            adapter.notifyDataSetChanged();
        });
        RecyclerView subtitleList = panel.findViewById(ViewIds.rv_subtitle_list);
        subtitleList.setLayoutManager(new LinearLayoutManager(getContext()));
        subtitleList.setAdapter(subtitleAdapter);
        panel.findViewById(ViewIds.tv_select_local_subtitle).setOnClickListener(view -> {
            settingsPopup.dismiss();
            MediaItem item = playManager.getCurrentMediaItem();
            baseActivity.startActivityForResult(new Intent(getContext(), SubtitleActivity.class)
                    .putExtra("subtitle_media_path", item != null ? item.data : null), BaseConstant.requestCodeSecond);
        });
        TextView backgroundPlay = panel.findViewById(ViewIds.tv_background_play);
        backgroundPlay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, playManager.showNotification ? DrawableIds.video_background_play_on : DrawableIds.video_background_play_off, 0);
        backgroundPlay.setOnClickListener(view -> {
            playManager.setShowNotification(!playManager.showNotification);
            backgroundPlay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, playManager.showNotification ? DrawableIds.video_background_play_on : DrawableIds.video_background_play_off, 0);
        });
        settingsPopup = new PopupWindow(panel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        settingsPopup.showAtLocation(this, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
    }

    @Override
    public void onHide() {
        setLocked(!isLocked);
    }

    @Override
    public void onScaleStart() {
        if (baseActivity != null) {
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            baseActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onDragStart() {
        touchLayout.togglePlayPause();
    }

    /**
     * The speed button steps through 1.0, 1.5, 2.0, 3.0 and back to 1.0, and keeps the choice.
     */
    @Override
    public void onDetach() {
        float speed = VideoPrefs.getPlaySpeed(getContext());
        float next = speed < 1.5f ? 1.5f : speed < 2.0f ? 2.0f : speed < 3.0f ? 3.0f : 1.0f;
        VideoPrefs.setPlaySpeed(getContext(), next);
        playManager.setPlaybackSpeed(next);
        touchLayout.updateSpeedLabel();
    }

    @Override
    public void onShow() {
        refreshMediaData();
    }

    @Override
    public void onTouchDown() {
        refreshMediaData();
    }

    /**
     * The scale button: the panel's next mode 0 fit, 1 stretch, 2 crop.
     */
    @Override
    public void onSwipeStart() {
        int next = (touchLayout.scaleMode + 1) % 3;
        mediaView.setResizeMode(next == 0 ? 0 : next == 1 ? 3 : 4);
    }

    /**
     * The floating window button: without the overlay permission it asks for it first.
     */
    @Override
    public void onFoldChanged() {
        if (baseActivity != null && !baseActivity.canDrawOverlays()) {
            baseActivity.requestPipOrOverlayPermission(false);
        } else if (playData != null) {
            playManager.startPip(playData);
            if (baseActivity != null) {
                baseActivity.finish();
            }
        }
    }

    @Override
    public void onFinish() {
        Log.d(TAG, "onFinish");
    }

    @Override
    public void onViewBind(BaseRecyclerAdapter adapter, View view, int position) {
        playManager.playAtPosition(position, true);
        refreshMediaData();
    }

    // VideoPlayManager.PlayerListener
    @Override
    public void onStateChanged(int newState) {
        touchLayout.onPlayerStateChanged(newState);
        displayView.onPlayerStateChanged(newState);
    }

    @Override
    public void onItemPrepared(MediaItem mediaItem) {
        refreshMediaData();
    }

    @Override
    public void onPlayListLoaded(ArrayList<MediaItem> mediaList) {
        touchLayout.setPlayList(mediaList);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mediaView.onVideoSizeChanged(width, height);
    }

    // VideoPlayerMediaView.SurfaceListener
    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        playManager.setDisplay(holder, true);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        playManager.setDisplay(null, false);
    }

    // app.media.VideoContentConsumer's target; nothing creates that consumer, so no behaviour is known.
    public static void onBitmapLoaded(VideoPlayerContentView contentView, app.download2.NewDownloadTask task, VideoPlayerContentView view) {
    }
}
