/*
 * Lets the user type or pick a web address, keeps a recent-address history, and either hands the
 * chosen address back to the calling web page or opens it in WebActivity. Addresses are kept as a
 * most-recent-first list of at most ten in VideoPrefs. loadHistory copies that list into the Room
 * database, and typing queries the database to fill a fresh adapter built by showHistory. Whether
 * the screen was opened by the web page is read from the launch intent's page_tag extra at each
 * check. That check decides between setting a result and going back, or launching a new page and
 * finishing.
 */
package com.transsion.sniffer_load;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.athena.data.TrackData;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.sniffer_load.room.HistoryDatabase;
import com.transsion.sniffer_load.room.HistoryEntity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgetslib.widget.SearchBar;

import app.sniffer.ui.SearchHistoryAdapter;

import io.reactivex.functions.Consumer;

import anim.EaseInOutInterpolator;
import anim.EaseOutInterpolator;

import app.util3.ActivityOverlayLauncher;

import livedata.cache.LiveEventCache;

import app.res.DimenRes;

import app.resources.ResIdMain;
import app.resources.ResLayout;

import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

public class SearchActivity extends BasePermissionActivity implements View.OnClickListener {
    /**
     * Preference key under which the whole address list is saved and read back as one object.
     */
    private static final String SEARCH_URL_HISTORY = "search_url_history";
    /**
     * The launch intent counts as coming from the web page only when its page_tag extra equals
     * TAG_WEB_ACTIVITY.
     */
    private static final String PAGE_TAG = "page_tag";
    private static final String TAG_WEB_ACTIVITY = "visha_WebActivity";
    /**
     * Result code set when returning to the web page, with the chosen address in search_result_url
     * when there is one.
     */
    private static final int SEARCH_BACK_CODE = 1245;
    /**
     * Used as the request code when starting WebActivity for a result, and as the result code when
     * forwarding its data back to this screen's caller.
     */
    private static final int WEB_SEARCH_CODE = 1242;

