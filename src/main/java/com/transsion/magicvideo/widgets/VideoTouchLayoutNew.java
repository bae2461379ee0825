/*
 * Builds and drives the video player's on-screen control layer: init inflates the control layout
 * into this view, finds each button, label, seek bar and the playlist, and routes their clicks
 * through onClick to the GestureCallback set by setVideoPlayClickListener. Orientation,
 * fold-screen type, navigation mode, lock and music-mode flags are shared fields.
 * updateControlVisibility and updatePadding read these flags to pick which portrait or landscape
 * variants show and how much padding each bar gets, and the lifecycle overrides call them again
 * when a flag changes. Seek bar drags turn a percentage into a position and seek the player, and a
 * one-time new-feature bubble is anchored to the feature button. init must run before the other
 * methods, since the view fields and playerContext are set there.
 */
package com.transsion.magicvideo.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.utils.VerticalSeekBar;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.widgets.BubbleTextView;
import com.transsion.widgets.ClockView;
import com.transsion.widgets.battery.BatteryMeterView;
import com.transsion.widgets.bubblepopwindow.BubblePopupWindow;

import java.util.List;
import java.util.Locale;

import recycler.BaseRecyclerAdapter;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FeatureUtils;
import app.analytics2.VideoPrefs;
import app.media.MediaSpacingDecoration;
import app.res.AppHolder;
import app.media.adapter3.PlayListAdapter;
import res.DimenIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.analytics.EventBase;
import app.util3.MediaItemUtils;
import app.util3.ScreenSizeManager;
import app.util3.ScreenTypeUtils;
import app.common.ImageViewUtils;

public class VideoTouchLayoutNew extends VideoTouchPlayUI implements View.OnClickListener {
    private static final String TAG = "VideoTouchLayoutNew";
    /**
     * Minimum gap in milliseconds between two accepted clicks in onClick; see isClickIgnored.
     */
    private static final int INGORE_TIME = 500;

    public ImageView scaleButton,   lockButton, rotateButton, settingButton, downloadButton,pipButton,pipLandButton;

    /**
     * Receives the control clicks from onClick, where each view id maps to one callback method;
     * while this is null, onClick drops every click.
     */
    public TouchWindowLayout.GestureCallback videoPlayClickListener;
    /**
     * Last position derived from the seek bar progress during a drag, capped at duration; it is
     * reported to analytics when the drag stops.
     */
    public long currentPosition;
    public boolean picInPicShowing;

    public View popupView;
    public BubblePopupWindow bubblePopup;

    /**
     * Wall-clock time of the last click onClick accepted; it starts at 0, so the first click
     * passes the 500 ms check.
     */
    public long lastClickTime;
    public TextView clickToast;
    public TextView speedText, speedLandText;

    /**
     * Copy of the flag last passed to setNavigationMode; when true, updatePadding swaps in the
     * gestural bottom and end paddings.
     */
    public boolean navigationMode2;

    /**
     * Index into the three scale icons cycled by cycleScaleMode, kept in the range 0 to 2.
     */
    public int scaleMode;
    public BubbleTextView bubbleText;
    public CustomLinearLayoutManager layoutManager;
    public LinearSmoothScroller smoothScroller;
    public ImageView featureButton;

    /**
     * Filled from player.playerState when a seek bar drag starts, so onStopTrackingTouch reports
     * the state from before the drag.
     */
    public int playbackState; // 当前播放状态

    /** Set by the content view while the lock button has locked the controls. */
    public boolean isScreenLocked;
    /**
     * Blocks touches only when isScreenLocked is also true; onTouchEvent then returns false
     * without passing the event to the superclass.
     */
    public boolean isTouchLocked;

    /**
     * Asks the first attached playlist child to lay out again; nothing happens when the list has
     * no children.
     */
    private void requestListLayout(int uiMode) {
        if (videoListView.getChildAt(0) != null) {
            videoListView.getChildAt(0).requestLayout();
        }
    }

