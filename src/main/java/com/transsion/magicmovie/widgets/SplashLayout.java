/*
 * Shows a two-page splash guide as a full-size overlay: a ViewPager2 of images plus a button that
 * advances the pages and hides the overlay after the last one. The screen type starts from a
 * shared constant and is then updated through a callback that is registered with the hosting
 * activity while the view is attached. Each screen-type change reruns updateLayout, which swaps
 * the image set and the button margins and restores currentPage. The page callback keeps
 * currentPage, the button label and analytics in step with the visible page. The setup order
 * matters: dimensions are loaded, then the layout is inflated, then the adapter is created, and
 * only after that can updateLayout run.
 */
package com.transsion.magicmovie.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics2.FoldMarkPointUtils;
import app.resource.DimenRes;
import app.resource.DrawableIds;
import app.resource.IdRes;
import resource.LayoutIds;
import app.resource.StringResources;
import app.splash.SplashImageAdapter;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;

import java.util.Arrays;

public class SplashLayout extends FrameLayout {
    /**
     * Last position reported by onPageSelected; updateLayout reads it to put the pager back on the
     * same page after the adapter is replaced.
     */
    public int currentPage;
    public ViewPager2 viewPager;
    public Button nextButton;
    public SplashImageAdapter pagerAdapter;
    /**
     * Each image array holds two drawables, which matches the two positions that onPageSelected
     * gives a label.
     */
    public final Integer[] foldPics = new Integer[]{DrawableIds.splash_download_pic1, DrawableIds.splash_download_pic2};
    public final Integer[] openPortPics = new Integer[]{DrawableIds.splash_download_pic_open1, DrawableIds.splash_download_pic_open2};
    public final Integer[] openLandPics = new Integer[]{DrawableIds.splash_download_pic_open_land1, DrawableIds.splash_download_pic_open_land2};
    /**
     * Cached by updateLayout; it stays null until the first layout pass, so updateBottomMargin
     * returns without doing anything before then.
     */
    public FrameLayout.LayoutParams viewPagerLayoutParams;
    public int buttonMarginBottom, buttonMarginBottomOpen;
    public int buttonMarginHorizontal, buttonMarginOpenHorizontal, buttonMarginOpenLandHorizontal;
    public SplashClickListener clickListener;

    /**
     * Read once at construction; later values arrive only through setScreenType.
     */
    public BaseConstant.SCREEN_TYPE screenType = BaseConstant.screenType;

    public static void onRootClick(View view) {
    }

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPage = position;

            // Positions other than 0 and 1 keep whatever label the button already had.
            switch (position) {
                case 0:
                    nextButton.setText(StringResources.splash_pics_next);
                    break;
                case 1:
                    nextButton.setText(StringResources.splash_pics_start);
                    break;
            }

