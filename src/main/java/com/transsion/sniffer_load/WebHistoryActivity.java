/*
 * Shows the browsing history as a side-panel list grouped by day and lets the user either pick an
 * entry, returning its URL to the caller, or enter a multi-select mode to delete chosen entries or
 * clear everything after a confirmation dialog. History arrives from HistoryViewModel's LiveData
 * and goes through loadHistories, which inserts date header rows, and then into HistoryAdapter.
 * The adapter's selection callbacks drive the title, the select-all checkbox and the footer bar.
 * The multiSelectMode flag decides what taps, long presses and back do. selectedList and
 * clearAllFlag keep the pending dialog's arguments so it can be rebuilt after a fold or
 * multi-window configuration change.
 */
package com.transsion.sniffer_load;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.dialog.BaseAlertDialog;
import app.res.AppHolder;
import app.resources.MediaUtils;
import app.sniff.viewmodel.HistoryViewModel;
import app.sniffer.ui.HistoryAdapter;
import app.util3.ScreenTypeUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.sniffer_load.data.ReviewHistory;
import com.transsion.sniffer_load.widgets.ReviewHistoryFootOperateBar;
import com.transsion.utils.BaseConstant;
import com.transsion.widgetslib.widget.FootOperationBar;

import com.blankj.utilcode.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import recycler.BaseRecyclerAdapter;

public class WebHistoryActivity extends BaseActivity implements HistoryAdapter.HistorySelectionListener, View.OnClickListener, FootOperationBar.OnFootOptBarClickListener {
    public HistoryViewModel viewModel;
    public RecyclerView recyclerView;
    /**
     * Holds both date header rows and real entries in display order; mDateCount headers are among
     * them, so the real entry count is history.size() - mDateCount.
     */
    public List<ReviewHistory> history = new ArrayList<>();
    public boolean multiSelectMode;
    public HistoryAdapter adapter;
    public ImageView backImg;
    public ImageView editImg;
    public CheckBox allCheckBox;
    public int backResId;
    public ReviewHistoryFootOperateBar footOperateBar;
    public TextView title;
    public ImageView clearImg;
    public LottieAnimationView emptyView;
    public LinearLayout mNoContentRootLayout;
    /**
     * Together with selectedList, records what the last clear dialog was opened for, so
     * mShowDialogRunnable can reopen the same dialog.
     */
    public boolean clearAllFlag = false;
    public List<ReviewHistory> selectedList;
    public BaseAlertDialog mAlertDialog;
    public Context mContext;
    public boolean isFoldScreen;
    public Handler mHandler;
    public WindowManager.LayoutParams layoutParams;
    public boolean isMultiWindowChanged = false;

