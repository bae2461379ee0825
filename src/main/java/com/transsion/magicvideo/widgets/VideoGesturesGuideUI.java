/*
 * Shows a three-page gesture tutorial. Each page is a constraint layout with its own Lottie
 * animation, a next or finish button and a skip label. init inflates the pages, looks up their
 * views, sizes them through setLayoutResource, then shows page one and plays its animation. Next
 * buttons hide the current page and play the following one. The skip labels and the last button
 * stop the animation, hide the page and call finishGuide, which records completion in VideoPrefs
 * and notifies the listener. Configuration and multi-window changes call setLayoutResource again,
 * which rebuilds assets and margins only when the computed screen type differs from layoutMode.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;

import app.analytics2.VideoPrefs;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import app.util3.ScreenSizeManager;
import app.util3.ScreenTypeUtils;

public class VideoGesturesGuideUI extends FrameLayout {


    public Context context;
    public ConstraintLayout firstGuideLayout, secondGuideLayout, thirdGuideLayout;
    public LottieAnimationView firstAnimation, secondAnimation, thirdAnimation;
    public ConstraintSet firstConstraintSet, secondConstraintSet, thirdConstraintSet;
    public Button gotButton, nextSecondButton, nextFirstButton;
    public TextView skipFirstView, skipSecondView, skipThirdView;
    /**
     * Screen type last applied by setLayoutResource. It is 0 until the first call, so any later
     * type counts as a change.
     */
    public int layoutMode = 0;
    /**
     * Created and refreshed in initLayoutHelper; only consulted on fold devices to compute the
     * screen type.
     */
    public ScreenSizeManager layoutHelper;
    /**
     * Set from the hosting BaseActivity in init and by setInMultiWindowMode, and passed to the
     * layout helper when the screen type is recomputed.
     */
    public boolean inMultiWindowMode;
    /**
     * Last Configuration.screenLayout seen by onConfigurationChanged. It starts at 0, so the first
     * configuration with a non-zero screenLayout triggers a layout check.
     */
    public int lastScreenLayout;

    /**
     * Notified by finishGuide and cleared when the view leaves the window, so a finish after
     * detach only writes the preference.
     */
    @Nullable
    public GuideSettingListener guideSettingListener;


    public VideoGesturesGuideUI(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoGesturesGuideUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each skip handler stops its page's animation, hides that page and ends the guide; the other
     * pages keep their current visibility.
     */
    private void onSkipFirstClick(View it) {
        firstAnimation.cancelAnimation();
        firstGuideLayout.setVisibility(INVISIBLE);
        finishGuide();
    }

    private void onSkipSecondClick(View it) {
        secondAnimation.clearAnimation();
        secondGuideLayout.setVisibility(INVISIBLE);
        finishGuide();
    }

    private void onSkipThirdClick(View it) {
        thirdAnimation.cancelAnimation();
        thirdGuideLayout.setVisibility(INVISIBLE);
        finishGuide();
    }

    /**
     * Moves from page one to page two. The first animation is stopped before its page is hidden,
     * and all three visibilities are set explicitly so only page two shows before its animation
     * starts.
     */
    private void onNextFirstClick(View it) {
        firstAnimation.cancelAnimation();
        secondGuideLayout.setVisibility(VISIBLE);
        firstGuideLayout.setVisibility(INVISIBLE);
        thirdGuideLayout.setVisibility(INVISIBLE);
        secondAnimation.playAnimation();
    }

    /**
     * Same pattern as onNextFirstClick, moving from page two to the final page.
     */
    private void onNextSecondClick(View it) {
        secondAnimation.cancelAnimation();
        firstGuideLayout.setVisibility(INVISIBLE);
        secondGuideLayout.setVisibility(INVISIBLE);
        thirdGuideLayout.setVisibility(VISIBLE);
        thirdAnimation.playAnimation();
    }

    /**
     * The final page's button ends the guide the same way a skip label does.
     */
    private void onGotClick(View it) {
        thirdAnimation.cancelAnimation();
        thirdGuideLayout.setVisibility(INVISIBLE);
        finishGuide();
    }

    /**
     * Works out the current screen type, and when recreate is true or the type differs from
     * layoutMode, reloads every page's animation assets and reapplies margins. Non-fold devices
     * always get type 2, so after init a call with recreate false does nothing on them. On fold
     * devices the helper is first updated with the multi-window flag so its screen type reflects
     * the current window.
     */
    private void setLayoutResource(boolean recreate) {
        BaseConstant.SCREEN_TYPE deviceType = ScreenTypeUtils.getScreenType(context);
        int screenType;
        if (deviceType == BaseConstant.SCREEN_TYPE.FOLD) {
            layoutHelper.updateScreenType(context, inMultiWindowMode);
            screenType = layoutHelper.getScreenType();
        } else {
            screenType = 2;
        }

        // Example: a fold device moving from type 2 to type 4 passes this check, stores 4 and gets
        // the horizontal margins below; moving back to 2 restores the vertical ones.
        if (recreate || layoutMode != screenType) {
            layoutMode = screenType;

            // Each set is cloned from its layout's current constraints, so only the connections
            // changed in setViewMargin differ. The clones must exist before setViewMargin writes
            // into them and be applied afterwards.
            firstConstraintSet = new ConstraintSet();
            firstConstraintSet.clone(firstGuideLayout);

            secondConstraintSet = new ConstraintSet();
            secondConstraintSet.clone(secondGuideLayout);

            thirdConstraintSet = new ConstraintSet();
            thirdConstraintSet.clone(thirdGuideLayout);

            // Fold devices use the first and second asset sets, other devices the open variants;
            // the third page uses the same assets on both.
            boolean isFold = deviceType == BaseConstant.SCREEN_TYPE.FOLD;

            firstAnimation.setAnimation(isFold ? "first_data.json" : "first_open_data.json");
            firstAnimation.setImageAssetsFolder(isFold ? "first-images" : "first-open-images");

            secondAnimation.setAnimation(isFold ? "second_data.json" : "second_open_data.json");
            secondAnimation.setImageAssetsFolder(isFold ? "second-images" : "second-open-images");

            thirdAnimation.setAnimation("third_data.json");
            thirdAnimation.setImageAssetsFolder("third-images");
            // Vertical margins apply everywhere except a fold device in screen type 4.
            setViewMargin(!(isFold && screenType == 4));

            firstConstraintSet.applyTo(firstGuideLayout);
            secondConstraintSet.applyTo(secondGuideLayout);
            thirdConstraintSet.applyTo(thirdGuideLayout);
        }
    }

    /**
     * Writes bottom, top and end margins into the three cloned constraint sets. It only edits the
     * sets, so the caller must apply them afterwards. In vertical mode each button sits 200dp
     * above the parent bottom, with its animation's bottom 100dp from the button's bottom, and
     * each skip label is 100dp from the top and 64dp from the end. Otherwise these are 40dp,
     * -40dp, 88dp and 36dp, all converted to pixels with DensityUtil.
     */
    private void setViewMargin(boolean isVerticalLayout) {
        firstConstraintSet.connect(nextFirstButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DensityUtil.dpToPx(context, isVerticalLayout ? 200.0F : 40.0F));
        firstConstraintSet.connect(firstAnimation.getId(), ConstraintSet.BOTTOM, nextFirstButton.getId(), ConstraintSet.BOTTOM, DensityUtil.dpToPx(context, isVerticalLayout ? 100.0F : -40.0F));

        secondConstraintSet.connect(nextSecondButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DensityUtil.dpToPx(context, isVerticalLayout ? 200.0F : 40.0F));
        secondConstraintSet.connect(secondAnimation.getId(), ConstraintSet.BOTTOM, nextSecondButton.getId(), ConstraintSet.BOTTOM, DensityUtil.dpToPx(context, isVerticalLayout ? 100.0F : -40.0F));

        thirdConstraintSet.connect(gotButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DensityUtil.dpToPx(context, !isVerticalLayout ? 40.0F : 200.0F));
        thirdConstraintSet.connect(thirdAnimation.getId(), ConstraintSet.BOTTOM, gotButton.getId(), ConstraintSet.BOTTOM, DensityUtil.dpToPx(context, isVerticalLayout ? 100.0F : -40.0F));

        firstConstraintSet.connect(skipFirstView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtil.dpToPx(context, isVerticalLayout ? 100.0F : 88.0F));
        firstConstraintSet.connect(skipFirstView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtil.dpToPx(context, isVerticalLayout ? 64.0F : 36.0F));

        secondConstraintSet.connect(skipSecondView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtil.dpToPx(context, isVerticalLayout ? 100.0F : 88.0F));
        secondConstraintSet.connect(skipSecondView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtil.dpToPx(context, isVerticalLayout ? 64.0F : 36.0F));

        thirdConstraintSet.connect(skipThirdView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtil.dpToPx(context, isVerticalLayout ? 100.0F : 88.0F));
        thirdConstraintSet.connect(skipThirdView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtil.dpToPx(context, isVerticalLayout ? 64.0F : 36.0F));
    }

    /**
     * Persists finished_video_guide as true before notifying the listener, so the flag is written
     * even when no listener is set.
     */
    public final void finishGuide() {
        VideoPrefs.putBooleanSetting(getContext(), "finished_video_guide", true);
        if (guideSettingListener != null) {
            guideSettingListener.onGuideFinished();
        }
    }

    /**
     * The context field is stored first because initLayoutHelper and setLayoutResource read it.
     * The multi-window flag stays false unless the context is a BaseActivity.
     */
    public final void init(Context context) {
        this.context = context;
        initLayoutHelper();
        if (this.context instanceof BaseActivity) {
            inMultiWindowMode = ((BaseActivity) this.context).isInMultiWindowMode();
        }
        View view = View.inflate(context, LayoutIds.video_gestures_guide_ui, this);
        firstGuideLayout = view.findViewById(ViewIds.first_video_gestures_guide);
        // Each page holds its own lottie_layer_view, so the lookup is scoped to that page's layout
        // rather than the root.
        firstAnimation = firstGuideLayout.findViewById(ViewIds.lottie_layer_view);

        secondGuideLayout = view.findViewById(ViewIds.second_video_gestures_guide);
        secondAnimation = secondGuideLayout.findViewById(ViewIds.lottie_layer_view);

        thirdGuideLayout = view.findViewById(ViewIds.third_video_gestures_guide);
        thirdAnimation = thirdGuideLayout.findViewById(ViewIds.lottie_layer_view);
        TextView textView = thirdGuideLayout.findViewById(ViewIds.textView);

        gotButton = thirdGuideLayout.findViewById(ViewIds.bt_got);
        nextSecondButton = secondGuideLayout.findViewById(ViewIds.bt_next_second);
        nextFirstButton = firstGuideLayout.findViewById(ViewIds.bt_next_first);
        skipFirstView = firstGuideLayout.findViewById(ViewIds.tv_skip_first);
        skipSecondView = secondGuideLayout.findViewById(ViewIds.tv_skip_second);
        skipThirdView = thirdGuideLayout.findViewById(ViewIds.tv_skip_third);
        // Runs only after every page, animation, button and skip view is found, because it clones
        // the page layouts and reads those views' ids. Passing true forces the first load
        // regardless of layoutMode.
        setLayoutResource(true);

        // Start state: only page one is visible and animating.
        firstGuideLayout.setVisibility(VISIBLE);
        secondGuideLayout.setVisibility(INVISIBLE);
        thirdGuideLayout.setVisibility(INVISIBLE);
        firstAnimation.playAnimation();

        skipFirstView.setOnClickListener(this::onSkipFirstClick);
        skipSecondView.setOnClickListener(this::onSkipSecondClick);
        skipThirdView.setOnClickListener(this::onSkipThirdClick);

        nextFirstButton.setOnClickListener(this::onNextFirstClick);
        nextSecondButton.setOnClickListener(this::onNextSecondClick);
        gotButton.setOnClickListener(this::onGotClick);

    }

    public final void initLayoutHelper() {
        layoutHelper = new ScreenSizeManager();
        layoutHelper.refresh(context);
    }

    /**
     * Only a change in screenLayout re-runs setLayoutResource, and that call does nothing unless
     * the screen type also changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastScreenLayout != newConfig.screenLayout) {
            lastScreenLayout = newConfig.screenLayout;
            setLayoutResource(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        guideSettingListener = null;
    }

    /**
     * Repeated values are ignored. A real change re-runs setLayoutResource, which on fold devices
     * feeds the new flag to the layout helper.
     */
    public void setInMultiWindowMode(boolean inMultiWindowMode) {
        if (this.inMultiWindowMode != inMultiWindowMode) {
            this.inMultiWindowMode = inMultiWindowMode;
            setLayoutResource(false);
        }
    }

    public void setGuideSettingListener(@Nullable GuideSettingListener guideSettingListener) {
        this.guideSettingListener = guideSettingListener;
    }

    public interface GuideSettingListener {

        void onGuideFinished();
    }
}
