/*
 * Connects touch gestures on the player surface to playback through the VideoPlayManager obtained
 * in init. A tap toggles the controls with PlayUIDisplayView.fadeIn and fadeOut on this view, and
 * hideUiRunnable hides them again 3 s after the last touch or interaction; the delayed
 * FadeRunnable calls back onVisibilityChanged, which forwards to statusChangeListener. A
 * horizontal drag moves a preview position in opStatus and seeks only when the drag ends, while
 * progressRunnable re-reads the player every 500 ms and feeds onProgress through reportProgress.
 * opFlags carries drag state across calls: bit 4 marks a drag in progress, bit 1 is set by a drag
 * that starts during playback and by setPlayerMediaView, and bit 2 is set when a drag ends without
 * bit 1.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics2.AnalyticsReporter;
import app.common.BitFlags;
import app.res.AppHolder;
import app.util.VideoPlayerUtils;
import app.video.play.VideoPlayManager;

import com.transsion.athena.data.TrackData;

import media.video.VideoDurationLoader;
import media.video.VideoSettings;

/**
 * 控制播放器界面层，以及播放状态
 */
public class PlayerViewController extends TouchWindowLayout implements PlayUIDisplayView.UiInteractionListener, PlayUIDisplayView.VisibilityListener, VideoPlayerMediaView.VideoPlayerListener {

    public interface PlayViewStatusChangeListener {
        void onStatusChanged(boolean isShown);
    }
    public boolean showOnlineError;
    public View onlineErrorView;
    public TextView tipView;
    public PlayViewStatusChangeListener statusChangeListener;

    public VideoPlayerMediaView mediaView;
    /**
     * Holds the latest preview position during a drag; once the drag ends it holds the absolute
     * distance moved in ms.
     */
    public long seekTargetPosition;

    {
        new VideoDurationLoader.DurationListener() {
            @Override
            public void onDurationLoaded() {
                updateProgress(false);
            }
        };
    }

    public boolean fromInternet;

    /**
     * Time range in ms that a full swipe covers, chosen by duration bracket and orientation. Under
     * 5 s it is 5000; under 60 s it is duration minus 5000 (30000 gives 25000); under 10 min it is
     * the duration capped at 105000 in landscape or 75000 in portrait (300000 in landscape gives
     * 105000); under 1 h it is 225000 or 195000; otherwise 345000 or 315000.
     */
    public final long getSeekStep() {
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final long mDuration = opStatus.durationMs;
        if (mDuration < 5000L) {
            return 5000L;
        } else if (mDuration < 60000L) {
            return mDuration - 5000L;
        } else if (mDuration < 600000L) {
            return Math.min(mDuration, isLandscape ? 105000L : 75000L);
        } else if (mDuration < 3600000L) {
            return isLandscape ? 225000L : 195000L;
        } else {
            return isLandscape ? 345000L : 315000L;
        }
    }