    /**
     * Forwards a playlist item tap to the callback's onViewBind with the adapter, view and
     * position; the tap is dropped while no callback is set.
     */
    private void onPlaylistItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        if (videoPlayClickListener != null) {
            videoPlayClickListener.onViewBind(adapter, view, position);
        }
    }

    /**
     * Posted on the app handler with a 10 second delay when the feature bubble is first built; it
     * closes the bubble and stores the new-features-shown flag, which is what makes showFeatureTip
     * return early from then on.
     */
    public Runnable hidePopupRunnable = () -> hidePopupAndRestore();

    private void hidePopupAndRestore() {
        dismissFeaturePopup();
        VideoPrefs.setNewFeaturesShown(playerContext, true);
    }

    /**
     * Runs hideClickToastView, which drops any other pending post of this runnable and hides the
     * click toast label.
     */
    public Runnable hideToastRunnable = () -> hideClickToast();

    private void hideClickToast() {
        hideClickToastView();
    }

    /**
     * While true, setMusicMode hides the scale, lock, rotate, speed and pip controls, and
     * updateControlVisibility keeps the speed and pip views hidden.
     */
    public boolean musicMode;

    public FrameLayout frameContainer;
    public View topBar, bottomControlBar, contentBar, operateView;
    public ScreenSizeManager foldHelper;
    /**
     * Last Configuration.screenLayout value seen; it starts at 0, and onConfigurationChanged
     * rechecks the feature button only when the incoming value differs.
     */
    public int screenLayoutMode;
    public PlayListAdapter playlistAdapterNew;
    public RecyclerView videoListView;
    /**
     * Speed last applied to the labels; it starts at 0, so the first updateSpeedLabel call writes
     * the labels unless the stored speed is also 0.
     */
    public float currentSpeed;

    /**
     * Whether the device reports the picture-in-picture system feature; read once in init, and
     * while false both pip buttons stay hidden.
     */
    public boolean hasPipFeature;

    public ClockView clockView;
    public BatteryMeterView batteryView;

    /**
     * elapsedRealtime of the last configuration change; touches within 600 ms after it are
     * swallowed by isClickTooFastAfterConfig.
     */
    public long lastConfigTime;

    /**
     * The Context passed to init; showFeatureTip casts it to Activity, so a non-Activity context
     * would throw a ClassCastException there.
     */
    public Context playerContext;

    /**
     * Lets an outside owner follow the play/pause state; updatePlayPauseButton calls it on every
     * update, even during a seek bar drag.
     */
    public interface PlayPauseListener {
        void onPlayPauseChanged(boolean isPlaying);
    }

    public PlayPauseListener playPauseListener;

    public VideoTouchLayoutNew(Context context) {
        super(context);
        smoothScroller = createSmoothScroller(playerContext);
    }

    public VideoTouchLayoutNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        smoothScroller = createSmoothScroller(playerContext);
    }

    public VideoTouchLayoutNew(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        smoothScroller = createSmoothScroller(playerContext);
    }

    public void setOnPlayPauseListener(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    /**
     * Sets up the horizontal playlist: adapter and layout manager built on playerContext, the
     * over-scroll effect, item taps forwarded to onPlaylistItemClick, and an analytics event each
     * time the user starts dragging the list. It needs videoListView and playerContext, so init
     * calls it last.
     */
    public final void initPlaylist() {
        playlistAdapterNew = new PlayListAdapter(this.playerContext);
        layoutManager = new CustomLinearLayoutManager(this.playerContext, RecyclerView.HORIZONTAL, false);
        videoListView.setLayoutManager(layoutManager);
        videoListView.setAdapter(playlistAdapterNew);
        videoListView.setOnSystemUiVisibilityChangeListener((uiMode) -> requestListLayout(uiMode));
        OverScrollDecorHelper.setUpOverScroll(videoListView, 1);
        playlistAdapterNew.setOnItemClickListener((adapter, view, position) -> onPlaylistItemClick(adapter, view, position));
        videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only the change into the dragging state, so one swipe sends one event
                // rather than one per scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    EventBase.reportEvent("vd_cp_playlist_video_slide");
                }
            }
        });
    }

    /**
     * Creates the screen-size helper and reads the current screen type; updatePadding and
     * updateFeatureButtonVisibility dereference foldHelper, so this must run before them.
     */
    public final void initFoldHelper() {
        foldHelper = new ScreenSizeManager();
        foldHelper.refresh(this.playerContext);
    }

    /**
     * Removes duplicates through MediaItemUtils, shows the list only for two or more items (one
     * item or none hides it), adds the spacing decoration when none is present, then jumps to the
     * selected item without animation. When the adapter is not built yet, only the jump is
     * attempted, and scrollToSelected returns at once.
     */
    public void setPlayList(List<MediaItem> paramList) {
        if (this.playlistAdapterNew != null) {
            MediaItemUtils.removeDuplicates(paramList);
            videoListView.setVisibility(paramList.size() > 1 ? View.VISIBLE : View.GONE);
            if (videoListView.getItemDecorationCount() > 0) {
                if (videoListView.getItemDecorationAt(0) == null) {
                    videoListView.addItemDecoration(new MediaSpacingDecoration(getResources().getDimensionPixelOffset(DimenIds.dimen_4), paramList, playerContext));
                }
            } else {
                videoListView.addItemDecoration(new MediaSpacingDecoration(getResources().getDimensionPixelOffset(DimenIds.dimen_4), paramList, playerContext));
            }
            this.playlistAdapterNew.setData(paramList);
        }
        scrollToSelected(false);
    }

    /**
     * Uses elapsedRealtime, which wall-clock changes don't affect; e.g. a change at 10000 and a
     * touch at 10450 gives 450 < 600, so the touch is dropped.
     */
    public final boolean isClickTooFastAfterConfig() {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastConfigTime < 600) {
            Log.d(TAG, "isClick too fast AfterConfig");
            return true;
        }
        return false;
    }

    /**
     * Returning true in the 600 ms window takes the gesture away from the child buttons, so it
     * lands in onTouchEvent, which then refuses it as well.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isClickTooFastAfterConfig();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickTooFastAfterConfig()) {
            Log.w(TAG, "onTouchEvent return false");
            return false;
        }
        if (isScreenLocked && isTouchLocked) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * SNAP_TO_ANY makes a horizontal smooth scroll move only as far as needed to bring the target
     * fully into view, and not at all if it already is; the vertical preference aligns the target
     * with the start edge.
     */
    private LinearSmoothScroller createSmoothScroller(Context context) {
        return new LinearSmoothScroller(context) {
            @Override
            public int getHorizontalSnapPreference() {
                return SNAP_TO_ANY;
            }

            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
    }

    /**
     * Walks the whole adapter list and scrolls to each item flagged isSelected; with anim the
     * shared smoothScroller animates there, otherwise the list jumps. Nothing happens when the
     * adapter or its data is null, or when no item is selected.
     */
    public final void scrollToSelected(boolean anim) {
        if (playlistAdapterNew != null) {
            List<MediaItem> mediaItemList = playlistAdapterNew.getData();
            if (mediaItemList == null) {
                return;
            }
            for (int i = 0; i < mediaItemList.size(); i++) {
                if (mediaItemList.get(i).isSelected) {
                    if (anim) {
                        smoothScroller.setTargetPosition(i);
                        layoutManager.startSmoothScroll(smoothScroller);
                    } else {
                        videoListView.scrollToPosition(i);
                    }
                }
            }
        }
    }

    /**
     * Shows the new-feature bubble next to anchor unless the stored flag says it was already
     * shown. The work is posted 20 ms later on the main thread and is skipped if the feature
     * button or this layout is no longer visible by then. The popup, its view and the 10 second
     * auto-hide are created on the first build and reused by later calls.
     */
    public void showFeatureTip(View anchor) {
        boolean showed = VideoPrefs.getNewFeaturesShown(playerContext);
        if (showed) {
            return;
        }
        AnalyticsReporter.reportAction(null, "guide_vd_cp_ftips_show", 9324L);
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (featureButton == null
                        || featureButton.getVisibility() != View.VISIBLE
                        || getVisibility() != View.VISIBLE) {
                    return;
                }

                // Only the first build schedules hidePopupRunnable; later calls reuse the same
                // popup and don't restart the 10 second timer.
                if (bubblePopup == null) {
                    bubblePopup = new BubblePopupWindow(playerContext);
                    popupView = View.inflate(playerContext,
                            LayoutIds.player_new_feature_popup_view, null);
                    bubbleText = popupView.findViewById(ViewIds.tv_bubble);
                    AppHolder.getHandler().removeCallbacks(hidePopupRunnable);
                    AppHolder.getHandler().postDelayed(hidePopupRunnable,
                            10000L);
                }
                bubblePopup.setFocusable(false);
                bubblePopup.setOutsideTouchable(false);
                bubblePopup.setTouchable(true);

                LinearLayout ll = popupView
                        .findViewById(ViewIds.ll_popwnd);
                // A tap on the bubble cancels the auto-hide, closes the popup, forwards onFinish
                // to the callback and records that the bubble was clicked; it does not set the
                // new-features-shown flag.
                ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppHolder.getHandler().removeCallbacks(hidePopupRunnable);
                        dismissFeaturePopup();
                        videoPlayClickListener.onFinish();
                        VideoPrefs.setBubbleClicked(playerContext, true);
                        EventBase.reportEvent("vd_cp_cl");
                    }
                });
                // Measuring with UNSPECIFIED gives the popup view its natural size, which sizes
                // the window and feeds the x and y math below.
                popupView.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                bubblePopup.setBubbleView(popupView);
                bubblePopup.setWidth(popupView.getMeasuredWidth());
                bubblePopup.setHeight(popupView.getMeasuredHeight());
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                // The anchor's x in the window, saved before location[0] is overwritten with the
                // popup's own x.
                int anchorLocation = location[0];
                int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
                boolean isLtr = layoutDirection == View.LAYOUT_DIRECTION_LTR;
                // The bubble sits 22 dp from the screen's end edge: from the right in
                // left-to-right locales, otherwise from the left. E.g. a 1080 px screen, a 400 px
                // popup and 22 dp = 66 px give x = 1080 - 400 - 66 = 614.
                if (isLtr) {
                    location[0] = ScreenUtils.getScreenWidth() - popupView.getMeasuredWidth() - SizeUtils.dp2px(22.0F);
                } else {
                    location[0] = SizeUtils.dp2px(22.0F);
                }
                // y is the anchor's top plus the popup height minus 10 dp.
                location[1] = location[1] + (popupView.getMeasuredHeight() - SizeUtils.dp2px(10.0F));
                // Points the bubble's triangle at the anchor's center, measured from the popup's
                // left edge; with anchor x 900, anchor width 96 and popup x 614 this gives 900 -
                // 614 + 48 = 334.
                bubbleText.setTriangleOffset(anchorLocation - location[0]
                        + anchor.getMeasuredWidth() / 2);

                // Showing a popup on a finishing or destroyed Activity fails, so the call stops
                // here.
                if (playerContext != null) {
                    if (((Activity) playerContext).isFinishing()
                            || ((Activity) playerContext).isDestroyed()) {
                        return;
                    }
                }

                bubblePopup.showAtLocation(anchor, Gravity.TOP | Gravity.START,
                        location[0], location[1]);
            }
        }, 20L);
    }

    /**
     * Value of foldHelper.getScreenType() that updateFeatureButtonVisibility and updatePadding
     * compare against; a match hides the feature button and switches the playlist's bottom
     * padding.
     */
    private static final int FOLD_SCREEN_TYPE = 4;

    /**
     * Refreshes the speed labels on every change; when shown, it animates the playlist to the
     * selected item and offers the feature tip, and when hidden, it closes the bubble so it
     * doesn't outlive the controls.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        updateSpeedLabel();
        if (visible) {
            scrollToSelected(true);
        }
        if (visible) {
            showFeatureTip(featureButton);
        } else {
            dismissFeaturePopup();
        }
    }

    /**
     * After the superclass handles the pause, tells the callback through onDragEnd; skipped while
     * no callback is set.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        if (videoPlayClickListener != null) {
            videoPlayClickListener.onDragEnd();
        }
    }

    /**
     * Hides the feature button and its bubble when shouldShowNavigation is true or the screen type
     * equals FOLD_SCREEN_TYPE; otherwise it shows the button and tries the tip, which does nothing
     * once the tip has been shown. The screen type is refreshed first, so the check uses the
     * current orientation.
     */
    public final void updateFeatureButtonVisibility() {
        if (this.featureButton != null) {
            boolean landscape = this.shouldShowNavigation();

            this.foldHelper.updateScreenType(playerContext, isLandscape);
            boolean splitWindowInFold = this.foldHelper.getScreenType() == FOLD_SCREEN_TYPE;

            Log.e(TAG,
                    "updatePlayerNewFeatureBtnVisibility isLandscapeInFold:"
                            + landscape
                            + ",isSplitWindowInFold:" + splitWindowInFold);
            if (splitWindowInFold || landscape) {
                featureButton.setVisibility(View.GONE);
                dismissFeaturePopup();
            } else {
                featureButton.setVisibility(View.VISIBLE);
                showFeatureTip(featureButton);
            }
        }
    }

    /**
     * Also closes the feature bubble when the superclass hides the controls.
     */
    @Override
    public void hideIfShown() {
        super.hideIfShown();
        dismissFeaturePopup();
    }

    /**
     * True only at exactly 100, the top of the range that seekToPercent and the seek listener
     * treat as a percent; false while the seek bar has not been found yet.
     */
    public boolean isSeekBarAtEnd() {
        return progressSeekBar != null && progressSeekBar.getProgress() == 100;
    }

    @Override
    public void onFullscreen() {
        super.onFullscreen();
    }

    /**
     * Steps through the fit, stretch and crop icons in that order and wraps around; e.g. from 2,
     * (2 + 1) % 3 = 0 shows the fit icon again. Only the icon changes here; the onSwipeStart
     * callback in onClick carries the action.
     */
    public void cycleScaleMode() {
        scaleMode = (scaleMode + 1) % 3;
        switch (scaleMode) {
            case 0:
                scaleButton.setImageResource(DrawableIds.ic_fit_to_screen);
                break;
            case 1:
                scaleButton.setImageResource(DrawableIds.ic_stretch);
                break;
            case 2:
                scaleButton.setImageResource(DrawableIds.ic_crop);
                break;
        }
    }

    @Override
    public void togglePlayPause() {
        super.togglePlayPause();
    }

    /**
     * Reads the stored speed and skips all work if it equals the value last shown. The portrait
     * and landscape labels get the same text, size and background, so they stay in step whichever
     * one is visible.
     */
    public void updateSpeedLabel() {
        float speed = VideoPrefs.getPlaySpeed(getContext());
        if (currentSpeed == speed) {
            return;
        }
        currentSpeed = speed;
        String speedTip = "";
        // At 1.0 the label is empty over the speed icon. Otherwise it reads the float plus the
        // suffix, e.g. 1.5 gives "1.5X" with no background, and 2.0 gives "2.0X".
        if (currentSpeed != 1.0) {
            speedTip = currentSpeed
                    + getContext().getResources().getString(StringResources.speed_icon);
        }
        float textSize = currentSpeed == 1.0 ? defaultSpeedSize : speedSize;
        speedLandText.setText(speedTip);
        speedLandText.setBackground(currentSpeed == 1.0
                ? getResources().getDrawable(DrawableIds.ic_speed) : null);
        speedLandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        speedText.setText(speedTip);
        speedText.setBackground(currentSpeed == 1.0
                ? getResources().getDrawable(DrawableIds.ic_speed) : null);
        speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Each portrait control needs shouldShowNavigation false and its landscape twin needs it true,
     * so at most one of each pair shows; the screen lock and music mode hide all four, and pip
     * also needs the system feature. The clock and battery follow shouldShowNavigation alone.
     */
    public final void updateControlVisibility() {
        boolean showSpeed = !shouldShowNavigation() && !isScreenLocked && !musicMode;
        speedText.setVisibility(showSpeed ? View.VISIBLE : View.GONE);
        boolean showPip = hasPipFeature && !shouldShowNavigation() && !isScreenLocked && !musicMode;
        pipButton.setVisibility(showPip ? View.VISIBLE : View.GONE);
        boolean showSpeedLand = shouldShowNavigation() && !isScreenLocked && !musicMode;
        speedLandText.setVisibility(showSpeedLand ? View.VISIBLE : View.GONE);
        boolean showPipLand = hasPipFeature && shouldShowNavigation() && !isScreenLocked && !musicMode;
        pipLandButton.setVisibility(showPipLand ? View.VISIBLE : View.GONE);

        // The clock and battery show in the top bar with the landscape controls.
        boolean showClock = shouldShowNavigation();
        clockView.setVisibility(showClock ? View.VISIBLE : View.GONE);
        boolean showBattery = shouldShowNavigation();
        batteryView.setVisibility(showBattery ? View.VISIBLE : View.GONE);
        updateSpeedLabel();
    }

    /**
     * Chooses start, top, end and bottom padding from isLandscape, shouldShowNavigation,
     * navigationMode2 and the fold screen type, then applies them to the top bar, bottom control
     * bar, content bar, the playlist's bottom and the frame container's gone margin. E.g. not
     * landscape with navigationMode2 set: bottom becomes operateBottomPaddingGestural and end
     * stays operateEndPadding. Requires foldHelper from init.
     */
    public final void updatePadding() {
        boolean splitWindowInFold = this.foldHelper.getScreenType() == FOLD_SCREEN_TYPE;
        int startPadding = !isLandscape && shouldShowNavigation() ?
                operateStartPaddingLandscape : operateStartPadding;
        int topPadding = isLandscape ?
                operateEndPadding : shouldShowNavigation() ? operateTopPaddingLandscape : operateTopPadding;
        int bottomPadding = isLandscape || shouldShowNavigation() ? operateBottomPaddingLandscape
                : operateBottomPadding;
        int endPadding = !isLandscape && shouldShowNavigation() ?
                operateEndPaddingLandscape : operateEndPadding;
        // A landscape fold screen that passes the feature check uses the landscape start padding.
        if (isLandscape && shouldShowNavigation() && FeatureUtils.isSupportedByFeature(getContext())) {
            startPadding = operateStartPaddingLandscape;
        }
        if (!isLandscape && navigationMode2) {
            bottomPadding = shouldShowNavigation() ? operateBottomPaddingLandscapeGestural
                    : operateBottomPaddingGestural;
            endPadding = shouldShowNavigation() ? operateEndPaddingLandscapeGestural : operateEndPadding;
        }
        if (topBar != null) {
            topBar.setPadding(startPadding, topPadding, endPadding, 0);
        }
        if (videoListView != null) {
            // The list's bottom padding is the list-height dimension only when no navigation mode
            // is set, shouldShowNavigation is false and the screen type isn't FOLD_SCREEN_TYPE;
            // any one of those switches it to the landscape bottom dimension.
            boolean noNavigation = !navigationMode2 && !shouldShowNavigation() && !splitWindowInFold;
            int bottom = getResources()
                    .getDimensionPixelSize(noNavigation ? DimenIds.video_list_height
                            : DimenIds.video_operate_views_bottom_land);
            videoListView.setPadding(0, 0, 0, bottom);
        }
        if (bottomControlBar != null) {
            bottomControlBar.setPadding(startPadding, 0, endPadding, 0);
        }
        if (frameContainer != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameContainer.getLayoutParams();
            // goneBottomMargin applies only while the view the frame's bottom is constrained to is
            // GONE, which is a ConstraintLayout rule; the value depends on whether either
            // navigation flag is on.
            layoutParams.goneBottomMargin = getResources()
                    .getDimensionPixelSize(shouldShowNavigation() || navigationMode2 ?
                            DimenIds.setting_padding_top : DimenIds.video_tips_start_land);
            frameContainer.setLayoutParams(layoutParams);
        }

        if (contentBar != null) {
            contentBar.setPadding(startPadding, topPadding, endPadding, bottomPadding);
        }
    }

    /**
     * Runs visibility before padding; both read the same flags, so call this after changing
     * orientation, lock or music state.
     */
    public void refreshLayoutState() {
        updateControlVisibility();
        updatePadding();
    }

    /**
     * Turns a percent into a position with integer math, e.g. a duration of 120000 and 25 gives
     * 30000, then seeks there and refreshes the play/pause icon from the player's state afterward.
     * When the video was playing before the seek, it unpauses the player and then runs onPaused,
     * which notifies the callback through onDragEnd.
     */
    public final void seekToPercent(int percent) {
        long newPosition = duration * percent / 100;
        boolean wasPlaying = isVideoPlaying();
        player.seekTo((int) newPosition);
        if (wasPlaying) {
            player.setPlayerPaused(false);
        }
        if (wasPlaying) {
            onPaused();
        }
        updatePlayPauseButton(isVideoPlaying());
    }

    /**
     * Drops the click when no callback is set or when it comes within 500 ms of the last accepted
     * click, then records the time and forwards the click by view id to one callback method.
     * Previous and next switch the track on the player before notifying, and the scale button
     * cycles its icon after notifying.
     */
    @Override
    public void onClick(View v) {
        if (videoPlayClickListener == null) {
            return;
        }
        int viewId = v.getId();
        if (isClickIgnored()) {
            return;
        }
        // Set only after both checks pass, so a dropped click doesn't extend the 500 ms window.
        lastClickTime = System.currentTimeMillis();
        if (viewId == ViewIds.iv_video_play_back) {
            videoPlayClickListener.onClickOutside();
        } else if (viewId == ViewIds.iv_video_play_setting) {
            videoPlayClickListener.onLongPressRegion();
        } else if (viewId == ViewIds.iv_video_play_lock) {
            videoPlayClickListener.onHide();
        } else if (viewId == ViewIds.iv_video_play_rotate) {
            videoPlayClickListener.onScaleStart();
        } else if (viewId == ViewIds.iv_video_play_pause) {
            AnalyticsReporter.reportCpClick(isVideoPlaying() ? "video_pause"
                    : "video_play");
            videoPlayClickListener.onDragStart();
        } else if (viewId == ViewIds.tv_video_play_speed
                || viewId == ViewIds.tv_video_play_speed_landscape) {
            videoPlayClickListener.onDetach();
            AnalyticsReporter.reportCpClick("video_play_speed");
        } else if (viewId == ViewIds.iv_video_play_previous) {
            player.playPrevious();
            videoPlayClickListener.onShow();
        } else if (viewId == ViewIds.iv_video_play_next) {
            player.playNext();
            videoPlayClickListener.onTouchDown();
        } else if (viewId == ViewIds.iv_video_play_scale) {
            videoPlayClickListener.onSwipeStart();
            cycleScaleMode();
        } else if (viewId == ViewIds.sniffer_download) {
            videoPlayClickListener.onFling();
        } else if (viewId == ViewIds.iv_video_pip_mode
                || viewId == ViewIds.iv_video_pip_mode_land) {
            videoPlayClickListener.onFoldChanged();

        } else if (viewId == ViewIds.iv_player_new_feature) {
            // The feature button also reports two analytics events and closes the bubble.
            videoPlayClickListener.onFinish();
            AnalyticsReporter.reportSimpleAction("vd_video_play_nfb_cl");
            AnalyticsReporter.reportCpClick("newfeature");
            dismissFeaturePopup();
        }
    }

    /**
     * Records the time first, so touches during the re-layout are swallowed, then refreshes the
     * screen type and padding. The feature button is rechecked only when the screenLayout bits
     * change, and the new value is stored so a later identical configuration skips that step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lastConfigTime = SystemClock.elapsedRealtime();
        foldHelper.updateScreenType(playerContext, isLandscape);
        updatePadding();
        int screenLayout = newConfig.screenLayout;
        if (screenLayout != screenLayoutMode) {
            screenLayoutMode = screenLayout;
            updateFeatureButtonVisibility();
        }
    }

    /**
     * Starts the superclass's progress updates each time the view joins a window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startProgressUpdate();
    }

    /**
     * Cancels the pending auto-hide and closes the bubble, so neither the popup nor the delayed
     * preference write outlives the detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppHolder.getHandler().removeCallbacks(hidePopupRunnable);
        dismissFeaturePopup();
    }

    /**
     * In picture-in-picture mode a request to become VISIBLE is turned into GONE; INVISIBLE and
     * GONE pass through unchanged.
     */
    @Override
    public void setVisibility(int visibility) {
        if (isPictureInPictureMode && visibility == View.VISIBLE) {
            Log.w(TAG, "force hide this for pipMode");
            visibility = View.GONE;
        }
        super.setVisibility(visibility);
    }

    /**
     * The rotate button shows only in portrait outside music mode. Padding, control visibility and
     * the feature button are then recomputed from the new state, with hideDisplayUI run in
     * between.
     */
    @Override
    public void setNavigationHidden(boolean hidden) {
        super.setNavigationHidden(hidden);
        rotateButton.setVisibility(!isLandscape && !musicMode ? View.VISIBLE : View.GONE);
        updatePadding();
        updateControlVisibility();
        hideDisplayUI();
        updateFeatureButtonVisibility();
    }

    /**
     * State 8 shows the progress overlay unless the screen is locked and dims the controls; state
     * 16 hides the overlay and restores them. Other states only reach the superclass, which runs
     * after either branch.
     */
    @Override
    public void onSeekMove(int state, float percent) {
        switch (state) {
            case 8: {
                if (!isScreenLocked) {
                    onlineErrorView.setVisibility(View.VISIBLE);
                }
                setControlsAlpha(true);
                break;
            }
            case 16: {
                onlineErrorView.setVisibility(View.GONE);
                setControlsAlpha(false);
                break;
            }
        }

        super.onSeekMove(state, percent);
    }

    /**
     * The download button is only made visible here and is never hidden, so passing false leaves
     * its current visibility unchanged.
     */
    @Override
    public void setFromInternet(boolean fromInternet) {
        super.setFromInternet(fromInternet);
        if (fromInternet) {
            downloadButton.setVisibility(View.VISIBLE);
        }
        updateSpeedLabelAndRefresh();
    }

    /**
     * Sets the portrait controls at once from the new flag; the landscape speed and pip views are
     * only hidden here, and updateControlVisibility is what shows them again.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setMusicMode(boolean musicMode) {
        this.musicMode = musicMode;
        this.scaleButton.setVisibility(musicMode ? View.GONE : View.VISIBLE);
        this.lockButton.setVisibility(musicMode ? View.GONE : View.VISIBLE);
        this.pipButton.setVisibility(hasPipFeature && !musicMode && !isScreenLocked ? View.VISIBLE : View.GONE);
        this.speedText.setVisibility(!musicMode && !isScreenLocked ? View.VISIBLE : View.GONE);
        this.rotateButton.setVisibility(isLandscape || musicMode ? View.GONE : View.VISIBLE);
        if (musicMode) {
            pipLandButton.setVisibility(View.GONE);
            speedLandText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps its own copy of the flag for updatePadding and recomputes the padding at once.
     */
    @Override
    public void setNavigationMode(boolean navigationMode) {
        super.setNavigationMode(navigationMode);
        this.navigationMode2 = navigationMode;
        updatePadding();
    }

    public void setReverseLayout(boolean reverse) {
    }

    /**
     * The listener hears every change, even during a seek bar drag; only the icon update is held
     * back while pendingFlag is set.
     */
    @Override
    public void updatePlayPauseButton(boolean playing) {
        super.updatePlayPauseButton(playing);
        if (playPauseListener != null) {
            playPauseListener.onPlayPauseChanged(playing);
        }
        if (pendingFlag) {
            return;
        }
        ImageView playPauseButton = (ImageView) findViewById(ViewIds.iv_video_play_pause);
        ImageViewUtils.setImageResourceSafe(playPauseButton,
                playing ?DrawableIds.video_play_pause : DrawableIds.video_play_play);
    }

    public void refreshPlayback() {
        updateSeekBarStyle();
    }

    public void setPicInPicState(boolean picInPicModeState) {
        this.picInPicShowing = picInPicModeState;
        Log.d(TAG, "mShowPicInPic" + picInPicShowing);
    }

    /**
     * Does nothing when the bubble was never built or is not showing.
     */
    public void dismissFeaturePopup() {
        if (this.bubblePopup != null && this.bubblePopup.isShowing()) {
            this.bubblePopup.dismiss();
        }
    }

    /**
     * Also cancels a pending hideToastRunnable, so a later post can't act on a toast that is
     * already hidden.
     */
    public void hideClickToastView() {
        AppHolder.getHandler().removeCallbacks(hideToastRunnable);
        clickToast.setVisibility(View.GONE);
    }

    /**
     * Math.abs also throttles when the wall clock has moved backward by less than 500 ms since the
     * last click; e.g. a gap of 320 ms returns true and 650 ms returns false. Every check is
     * logged.
     */
    public final boolean isClickIgnored() {
        long diff = System.currentTimeMillis() - lastClickTime;
        Log.w(TAG, "ingoreClickEvent interval:" + diff);
        return Math.abs(diff) < INGORE_TIME;
    }

    /**
     * After the superclass stores the orientation, the padding and the feature button are
     * recomputed.
     */
    @Override
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        updatePadding();
        updateFeatureButtonVisibility();
    }

    public void updateSpeedLabelAndRefresh() {
        updateSpeedLabel();
    }

    /**
     * Refreshes which portrait or landscape controls show after the orientation flag changes.
     */
    @Override
    public void onLandscapeChanged(boolean isLandscape) {
        super.onLandscapeChanged(isLandscape);
        updateControlVisibility();
    }

    public void setVideoPlayClickListener(TouchWindowLayout.GestureCallback listener) {
        videoPlayClickListener = listener;
    }

    /**
     * True only in landscape on a fold screen; the control-visibility choices in
     * updateControlVisibility key off this rather than isLandscape alone.
     */
    @Override
    public boolean shouldShowNavigation() {
        return isLandscape && ScreenTypeUtils.isFoldScreen(getContext());
    }

    /**
     * Rebinds every playlist row and animates back to the selected item; does nothing before
     * initPlaylist has run.
     */
    public void refreshPlaylist() {
        if (playlistAdapterNew != null) {
            playlistAdapterNew.notifyDataSetChanged();
            scrollToSelected(true);
        }
    }

    public View getVideoOperateView() {
        return operateView;
    }

    /**
     * Inflates the control layout into this view, stores the context before initFoldHelper needs
     * it, finds the controls and wires their clicks to onClick, and checks the pip feature once.
     * It then installs the seek bar listener and finally sets up the speed labels, the seek bar
     * look and the playlist.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        initDimens(context);
        View operateView = View.inflate(context, LayoutIds.video_play_operate_new, this);
        this.playerContext = context;
        initFoldHelper();
        this.operateView = operateView;
        scaleButton = operateView.findViewById(ViewIds.iv_video_play_scale);
        scaleButton.setOnClickListener(this);
        onlineErrorView = operateView.findViewById(ViewIds.move_horizon_progress);
        View musicControlsView = operateView.findViewById(ViewIds.music_space);
        tipView = operateView.findViewById(ViewIds.mv_current_position);
        positionView = operateView.findViewById(ViewIds.mv_duration);
        progressSeekBar = operateView.findViewById(ViewIds.seekbar_video_play_bottom);
        VerticalSeekBar leftSeekBar = operateView.findViewById(ViewIds.seekbar_vertical_left);
        VerticalSeekBar rightSeekBar = operateView.findViewById(ViewIds.seekbar_vertical_right);
        LinearLayout brightnessLayout = operateView.findViewById(ViewIds.ll_video_play_left_brightness);
        LinearLayout volumeLayout = operateView.findViewById(ViewIds.ll_video_play_right_volume);
        currentTimeView = operateView.findViewById(ViewIds.tv_video_play_current_progress);
        totalTimeView = operateView.findViewById(ViewIds.tv_video_play_total_progress);
        lockButton = operateView.findViewById(ViewIds.iv_video_play_lock);
        rotateButton = operateView.findViewById(ViewIds.iv_video_play_rotate);
        videoListView = operateView.findViewById(ViewIds.rv_video_list);
        pipButton = operateView.findViewById(ViewIds.iv_video_pip_mode);
        pipLandButton = operateView.findViewById(ViewIds.iv_video_pip_mode_land);
        hasPipFeature = playerContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (!hasPipFeature) {
            pipButton.setVisibility(View.GONE);
            pipLandButton.setVisibility(View.GONE);
        }
        contentBar = operateView.findViewById(ViewIds.content_bar);
        bottomControlBar = operateView.findViewById(ViewIds.bottom_control_bar);
        frameContainer = operateView.findViewById(ViewIds.frame_container);
        topBar = operateView.findViewById(ViewIds.top_bar);
        View bottomBar = operateView.findViewById(ViewIds.bottom_bar);
        batteryView = operateView.findViewById(ViewIds.bm_battery);
        clockView = operateView.findViewById(ViewIds.cv_clock);
        lockButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        pipButton.setOnClickListener(this);
        pipLandButton.setOnClickListener(this);
        operateView.findViewById(ViewIds.iv_video_play_back)
                .setOnClickListener(this);
        settingButton = operateView.findViewById(ViewIds.iv_video_play_setting);
        settingButton.setOnClickListener(this);
        operateView.findViewById(ViewIds.iv_video_play_pause)
                .setOnClickListener(this);
        operateView.findViewById(ViewIds.iv_video_play_previous)
                .setOnClickListener(this);
        operateView.findViewById(ViewIds.iv_video_play_next)
                .setOnClickListener(this);
        clickToast = operateView.findViewById(ViewIds.click_button_toast);
        speedText =
                operateView.findViewById(ViewIds.tv_video_play_speed);
        speedLandText =
                operateView.findViewById(ViewIds.tv_video_play_speed_landscape);
        speedText.setOnClickListener(this);
        speedLandText.setOnClickListener(this);
        downloadButton = operateView.findViewById(ViewIds.sniffer_download);
        downloadButton.setOnClickListener(this);
        featureButton = operateView.findViewById(ViewIds.iv_player_new_feature);
        featureButton.setOnClickListener(this);

        // Drag flow: the start sets pendingFlag, shows the overlay and saves the player state;
        // each move updates the time labels; the stop clears the flag, reports, and seeks to the
        // final percent.
        progressSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress,
                                                  boolean fromUser) {
                        // Progress is a percent of duration, e.g. 40 of a 90000 duration gives
                        // 36000; anything past 100 is capped at duration.
                        currentPosition = duration * progress / 100;
                        if (currentPosition > duration) {
                            currentPosition = duration;
                        }
                        updateMoveProgressText(currentPosition);
                        currentTimeView.setText(TimeFormatUtils.formatClock(currentPosition));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // While pendingFlag is true, updatePlayPauseButton still notifies the
                        // listener but leaves the icon alone. The player state at drag start is
                        // kept for the analytics call in onStopTrackingTouch.
                        pendingFlag = true;
                        if (!isScreenLocked) {
                            onlineErrorView.setVisibility(View.VISIBLE);
                        }
                        setControlsAlpha(true);
                        playbackState = player.playerState;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        pendingFlag = false;
                        setControlsAlpha(false);
                        onlineErrorView.setVisibility(View.GONE);
                        AnalyticsReporter.reportSeekBar(playbackState, (int) currentPosition);
                        // pendingFlag is cleared before seekToPercent, so the updatePlayPauseButton
                        // call inside it can refresh the icon again. The drag-start state and last
                        // position go to analytics before the seek.
                        seekToPercent(progressSeekBar.getProgress());
                    }
                });

        updateSpeedLabelAndRefresh();
        initSeekBarDrawable();
        updateSeekBarStyle();
        initPlaylist();
    }
}