    private SearchBar searchBar;
    /**
     * Most recent address at index 0, capped at ten by saveSearchUrl. It becomes null when
     * loadHistory reads nothing from preferences, which is why saveSearchUrl and
     * reportHistoryShown check for null.
     */
    private List<String> historyList = new ArrayList<>();
    private ArrayList<String> queryList = new ArrayList<>();
    /**
     * Built in onCreate; each database call in this class runs inside an Observable on the io
     * scheduler.
     */
    private HistoryDatabase historyDatabase;
    /**
     * Replaced by a new instance on each showHistory call; clearHistory and the query callback act
     * on whichever instance is current at that moment.
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * headerView and the empty views are assigned by showHistory, so they exist only after the
     * loadHistory call at the end of onCreate.
     */
    private View headerView;
    private View emptyView;
    private TextView emptyTextView;
    private LottieAnimationView emptyLottieView;
    /**
     * Bottom padding for the empty view in normal and multi-window mode, read in setupEmptyView
     * and chosen by updateEmptyViewPadding.
     */
    private int emptyBottomMargin;
    private int emptyBottomMarginMultiWindow;
    private ConstraintLayout rootLayout;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_search);
        //历史记录数据库建立
        historyDatabase = Room.databaseBuilder(getApplicationContext(), HistoryDatabase.class, "HistoryDatabase").build();
        searchBar = findViewById(ViewIds.searchView1);
        searchBar.getLinearRootView().setBackground(null);
        searchBar.setOnClickListener(this);
        rootLayout = findViewById(ViewIds.layout);
        backButton = findViewById(ViewIds.search_back);
        // Must run after searchBar, rootLayout and backButton are looked up, since those are the
        // animation targets.
        playEntranceAnimation();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        backButton.setOnClickListener(view -> exitWithKeyboardHide(inputMethodManager, view));
        searchBar.y(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports each text change, including each typed or deleted character.
                AnalyticsReporter.reportAction(null, "dl_brower_address_input", 9324L);

                // count is the number of characters inserted, so a pure deletion or clear reloads
                // the full history. If text remains, afterTextChanged then replaces that view with
                // the filtered one.
                if (count == 0) {
                    loadHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For non-empty text a fresh empty list is shown at once and filled when the
                // database query returns. The header with the clear icon and the empty-state
                // visuals are hidden so only matches appear.
                if (s.length() != 0) {
                    ArrayList<String> list = new ArrayList<>();
                    queryHistoryUrls(list);
                    showHistory(list);
                    headerView.setVisibility(View.GONE);
                    emptyLottieView.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                }
            }

        });
        // Sets the keyboard's action key to Search so the listener below receives
        // IME_ACTION_SEARCH.
        searchBar.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int what, KeyEvent event) {
                if (what == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    //保存搜索内容
                    Editable editable = searchBar.getEditText().getText();
                    if (editable != null) {
                        String url = editable.toString();
                        // Blank or whitespace-only input is neither saved nor opened. Other text
                        // is passed on untrimmed, e.g. " a.com " is saved with its spaces.
                        if (url.trim().length() == 0) {
                            return false;
                        }
                        saveSearchUrl(url);
                        AnalyticsReporter.reportBrowserAddressJump(url);
                        // Opened from the web page: the address goes back through the result and
                        // the screen closes. Otherwise the address opens in WebActivity.
                        if (isFromWebActivity()) {
                            // 用于返回结果到web页面
                            Intent intent = new Intent();
                            intent.putExtra("search_result_url", url);
                            setResult(SEARCH_BACK_CODE, intent);
                            onBackPressed();
                        } else {
                            Intent intent = new Intent(SearchActivity.this, WebActivity.class);
                            intent.putExtra("web_url", url);
                            if (isFromWebActivity()) {
                                ActivityOverlayLauncher.startActivityForResultOverlay(intent,
                                        WEB_SEARCH_CODE, SearchActivity.this);
                            } else {
                                ActivityOverlayLauncher.startActivityOverlay(intent, SearchActivity.this);
                                // Removes this screen so back from the new page does not land
                                // here; the overridden finish also drops the exit transition.
                                finish();
                            }
                        }
                    }
                }
                // Returning false in each case leaves the action unconsumed, so default editor
                // handling still runs.
                return false;
            }
        });
        // loadHistory must come before applyStartUrl. Setting the start text fires the watcher,
        // which needs the header and empty views that showHistory creates.
        loadHistory();
        applyStartUrl();
    }

    /**
     * Hides the keyboard using the decor view's window token. From the web page it then returns
     * SEARCH_BACK_CODE with no data and goes back; otherwise it just finishes.
     */
    private void exitWithKeyboardHide(InputMethodManager inputManager, View v) {
        AnalyticsReporter.reportAction(null, "dl_brower_back_cl", 9324L);

        if (isFromWebActivity()) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            setResult(SEARCH_BACK_CODE);
            onBackPressed();
        } else {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            SearchActivity.this.finish();
        }
    }

    /**
     * Any result that carries data, whatever its request or result code, is forwarded to this
     * screen's caller as WEB_SEARCH_CODE and the screen closes. A result without data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            setResult(WEB_SEARCH_CODE, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Tapping the search bar makes the cursor visible again.
        if (view.getId() == ViewIds.searchView1) {
            searchBar.getEditText().setCursorVisible(true);
        }

    }

    //清除搜索记录,并且刷新历史记录view
    @SuppressLint("CheckResult")
    public void clearHistory() {
        // The list is emptied first, and that same instance is given to the adapter and saved to
        // preferences. The view and stored list are empty at once, while the database delete
        // finishes later on the io thread.
        historyList.clear();
        Observable.just(this).map(new Function<SearchActivity, Object>() {
            @Override
            public Object apply(SearchActivity searchActivity) throws Exception {
                historyDatabase.getDao().deleteHistory();
                return historyDatabase.getDao();
            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
        historyAdapter.W(historyList);
        VideoPrefs.putObjectSetting(this, SEARCH_URL_HISTORY, historyList);
    }

    /**
     * Appends a slash after each entry, e.g. ["a.com", "b.com"] gives "a.com/b.com/". A null list
     * gives an empty string but an empty list gives null, and reportHistoryShown passes either on
     * as history_address.
     */
    public String joinHistory(List<String> list) {
        if (list == null) return "";
        StringBuffer buffer = new StringBuffer();
        int size = list.size();
        if (size == 0) return null;
        for (String item : list) {
            buffer.append(item).append("/");
        }
        return buffer.toString();
    }

    //输入内容后马上显示历史记录
    public void showHistory(List<String> list) {
        // Runs on each load and each edit: it reconfigures the RecyclerView and builds a new
        // adapter, header and empty view, passing the adapter the current search text and the
        // given list.
        RecyclerView rvHistoryView = findViewById(ViewIds.rv_history);
        rvHistoryView.setLayoutManager(new LinearLayoutManager(this));
        OverScrollDecorHelper.setUpOverScroll(rvHistoryView, 0);
        if (searchBar.getEditText().getText().toString() != null) {
            historyAdapter = new SearchHistoryAdapter(searchBar.getEditText().getText().toString(), list);
        } else {
            historyAdapter = new SearchHistoryAdapter();
        }

        historyAdapter.W(list);
        rvHistoryView.setAdapter(historyAdapter);
        // Reads from the list passed to this call, so it also sees items the query adds later.
        // Choosing an entry fills the search bar, moves the entry to the front of the history and
        // reports it. It then follows the same return-or-open rule as the keyboard Search action.
        historyAdapter.Z(new BaseRecyclerAdapter.g() {
            @Override
            public void p(BaseRecyclerAdapter adapter, View view, int position) {
                String url = list.get(position);
                searchBar.setText(url, false);
                saveSearchUrl(url);
                Bundle params = new Bundle();
                TrackData trackData = new TrackData();
                params.putString("history_address", url);
                trackData.add("history_address", url);
                AnalyticsReporter.reportEvent(trackData, params, "dl_brower_history_cl", 9324L);

                if (isFromWebActivity()) {
                    Intent intent = new Intent();
                    intent.putExtra("search_result_url", url);
                    // 用户点击历史记录通知上个界面的回调
                    setResult(SEARCH_BACK_CODE, intent);
                    onBackPressed();
                } else {
                    Intent intent = new Intent(SearchActivity.this, WebActivity.class);
                    intent.putExtra("web_url", url);
                    if (isFromWebActivity()) {
                        ActivityOverlayLauncher.startActivityForResultOverlay(intent, WEB_SEARCH_CODE,
                                SearchActivity.this);
                    } else {
                        ActivityOverlayLauncher.startActivityOverlay(intent, SearchActivity.this);
                        finish();
                    }
                }
            }
        });
        // The header holding the clear icon is inflated fresh and attached to this call's adapter.
        headerView = LayoutInflater.from(this).inflate(ResLayout.rv_search_history_header, rvHistoryView, false);
        ImageView clearImage = headerView.findViewById(ResIdMain.iv_clear_history);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
                AnalyticsReporter.reportSimpleAction("dl_brower_clear_cl");
            }
        });
        historyAdapter.U(headerView);
        // Must follow the adapter assignment above, since setupEmptyView attaches the empty view
        // to historyAdapter.
        setupEmptyView(rvHistoryView);
    }

    /**
     * The search bar and back button slide in from 30 px to the left, and the back button and root
     * layout fade from 0 to 1. The root layout also rises from 30 px below. All five run together
     * for 500 ms.
     */
    private void playEntranceAnimation() {
        ObjectAnimator searchTranslationXAnim = ObjectAnimator.ofFloat(searchBar, "translationX", -30, 0);
        searchTranslationXAnim.setInterpolator(new EaseOutInterpolator());
        ObjectAnimator backAnim = ObjectAnimator.ofFloat(backButton, "alpha", 0, 1);
        backAnim.setInterpolator(new EaseInOutInterpolator());
        ObjectAnimator backTranslationXAnim = ObjectAnimator.ofFloat(backButton, "translationX", -30, 0);
        backTranslationXAnim.setInterpolator(new EaseOutInterpolator());
        ObjectAnimator guideTranslationYAnim = ObjectAnimator.ofFloat(rootLayout, "translationY", 30, 0);
        guideTranslationYAnim.setInterpolator(new EaseOutInterpolator());
        ObjectAnimator guideAlphaAnim = ObjectAnimator.ofFloat(rootLayout, "alpha", 0, 1);
        guideAlphaAnim.setInterpolator(new EaseInOutInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(searchTranslationXAnim)
                .with(backAnim)
                .with(backTranslationXAnim)
                .with(guideTranslationYAnim)
                .with(guideAlphaAnim);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Builds the view shown when the list is empty and starts its Lottie animation, with images
     * from the folder named by a string resource. It reads both bottom-padding sizes and applies
     * the one for the current window mode.
     */
    private void setupEmptyView(ViewGroup parent) {
        emptyView = LayoutInflater.from(this).inflate(ResLayout.rv_search_history_empty_view, parent, false);
        emptyLottieView = emptyView.findViewById(ResIdMain.lottie_no_content_view);
        emptyTextView = emptyView.findViewById(ResIdMain.text_no_content);
        emptyLottieView.setImageAssetsFolder(getResources().getString(StringResources.hisory_empty_image_data));
        emptyLottieView.playAnimation();
        emptyBottomMargin = getResources().getDimensionPixelSize(DimenRes.main_empty_imgView_marginBottom);
        emptyBottomMarginMultiWindow = getResources().getDimensionPixelSize(
                DimenRes.main_empty_imgView_marginBottom_multiWindowMode);
        historyAdapter.Q(emptyView);
        updateEmptyViewPadding();
    }

    //刚进入搜索的时候刷新搜索历史
    @SuppressLint("CheckResult")
    public void loadHistory() {
        HistoryEntity historyEntity = new HistoryEntity();
        // The stored list replaces the field outright and may be null. Later saveSearchUrl calls
        // change this same instance.
        historyList = (List) VideoPrefs.getObjectSetting(this, SEARCH_URL_HISTORY);
        // Each entry is written with its list index as id, e.g. the newest address gets 0. The
        // rows are written on the io thread, while the list is shown right away from memory.
        Observable.just(this).map(new Function<SearchActivity, Object>() {
            @Override
            public Object apply(SearchActivity searchActivity) throws Exception {
                // historyList is null when nothing has been saved yet.
                for (int i = 0; historyList != null && i < historyList.size(); i++) {
                    historyDatabase.getDao().insertHistory(new HistoryEntity(i, historyList.get(i).toString()));
                }
                return historyDatabase.getDao();
            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
        showHistory(historyList);
        reportHistoryShown();
    }

    //跳进搜索，自动找到搜索框内容
    private void applyStartUrl() {
        // A non-empty web_start_url prefills the bar and selects all of it, so typing replaces the
        // whole address; without it the hint is shown. With no extras at all, neither happens.
        if (getIntent().getExtras() != null) {
            String startUrl = getIntent().getExtras().getString("web_start_url");
            if (!TextUtils.isEmpty(startUrl)) {
                searchBar.setText(startUrl, false);
                searchBar.getEditText().selectAll();
            } else {
                searchBar.setHint(StringResources.download_search_hint);
            }
        }
    }

    /**
     * Reads the launch intent each time, so the answer stays fixed for the life of this screen
     * unless the intent is replaced.
     */
    private boolean isFromWebActivity() {
        return getIntent().getExtras() != null
                && TextUtils.equals(getIntent().getExtras().getString(PAGE_TAG), TAG_WEB_ACTIVITY);
    }

    /**
     * Storage events need no handling on this screen.
     */
    @Override
    public void onStorageMounted(String path) {

    }

    @Override
    public void onStorageUnmounted(String path) {

    }

    @Override
    public void onStorageRemoved(String path) {

    }

    @Override
    public void onStorageChanged() {

    }

    /**
     * Sends the from extra of the intent, the number of saved addresses (0 when the list is null)
     * and the joined addresses, in both the Bundle and the TrackData.
     */
    public void reportHistoryShown() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putString("from", getIntent().getStringExtra("from"));
        params.putInt("history_num", historyList == null ? 0 : historyList.size());
        params.putString("history_address", joinHistory(historyList));
        trackData.add("from", getIntent().getStringExtra("from"));
        trackData.add("history_num", historyList == null ? 0 : historyList.size());
        trackData.add("history_address", joinHistory(historyList));

        AnalyticsReporter.reportEvent(trackData, params, "dl_brower_show", 9324L);
    }

    /**
     * 关闭返回动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entry transition is suppressed too, and the search bar regains focus each time the
        // screen resumes; onPause clears it again.
        overridePendingTransition(0, 0);
        Log.d("SearchActivity", "is" + searchBar.hasFocus());
        if (!searchBar.hasFocus()) {
            searchBar.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        searchBar.clearFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells listeners of search_activity_back that this screen is gone, whichever path closed
        // it.
        LiveEventCache.getInstance().publish("search_activity_back", true);
        if (emptyLottieView != null) {
            emptyLottieView.clearAnimation();
        }
    }

    /**
     * Moves url to the front, removing an earlier copy first, then drops the eleventh entry. With
     * ten saved and a new url, size reaches 11 and index 10, the oldest, is removed; re-saving an
     * existing url keeps the size. Only preferences are written, not the database.
     */
    public void saveSearchUrl(String url) {
        if (historyList == null) historyList = new ArrayList<>();
        if (historyList.contains(url)) {
            historyList.remove(url);
        }
        historyList.add(0, url);
        if (historyList.size() > 10) {
            historyList.remove(10);
        }
        VideoPrefs.putObjectSetting(this, SEARCH_URL_HISTORY, historyList);
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // Reports the fold-state change under the dl_brower_show page name.
        FoldMarkPointUtils.sendFoldChangePageShow(screenType, "dl_brower_show");

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateEmptyViewPadding();
    }

    /**
     * emptyView is null until showHistory runs, so a window-mode change before that does nothing.
     */
    private void updateEmptyViewPadding() {
        if (emptyView != null) {
            emptyView.setPadding(0, 0, 0, isInMultiWindowMode()
                    ? emptyBottomMarginMultiWindow : emptyBottomMargin);
        }
    }

    //按输入内容查询历史记录
    @SuppressLint("CheckResult")
    public void queryHistoryUrls(ArrayList<String> queryList) {
        // Matches are appended to the caller's list rather than returned to it. The task reads
        // rows matching the current search text; back on the main thread they go into the list,
        // which the shown adapter holds, and the adapter is refreshed.
        Observable.just(this).map(new Function<SearchActivity, Object>() {
            @Override
            public Object apply(SearchActivity searchActivity) throws Exception {
                String str = searchBar.getEditText().getText().toString();
                return historyDatabase.getDao().queryHistory(str);
            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                List<HistoryEntity> list = (List<HistoryEntity>) o;
                for (int i = 0; i < list.size(); i++) {
                    queryList.add(list.get(i).urlHistory);
                }
                // Refreshes the adapter current at delivery, which is the one showHistory built
                // for this list unless a newer edit has replaced it.
                historyAdapter.notifyDataSetChanged();
            }
        });
    }


}