    /**
     * Posted by scheduleHideUi; it hides the controls only if their status tag says shown.
     */
    public Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            hideIfShown();
        }
    };

    /**
     * Self-rescheduling tick: updateProgress(true) posts this again after 500 ms, so a single post
     * keeps the loop running until cancelProgressUpdate.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress(true);
        }
    };

    public TextView positionView;

    /**
     * Stops both the auto-hide and the progress loops and drops the listener, so later visibility
     * callbacks go nowhere.
     */
    public void resetUi() {
        AppHolder.getHandler().removeCallbacks(hideUiRunnable);
        cancelProgressUpdate();
        statusChangeListener = null;
    }

    public void onAudioBecomingNoisy() {
        boolean playing = isVideoPlaying();
        Log.i("PlayerViewController", "doAudioBecomingNoisy pause video:" + playing);
        if (playing) {
            VideoPlayerUtils.togglePlayPause(mediaView, false, true);
        }

    }

    public void onPaused() {
    }

    public void onProgress(long progress, long total, long buffer) {

    }

    public void onLoadingStart() {
    }

    public void onFullscreen() {
    }

    public void onScaleLevelChanged(boolean removeFlag) {
    }

    public void onLoadingEnd() {
    }

    public void onSeekComplete(boolean fromUser, boolean success) {
    }

    /**
     * Seeks by a fixed 10 s when big, otherwise by 15% of the duration with a 5 s minimum. For
     * example, a 100000 ms video at 90000 moving forward gets step 15000, and 105000 is clamped to
     * 100000. Nothing happens without a player, with a duration of 0 or less, or for a small step
     * while isActiveState is true.
     */
    public void seekBy(boolean forward, boolean big) {
        boolean isActiveState = isActiveState();
        final VideoPlayManager activeManager = player;
        if (activeManager != null && (!isActiveState || big)) {
            // In that state a big step first calls setPlayerPaused(true), then seeks.
            if (isActiveState && big) {
                activeManager.setPlayerPaused(true);
            }
            long duration = player.getDuration();
            if (duration <= 0L) {
                return;
            }
            long position = player.getCurrentPosition();
            long step = big ? 10000L : Math.max((long) ((float) duration * 0.15f), 5000L);
            if (!forward) {
                step *= -1L;
            }
            long newPosition = VideoPlayerUtils.clampLong(position + step, 0L, duration);
            player.seekTo((int) newPosition);
            // Updates the displayed progress at once instead of waiting for the next 500 ms tick.
            refreshProgress();
        }
    }

    /**
     * Removing before posting leaves one pending hide, so each call restarts the full 3000 ms
     * countdown.
     */
    public final void scheduleHideUi() {
        AppHolder.getHandler().removeCallbacks(hideUiRunnable);
        AppHolder.getHandler().postDelayed(hideUiRunnable, 3000L);
    }

    public void hideDisplayUI() {
        // forceShowUI blocks hiding completely: the status stays shown and no fade or callback
        // follows.
        if (forceShowUI) {
            Log.w("PlayerViewController", "can't hideDisplayUI inVideoErrorState");
            return;
        }
        PlayUIDisplayView.fadeOut(this);
    }

    public void hideIfShown() {
        if (PlayUIDisplayView.isPanelShown(this)) {
            hideDisplayUI();
        }
        // The pending hide is cleared in every case, including when the controls were already
        // hidden.
        AppHolder.getHandler().removeCallbacks(hideUiRunnable);
    }

    /**
     * False with no player; otherwise true only when playback has ended (state 6).
     */
    public boolean isActiveState() {
        return player != null && player.playerState == 6;
    }

    public void onProgressUpdateError(long position, long duration, long buffer) {
        Log.w("PlayerViewController", "onProgressUpdateError:" + position + ",duration:" + duration + ", bufferedPosition:" + buffer);
    }

    /**
     * updatePlayPauseButton sees every state; state 3 also starts the progress loop, and state 6
     * goes to onPaused, which is empty here.
     */
    public void onPlayerStateChanged(int state) {
        boolean playing = state == 3;
        updatePlayPauseButton(playing);
        if (playing) {
            startProgressUpdate();
        } else if (state == 6) {
            onPaused();
        }
    }

    public void cancelProgressUpdate() {
        AppHolder.getHandler().removeCallbacks(progressRunnable);
    }

    /**
     * A repeated post while the loop runs does not build up, because updateProgress removes
     * pending copies before posting the next one.
     */
    public void startProgressUpdate() {
        AppHolder.getHandler().post(progressRunnable);
    }

    /**
     * Passes false, so this one-off update does not re-arm the 500 ms loop.
     */
    public void refreshProgress() {
        updateProgress(false);
    }

    public int frameCounter = 0;

    public void updateProgress(boolean updateWithNextProgress) {
        long progress = 0L;
        long duration = 0L;
        long buffer = 0L;
        try {
            duration = player.getDuration();
            progress = player.getCurrentPosition();
            // While touch state flag 1 is set, the preview position that onSeekMove wrote into
            // opStatus.endMs is shown instead of the real position.
            if (touchState.hasAnyFlag(1)) {
                progress = opStatus.endMs;
            }
        } finally {
            // Rescheduling sits in finally, so the 500 ms loop is re-armed even if reading the
            // player throws.
            if (updateWithNextProgress) {
                Handler handler = AppHolder.getHandler();
                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, 500L);
            }
            // The post-increment logs on calls 0, 50, 100 and so on.
            if (frameCounter++ % 50 == 0) {
                Log.d("PlayerViewController", "===22===========" + duration + ",position:" + progress + ", bufferedPosition:" + buffer);
            }
            // A duration of 0 or less goes to the error log instead of onProgress; buffer is
            // always reported as 0.
            if (duration <= 0L) {
                onProgressUpdateError(progress, duration, buffer);
                return;
            } else {
                reportProgress(mediaView, progress, duration, buffer);
            }
        }
    }

    /**
     * Called from PlayUIDisplayView.showDisplayUI when this view is its panel; restarts the 3 s
     * hide countdown.
     */
    @Override
    public void onInteraction() {
        scheduleHideUi();
    }

    public boolean isVideoPlaying() {
        return player.isPlaying();
    }

    /**
     * Reached from PlayUIDisplayView.FadeRunnable 250 ms after fadeIn or fadeOut on this view,
     * with the settled state.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(visible);
        }
    }

    public void showControls() {
        if (forceHideUI || isPictureInPictureMode) {
            Log.w("PlayerViewController", "can't showDisplayUI inForceHideUIState");
            return;
        }
        PlayUIDisplayView.fadeIn(this);
        scheduleHideUi();
    }

    /**
     * Reports the event using the state before the toggle and asks the player for the opposite
     * state. Pausing also clears bit 1, so a drag that ends later sets bit 2.
     */
    public void togglePlayPause() {
        boolean isVideoPlaying = isVideoPlaying();
        AnalyticsReporter.reportActionNoTrack(null, isVideoPlaying ? "video_pause" : "video_play");
        player.triggerPlayOrPause(true, !isVideoPlaying);
        if (isVideoPlaying) {
            opFlags.removeFlag(1);
        }
    }

    public void updatePlayPauseButton(boolean playing) {
        Log.d("PlayerViewController", "updatePlayPauseButton:" + playing);
    }

    public VideoSettings getOpStatus() {
        return opStatus;
    }

    /**
     * When isActiveState is true and no drag is running (bit 4 clear), progress is pinned to
     * total, so a 60000 ms video reports 60000 of 60000.
     */
    public final void reportProgress(VideoPlayerMediaView mediaView, long progress, long total, long buffer) {
        if (isActiveState() && !opFlags.hasFlag(4)) {
            progress = total;
        }
        onProgress(progress, total, buffer);
    }

    public PlayerViewController(Context context) {
        super(context);
    }

    public PlayerViewController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerViewController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gesture state read by the seek and scale handlers (startMs, durationMs, endMs, scale,
     * baseScale); onTouchStarted passes it to VideoPlayerUtils.initPlaybackState.
     */
    public VideoSettings opStatus = new VideoSettings();

    public VideoPlayManager player;

    public BitFlags opFlags = new BitFlags(0);

    @Override
    public void init(Context context) {
        super.init(context);
        // Most methods use player without a null check, so they depend on this assignment having
        // run.
        player = VideoPlayManager.getInstance();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the progress loop so it no longer posts after the view leaves the window.
        cancelProgressUpdate();
    }

    @Override
    public void onRightVerticalMove(int moveType, float scrollPercent) {
        // Analytics are sent only for a move whose scrollPercent is exactly 0.
        if (scrollPercent == 0f) {
            AnalyticsReporter.reportCpClick("video_play_gesture_volume");
            AnalyticsReporter.reportActionNoTrack(null, "video_play_gesture_volume");
        }
    }

    @Override
    public void onLeftVerticalMove(int moveType, float scrollPercent) {
        if (scrollPercent == 0f) {
            AnalyticsReporter.reportCpClick("video_play_gesture_brightness");
            AnalyticsReporter.reportActionNoTrack(null, "video_play_gesture_brightness");
        }
    }

    @Override
    public void onSeekMove(int moveType, float scrollPercent) {
        // Preview position is startMs plus scrollPercent times getSeekStep(), clamped to the range
        // 0 to durationMs; e.g. 0.5 of a 105000 step from 60000 gives 112500. The result is also
        // stored in endMs for updateProgress.
        long newPosition = (long) (scrollPercent * getSeekStep());
        newPosition = VideoPlayerUtils.clampLong(opStatus.startMs + newPosition, 0L, opStatus.durationMs);
        opStatus.endMs = newPosition;
        float progress = 0f;
        if (opStatus.durationMs > 0) {
            progress = (newPosition * 1.0f) / opStatus.durationMs;
        }
        Log.d("PlayerViewController", "onMoveHorizon-flag:" + moveType + ", mDuration:" + opStatus.durationMs + ", mTimePosition:" + opStatus.startMs + ", newPosition:" + newPosition + ", progress:" + progress);
        refreshProgress();
        // Direction is judged against the position where the drag started, not against the
        // previous move.
        String eventName = newPosition < opStatus.startMs ? "video_play_gesture_retreat" : "video_play_gesture_forward";
        String durationKey = newPosition < opStatus.startMs ? "video_play_gesture_retreat_duration" : "video_play_gesture_forward_duration";
        // 8：拖动进行中，16：拖动结束并执行 seek
        switch (moveType) {
            case 8:
                // Bit 1 records that playback was running during the drag; bit 4 marks the drag as
                // in progress, which stops reportProgress from pinning progress to the end.
                if (isVideoPlaying()) {
                    opFlags.addFlag(1);
                }
                opFlags.addFlag(4);
                // Overwritten on every move with the latest in-progress position.
                seekTargetPosition = newPosition;
                break;
            case 16:
                // On release bit 4 is cleared, and bit 1 is consumed if set, otherwise bit 2 is
                // set; the actual seek happens only here, never during the drag.
                opFlags.removeFlag(4);
                if (opFlags.hasFlag(1)) {
                    opFlags.removeFlag(1);
                } else {
                    opFlags.addFlag(2);
                }
                player.seekTo((int) newPosition);
                // In that state the player is paused after the seek, as seekBy does for a big
                // step.
                if (isActiveState()) {
                    player.setPlayerPaused(true);
                }
                AnalyticsReporter.reportActionNoTrack(null, eventName);
                AnalyticsReporter.reportCpClick(eventName);
                // The field is reused for the distance moved: a drag from 60000 to 90000 stores
                // 30000, reported as 30 seconds.
                seekTargetPosition = (int) Math.abs(newPosition - opStatus.startMs);
                Bundle b = new Bundle();
                TrackData data = new TrackData();
                b.putLong("duration", seekTargetPosition / 1000);
                data.add("duration", seekTargetPosition / 1000);
                AnalyticsReporter.reportEvent(data, b, durationKey, 9324L);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchStateChanged(int motionEvent) {
        super.onTouchStateChanged(motionEvent);
        // Touch down cancels the pending auto-hide, so the controls stay up while a finger is
        // down; touch up restarts the 3 s countdown.
        switch (motionEvent) {
            case MotionEvent.ACTION_DOWN:
                Log.d("PlayerViewController", "ACTION_DOWN " + this);
                AppHolder.getHandler().removeCallbacks(hideUiRunnable);
                break;
            case MotionEvent.ACTION_UP:
                scheduleHideUi();
                break;
        }
    }

    @Override
    public void setForceShowUIState(boolean forceShowUi) {
        super.setForceShowUIState(forceShowUi);
        // The online error view is hidden on every change of the force-show state, in either
        // direction.
        if (onlineErrorView != null && onlineErrorView.getVisibility() != GONE) {
            onlineErrorView.setVisibility(GONE);
        }

    }

    public void setFromInternet(boolean fromInternet) {
        this.fromInternet = fromInternet;
    }

    public void setPlayViewStatusChangeListener(PlayViewStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setPlayerMediaView(VideoPlayerMediaView mediaView) {
        // A null argument is ignored and the previous view is kept; otherwise bit 2 is cleared and
        // bit 1 is set.
        if (mediaView == null) {
            return;
        }
        this.mediaView = mediaView;
        opFlags.removeFlag(2);
        opFlags.addFlag(1);
    }

    public void setShowOnlineError(boolean showOnlineError) {
        this.showOnlineError = showOnlineError;
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        super.onSingleTap(e);

        if (unlockListener != null) {
            unlockListener.onUnlock();
        } else {
            // Without an unlock listener, a tap toggles the controls according to the status tag.
            if (PlayUIDisplayView.isPanelShown(this)) {
                hideDisplayUI();
            } else {
                showControls();
            }
        }
        return;
    }

    @Override
    public void onScaleEnded(ScaleGestureDetector detector) {
        Log.d("PlayerViewController", "onScaleEnd====" + detector.getScaleFactor());
    }

    @Override
    public boolean onScaleChanged(ScaleGestureDetector detector) {
        Log.d("PlayerViewController", "onScale====" + detector.getScaleFactor());
        // Scale is recomputed from the value captured in onScaleBegan times the detector's current
        // factor, rather than multiplied onto the running scale.
        opStatus.scale = opStatus.baseScale * detector.getScaleFactor();
        return false;
    }

    @Override
    public boolean onScaleBegan(ScaleGestureDetector detector) {
        Log.d("PlayerViewController", "onScaleBegin====" + detector.getScaleFactor());
        opStatus.baseScale = opStatus.scale;
        return true;
    }

    @Override
    public void onTouchStarted() {
        // Edge swipes are allowed only when the global setting equals 1; a missing setting counts
        // as 0.
        allowEdgeSwipe = Settings.Global.getInt(getContext().getContentResolver(), "tranthunderback_enable", 0) == 1;
        // Both opStatus and the player's brightnessState get the current position and duration at
        // the start of each touch.
        VideoPlayerUtils.initPlaybackState(getContext(), player.getCurrentPosition(), player.getDuration(), opStatus);
        VideoPlayerUtils.initPlaybackState(getContext(), player.getCurrentPosition(), player.getDuration(), VideoPlayManager.getInstance().brightnessState);
    }

}