            // Analytics gets a 1-based page number, so position 0 is reported as 1.
            FoldMarkPointUtils.sendGuideStartupShow(screenType, position + 1);
        }

    };

    public SplashLayout(@NonNull Context context) {
        this(context, null);
    }

    public SplashLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Target of the screen-type callback registered in onAttachedToWindow; each change rebuilds
     * images and margins.
     */
    private void setScreenType(BaseConstant.SCREEN_TYPE screenType) {
        this.screenType = screenType;
        updateLayout();
    }

    public final void initView(Context context) {
        // Margins must be read before setupViewPager, because updateLayout applies them.
        loadDimensions(context);
        // Inflating with this view as the parent attaches the layout and returns this view, so
        // root is the SplashLayout itself and hiding it hides the whole overlay.
        View root = View.inflate(context, LayoutIds.splash_pics_layout, this);
        viewPager = root.findViewById(IdRes.vp_guide_image);
        nextButton = root.findViewById(IdRes.btn_guide);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With two images, pressing on page 0 gives next = 1 and moves forward; on page 1
                // next = 2, which is not below the item count of 2, so the overlay is hidden and
                // the listener, if set, is told.
                int next = viewPager.getCurrentItem() + 1;
                if (next >= pagerAdapter.getItemCount()) {
                    root.setVisibility(GONE);
                    if (clickListener != null) {
                        clickListener.onSplashFinished();
                    }
                }
                viewPager.setCurrentItem(next);
            }
        });

        // Consumes clicks so they do not reach the views underneath
        setOnClickListener(v -> onRootClick(v));
        // Runs last because updateLayout needs viewPager and nextButton already found.
        setupViewPager();
    }

    public final void loadDimensions(Context context) {
        buttonMarginBottom = context.getResources().getDimensionPixelOffset(DimenRes.slash_button_margin_bottom);
        buttonMarginBottomOpen = context.getResources().getDimensionPixelOffset(DimenRes.slash_button_margin_bottom_open);
        buttonMarginHorizontal = context.getResources().getDimensionPixelOffset(DimenRes.slash_button_margin_horizontal);
        buttonMarginOpenHorizontal = context.getResources().getDimensionPixelOffset(DimenRes.slash_button_margin_open_horizontal);
        buttonMarginOpenLandHorizontal = context.getResources().getDimensionPixelOffset(
                DimenRes.slash_button_margin_open_land_horizontal
        );
    }

    public void setupViewPager() {
        // The adapter must exist before updateLayout, which returns early while pagerAdapter is
        // null.
        pagerAdapter = new SplashImageAdapter();
        updateLayout();

        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    public void updateBottomMargin(boolean showNavigationBar) {
        if (viewPagerLayoutParams == null || viewPager == null) {
            return;
        }
        // Only a FOLD screen with the navigation bar shown gets a bottom margin, and it reuses the
        // button's bottom margin; every other case resets it to 0.
        viewPagerLayoutParams.bottomMargin = screenType == BaseConstant.SCREEN_TYPE.FOLD && showNavigationBar ? buttonMarginBottom : 0;
        viewPager.setLayoutParams(viewPagerLayoutParams);
    }

    public final void updateLayout() {
        if (pagerAdapter == null) {
            return;
        }
        Integer[] pics;
        // Any type other than FOLD or OPEN_PORT, including null, falls through to the landscape
        // image set.
        if (screenType == BaseConstant.SCREEN_TYPE.FOLD) {
            pics = foldPics;
        } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
            pics = openPortPics;
        } else {
            pics = openLandPics;
        }
        pagerAdapter.setImages(Arrays.asList(pics));
        viewPager.setAdapter(pagerAdapter);
        // Restores the current page after the adapter is reset
        viewPager.setCurrentItem(currentPage, false);

        // Cached here for updateBottomMargin; the casts rely on both views carrying
        // FrameLayout.LayoutParams.
        viewPagerLayoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        FrameLayout.LayoutParams nextButtonParams = (FrameLayout.LayoutParams) nextButton.getLayoutParams();
        final int marginHorizontal;
        int marginBottom;
        // Both open types share the open bottom margin and differ only in their horizontal margin.
        if (screenType == BaseConstant.SCREEN_TYPE.FOLD) {
            marginHorizontal = buttonMarginHorizontal;
            marginBottom = buttonMarginBottom;
        } else if(screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
            marginHorizontal = buttonMarginOpenHorizontal;
            marginBottom = buttonMarginBottomOpen;
        } else {
            marginHorizontal = buttonMarginOpenLandHorizontal;
            marginBottom = buttonMarginBottomOpen;
        }
        nextButtonParams.leftMargin = nextButtonParams.rightMargin = marginHorizontal;
        nextButtonParams.bottomMargin = marginBottom;
        nextButton.setLayoutParams(nextButtonParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) getContext()).addScreenTypeCallback(this, this::setScreenType);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("SplashLayout", "onDetachedFromWindow");
        ((BaseActivity) getContext()).removeScreenTypeCallback(this);
    }

    public void setSplashClickListener(SplashClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called when the button is pressed on the last page, right after the overlay is set to GONE.
     */
    public interface SplashClickListener {
        void onSplashFinished();
    }
}
