/*
 * Base fragment for list screens that have a collapsing title bar, a sort popup, pull-to-refresh
 * and delayed reloads. Reloads go through handler: scheduleLoad and scheduleRefresh drop any
 * pending message 1 and post a new one after a delay. handleMessage then calls
 * loadDataInternal(false, true), and onDestroy clears the queue. setupOverScroll links an
 * over-scroll decor to the AppBarLayout. Pulling past the top then stretches the collapsing
 * toolbar, and the decor is told when the bar is fully expanded or collapsed. The sort popup is
 * built fresh on each accepted sort-button click and dismissed on selection, on an orientation
 * change, or when the view is destroyed.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.AttrRes;
import app.res.DimenRes;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.res.StyleRes;

import app.viewmodel.SettingsViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.transsion.effectengine.bounceeffect.IOverScrollDecor;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.playercommon.widgets.SortGroup;
import com.transsion.widgets.CustomSwipeRefreshLayout;

import java.util.ArrayList;

import app.media.player.MediaActionMenu;

import app.common.FileNameUtils;
import app.common.ToastUtils;

public class SortableListFragment extends BaseFragment implements View.OnClickListener {
    public ConstraintLayout rootLayout;
    public OnOverScrollListener overScrollListener;
    public ViewGroup titleBar;
    public ImageView titleBackButton;
    public TextView titleText;
    public ImageView sortButton;
    public ImageView addSongButton;
    public ImageView moreMenuButton;
    public CheckBox titleCheckBox;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public boolean hasLoaded;
    public long lastClickTime;
    public PopupWindow sortPopup;
    /**
     * Last orientation seen by onConfigurationChanged. It starts at 0 (undefined), so the first
     * real orientation counts as a change.
     */
    public int orientation;
    public MediaActionMenu playbackListener;
    public int pendingState;
    /**
     * Drawable id resolved from the theme in initDimens. 0 means nothing was resolved, and
     * setTitleBackVisible then keeps the existing icon.
     */
    public int backIconResId;
    public boolean isPaused;

    public OnSortChangeListener sortListener;
    /**
     * Despite the name, this holds the collapsing toolbar's layout params, which
     * onOverScrollOffset edits in place. toolbarHeight is its height when setupOverScroll ran.
     */
    public ViewGroup.LayoutParams appBarLayoutParams;
    public ViewGroup.LayoutParams toolbarLayoutParams;
    public int toolbarHeight;
    public LottieAnimationView loadingAnimation;
    /**
     * Number of items the list held before the last pull-to-refresh scan.
     */
    public int mediaCount;
    public CustomSwipeRefreshLayout swipeRefreshLayout;
    public IOverScrollDecor overScrollDecor;
    /**
     * Pixel sizes loaded by initDimens: one for normal mode and one for multi-window mode.
     */
    public int emptyImgMarginBottom;
    public int emptyImgMarginBottomMultiWindow;

    /**
     * Sort and list callbacks. onDefaultChanged has an empty default body, so implementers may
     * skip it.
     */
    public interface OnSortChangeListener {
        void onSortUpdated(boolean sortVideo, int sortBy, boolean isAscending);

        void onListChanged(ArrayList list, boolean sortVideo, boolean isAscending);

        default void onDefaultChanged(boolean sortVideo) {
        }
    }

    public OnSelectListener selectListener;
    /**
     * With no Looper argument, the Handler binds to the looper of the thread that constructs the
     * fragment. Messages run on that thread.
     */
    public Handler handler = new Handler(
            message -> SortableListFragment.this.handleMessage(message)
    );

    // Message 1 triggers a delayed reload of the list
    private boolean handleMessage(Message msg) {
        // Only what == 1 is acted on. Every message, handled or not, returns true, so no further
        // handling happens.
        switch (msg.what) {
            case 1:
                loadDataInternal(false, true);
                break;
        }
        return true;
    }

    public interface OnOverScrollListener {
        void onOverScroll(IOverScrollDecor decor);
    }

    public interface OnSelectListener {
        void onSelected(int selected);
    }

    /**
     * Has no body here. handleMessage and loadData both end up calling it.
     */
    public void loadDataInternal(boolean fromApp, boolean isFirstLoad) {

    }

    public void onDataChanged() {

    }

    public void setOverScrollListener(OnOverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    public void setSortListener(OnSortChangeListener listener) {
        sortListener = listener;
    }

    public void setRootLayout(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * A null bundle is replaced by a new one, and any existing bundle gains "list_flag".
     * setArguments only works before the fragment's state is saved, so call this early.
     */
    public void setListFlag(@Nullable Bundle bundle, int listFlag) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("list_flag", listFlag);
        setArguments(bundle);
    }

    /**
     * Enters or leaves multi-select; the list screens switch their adapter, title and foot bar.
     */
    public void setEditMode(boolean editMode) {
    }

    /**
     * Writes into the view model's cloudFlag field.
     */
    public void setVideoSortFlag(boolean sortVideo) {
        getViewModel(SettingsViewModel.class).cloudFlag.setValue(sortVideo);
    }

    public void setAudioSortFlag(boolean sortAudio) {
        getViewModel(SettingsViewModel.class).audioFlag.setValue(sortAudio);
    }

    /**
     * Same 500 ms rule as other screens, but every call also logs the interval. It does not stamp
     * lastClickTime; onSortClick does.
     */
    public boolean isClickTooFrequent() {
        long current = System.currentTimeMillis();
        long interval = current - lastClickTime;
        Log.w("PlayBaseFragment", "ingoreClickEvent interval:" + interval);
        if (Math.abs(interval) < 500) {
            return true;
        }
        return false;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Needs an attached context. resolveAttribute is called with resolveRefs true, so resourceId
     * is the drawable the theme points to, or 0 if the attribute is missing.
     */
    public void initDimens() {
        TypedValue tv = new TypedValue();
        emptyImgMarginBottom = this.getContext().getResources().getDimensionPixelSize(DimenRes.main_empty_imgView_marginBottom);
        emptyImgMarginBottomMultiWindow = this.getContext().getResources().getDimensionPixelSize(DimenRes.main_empty_imgView_marginBottom_multiWindowMode);
        this.getContext().getTheme().resolveAttribute(AttrRes.os_ic_back, tv, true);
        backIconResId = tv.resourceId;
    }

    /**
     * Layouts without a sort button are skipped quietly. The click lambda captures isSortVideo, so
     * the popup shows the right kind of sort.
     */
    public void initSortButton(View view, boolean isSortVideo) {
        sortButton = view.findViewById(IdRes2.iv_sort);
        if (sortButton == null) {
            return;
        }
        sortButton.setVisibility(View.VISIBLE);
        sortButton.setOnClickListener(view1 -> onSortClick(isSortVideo, view1));
    }

    /**
     * A missing title bar ends setup early. Once it is found, the back button is assumed to exist,
     * since a listener is set on it without a check.
     */
    public void initTitleBar(View view) {
        titleBar = view.findViewById(IdRes2.title_bar);
        if (titleBar == null) {
            return;
        }
        titleText = view.findViewById(IdRes2.title_bar_title);
        titleBackButton = view.findViewById(IdRes2.title_bar_back);
        titleBackButton.setOnClickListener(view1 -> onBackClick(view1));
        addSongButton = view.findViewById(IdRes2.iv_add_song);
        moreMenuButton = view.findViewById(IdRes2.menu_more);
        titleCheckBox = view.findViewById(IdRes2.title_bar_checkBox);
    }

    /** Shows or hides the title bar's back button inside the given title bar (or screen) view. */
    public void setTitleBackVisible(View view, boolean visible) {
        ImageView back = view.findViewById(IdRes2.title_bar_back);
        if (back == null) {
            return;
        }
        // The icon is replaced only when initDimens resolved one, so the layout's own icon stays
        // otherwise.
        if (backIconResId != 0) {
            back.setImageResource(backIconResId);
        }
        back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientationNew = newConfig.orientation;
        // showSortPopup computes its offsets from the orientation at show time. So an open popup
        // is dismissed when the orientation changes rather than left at the old position.
        if (orientationNew != orientation) {
            orientation = orientationNew;
            if (sortPopup != null && sortPopup.isShowing()) {
                sortPopup.dismiss();
                sortPopup = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes every pending message so that no delayed loadDataInternal runs after
        // destruction.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is dismissed and dropped here so it does not stay attached to a window whose
        // view is being destroyed.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortPopup = null;
        }
        if (loadingAnimation != null) {
            loadingAnimation.clearAnimation();
        }
        rootLayout = null;
    }

    public void setRefreshing(boolean newState) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshState(newState);
        }
    }

    /**
     * Debounced like other clicks, and stamped only when the popup is actually shown.
     */
    private void onSortClick(boolean isSortVideo, View view) {
        if (isClickTooFrequent()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        showSortPopup(view, isSortVideo);
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    public void loadData(boolean forceUpdate) {
        Log.d("PlayBaseFragment", "loadData:" + isVisibleToUser + ", " + forceUpdate + ", " + this);
        // forceUpdate is passed as the fromApp argument, and isFirstLoad is always false on this
        // path.
        loadDataInternal(forceUpdate, false);
    }

    // Stretches the collapsing toolbar while the content is pulled past its top edge
    private void onOverScrollOffset(float value) {
        // Only offsets of zero or more stretch the toolbar, and -0.0 compares below 0 here. For
        // example, toolbarHeight 200 and value 35.7 give a height of 235. This listener is
        // registered only after appBarLayoutParams and toolbarHeight are set.
        if (Float.compare(value, 0) >= 0) {
            appBarLayoutParams.height = toolbarHeight + (int) value;
            collapsingToolbar.setLayoutParams(appBarLayoutParams);
        }
    }

    private void onAppBarOffsetChanged(IOverScrollDecor decor, AppBarLayout layout, int verticalOffset) {
        if (decor != null) {
            // An offset of 0 means the bar is fully expanded. A magnitude at least equal to the
            // total scroll range means it is fully collapsed. With a range of 300, an offset of
            // -300 sets the far edge, and -120 clears both flags.
            if (verticalOffset == 0) {
                decor.notifyNestedScrollEdgeReached(true);
                decor.notifyNestedScrollFarEdgeReached(false);
            } else {
                decor.notifyNestedScrollEdgeReached(false);
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    decor.notifyNestedScrollFarEdgeReached(true);
                } else {
                    decor.notifyNestedScrollFarEdgeReached(false);
                }
            }
        }
    }

    /**
     * Expects setAppBarLayouts to have run first. Without an app bar nothing is done. Without the
     * toolbar or decor, only the offset listener and the bring-to-front call apply.
     */
    public void setupOverScroll(IOverScrollDecor decor) {
        if (appBarLayout != null) {
            toolbarLayoutParams = appBarLayout.getLayoutParams();
            int appBarHeight = toolbarLayoutParams.height;
            if (collapsingToolbar != null && decor != null) {
                decor.setDoubleFriction(true);
                appBarLayoutParams = collapsingToolbar.getLayoutParams();
                toolbarHeight = appBarLayoutParams.height;
                decor.setOverScrollListener(offset -> onOverScrollOffset(offset));
            }
            // Raises the app bar in its parent's z-order so it draws over content scrolled beneath
            // it.
            appBarLayout.bringToFront();
            appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> onAppBarOffsetChanged(decor, layout, verticalOffset));
        }
    }

    @Override
    public void onOperationResult(int operation, boolean result) {
        // Results that arrive while the screen is hidden or paused are dropped with no toast.
        if (!isVisibleToUser || !isResumedState) {
            return;
        }
        if (result) {
            switch (operation) {
                case BasePermissionActivity.MEDIA_WRITE_CALLBACK_KEY:
                    if (playbackListener != null) {
                        playbackListener.prepareRename();
                    }
                    break;
                case BasePermissionActivity.MEDIA_DELETE_CALLBACK_KEY:
                    if (playbackListener != null) {
                        playbackListener.startDelete();
                    }
                    break;
            }
        } else {
            // Any failed operation shows the same toast, whatever the operation was.
            ToastUtils.show(StringIds.operation_fail);
        }
    }


    public void onRefresh2() {
    }

    /**
     * Removing message 1 first merges a burst of calls into a single load. For example, three
     * calls within 50 ms while visible give one load about 100 ms after the last call. While
     * hidden, the delay is 500 ms.
     */
    public void scheduleLoad() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, isVisibleToUser ? 100 : 500);
    }

    /**
     * Works like scheduleLoad, but with a 300 ms delay while visible.
     */
    public void scheduleRefresh() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, isVisibleToUser ? 300 : 500);
    }

    /**
     * Must run before setupOverScroll, which reads both views.
     */
    public void setAppBarLayouts(AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout) {
        this.appBarLayout = appBarLayout;
        collapsingToolbar = collapsingToolbarLayout;
    }

    public void onSortChanged(boolean isVideo, int type, boolean ascending) {
    }

    public void showSortPopup(View view, boolean isSortVideo) {
        // A new popup replaces the field on every call. Focusable and outside-touchable, together
        // with the background drawable, let a tap outside close it.
        sortPopup = new PopupWindow();
        sortPopup.setAnimationStyle(StyleRes.popup_anim);
        sortPopup.setElevation(getResources().getDimension(DimenRes.os_popup_menu_shadow_size));
        sortPopup.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableRes2.os_popup_background, getContext().getTheme()));
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(LayoutRes2.video_sort_item_list, null);
        SortGroup sortGroup = contentView.findViewById(IdRes2.sort_by_group);
        sortGroup.setIsSortVideo(isSortVideo);
        sortGroup.setOnSelectedChangeListener((sortGroup1, arg1, which) -> {
            onSortSelected(sortGroup1, arg1, which);
        });
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setContentView(contentView);
        // The content is measured before showing so its width and height can be used in the
        // offsets below.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isInMultiWindow = false;
        // context must be a BaseActivity to query multi-window mode; otherwise the normal
        // placement is used.
        if (context instanceof BaseActivity) {
            isInMultiWindow = ((BaseActivity) context).isInMultiWindowMode();
        }
        int dX = 0;
        // Half the content height upward. It is used only in multi-window mode.
        int dY = -(contentView.getMeasuredHeight() / 2);
        // Shift the popup left in RTL layouts, or in landscape multi-window mode
        if (FileNameUtils.isRtl()) {
            dX = -view.getWidth();
        } else if (isInMultiWindow && isLandscape) {
            // Division binds first, so content 400 and anchor 96 give -(400 - 48) = -352. In RTL,
            // the popup shifts left by the full anchor width instead.
            dX = -(contentView.getMeasuredWidth() - view.getWidth() / 2);
        }
        if (isInMultiWindow) {
            sortPopup.showAsDropDown(view, dX, dY);
        } else {
            sortPopup.showAsDropDown(view, dX, 0);
        }
    }

    private void onSortSelected(SortGroup sortGroup1, int arg1, int which) {
        // Any selection simply closes the popup.
        sortPopup.dismiss();
    }
}
