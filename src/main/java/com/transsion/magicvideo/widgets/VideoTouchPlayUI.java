/*
 * Adds the on-screen timeline to the gesture controller. It keeps the current and total time
 * labels and a 0–100 seek bar in step with playback progress, and it forwards left-edge and
 * right-edge vertical moves to a volume/brightness listener. It also builds the edge, drag and
 * navigation-bar rectangles from the display's real size. Horizontal seek, vertical moves and the
 * move-progress text all return early until hasFinishedGuide is set. initDimens loads paddings
 * that subclasses apply. initSeekBarDrawable has to run before updateSeekBarStyle, otherwise no
 * tint is applied.
 */
package com.transsion.magicvideo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.transsion.magicvideo.activities.VideoPlayerActivity;
import com.transsion.playercommon.utils.TimeFormatUtils;

import app.analytics2.FeatureUtils;
import app.common.FileNameUtils;
import app.resources3.StringResources;
import resources.AttrIds;
import resources.DimenIds;
import app.util.CountryResources;
import app.video.play.VideoPlayManager;

/**
 * 视频触摸控制UI
 */

public class VideoTouchPlayUI extends PlayerViewController {


    /**
     * mode receives the move direction. isLeft is true from onLeftVerticalMove and false from
     * onRightVerticalMove.
     */
    public interface VolumeBrightnessListener {
        void onVolumeBrightnessChanged(int mode, float progress, boolean isLeft);
    }

    public VolumeBrightnessListener volumeBrightnessListener;

    public TextView currentTimeView;
    public TextView totalTimeView;

    public int operateTopPadding;
    public int operateBottomPadding;
    public int operateStartPadding;
    public int operateEndPadding;
    public int operateTopPaddingLandscape;
    public int operateBottomPaddingLandscape;
    public int operateStartPaddingLandscape;
    public int operateEndPaddingLandscape;
    public int operateBottomPaddingGestural;
    public int operateBottomPaddingLandscapeGestural;
    public int operateEndPaddingLandscapeGestural;
    public int defaultSpeedSize;
    public int speedSize;
    public SeekBar progressSeekBar;
    /**
     * Caches the last total time, so the total label is reformatted only when the total changes.
     */
    public long duration;
    public Drawable seekBarDrawable;
    public String lastColorStyle;
    public String lastThumbStyle;

    public VideoTouchPlayUI(Context context) {
        super(context);
    }

