/*
 * Shows the saved bookmarks in a side window and lets the user open, edit or delete them. onCreate
 * sets up the views, the adapter and a BookmarkViewModel observer, which copies each emitted list
 * into the bookmarks field that the click handlers index by position. A tap returns the bookmark's
 * URL with result code 1240. A long press or the edit button switches to multi-select mode, where
 * the foot bar's edit and delete actions open dialogs that call the view model. If a configuration
 * change arrives while a dialog is open, the dialog is dismissed and re-shown through refreshTask,
 * using pendingBookmarks and editingMode saved at the foot bar click.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

import app.res.AppHolder;
import app.res.AttrRes;

import app.resources.DrawableIds;
import app.resources.ResColors;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;

import app.resources3.StringResources;

import app.sniff.viewmodel.BookmarkViewModel;

import app.sniffer.ui.BookmarkListAdapter;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;

import app.dialog.BaseAlertDialog;

import app.util3.ScreenTypeUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.sniffer_load.data.Bookmark;
import com.transsion.sniffer_load.widgets.BookmarkFootOperateBar;
import com.transsion.utils.BaseConstant;
import com.transsion.widgetslib.widget.FootOperationBar;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;

/**
 * Acts as its own selection listener, title-bar click listener and foot bar listener, so each of
 * those routes ends in setMultiSelectMode or setTitle.
 */
