/*
 * The concrete touch layer. init inflates the display layout, binds the inherited views and
 * applies the dimensions and seek bar style. While unlockListener is set, swipe moves and
 * horizontal seeks are ignored, and a single tap calls onUnlock instead of showing the play UI.
 * Touches are not consumed while an online error is showing for internet content. Seek moves
 * switch the bottom bar and the move-progress view on and off, and the sibling play_ui_panel is
 * found lazily through the parent.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.transsion.magicvideo.utils.VerticalSeekBar;

import app.res.AppHolder;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import app.video.play.VideoPlayManager;

/**
 * 视频显示UI
 */

public class VideoTouchPlayUIDisplayView extends VideoTouchPlayUI {

    public View playUiPanel;
    public LinearLayout bottomBar;


    public VideoTouchPlayUIDisplayView(Context context) {
        super(context);
    }

    public VideoTouchPlayUIDisplayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTouchPlayUIDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Caches the panel once it is found. If the parent is not a ViewGroup or holds no such view,
     * this returns null and the lookup is retried on the next call.
     */
    private View getPlayUIView() {
        if(playUiPanel == null){
            ViewParent parent = getParent();
            if(parent instanceof ViewGroup){
                playUiPanel = ((ViewGroup) parent).findViewById(ViewIds.play_ui_panel);
            }
        }
        return playUiPanel;
    }


    @Override
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        // After the superclass handles orientation, the bottom bar's padding is switched to the
        // matching set.
        applyBottomBarPadding(isLandscape);

    }

    @Override
    public void handleSwipeMove() {
        if(unlockListener != null) return;
        super.handleSwipeMove();
    }

    @Override
    public void handleHorizontalSeek() {
        if(unlockListener != null) return;
        super.handleHorizontalSeek();
    }

    @Override
    public void init(Context context) {
        // initDimens runs before any padding is applied. progressSeekBar is bound before
        // initSeekBarDrawable, which in turn must come before updateSeekBarStyle so there is a
        // drawable to tint.
        super.init(context);
        initDimens(context);
        this.player = VideoPlayManager.getInstance();
        View view = inflate(context, LayoutIds.video_play_display_ui, this);
        this.onlineErrorView = view.findViewById(ViewIds.move_horizon_progress);
        this.tipView = view.findViewById(ViewIds.mv_current_position);
        this.positionView = view.findViewById(ViewIds.mv_duration);
        this.progressSeekBar = view.findViewById(ViewIds.seekbar_video_play_bottom);
        this.bottomBar = view.findViewById(ViewIds.bottom_bar);
        VerticalSeekBar leftBrightness = view.findViewById(ViewIds.seekbar_vertical_left);
        VerticalSeekBar rightVolume = view.findViewById(ViewIds.seekbar_vertical_right);
        LinearLayout brightnessWrapper = view.findViewById(ViewIds.ll_video_play_left_brightness);
        LinearLayout volumeWrapper = view.findViewById(ViewIds.ll_video_play_right_volume);
        currentTimeView = view.findViewById(ViewIds.tv_video_play_current_progress);
        totalTimeView = view.findViewById(ViewIds.tv_video_play_total_progress);
        initSeekBarDrawable();
        updateSeekBarStyle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fromInternet && showOnlineError) {
            // Returning false leaves the touch unconsumed, so it can go to other views.
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void showPlayUi() {
        if (unlockListener == null) {
            // Under forceHideUI the method returns before the interaction callback as well.
            if (forceHideUI) {
                Log.w("VideoTouchPlayUIDisplayView", "can't showDisplayUI inForceHideUIState");
                return;
            }
            PlayUIDisplayView.fadeIn(getPlayUIView());
        }
        // Reads the cached field directly. In the locked branch no lookup has happened, so if the
        // panel was never found the onInteraction call is skipped.
        View playUiView = playUiPanel;
        if(playUiView instanceof PlayUIDisplayView.UiInteractionListener){
            ((PlayUIDisplayView.UiInteractionListener)playUiView).onInteraction();
        }
    }

    /**
     * Example: with navigationMode on in landscape, bottom and right use the landscape gestural
     * values. In portrait, bottom uses operateBottomPaddingGestural and right stays
     * operateEndPadding.
     */
    public final void applyBottomBarPadding(boolean isLand) {
        View bottomBar = findViewById(ViewIds.bottom_bar);
        int leftPadding = isLand? operateStartPaddingLandscape: operateStartPadding;
        int topPadding = isLand? operateTopPaddingLandscape: operateTopPadding;
        int bottomPadding = isLand? operateBottomPaddingLandscape: operateBottomPadding;
        int rightPadding = isLand? operateEndPaddingLandscape: operateEndPadding;
        if (navigationMode) {
            bottomPadding = isLand? operateBottomPaddingLandscapeGestural: operateBottomPaddingGestural;
            rightPadding = isLand? operateEndPaddingLandscapeGestural: operateEndPadding;
        }
        if(bottomBar != null){
            bottomBar.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    @Override
    public void onSeekMove(int type, float deltaDistance) {
        // Type 16 hides the bar and the move-progress view and sets volume 1. Type 8 restyles and
        // refreshes, shows the bar, shows the move-progress view only for local content, and sets
        // volume 0. Other types only reach the superclass.
        switch (type) {
            case 16:
                bottomBar.setVisibility(GONE);
                onlineErrorView.setVisibility(GONE);
                setControlsAlpha(false);
                break;
            case 8:
                updateSeekBarStyle();
                refreshProgress();
                bottomBar.setVisibility(VISIBLE);
                if(!fromInternet) onlineErrorView.setVisibility(VISIBLE);
                setControlsAlpha(true);
                break;
        }
        super.onSeekMove(type, deltaDistance);
    }

    @Override
    public void setPlayerMediaView(VideoPlayerMediaView mediaView) {
        // A null view is ignored and the previous mediaView is kept.
        if(mediaView == null) return;
        this.mediaView = mediaView;
    }

    @Override
    public void onSingleTap(MotionEvent ev) {
        if (unlockListener != null) {
            unlockListener.onUnlock();
            return;
        }
        // Posting defers showing the panel through the shared handler instead of running it inside
        // the tap callback.
        AppHolder.getHandler().post(() -> showPlayUi());
    }

    @Override
    public void onScaleLevelChanged(boolean removeFlag) {

    }

    @Override
    public void onTouchStateChanged(int level) {

    }


}
