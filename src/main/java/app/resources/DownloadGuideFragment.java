/*
 * Shows a four-page image guide in a ViewPager2 with a row of page dots, a hint text, a next
 * button and a close button, and lays them out differently for folded and unfolded screens.
 * onViewCreated finds the views, caches their LinearLayout params and calls updateGuideLayout,
 * which installs the adapter and fills those params. It then calls addPageDots, which depends on
 * that adapter. Multi-window and screen-type changes run updateGuideLayout again.
 * pageChangeCallback keeps currentPage, the selected dot, the button and hint texts and an
 * analytics event in step with the pager.
 */
package app.resources;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.sniffer.ui.GuideImageAdapter;
import app.ui.BaseFragment;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses context, activity, screenType, isVisibleToUser, isAttachedState and isLandscape without
 * declaring them, so it depends on BaseFragment to supply them.
 */
public class DownloadGuideFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Images for the fold screen type. Both icon arrays hold four entries, which fixes the page
     * count, the number of dots and the four cases handled in onPageSelected.
     */
    public final static Integer[] FOLD_ICONS = new Integer[]{
            DrawableIds.ic_download_image_fold_1,
            DrawableIds.ic_download_image_fold_2,
            DrawableIds.ic_download_image_fold_3,
            DrawableIds.ic_download_image_fold_4
    };
    /**
     * Images used for every screen type other than fold, matching FOLD_ICONS page for page.
     */
    public final static Integer[] OPEN_ICONS = new Integer[]{
            DrawableIds.ic_download_image_open_1,
            DrawableIds.ic_download_image_open_2,
            DrawableIds.ic_download_image_open_3,
            DrawableIds.ic_download_image_open_4
    };
    public ViewPager2 viewPager;
    public LinearLayout pageDots;
    public GuideImageAdapter adapter;
    /**
     * Filled by addPageDots. Entries are only added here, never removed.
     */
    public List<ImageView> dotViews = new ArrayList<>();
    public ImageView closeButton;
    public Button nextButton;
    public TextView hintText;
    /**
     * These five params objects are the views' own layout params. They are cached in onViewCreated
     * and rewritten by updateGuideLayout, then set back on the views so the new values take
     * effect.
     */
    public LinearLayout.LayoutParams buttonParams;
    public LinearLayout.LayoutParams dotsParams;
    public LinearLayout.LayoutParams closeParams;
    public LinearLayout.LayoutParams pagerParams;
    public LinearLayout.LayoutParams hintParams;
    /**
     * Zero-based index of the page shown. It survives adapter swaps because setGuideImages jumps
     * back to it, and analytics report it as currentPage + 1.
     */
    public int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_guide;
    }

    @Override
    public <T extends BaseFragment> T attachActivity(BaseActivity activity) {
        return super.attachActivity(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback stops pager events from reaching this fragment once its view is
        // gone.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.vp_guide_image);
        pageDots = view.findViewById(R.id.ll_page_dots);
        pageDots.setOnClickListener(this);
        closeButton = view.findViewById(R.id.iv_close);
        // A null state list animator removes the default animations tied to the close icon's
        // pressed and other states.
        closeButton.setStateListAnimator(null);
        closeButton.setOnClickListener(this);
        hintText = view.findViewById(R.id.tv_guide_hint);
        nextButton = view.findViewById(R.id.btn_guide);

        // Each cast assumes the view's parent is a LinearLayout. Any other parent type throws
        // ClassCastException here.
        dotsParams = (LinearLayout.LayoutParams) pageDots.getLayoutParams();
        closeParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        buttonParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        pagerParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        hintParams = (LinearLayout.LayoutParams) hintText.getLayoutParams();
        nextButton.setOnClickListener(this);
        // updateGuideLayout must run before addPageDots, because it creates the adapter whose item
        // count decides how many dots are added.
        updateGuideLayout();
        addPageDots();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Reapplies sizes and margins for the new mode. This also rebuilds the adapter on the page
        // in currentPage.
        updateGuideLayout();
    }

    @Override
    public void onScreenChanged(BaseConstant.SCREEN_TYPE screen_type) {
        super.onScreenChanged(screen_type);
        updateGuideLayout();
    }

    /**
     * Returns early when called before onViewCreated has found the views. Every size is given in
     * dp and converted with DensityUtil.dpToPx against context. Any exception is logged, and views
     * whose params were not yet set back keep their earlier layout.
     */
    public final void updateGuideLayout() {
        if (nextButton == null) {
            return;
        }
        try {
            boolean isFold = BaseConstant.SCREEN_TYPE.FOLD == screenType;
            // Each call installs a new adapter, keeps the current page and registers
            // pageChangeCallback on the pager once.
            setGuideImages(isFold ? FOLD_ICONS : OPEN_ICONS);
            if (isFold) {
                closeParams.setMarginEnd(DensityUtil.dpToPx(context, 24));
                closeParams.topMargin = DensityUtil.dpToPx(context, 16);
                buttonParams.width = DensityUtil.dpToPx(context, 216);
                pagerParams.topMargin = DensityUtil.dpToPx(context, 38);
                // In multi-window fold mode the button loses its 50 dp top and bottom margins and
                // the hint is fixed at 25 dp tall. Otherwise the hint wraps its text.
                buttonParams.topMargin = DensityUtil.dpToPx(context, getActivity().isInMultiWindowMode() ? 0 : 50);
                hintParams.height = getActivity().isInMultiWindowMode() ? DensityUtil.dpToPx(context, 25) : LinearLayout.LayoutParams.WRAP_CONTENT;
                buttonParams.bottomMargin = DensityUtil.dpToPx(context, getActivity().isInMultiWindowMode() ? 0 : 50);
                dotsParams.topMargin = DensityUtil.dpToPx(context, 50);
                hintParams.topMargin = DensityUtil.dpToPx(context, 11);
            } else {
                // Example: unfolded landscape gives a close icon with 49 dp end and 20 dp top
                // margins, a 352 dp button with no bottom margin and a pager with no top margin.
                // Portrait gives 24, 54, 306, 70 and 13 dp for the same values.
                boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                closeParams.setMarginEnd(DensityUtil.dpToPx(context, isLandscape ? 49 : 24));
                closeParams.topMargin = DensityUtil.dpToPx(context, isLandscape ? 20 : 54);
                buttonParams.width = DensityUtil.dpToPx(context, isLandscape ? 352 : 306);
                buttonParams.topMargin = DensityUtil.dpToPx(context, 0);
                hintParams.height = DensityUtil.dpToPx(context, 80);
                buttonParams.bottomMargin = DensityUtil.dpToPx(context, isLandscape ? 0 : 70);
                pagerParams.topMargin = DensityUtil.dpToPx(context, isLandscape ? 0 : 13);
                // Both orientations use 45 dp here.
                dotsParams.topMargin = DensityUtil.dpToPx(context, isLandscape ? 45 : 45);
                hintParams.topMargin = DensityUtil.dpToPx(context, 11);
            }
            // Setting the params back on each view requests a new layout pass with the changed
            // values.
            viewPager.setLayoutParams(pagerParams);
            closeButton.setLayoutParams(closeParams);
            pageDots.setLayoutParams(dotsParams);
            hintText.setLayoutParams(hintParams);
            nextButton.setLayoutParams(buttonParams);
        } catch (Exception e) {
            Log.e("DownloadGuideFragment", "initGuideLayoutRes " + e);
        }
    }

    /**
     * Adds one dot image per adapter item, each sized by the same dimension for width and height,
     * so the dots are square. It does not clear existing dots, so each call appends another full
     * set.
     */
    public void addPageDots() {
        int itemCount = adapter.getItemCount();
        ImageView imageView;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < itemCount; i++) {
            imageView = new ImageView(context);
            imageView.setImageResource(DrawableIds.ic_page_dot);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.download_guide_page_dot_width),
                    getResources().getDimensionPixelOffset(R.dimen.download_guide_page_dot_width));
            dotViews.add(imageView);
            pageDots.addView(imageView, layoutParams);
        }
    }

    /**
     * Each call builds a fresh adapter from the array. The callback is removed across setAdapter
     * and the jump to currentPage so those steps run without it. It is then registered again,
     * leaving a single registration.
     */
    public void setGuideImages(Integer[] images) {
        adapter = new GuideImageAdapter();
        List<Integer> guideImageList = Arrays.asList(images);
        adapter.setItems(guideImageList);
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without smooth scrolling.
        viewPager.setCurrentItem(currentPage, false);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            pageDots.getChildAt(currentPage).setSelected(false);
            pageDots.getChildAt(position).setSelected(true);
            currentPage = position;
            FoldMarkPointUtils.sendGuideDownloadLpShow(screenType, currentPage + 1);
            switch (position) {
                case 0:
                    nextButton.setText(R.string.download_guide_button_1);
                    hintText.setText(R.string.download_guide_hint_1);
                    break;
                case 1:
                    nextButton.setText(R.string.download_guide_button_1);
                    hintText.setText(R.string.download_guide_hint_2);
                    break;
                case 2:
                    nextButton.setText(R.string.download_guide_button_1);
                    hintText.setText(R.string.download_guide_hint_3);
                    break;
                case 3:
                    nextButton.setText(R.string.download_guide_button_4);
                    hintText.setText(R.string.download_guide_hint_4);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i==R.id.iv_close) {
            // Leaves through the activity's back handling, then reports the page number, counted
            // from 1, that was showing.
            activity.onBackPressed();
            AnalyticsReporter.reportDownloadLpClose(currentPage + 1);
        } else if (i == R.id.btn_guide) {
            // Example with four pages: on page 3, nextPosition is 4, which equals the item count,
            // so the guide is left. The report still sends page 4.
            int nextPosition = viewPager.getCurrentItem() + 1;

            AnalyticsReporter.reportDownloadLpNext(currentPage + 1);
            // Moving past the last page leaves the guide
            if (nextPosition >= adapter.getItemCount()) {
                activity.onBackPressed();
            }
            viewPager.setCurrentItem(nextPosition);
        }
    }

    @Override
    public void onScreenChangedTrack(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenChangedTrack(screenType);
        // Sends the page-show event only when the fragment is visible, attached and in landscape.
        // It passes the screenType argument, which shadows the inherited field of the same name.
        if (isVisibleToUser && isAttachedState && isLandscape) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "guide_dl_lp_show");
        }

    }
}