public class WebBookmarkActivity extends BaseActivity implements BookmarkListAdapter.BookmarkSelectionListener,
        View.OnClickListener, FootOperationBar.OnFootOptBarClickListener
{
    private RecyclerView recyclerView; // 书签列表视图
    private BookmarkListAdapter adapter; // 适配器
    private ImageView backButton; // 返回按钮
    private TextView titleView; // 标题文本
    private ImageView editButton; // 编辑按钮
    /**
     * Holds the latest list from the view model and is passed to the adapter on each update; item
     * click callbacks index it by adapter position.
     */
    private List<Bookmark> bookmarks = new ArrayList<>(); // 书签数据存储
    private LinearLayout emptyView; // 空状态视图
    private LottieAnimationView emptyAnimView;
    private BookmarkFootOperateBar footBar; // 底部操作栏
    /**
     * Decides whether an item tap toggles selection or returns a URL, and whether back leaves the
     * mode or the activity.
     */
    private boolean multiSelectMode; // 是否处于多选模式
    private CheckBox selectAllBox; // 全选反选按钮
    private BookmarkViewModel viewModel; // 视图模型
    /**
     * Written only by setTitle and compared with bookmarks.size() to decide whether the select-all
     * box is checked.
     */
    private int selectedCount = 0; // 选中的书签数量
    /**
     * Resolved from the theme in initViews and put back on the back button when multi-select mode
     * ends.
     */
    private int backIconResId; // 返回图标资源ID
    /**
     * Null until initWindowParams runs, which is why updateWindowSize returns early before then.
     */
    private WindowManager.LayoutParams windowParams; // 窗口参数

    /**
     * Used only to post and cancel refreshTask.
     */
    private Handler handler;
    private Context context;
    /**
     * Stores the ScreenTypeUtils.isFoldScreen result from creation or from the last dialog
     * re-show, and onConfigurationChanged compares it with the current value.
     */
    private boolean wasMultiWindow;
    /**
     * The most recently built edit or delete dialog, which onConfigurationChanged dismisses and
     * rebuilds.
     */
    private BaseAlertDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews later sets activity_web_bookmark as the content, replacing this layout, so
        // every findViewById that follows reads from that later layout.
        setContentView(ResLayout.activity_web_with_hide_toolbar);

        context = this;
        handler = new Handler();
        wasMultiWindow = ScreenTypeUtils.isFoldScreen(context);

        setOsWindowBackground();
        setFinishOnTouchOutside(true);

        // Order matters: initAdapter needs recyclerView from initViews, bindListeners needs the
        // adapter, and the observer callback touches emptyView and editButton found in initViews
        // and initTitleBar.
        initWindowParams();
        initViews();
        initTitleBar();
        initAdapter();
        observeBookmarks();
        bindListeners();
        initEmptyView();
        originalNavigationBarColor = getResources().getColor(ResColors.os_altitude_primary_color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With footBar null, setTitle's null check skips the foot bar after destruction.
        footBar = null;
        if (emptyAnimView != null)
            emptyAnimView.clearAnimation();
        // Cancels any pending dialog re-show so refreshTask cannot run after the activity is
        // destroyed.
        if (handler != null)
            handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // needsRelayout makes the next onConfigurationChanged rebuild an open dialog even when the
        // fold check has not changed.
        updateWindowSize(); // 尺寸更新
        needsRelayout = true;
    }

    /**
     * The stub is inflated on the first entry into multi-select mode; the null check keeps it from
     * being inflated twice, and the listener sends clicks to onFootOptBarClick.
     */
    public void initFootBar() {
        if (footBar == null) {
            footBar = (BookmarkFootOperateBar) ((ViewStub) findViewById(ResIdMain.bottom_action_bar)).inflate();
            footBar.setOnFootOptBarClickListener(this); // 设置底部栏点击回调
        }
    }

    public void bindListeners() {
        // 设置多选监听器
        adapter.setSelectionListener(this);

        // 点击事件
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseAdapter, View view, int i) {
                // The position comes from the adapter and indexes the bookmarks mirror, which
                // holds the same entries as the adapter data.
                Bookmark bookmark = bookmarks.get(i);
                if (multiSelectMode) {
                    // 多选模式下切换选中状态
                    toggleItemCheck(baseAdapter, view, i, false);
                } else {
                    // 正常模式下打开书签链接
                    Intent intent = new Intent();
                    // The URL goes back under the "url" extra with result code 1240; onBackPressed
                    // then finishes, because multi-select mode is off on this branch.
                    intent.putExtra("url", bookmark.getUri());
                    setResult(1240, intent);
                    onBackPressed();
                }
            }
        });

        // 长按事件
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
                Bookmark bookmark = bookmarks.get(position);
                // 长按进入多选模式并选中当前项
                if (!multiSelectMode) {
                    // setMultiSelectMode(true) first clears all selections, so after the next call
                    // only the pressed item is selected.
                    setMultiSelectMode(true);
                    AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_lp"); // 长按
                    adapter.selectItem(bookmark, true, position);
                } else {
                    // Passes fold=false, so toggleItemCheck inverts the row's current checkbox
                    // state.
                    toggleItemCheck(baseAdapter, view, position, false);
                }
                return true;
            }
        });

        // A child view click applies the checkbox's current state as is (fold=true) instead of
        // inverting it, and does nothing outside multi-select mode.
        adapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter baseAdapter, View view, int i) {
                if (multiSelectMode)
                    toggleItemCheck(baseAdapter, view, i, true);
            }
        });
    }

    private void initEmptyView() {
        emptyAnimView = findViewById(ResIdMain.lottie_no_content_view);
        // The Lottie image folder name comes from a string resource; onDestroy clears the
        // animation started here.
        emptyAnimView.setImageAssetsFolder(getResources().getString(StringResources.web_empty_image_data));
        emptyAnimView.playAnimation();
    }

    public void initAdapter() {
        adapter = new BookmarkListAdapter();
        // A default LinearLayoutManager gives a single vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void initViews() {
        setContentView(ResLayout.activity_web_bookmark);
        recyclerView = findViewById(ResIdMain.rv_bookmark_list);
        emptyView = findViewById(ResIdMain.no_bookmark_img);

        // 获取返回图标资源ID
        TypedValue outValue = new TypedValue();
        // resolveRefs=true follows attribute references until resourceId holds the actual drawable
        // id for the back icon.
        getTheme().resolveAttribute(AttrRes.os_ic_back, outValue, true);
        backIconResId = outValue.resourceId;
    }

    public void initTitleBar() {
        backButton = findViewById(ResIdMain.title_bar_back);
        // Routing through onBackPressed means a back tap leaves multi-select mode before it ever
        // closes the activity; setMultiSelectMode replaces this listener on every call.
        backButton.setOnClickListener(view -> {
            onBackClicked(view);
        });

        titleView = findViewById(ResIdMain.title_bar_title);
        titleView.setText(StringRes2.download_bookmark);

        selectAllBox = findViewById(ResIdMain.title_bar_checkBox);
        editButton = findViewById(ResIdMain.iv_bookmark_edit);
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already holds the state after the click, so the adapter receives the
                // new state for every item.
                adapter.selectAll(selectAllBox.isChecked());
            }
        });
    }

    // ViewModel数据更新
    public void observeBookmarks() {
        // The view model is scoped to this activity through an AndroidViewModelFactory built on
        // the application instance.
        viewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(BookmarkViewModel.class);
        viewModel.getBookmarks().observe(this, new Observer<List<Bookmark>>() {
            @Override
            public void onChanged(List<Bookmark> list) {
                // Icons are applied to the emitted list before its contents are copied into the
                // bookmarks field, which keeps its object identity.
                viewModel.applyBookmarkIcons(list);
                bookmarks.clear();
                bookmarks.addAll(list);
                adapter.setNewData(bookmarks);

                // With no bookmarks the edit button is hidden, so multi-select mode cannot be
                // entered from the title bar.
                if (bookmarks.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                }

                // The event carries the list size, or 0 when the list is null.
                FoldMarkPointUtils.sendIntEvent(currentScreenType, "dl_brower_rp_more_bm_show",
                        "bookmark_num", list != null ? list.size() : 0);
            }
        });
    }

    // 初始化窗口参数
    private void initWindowParams() {
        // Changes to these attributes take effect only when updateWindowSize passes them to
        // setAttributes.
        windowParams = getWindow().getAttributes();
        updateWindowSize(); // 初始化窗口尺寸
    }

    /**
     * Returns early on an empty data set. The row's checkbox state is either inverted (fold=false,
     * row taps) or kept (fold=true, child clicks). For example, tapping a row whose box is
     * unchecked calls selectItem with true.
     */
    public void toggleItemCheck(BaseRecyclerAdapter baseAdapter, View view, int position, boolean fold) {
        if (baseAdapter.getData().size() == 0)
            return;
        Bookmark bookmark = (Bookmark) baseAdapter.getData().get(position);
        CheckBox selectBox = view.findViewById(ResIdMain.iv_bookmark_checkBox);

        BookmarkListAdapter bookmarkAdapter = (BookmarkListAdapter) baseAdapter;
        boolean checked = selectBox.isChecked();

        if (fold)
            bookmarkAdapter.selectItem(bookmark, checked, position);
        else
            bookmarkAdapter.selectItem(bookmark, !checked, position);
    }

    public void showDeleteDialog(List<Bookmark> selected) {
        // The message depends on the count: one selected bookmark shows
        // download_bookmark_remove_hint, and three show remove_bookmarks.
        dialog = new BaseAlertDialog.AlertBuilder(this)
                .setMessage(getString(selected.size() > 1 ? StringRes2.remove_bookmarks : StringRes2.download_bookmark_remove_hint))
                .setPositiveButton(StringRes2.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // Removes each selected bookmark by id, one call per item, then leaves
                        // multi-select mode.
                        for (Bookmark bookmark : selected)
                            viewModel.removeBookmarkById(bookmark.id, WebBookmarkActivity.this);
                        setMultiSelectMode(false);
                        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_del_popup_ok_cl"); // 删除 (删除弹窗)
                    }
                })
                .setNegativeButton(StringRes2.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_del_popup_cancel_cl"); // 取消 (删除弹窗)
                        di.dismiss();
                    }
                })
                .create();

        dialog.show();
        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_del_popup_show");
    }

    /**
     * Keeps the last non-blank text typed in the edit dialog so a dialog rebuilt by refreshTask
     * shows it again; onFootOptBarClick resets both fields to "" before a fresh edit.
     */
    private String editedName;
    private String editedUrl;

    public void showEditDialog(Bookmark bookmark) {
        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_edit_popup_show");
        // Confirm is created without a listener; its click handler is set on the button after
        // show(), once getButton and the dialog's inputs can be looked up.
        dialog = new BaseAlertDialog.AlertBuilder(this)
                .setTitle2(getString(StringRes2.download_edit_bookmark))
                .setViewLayout(ResLayout.create_bookmark_dialog)
                .setPositiveButton(StringRes2.confirm, null)
                .setNegativeButton(StringRes2.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_edit_popup_cancel_cl"); // 取消 (编辑弹窗)
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .create();

        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final EditText nameInput = dialog.findViewById(ResIdMain.et_bookmark_name);
        final EditText urlInput = dialog.findViewById(ResIdMain.et_bookmark_url);

        // Prefills with the remembered edit when there is one, otherwise with the bookmark's
        // stored name; the URL field below follows the same rule.
        nameInput.setText(TextUtils.isEmpty(editedName) ? bookmark.getName() : editedName);
        // After a 200 ms delay, selects the whole name, focuses the field and opens the soft
        // keyboard.
        nameInput.postDelayed(new Runnable() { // 全选并弹出键盘
            @Override
            public void run() {
                nameInput.selectAll();
                nameInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameInput, 0);
            }
        }, 200);

        urlInput.setText(TextUtils.isEmpty(editedUrl) ? bookmark.getUri() : editedUrl);

        // Both watchers are added after the setText calls, so prefilling does not run them and
        // Confirm keeps its initial state until the first edit.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (urlInput.getText() == null)
                    return;

                String trim = urlInput.getText().toString().trim();
                // Confirm is enabled only when the other field and this field both have non-blank
                // text.
                boolean enableState = trim.length() > 0 && s.toString().trim().length() > 0;
                button.setEnabled(enableState);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text is not stored, so clearing the field keeps the previous editedName.
                // For example, after typing "News" and then deleting it, a rebuilt dialog shows
                // "News" again.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    editedName = s.toString().trim();
                }
            }
        });

        urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nameInput.getText() == null)
                    return;

                String trim = nameInput.getText().toString().trim();
                // Same rule as the name watcher, with the fields swapped: Confirm is enabled only
                // when both trimmed texts are non-empty.
                boolean enableState = trim.length() > 0 && s.toString().trim().length() > 0;
                button.setEnabled(enableState);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    editedUrl = s.toString().trim();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed field text is written into the bookmark before the async update,
                // and multi-select mode ends once the dialog closes.
                bookmark.setName(nameInput.getText().toString());
                bookmark.setUri(urlInput.getText().toString());
                viewModel.updateBookmarkAsync(bookmark, WebBookmarkActivity.this);
                dialog.dismiss();
                setMultiSelectMode(false);
                AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_edit_popup_ok_cl"); // 完成 (编辑弹窗)
            }
        });
    }

    // 设置多选模式
    @SuppressLint("NotifyDataSetChanged")
    public void setMultiSelectMode(boolean b) {
        // Entering the mode clears all selections. The full notify redraws every row for the new
        // select mode.
        multiSelectMode = b;
        adapter.setSelectMode(b);
        if (b) adapter.selectAll(false); // 初始化选择状态

        adapter.notifyDataSetChanged();
        // 控制标题栏按钮显示
        editButton.setVisibility(b ? View.GONE : View.VISIBLE);
        selectAllBox.setVisibility(b ? View.VISIBLE : View.GONE);

        // 修改返回按钮图标
        if (b) {
            // The back button shows a close icon in the mode and the theme's back icon outside it.
            backButton.setImageResource(DrawableIds.ic_download_close);
        } else {
            backButton.setImageResource(backIconResId);
        }
        // The listener captures b: in the mode it only leaves the mode, otherwise it goes through
        // onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b) setMultiSelectMode(false);
                else onBackPressed();
            }
        });

        // 初始化底部栏
        initFootBar();
        // initFootBar has just guaranteed a non-null footBar here.
        footBar.setVisibility(b ? View.VISIBLE : View.GONE);
        // 设置标题
        titleView.setText(getString(
                b ? StringResources.none_select : StringRes2.download_bookmark));
        // 设置导航栏颜色
        setNavigationBarColorMode(!b);

        if (recyclerView != null) {
            // 动态调整RecyclerView高度
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // In the mode the list is laid out above the bottom_bar view; the rule is removed on
            // exit so the list can use the full height again.
            if (b) {
                layoutParams.addRule(RelativeLayout.ABOVE, ResIdMain.bottom_bar);
            } else {
                layoutParams.removeRule(RelativeLayout.ABOVE);
            }
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    // 窗口尺寸
    private void updateWindowSize() {
        if (windowParams == null) {
            return;
        }
        // Height is always full. Width is full in multi-window mode or on the FOLD screen type,
        // otherwise 70% of the screen width, so a 1080 px screen gives 756 px. Gravity END is set
        // in the last two cases only.
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (isInMultiWindowMode()) {
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (currentScreenType == BaseConstant.SCREEN_TYPE.FOLD) {
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.gravity = Gravity.END;
        } else { // 普通模式设置为70%宽度
            windowParams.width = (int) (ScreenUtils.getScreenWidth() * 0.7);
            windowParams.gravity = Gravity.END; // 右侧布局
        }
        // 更新窗口参数
        getWindow().setAttributes(windowParams);
    }

    @Override
    public void onFootOptBarClick(int index) {
        // The selection is saved in pendingBookmarks so refreshTask can rebuild the dialog after a
        // configuration change.
        List<Bookmark> selected = adapter.getSelectedItems();
        pendingBookmarks = selected;
        switch (index) {
            // 编辑
            case 0:
                editingMode = true;
                editedName = "";
                editedUrl = "";
                // Edits the first selected item; setTitle enables the edit action only when
                // exactly one item is selected.
                showEditDialog(selected.get(0));
                AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_edit_cl"); // 编辑
                break;
            // 删除
            case 1:
                // editingMode=false makes refreshTask rebuild the delete dialog rather than the
                // edit dialog.
                editingMode = false;
                showDeleteDialog(selected);
                AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_del_cl"); // 删除
                break;
        }
    }

    @Override
    public void onSelectAllChanged(boolean isChecked) {
        // Select-all reports a count equal to the whole list, and clearing all reports 0.
        setTitle(isChecked ? bookmarks.size() : 0);
    }

    @Override
    public void onSelectedCountChanged(int count) {
        setTitle(count);
    }

    /**
     * Set by onMultiWindowModeChanged and cleared once refreshTask has rebuilt the dialog.
     */
    private boolean needsRelayout = false;
    private boolean editingMode = false;
    /**
     * Selection captured at the last foot bar click, which refreshTask reuses.
     */
    private List<Bookmark> pendingBookmarks;

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE type) {
        super.onScreenTypeChanged(type);
        FoldMarkPointUtils.sendFoldChangePageShow(type, "dl_brower_rp_more_bm_show");
        // Recomputes the window width, because the FOLD screen type switches to full width.
        updateWindowSize(); // 尺寸更新
    }

    @Override
    public void onBackPressed() {
        // In multi-select mode back only leaves the mode, and the activity stays open.
        if (multiSelectMode) {
            setMultiSelectMode(false);
            return;
        }
        super.onBackPressed();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResIdMain.iv_bookmark_edit) {
            // Enters the mode, then setTitle(0) through onSelectAllChanged(false) shows the "none"
            // title and disables the foot bar actions.
            setMultiSelectMode(true);
            onSelectAllChanged(false);
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_multi_cl"); // 多选
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean inMultiWindow = ScreenTypeUtils.isFoldScreen(this);
        // Acts only when the fold check changed or a relayout is flagged, and only while a dialog
        // is showing. In that case wasMultiWindow is refreshed, and needsRelayout otherwise stays
        // set until refreshTask runs.
        if (wasMultiWindow != inMultiWindow || needsRelayout) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                wasMultiWindow = ScreenTypeUtils.isFoldScreen(context);
                if (handler != null) {
                    // Removing pending callbacks first means repeated configuration changes lead
                    // to one re-show, 500 ms after the last change.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 500);
                }
            }
        }
    }

    @Override
    public void setTitle(int count) {
        // Titles: 0 shows none_select, 1 shows item, and 3 shows items formatted with 3.
        selectedCount = count; // 更新选中数量
        if (titleView != null) {
            if (count == 0) {
                // 选择0个: "无"
                titleView.setText(getString(StringResources.none_select));
            } else {
                // "X条"
                titleView.setText(getString(
                        count > 1 ? StringResources.items : StringResources.item, count));
            }
        }
        if (selectAllBox != null)
            selectAllBox.setChecked(selectedCount != 0 && selectedCount == bookmarks.size());
        if (footBar != null) {
            // Any selection enables the foot bar actions, and edit is enabled only when exactly
            // one bookmark is selected.
            footBar.setAllEnable(selectedCount != 0);
            footBar.setEditEnable(selectedCount == 1);
        }
    }

    @Override
    public void setThemeWindowBackground(Bitmap window) {
        // Ignores the bitmap and applies the same fixed background as setOsWindowBackground.
        setOsWindowBackground();
    }

    @Override
    public void setOsWindowBackground() {
        // The window background, status bar and navigation bar all use the
        // download_window_background color.
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResColors.download_window_background, getTheme()));
        getWindow().setStatusBarColor(getResources().getColor(ResColors.download_window_background));
        getWindow().setNavigationBarColor(getResources().getColor(ResColors.download_window_background));
    }

    /**
     * Rebuilds the edit dialog for the first pending bookmark when editingMode is set and the
     * selection is non-empty; otherwise it rebuilds the delete dialog for the pending selection.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (editingMode && pendingBookmarks != null && pendingBookmarks.size() > 0)
                showEditDialog(pendingBookmarks.get(0));
            else
                showDeleteDialog(pendingBookmarks);
            needsRelayout = false;
        }
    };
}