    public VideoTouchPlayUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTouchPlayUI(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onProgress(long currentTime, long totalTime, long cacheTime) {
        super.onProgress(currentTime, totalTime, cacheTime);
        if (duration != totalTime) {
            duration = totalTime;
            String totalTimeString = TimeFormatUtils.formatDuration(duration);
            totalTimeView.setText(totalTimeString);
        }
        // Clamps the position so the seek bar never goes past 100 and the label never shows more
        // than the total.
        if (currentTime > duration) {
            currentTime = duration;
        }
        // Long division truncates before rounding. Example: 30,000 of 120,000 ms gives 25, and
        // 59,999 of 120,000 gives 49.
        int progress = Math.round(currentTime * 100L / totalTime);
        // While the inherited pendingFlag is set, the time label and the seek bar keep their
        // current values and are not overwritten by playback.
        if (!pendingFlag) {
            String currentTimeString = TimeFormatUtils.formatClock(currentTime);
            currentTimeView.setText(currentTimeString);
        }
        if (!pendingFlag) {
            progressSeekBar.setProgress(progress);
            // When onlineErrorView is visible, the move-progress texts are refreshed with the
            // clamped position as well.
            if (onlineErrorView.getVisibility() == VISIBLE) {
                updateMoveProgressText(currentTime);
            }
        }
    }

    @Override
    public void onProgressUpdateError(long currentTimeMs, long totalTimeMs, long errorTimeMs) {
        super.onProgressUpdateError(currentTimeMs, totalTimeMs, errorTimeMs);
        progressSeekBar.setProgress(0);
        // Resetting duration to 0 makes the next onProgress with a non-zero total rewrite the
        // total label.
        duration = 0;
        String currentTimeString = TimeFormatUtils.formatDuration(duration);
        currentTimeView.setText(currentTimeString);
        String totalTimeString = TimeFormatUtils.formatDuration(duration);
        totalTimeView.setText(totalTimeString);
    }

    public VolumeBrightnessListener getVolumeAndBrightnessChangeListener() {
        return volumeBrightnessListener;
    }

    @Override
    public void handleHorizontalSeek() {
        if(!hasFinishedGuide) return;
        super.handleHorizontalSeek();
    }

    public final void notifyVolumeBrightness(int mode, float value, boolean isLeft) {
        if (volumeBrightnessListener != null) {
            volumeBrightnessListener.onVolumeBrightnessChanged(mode, value, isLeft);
        }
    }

    /**
     * The waterfall sizes are added crosswise: portrait start and end get the left and right
     * edges, while landscape top gets the right edge and landscape bottom gets the left edge.
     */
    public void initDimens(Context context) {
        final TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(AttrIds.osColorControlActivated, value, true);
        operateTopPadding = getResources().getDimensionPixelSize(DimenIds.video_operate_views_top);
        operateBottomPadding = getResources().getDimensionPixelSize(DimenIds.video_operate_views_bottom);
        operateStartPadding = getResources().getDimensionPixelSize(DimenIds.video_operate_views_start);
        operateEndPadding = getResources().getDimensionPixelSize(DimenIds.video_operate_views_end);
        operateTopPaddingLandscape = getResources().getDimensionPixelSize(DimenIds.video_operate_views_top_land);
        operateBottomPaddingLandscape = getResources().getDimensionPixelSize(DimenIds.video_operate_views_bottom_land);
        operateStartPaddingLandscape = getResources().getDimensionPixelSize(DimenIds.video_operate_views_start_land);
        operateEndPaddingLandscape = getResources().getDimensionPixelSize(DimenIds.video_operate_views_end_land);
        operateBottomPaddingGestural = getResources().getDimensionPixelSize(DimenIds.video_operate_views_bottom_gestural);
        operateBottomPaddingLandscapeGestural = getResources().getDimensionPixelSize(DimenIds.video_operate_views_bottom_land_gestural);
        operateEndPaddingLandscapeGestural = getResources().getDimensionPixelSize(DimenIds.video_operate_views_end_land_gestural);
        getResources().getDimensionPixelSize(DimenIds.video_operate_content_padding);
        getResources().getDimensionPixelSize(DimenIds.video_play_button_padding);
        getResources().getDimensionPixelSize(DimenIds.video_play_button_padding_land);
        defaultSpeedSize = getResources().getDimensionPixelSize(DimenIds.default_speed_size);
        speedSize = getResources().getDimensionPixelSize(DimenIds.speed_size);
        if(FeatureUtils.isSupportedByFeature(getContext())) {
            int waterFall_left = FeatureUtils.getWaterfallLeftEdgeSize(context);
            int waterFall_right = FeatureUtils.getWaterfallRightEdgeSize(context);
            operateStartPadding += waterFall_left;
            operateEndPadding += waterFall_right;
            operateTopPaddingLandscape += waterFall_right;
            operateBottomPaddingLandscape += waterFall_left;
        }

    }

    public void initSeekBarDrawable() {
        if(progressSeekBar != null){
            LayerDrawable drawable = ((LayerDrawable)progressSeekBar.getProgressDrawable());
            // Takes layer index 2 of the progress LayerDrawable as the layer to tint. If
            // progressSeekBar is null, seekBarDrawable stays null and the tint step is skipped.
            seekBarDrawable = drawable.getDrawable(2);
        }


    }

    @Override
    public void updateNavigationRect() {
        // getRealSize includes the system bars, so the rectangles cover the whole physical screen.
        Display display =  getContext().getSystemService(WindowManager.class).getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // When shouldShowNavigation is true, the landscape operate paddings serve as edge widths
        // and the drag-strip height. Otherwise both edges use gestureEdgeRegion and the height
        // uses operateTopPadding.
        int leftRegion =  shouldShowNavigation() ?
                operateStartPaddingLandscape : gestureEdgeRegion;
        int controlsHeight =
                shouldShowNavigation() ?
                        operateTopPaddingLandscape : operateTopPadding;
        shouldShowNavigation();
        int rightRegion =  shouldShowNavigation() ?
                operateEndPaddingLandscape : gestureEdgeRegion;
        leftEdgeRect.set(0, 0, leftRegion, point.y);
        // Example: on a 1080×2400 screen with rightRegion 40, the right edge spans x 1040 to 1080
        // over the full height. The drag region is the top strip, controlsHeight tall.
        rightEdgeRect.set(point.x - rightRegion, 0, point.x, point.y);
        dragRegionRect.set(0, 0, point.x, controlsHeight);
        // Outside navigation mode navigationBarRect is emptied. In it, it becomes a bottom strip as
        // tall as navigation_bar_gesture_height.
        if (!navigationMode) {
            navigationBarRect.setEmpty();
            return;
        }
        navigationBarRect.set(0, 0, point.x, point.y);
        int gestureHeight = getDimensionByName("navigation_bar_gesture_height");
        navigationBarRect.top = navigationBarRect.bottom - gestureHeight;
    }

    public void adjustForNavigationBar() {
        // Runs only on API levels above Q, and only when the context is the player activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (getContext() instanceof VideoPlayerActivity) {
                ((VideoPlayerActivity) getContext()).checkNavBarHidden();
            }
        }
    }

    public void setControlsAlpha(boolean hidden) {
        // Despite its name, this sets the player's volume: hidden mutes it with 0, and otherwise
        // it is set to 1.
        float volume = hidden ? 0.0f : 1.0f;
        player.setVolume(volume, volume);
    }

    public void updateMoveProgressText(long currentTimeMs) {
        if(!hasFinishedGuide) return;
        String currentTime = TimeFormatUtils.formatDuration(currentTimeMs);
        long totalDurationMs = VideoPlayManager.getInstance().getDuration();
        String currentTimeString = TimeFormatUtils.formatDuration(currentTimeMs);
        // tipView shows the current position, and positionView shows the total duration inserted
        // into the move_horizon_progress string.
        tipView.setText(currentTimeString);
        String totalTime = TimeFormatUtils.formatDuration(totalDurationMs);
        positionView.setText(getContext().getString(StringResources.move_horizon_progress, totalTime));
    }

    @SuppressLint("ResourceAsColor")
    public void updateSeekBarStyle(){
        String colorStyle = CountryResources.getCurrentDate();
        String thumbStyle =  CountryResources.getCountryCode(getContext());
        try {
            // On the first call lastColorStyle is null, so equalsIgnoreCase returns false and the
            // style is applied. After that it reapplies only when the date or the country string
            // changes.
            if (!colorStyle.equalsIgnoreCase(lastColorStyle)
                    || !thumbStyle.equalsIgnoreCase(lastThumbStyle)) {
                // The last values are stored before the lookup, so a lookup that throws is only
                // logged and is not retried until one of the strings changes.
                lastColorStyle = colorStyle;
                lastThumbStyle = thumbStyle;
                int[] seek_drawable = CountryResources.lookupDayResources(thumbStyle, colorStyle);
                // Element 0 holds a color resource and is skipped when 0. Element 1 holds the
                // thumb drawable resource.
                if (this.seekBarDrawable != null && seek_drawable[0] != 0) {
                    this.seekBarDrawable.setColorFilter(ContextCompat.getColor(getContext(), seek_drawable[0]), PorterDuff.Mode.SRC_IN);
               }
                if (this.progressSeekBar != null) {
                    this.progressSeekBar.setThumb(getResources().getDrawable(seek_drawable[1], getContext().getTheme()));
                }
            }
        } catch (Exception e){
            Log.e("VideoTouchPlayUI","updateSeekBarStyle " + e);
        }
    }

    @Override
    public void onLeftVerticalMove(int direction, float delta) {
        if(!hasFinishedGuide) return;
        super.onLeftVerticalMove(direction, delta);
        // The listener is called after the superclass has handled the move, with isLeft true.
        notifyVolumeBrightness(direction, delta, true);
    }

    public void setVolumeAndBrightnessChangeListener(VolumeBrightnessListener listener) {
        this.volumeBrightnessListener = listener;
    }

    @Override
    public void onRightVerticalMove(int direction, float delta) {
        if(!hasFinishedGuide) return;
        super.onRightVerticalMove(direction, delta);
        // Same as the left side, but with isLeft false.
        notifyVolumeBrightness(direction, delta, false);
    }

    @Override
    public void onTouchStarted() {
        super.onTouchStarted();
        FileNameUtils.isRtl();
    }
}