    /**
     * Reopens the clear dialog with the stored arguments; onConfigurationChanged posts it 500 ms
     * after dismissing the old dialog.
     */
    public Runnable mShowDialogRunnable = new Runnable() {
        @Override
        public void run() {
            showClearDialog(selectedList, clearAllFlag);
            isMultiWindowChanged = false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadHistories touches clearImg, editImg and adapter, so the title bar and adapter are
        // set up before the history is observed, and initListeners needs the adapter to exist.
        setContentView(R.layout.activity_web_history);
        mContext = this;
        mHandler = new Handler();
        isFoldScreen = ScreenTypeUtils.isFoldScreen(mContext);
        recyclerView = findViewById(R.id.rv_history_list);
        mNoContentRootLayout = findViewById(R.id.no_history_img);
        setOsWindowBackground();
        this.setFinishOnTouchOutside(true);
        resolveBackIcon();
        initTitleBar();
        initAdapter();
        observeHistories();
        initListeners();
        initWindowParams();
        originalNavigationBarColor = getResources().getColor(R.color.os_altitude_primary_color);
    }

    /**
     * Captures the window attributes once; updateWindowSize does nothing while layoutParams is
     * still null.
     */
    public final void initWindowParams() {
        layoutParams = getWindow().getAttributes();
        updateWindowSize();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void initListeners() {
        adapter.setSelectionListener(this);
        // Date header rows ignore taps. In multi-select a tap toggles the row. Otherwise the URL
        // goes back under result code 1241 and onBackPressed closes the screen, since
        // multiSelectMode is false here.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ReviewHistory data = history.get(position);
            if (data.isDateItem) {
                return;
            }
            if (multiSelectMode) {
                toggleItemSelection(adapter, view, position, false);
            } else {
                Intent intent = new Intent();
                intent.putExtra("url", data.getUrl());
                setResult(1241, intent);
                onBackPressed();
            }

        });
        // A long press enters multi-select and selects the pressed row. The select happens after
        // setMultiSelectMode because entering the mode clears every selection.
        adapter.setOnItemLongClickListener((a, view, position) -> {
            ReviewHistory data = history.get(position);
            if (data.isDateItem) {
                return false;
            }
            if (!multiSelectMode) {
                setMultiSelectMode(true);
                ((HistoryAdapter) adapter).selectItem(data, true, position);
                AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_multi_lp");
            } else {
                toggleItemSelection(a, view, position, false);
            }
            return true;
        });
        // Child clicks come from the row checkbox, which has already flipped its own state, hence
        // fromChild is true.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (multiSelectMode) {
                toggleItemSelection(a, view, position, true);
            }
        });

    }

    @Override
    public void setTitle(int select) {
        if (title != null) {
            String titleStr;
            if (select == 0) {
                titleStr = getString(R.string.none_select);
            } else if (select > 1) {
                titleStr = getString(R.string.items, select);
            } else {
                titleStr = getString(R.string.item, select);
            }
            title.setText(titleStr);
        }

        if (allCheckBox != null) {
            allCheckBox.setChecked(select != 0 && select == history.size() - mDateCount);
        }

        if (footOperateBar != null) {
            footOperateBar.setAllEnable(select != 0);
        }
    }

    @Override
    public void setOsWindowBackground() {
        // The window, status bar and navigation bar all get the same background color.
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.download_window_background, getTheme()));
        getWindow().setStatusBarColor(getResources().getColor(R.color.download_window_background));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.download_window_background));
    }

    public void initAdapter() {
        adapter = new HistoryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //lottie animation for memu content empty
        initEmptyAnimation();
    }

    public final void initEmptyAnimation() {
        emptyView = findViewById(R.id.lottie_no_content_view);
        emptyView.setImageAssetsFolder(getResources().getString(R.string.web_empty_image_data));
        emptyView.playAnimation();
    }


    public void observeHistories() {
        // Built with the application-level factory and scoped to this activity, so the same
        // HistoryViewModel serves observing, deleting and clearing.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication()))
                .get(HistoryViewModel.class);
        viewModel.getHistory().observe(this, new Observer<List<ReviewHistory>>() {
            @Override
            public void onChanged(List<ReviewHistory> reviewHistories) {
                loadHistories(reviewHistories);
                // history is empty only when the incoming list was null or empty, since
                // loadHistories adds nothing else.
                if (history.size() == 0) {
                    WebHistoryActivity.this.mNoContentRootLayout.setVisibility(View.VISIBLE);
                } else {
                    WebHistoryActivity.this.mNoContentRootLayout.setVisibility(View.GONE);
                }
                // Reports the raw entry count without date headers; a null list is reported as 0.
                FoldMarkPointUtils.sendIntEvent(currentScreenType, "dl_brower_rp_more_history_show"
                        , "history_num"
                        , reviewHistories != null ? reviewHistories.size() : 0);

            }
        });

    }

    public int mDateCount;

    /**
     * preDate starts at 0, and a header is inserted each time an entry is not on the same day as
     * the last header. Same-day entries must be adjacent in the list or a day gets several
     * headers. Entries on days A, A, B yield header A, e1, e2, header B, e3 with mDateCount 2.
     */
    public void loadHistories(final List<ReviewHistory> list) {
        history.clear();
        if (list != null && list.size() > 0) {
            long preDate = 0;
            mDateCount = 0;
            for (ReviewHistory reviewHistory : list) {
                if (!MediaUtils.isSameDay(preDate, reviewHistory.getDate())) {
                    preDate = reviewHistory.date;
                    Date date = new Date(preDate);
                    // Formats with the default time zone, so the header label follows the device's
                    // local day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String strDate = sdf.format(date);
                    //添加日期Item
                    history.add(new ReviewHistory(strDate, preDate, true));
                    //记录日期Item数量
                    mDateCount += 1;
                }
                //添加正常item
                history.add(reviewHistory);
            }
        }
        // The click listeners look up history.get(position), so adapter positions must match this
        // list.
        adapter.setNewData(history);
        //if not data,hide clear button
        clearImg.setVisibility(history.size() == 0 ? View.GONE : View.VISIBLE);
        // Edit and clear are hidden when there is nothing to act on.
        editImg.setVisibility(history.size() == 0 ? View.GONE : View.VISIBLE);
    }

    public void initTitleBar() {
        backImg = findViewById(R.id.title_bar_back);
        // This listener stays only until setMultiSelectMode replaces it.
        backImg.setOnClickListener(this::onBackClick);
        title = findViewById(R.id.title_bar_title);
        title.setText(R.string.review_history_title);
        allCheckBox = findViewById(R.id.title_bar_checkBox);
        editImg = findViewById(R.id.iv_bookmark_edit);
        editImg.setVisibility(View.VISIBLE);
        editImg.setOnClickListener(this);
        // Reads the checkbox after the click has already toggled it, so the new state is applied
        // to every row.
        allCheckBox.setOnClickListener(v -> adapter.selectAll(allCheckBox.isChecked()));
        clearImg = findViewById(R.id.iv_history_clear);
        clearImg.setVisibility(View.VISIBLE);
        clearImg.setOnClickListener(this);

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Keeps the theme's back icon id so setMultiSelectMode can restore it when leaving
     * multi-select.
     */
    public void resolveBackIcon() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.os_ic_back, value, true);
        backResId = value.resourceId;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMultiSelectMode(boolean select) {
        multiSelectMode = select;
        adapter.setSelectMode(select);
        if (select) {
            adapter.selectAll(false);
        }
        adapter.notifyDataSetChanged();
        editImg.setVisibility(select ? View.GONE : View.VISIBLE);
        allCheckBox.setVisibility(select ? View.VISIBLE : View.GONE);
        clearImg.setVisibility(select ? View.GONE : View.VISIBLE);
        backImg.setImageResource(select ? R.drawable.ic_download_close : backResId);
        // The lambda captures this call's select value, so each call replaces the listener to
        // match the new mode.
        backImg.setOnClickListener(v -> {
            if (select) {
                setMultiSelectMode(false);
            } else {
                onBackPressed();
            }
        });
        // footOperateBar is null until first inflated, so it must be created before its visibility
        // is set.
        initFootBar();
        footOperateBar.setVisibility(select ? View.VISIBLE : View.GONE);
        title.setText(getString(select ? R.string.none_select : R.string.review_history_title));

        setNavigationBarColorMode(!select);
        if (recyclerView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if (select) {
                // Keeps the last rows from sitting under the footer while it is shown.
                params.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            } else {
                params.removeRule(RelativeLayout.ABOVE);
            }
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * A ViewStub can be inflated only once; the null check makes later calls reuse the first
     * inflated bar.
     */
    public void initFootBar() {
        if (footOperateBar == null) {
            ViewStub mViewStub = findViewById(R.id.bottom_action_bar);
            footOperateBar = (ReviewHistoryFootOperateBar) mViewStub.inflate();
            footOperateBar.setDeleteIcon(R.drawable.ic_history_clear);
            footOperateBar.setOnFootOptBarClickListener(this);
        }
    }

    @Override
    public void onFootOptBarClick(int select) {
        selectedList = adapter.getSelectedItems();
        clearAllFlag = false;
        showClearDialog(selectedList, false);
        //埋点：多选下点击清除选中
        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_multi_del_cl");
        //埋点：多选del弹窗show
        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_multi_del_popup_show");
    }

    @Override
    public void onSelectAllChanged(boolean selectAll) {
        // Selecting all counts only real entries, not date headers.
        setTitle(selectAll ? history.size() - mDateCount : 0);
    }

    @Override
    public void onSelectedCountChanged(int selected) {
        setTitle(selected);
    }

    /**
     * In a row tap the checkbox still shows the old state, so it is inverted. From the checkbox
     * itself the state has already changed and is passed through. Nothing happens when the adapter
     * has no data.
     */
    public void toggleItemSelection(BaseRecyclerAdapter adapter, View itemView, int position, boolean fromChild) {
        int dataCount = adapter.getData().size();
        if (dataCount == 0) {
            return;
        }
        ReviewHistory data = (ReviewHistory) adapter.getData().get(position);

        CheckBox checkBox = itemView.findViewById(R.id.iv_history_checkBox);
        ((HistoryAdapter) adapter).selectItem(data, fromChild ? checkBox.isChecked() : !checkBox.isChecked(), position);
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE currentScreenType) {
        super.onScreenTypeChanged(currentScreenType);
        // Re-reports the page show for the new screen type and then resizes the window for it.
        FoldMarkPointUtils.sendFoldChangePageShow(currentScreenType, "dl_brower_rp_more_history_show");
        updateWindowSize();
    }

    @Override
    public void setThemeWindowBackground(Bitmap statusBitmap) {
        setOsWindowBackground();
    }

    @Override
    public void onBackPressed() {
        if (multiSelectMode) {
            setMultiSelectMode(false);
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        // onSelectAllChanged(false) resets the title to none selected and unchecks the select-all
        // box right after entering the mode.
        if (v.getId() == R.id.iv_bookmark_edit) {
            setMultiSelectMode(true);
            onSelectAllChanged(false);
            //点击编辑埋点
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_multi_cl");
            return;
        }

        if (v.getId() == R.id.iv_history_clear) {
            // A null selectedList makes the dialog show the clear-all message.
            clearAllFlag = true;
            selectedList = null;
            showClearDialog(selectedList, true);
            //点击清除埋点
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_cleanup_cl");
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_cleanup_popup_show");
            return;

        }

    }

    /**
     * The message is clear-all for a null list, plural for more than one item and singular
     * otherwise. Clear sits on the negative button and cancel on the positive. Both analytics
     * events fire on either button, whichever flow opened the dialog.
     */
    public void showClearDialog(List<ReviewHistory> reviewHistories, boolean clearAll) {
        mAlertDialog = new BaseAlertDialog.AlertBuilder(this)
                .setMessage(reviewHistories == null ? getString(R.string.clear_all_histories) : reviewHistories.size() > 1 ? getString(R.string.clear_histories) : getString(R.string.clear_history))
                .setNegativeButton(R.string.clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the partial delete leaves multi-select; clear-all runs from normal
                        // mode.
                        if (!clearAll) {
                            getViewModel().deleteHistory(reviewHistories, WebHistoryActivity.this);
                            setMultiSelectMode(false);
                        } else {
                            getViewModel().clearHistory(WebHistoryActivity.this);

                        }
                        //埋点点击清除弹窗确定按钮
                        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_cleanup_popup_ok_cl");

                        //埋点：多选下点击清除del弹窗确定按钮
                        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_multi_del_popup_ok_cl");
                    }
                })
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点击清除弹窗取消按钮
                        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_cleanup_popup_cancel_cl");

                        //埋点：多选下点击清除del弹窗取消按钮
                        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_multi_del_popup_cancel_cl");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        // Kept in mAlertDialog so onConfigurationChanged can tell whether a dialog is open and
        // dismiss it.
        mAlertDialog.show();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean tempFold = ScreenTypeUtils.isFoldScreen(this);
        boolean isChange = tempFold != isFoldScreen || isMultiWindowChanged;
        isMultiWindowChanged = false;
        if (isChange && mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            isFoldScreen = ScreenTypeUtils.isFoldScreen(mContext);
            if (mHandler != null) {
                mHandler.removeCallbacks(mShowDialogRunnable);
                mHandler.postDelayed(mShowDialogRunnable, 500);
            }
        }
    }

    private HistoryViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Height is always full. In multi-window the width is full, on a fold screen it is full and
     * anchored to the end, and otherwise the window is a 70% end-anchored panel.
     */
    public final void updateWindowSize() {
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (isInMultiWindowMode()) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else if (currentScreenType == BaseConstant.SCREEN_TYPE.FOLD) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.END;
            } else {
                // A 1080 px wide screen gives (int)(1080 * 0.70) = 756 px.
                layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.70);
                layoutParams.gravity = Gravity.END;
            }
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateWindowSize();
        // Read by onConfigurationChanged to decide whether an open dialog must be rebuilt. Reset
        // once onConfigurationChanged has read it.
        isMultiWindowChanged = true;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        // Entering multi-window forces full size; leaving hands sizing to
        // setWindowWidthByOrientation with these ratios and end gravity.
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (isInMultiWindowMode) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        } else {
            setWindowWidthByOrientation(1.0f, 0.7f, 0.82f, Gravity.END);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        footOperateBar = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(mShowDialogRunnable);
        }
    }
}
