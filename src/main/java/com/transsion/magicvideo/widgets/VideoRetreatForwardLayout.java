/*
 * Shows a retreat or a forward tip button and hides both 300 ms later through the shared handler.
 * It also sets the view's horizontal padding from portrait, landscape and gestural dimensions.
 * setLandscape, setFullScreen and setNavigationMode each store their flag and then recompute the
 * padding, so the padding always reflects the latest value of all three flags, whatever the call
 * order. On devices where the feature check passes, waterfall edge sizes are added to the portrait
 * padding only.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.analytics2.FeatureUtils;
import app.res.AppHolder;

import resources.DimenIds;
import app.resources3.ViewIds;
import app.resources3.LayoutIds;

public class VideoRetreatForwardLayout extends RelativeLayout {

    public Button retreatTipButton;
    public Button forwardTipButton;


    public boolean isFullScreen;
    public int startPaddingPortrait;
    public int endPaddingPortrait;
    public int startPaddingLandscape;
    public int endPaddingLandscape;
    public int endPaddingLandscapeGestural;
    /**
     * Only affects the end padding, and only in full-screen landscape.
     */
    public boolean isGestureNavigation;
    public boolean isLandscape;

    public VideoRetreatForwardLayout(Context context) {
        super(context);
        initViews(context);
    }

    public VideoRetreatForwardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoRetreatForwardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Field initializers run before the constructor body, so this runnable already exists when
     * initViews runs.
     */
    public Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            hideTips();
        }
    };

    public void hideTips() {
        // Removing the callback first means a direct call also cancels any hide that is still
        // pending.
        AppHolder.getHandler().removeCallbacks(hideTipsRunnable);
        setTipsVisible(false, false);
    }

    public final void initViews(Context context) {
        View view = inflate(context, LayoutIds.video_retreat_forward_tip, this);
        retreatTipButton = view.findViewById(ViewIds.video_play_retreat_tip_bt);
        forwardTipButton = view.findViewById(ViewIds.video_play_forward_tip_bt);
        initPadding(context);
    }

    public final void initPadding(Context context) {
        startPaddingPortrait = getResources().getDimensionPixelSize(DimenIds.video_tips_start);
        endPaddingPortrait = getResources().getDimensionPixelSize(DimenIds.video_tips_end);
        startPaddingLandscape = getResources().getDimensionPixelSize(DimenIds.video_tips_start_land);
        endPaddingLandscape = getResources().getDimensionPixelSize(DimenIds.video_tips_end_land);
        endPaddingLandscapeGestural = getResources().getDimensionPixelSize(DimenIds.video_tips_end_land_gestural);
        // Only the portrait start and end values grow by the waterfall edge sizes. The landscape
        // and gestural values stay as loaded.
        if(FeatureUtils.isSupportedByFeature(getContext())) {
            int waterFall_left = FeatureUtils.getWaterfallLeftEdgeSize(context);
            int waterFall_right = FeatureUtils.getWaterfallRightEdgeSize(context);
            startPaddingPortrait += waterFall_left;
            endPaddingPortrait += waterFall_right;
        }
    }

    public void setLandscape(boolean landscape) {
        this.isLandscape = landscape;
        updatePadding(isFullScreen);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        updatePadding(isFullScreen);
    }

    /**
     * Example: with retreat true and visible true, the retreat button shows and the forward button
     * is GONE. With visible false, both are GONE whatever retreat is. Removing the callback before
     * posting restarts the 300 ms timer, so repeated calls keep the tip up until 300 ms after the
     * last one.
     */
    public void setTipsVisible(boolean retreat, boolean visible) {
        retreatTipButton.setVisibility(retreat && visible ? VISIBLE : GONE);
        forwardTipButton.setVisibility(!retreat && visible ? VISIBLE : GONE);
        if (visible) {
            AppHolder.getHandler().removeCallbacks(hideTipsRunnable);
            AppHolder.getHandler().postDelayed(hideTipsRunnable, 300);
        }
    }

    /**
     * Portrait values apply whenever isLandscape is false or the view is not full screen. Landscape
     * values apply only when full screen with isLandscape true; the end side uses the gestural
     * value under gesture navigation.
     */
    public final void updatePadding(boolean isFullScreen) {
        // The parameter shadows the field, and each caller passes the stored field. Trace:
        // isLandscape true, full screen true and gesture navigation on gives startPaddingLandscape
        // on the left and endPaddingLandscapeGestural on the right.
        int paddingLeft = !isLandscape || !isFullScreen ? startPaddingPortrait : startPaddingLandscape;
        int paddingRight = !isLandscape || !isFullScreen ? endPaddingPortrait :
                isGestureNavigation ? endPaddingLandscapeGestural : endPaddingLandscape;
        // Top and bottom padding are forced to 0, which replaces any vertical padding the view
        // already had.
        setPadding(paddingLeft, 0, paddingRight, 0);
    }

    public void setNavigationMode(boolean isGestureNavigation) {
        this.isGestureNavigation = isGestureNavigation;
        updatePadding(isFullScreen);
    }
}
