/*
 * Runs an in-app browser screen that shows web pages through SniffBrowser and lets the user
 * download videos found on them. It keeps two toolbars in step: one set of views for the FOLD
 * screen type, with a bottom bar, and an "Open" set for all other screen types. SniffBrowser
 * reports page events through the BrowserCallback methods, which update currentUrl, the URL text,
 * the navigation buttons, bookmark selection, tab records in WebPreviewViewModel and history
 * through BookmarkViewModel. Clicks from both toolbars go through onClick, which opens the
 * history, bookmark, search, multi-tab and download screens; onActivityResult then loads the URL
 * they return. onCreate must run before any other method, and the DownloadManager listener it
 * registers is removed in onDestroy.
 */
package com.transsion.sniffer_load;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.resources2.AnimRes;
import app.resources.DrawableIds;
import app.resources.ForbidSnifferDialog;
import app.resources.MediaUtils;
import app.resources.MenuRes;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;

import app.res.AppHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.sniff.SniffMarkPointBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;
import com.transsion.dbdata.beans.sniff.VideoFileInfoBean;
import com.transsion.magicvideo.core.MainApp;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.activities.SettingActivity;
import com.transsion.sniffer_load.data.Bookmark;
import com.transsion.sniffer_load.data.ReviewHistory;
import com.transsion.sniffer_load.data.SniffDataManager;
import com.transsion.sniffer_load.data.WebPreviewRecord;
import com.transsion.sniffer_load.database.BookmarkDatabase;
import com.transsion.sniffer_load.sniffservice.SniffMarkPointer;
import com.transsion.sniffer_load.sniffservice.SniffScriptConfigMgr;
import com.transsion.sniffer_load.widgets.MultiWebDialogActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgets.BadgeView;

import sniffer.dialog.SniffMultiVideoDialog;

import app.download2.DownloadItem;
import app.download2.DownloadManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;

import app.download.settings.DownloadSettings;

import app.sniff.viewmodel.BookmarkViewModel;
import app.sniff.viewmodel.DownloadViewModel;
import app.sniff.viewmodel.WebPreviewViewModel;

import app.browser.BrowserCallback;
import app.browser.SniffBrowser;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.ui.SniffDownloadSheet;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;

import livedata.cache.LiveEventCache;

import app.dialog.BaseAlertDialog;

import app.resources3.AttrRes;

import app.util3.ActivityOverlayLauncher;
import app.util3.BottomSheetLauncher;
import app.util3.ScreenTypeUtils;

import anim.EaseInOutInterpolator;
import anim.EaseOutInterpolator;

import app.common.FileNameUtils;
import app.common.LottieColorHelper;
import app.common.ToastUtils;

import app.network.NetworkChangeCallback;

import com.transsion.utils.DensityUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WebActivity extends BaseActivity implements View.OnClickListener, BrowserCallback {
    /**
     * Created in onCreate from the intent's "web_url" extra and attached to the main
     * CoordinatorLayout. Lifecycle methods check it for emptiness before use.
     */
    public SniffBrowser browserController;
    /**
     * URL of the shown page, rewritten by onPageStarted, onProgressChanged, onPageFinished and
     * onNewIntent. It is the key for bookmark lookups, sniff data, saved last page and analytics.
     */
    public String currentUrl;
    public String pageTitle;
    /**
     * Last favicon from onReceivedIcon; saveLastWebPage stores it as PNG bytes.
     */
    public Bitmap pageThumbnail;
    private List<Bitmap> previewList = new ArrayList<>();
    /**
     * Maps a page URL to the touch-icon URL received for it in onReceivedTouchIconUrl. It feeds
     * the third Bookmark argument and the second ReviewHistory argument, and gives null for pages
     * with no touch icon yet.
     */
    public Map<String, String> pageTitles = new HashMap<>();
    /**
     * Resolved from the os_platform_basic_color theme attribute in onCreate and used to tint the
     * download guide animation.
     */
    public int themeColor;
    /**
     * Starts true and is cleared by every onActivityResult, so onResume plays the web_in enter
     * transition only until a child screen has returned.
     */
    public boolean enterAnimEnabled = true;
    /**
     * Loaded from the "need_youtube_guide" setting, default true. Cleared and persisted the first
     * time onResume shows the guide dialog.
     */
    public boolean needYoutubeGuide;

    /**
     * Views without the "Open" suffix belong to the toolbar that is visible on the FOLD screen
     * type. updateScreenLayout shows webLayout only for FOLD.
     */
    public TextView urlTextView;
    public ImageView backButton;
    public ImageView goLeftButton;
    public ImageView goRightButton;
    public ImageView mainPageButton;
    public ImageView moreButton;
    public TextView multiWebText;
    public LinearLayout webLayout;
    /**
     * "Open" views form the second toolbar, shown for every screen type other than FOLD. Most
     * handlers write to both sets so switching screen type shows the same state.
     */
    public TextView urlTextViewOpen;
    public ImageView backButtonOpen;
    public ImageView goLeftButtonOpen;
    public ImageView goRightButtonOpen;
    public ImageView mainPageButtonOpen;
    public ImageView downloadButtonOpen;
    public ImageView bookmarkButtonOpen;
    public LinearLayout webLayoutOpen;
    public TextView multiWebTextOpen;
    public ImageView moreButtonOpen;
    public BadgeView badgeViewOpen;
    /**
     * Visible only on FOLD. On a fold screen it is also the anchor of the more menu.
     */
    public ConstraintLayout bottomBar;
    public AppBarLayout appBar;
    /**
     * Read from the "mUrl" SPUtils entry in onCreate. Only onResume uses it, to decide whether to
     * show the guide dialog.
     */
    public String savedUrl;

    /**
     * Shared with SniffBrowser and SniffMultiVideoDialog, so sniffed data flows between the
     * browser and the download dialog.
     */
    public DownloadViewModel dataViewModel;
    /**
     * Holds the tab records and previews; the tab-count text in both toolbars comes from it.
     */
    public WebPreviewViewModel tabViewModel;
    public BookmarkViewModel bookmarkViewModel;

    /**
     * Request codes for the overlay screens. onActivityResult handles the history, bookmark and
     * search codes. REQUEST_CODE_SNIFFER_LOAD is also passed to setResult as the result code when
     * leaving. REQUEST_CODE_SETTINGS has no branch there, so a return from settings only clears
     * enterAnimEnabled.
     */
    private static final int REQUEST_CODE_BOOKMARK_MANAGER = 1240;
    private static final int REQUEST_CODE_HISTORY_MANAGER = 1241;
    public static final int REQUEST_CODE_SNIFFER_LOAD = 1242;
    public static final int REQUEST_CODE_SETTINGS = 1243;
    public static final int REQUEST_CODE_SEARCH_MANAGER = 1245;

    /**
     * LiveEventCache key published with true whenever the screen is left through back handling or
     * the back button.
     */
    public static final String WEB_ACTIVITY_BACK = "web_activity_back";

    public ImageView bookmarkButton;
    public ImageView snifferDownloadButton;
    /**
     * Latest isSnifferSucc from onLoadingChanged. onSnifferDownloadClick uses it to choose between
     * downloading and showing the guide.
     */
    public boolean isSniffed;
    /**
     * Debounce window in milliseconds for isClickIgnored. lastClickTime is set only by
     * onSnifferDownloadClick, so only the download button is debounced.
     */
    private static final long click_interval = 500;
    public long lastClickTime;
    public BadgeView badgeView;

    /**
     * Wall-clock start in milliseconds; onDestroy reports the time elapsed since it.
     */
    public long activityStartTime;
    /**
     * pageStartTime is set in onPageStarted and pageFinishTime in onPageFinished, which reports
     * the difference in whole seconds.
     */
    public long pageStartTime;
    public long pageFinishTime;
    /**
     * Dialog shown when a page has more than one sniffed video. updateScreenLayout restarts it
     * while it is visible.
     */
    public SniffMultiVideoDialog multiDownloadTask;

    /**
     * Loaded by both home buttons in onClick.
     */
    private static final String HOME_PAGE_URL = "https://www.google.com";

    @Override
    public void setThemeWindowBackground(Bitmap bitmap) {
        setOsWindowBackground();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshTabCountAsync();
        boolean needNewWeb = intent.getExtras().getBoolean("need_new_web", false);
        currentUrl = getWebUrlFromIntent(intent);
        // History is cleared before the load so back navigation does not lead into pages from the
        // earlier intent.
        openUrlClearingHistory(currentUrl);
        // Without "need_new_web" the URL replaces the page in the current tab; with it, a new tab
        // record is added.
        if (needNewWeb) {
            tabViewModel.addRecord(currentUrl);
        }
        updateTabCountText(tabViewModel.getRecordCount());
    }

    @Override
    public void onReset() {
        // Expands the collapsing app bar. onSnifferDownloadClick calls it before showing a
        // download dialog so the toolbar is in view.
        appBar.setExpanded(true);
    }

    /**
     * Clears the WebView back/forward list, then loads url and shows it in both URL fields.
     */
    public final void openUrlClearingHistory(String url) {
        browserController.getWebView().clearHistory();
        browserController.loadUrl(url);
        urlTextView.setText(url);
        urlTextViewOpen.setText(url);

    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        updateScreenLayout();
        FoldMarkPointUtils.sendFoldChangePageShow(screenType, "dl_brower_rp_show");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageFinishTime = System.currentTimeMillis();
        // The URL is taken from the WebView rather than the url argument, so it matches the page
        // actually shown.
        currentUrl = view.getUrl();
        final ReviewHistory history = new ReviewHistory(view.getTitle(), pageTitles.get(currentUrl), currentUrl, System.currentTimeMillis());
        bookmarkViewModel.addReviewHistoryAsync(history, this);//新曾历史记录
        urlTextView.setText(currentUrl);
        urlTextViewOpen.setText(currentUrl);

        Bundle b = new Bundle();
        TrackData trackData = new TrackData();
        // The millisecond difference is cut to int and divided as an integer. Start 10000 and
        // finish 12750 give 2750 / 1000 = 2 seconds, and any load under one second reports 0.
        int time = ((int) (pageFinishTime - pageStartTime)) / 1000;
        b.putString("address", currentUrl);
        b.putInt("duration", time);
        trackData.add("address", currentUrl);
        trackData.add("duration", time);
        AnalyticsReporter.reportEvent(trackData, b, "dl_brower_rp_ldend", 9324L);

    }

    /**
     * Opens the history or bookmark manager as an overlay for result; onActivityResult loads the
     * URL it returns. Returns false for every item, so the click is never reported as consumed.
     */
    private boolean onMoreMenuItemClick(MenuItem item) {
        if (item.getItemId() == ResIdMain.history) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_history_cl");
            Intent intent = new Intent(this, WebHistoryActivity.class);

            ActivityOverlayLauncher.startActivityForResultOverlay(intent, REQUEST_CODE_HISTORY_MANAGER, this);
        } else if (item.getItemId() == ResIdMain.bookmark) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_bm_cl");
            Intent intent = new Intent(this, WebBookmarkActivity.class);
            ActivityOverlayLauncher.startActivityForResultOverlay(intent, REQUEST_CODE_BOOKMARK_MANAGER, this);
        }
        return false;
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url) {
        pageTitles.put(view.getUrl(), url);
        BookmarkViewModel.saveHistoryName(WebActivity.this, view.getUrl(), url);
        String pageUrl = view.getUrl();
        whenBookmarked(pageUrl, () -> BookmarkViewModel.saveBookmarkName(this, pageUrl, url));
    }

    /**
     * Called after onClick has toggled the button, so status 1 means a bookmark was just added and
     * 0 means one was just removed.
     */
    public final void trackBookmarkClick(ImageView button) {
        Bundle b = new Bundle();
        TrackData trackData = new TrackData();

        b.putInt("status", button.isSelected() ? 1 : 0);
        b.putString("address", currentUrl);
        trackData.add("status", button.isSelected() ? 1 : 0);
        trackData.add("address", currentUrl);
        AnalyticsReporter.reportEvent(trackData, b, "dl_brower_rp_bm_cl", 9324L);
    }

    /**
     * The tab dialog shares REQUEST_CODE_SEARCH_MANAGER with the search screen, so its
     * "search_result_url" result goes through the same load path.
     */
    public final void openMultiWebDialog() {
        Intent intent = new Intent(this, MultiWebDialogActivity.class);
        ActivityOverlayLauncher.startActivityForResultOverlay(intent, REQUEST_CODE_SEARCH_MANAGER, this);
    }

    /**
     * Writes the same count into both toolbars' tab text.
     */
    public final void updateTabCountText(int recordCount) {
        multiWebText.setText(String.valueOf(recordCount));
        multiWebTextOpen.setText(String.valueOf(recordCount));
    }

    /**
     * The intent must carry extras. getString gives null when "web_url" is missing.
     */
    public final String getWebUrlFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        return bundle.getString("web_url");
    }

    /**
     * Prevents rapid multiple clicks
     *
     * @return true: ignore false: react to click
     */
    public boolean isClickIgnored() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        Log.w("visha_WebActivity", "ingoreClickEvent interval:" + interval);

        if (Math.abs(interval) < click_interval) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("CheckResult")
    public final void updateBookmarkState(String url) {
        Observable.just(this)
                .compose(bindToLifecycle())
                .map(activity -> isBookmarked(url, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setBookmarkSelected);

        Observable.just(this)
                .compose(bindToLifecycle())
                .map(activity -> isBookmarkedOpen(url, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setBookmarkOpenSelected);

    }

    /**
     * Looks the URL up in the bookmark table off the main thread, and runs save on it if found.
     */
    @SuppressLint("CheckResult")
    private void whenBookmarked(String url, Runnable save) {
        // The lookup runs on the io thread and save runs on the main thread. save may run after
        // the page has changed, so callers pass in the URL they captured.
        Observable.just(this)
                .compose(bindToLifecycle())
                .map(activity -> isBookmarked(url, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    if (found) {
                        save.run();
                    }
                });
    }

    /**
     * Blocking DAO query, so callers run it on Schedulers.io(). It returns true only when
     * findByUrl finds a row for the exact URL string.
     */
    private Boolean isBookmarked(String url, WebActivity activity) throws Exception {
        return BookmarkDatabase.getInstance(this).getBookmarkDao().findByUrl(url) != null;
    }

    /**
     * Receives the lookup result on the main thread, where view changes are allowed.
     */
    private void setBookmarkSelected(Boolean selected) throws Exception {
        bookmarkButton.setSelected(selected);
    }

    /**
     * Same lookup as isBookmarked; its result drives the "Open" toolbar's bookmark button.
     */
    private Boolean isBookmarkedOpen(String url, WebActivity activity) throws Exception {
        return BookmarkDatabase.getInstance(this).getBookmarkDao().findByUrl(url) != null;
    }

    private void setBookmarkOpenSelected(Boolean selected) throws Exception {
        bookmarkButtonOpen.setSelected(selected);
    }

    /**
     * The host must be "youtube.com" or end with ".youtube.com", case-insensitive, so
     * "m.youtube.com" and "youtube.com" match. Malformed URLs and empty hosts give false.
     */
    public final boolean isYoutubeUrl(String url) {
        boolean result = false;
        try {
            URL realUrl = new URL(url);
            String host = realUrl.getHost();
            if (!StringUtils.isEmpty(host)) {
                return host.equalsIgnoreCase("youtube.com") || host.toLowerCase().endsWith(".youtube.com");
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Reloads tab records on the io thread, then updates the count text on the main thread. The
     * emitted Boolean only carries the stream from one step to the next.
     */
    public void refreshTabCountAsync() {
        Observable.just(this)
                .compose(bindToLifecycle())
                .map(activity -> reloadTabs(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshTabCountFromModel);
    }

    /**
     * Returns a fixed TRUE only so the reload fits into map; refreshTabCountFromModel ignores the
     * value.
     */
    private Boolean reloadTabs(WebActivity activity) throws Exception {
        tabViewModel.reloadRecords();
        return Boolean.TRUE;
    }

    private void refreshTabCountFromModel(Boolean dummy) {
        int recordCount = tabViewModel.getRecordCount();
        updateTabCountText(recordCount);
    }

    /**
     * Reports the sniff popup with one URL per sniffed item. getPageData must return non-null for
     * currentUrl, because its result is dereferenced without a check.
     */
    public void reportSniffPopupShown() {
        StringBuffer buffer = new StringBuffer();
        SniffVideoInfoArrayBean arrayBean = SniffDataManager.getPageData(currentUrl);
        if (null != arrayBean.getMultiVideoList()) {
            // Appends String.valueOf of the first file entry of each item plus a comma. Two items
            // give "a,b,", with a trailing comma, and no items give an empty string.
            for (SniffVideoInfoBean temp : arrayBean.getMultiVideoList()) {
                buffer.append(temp.getVideoList().get(0));
                buffer.append(",");
            }
        }

        Bundle b = new Bundle();
        TrackData trackData = new TrackData();
        // Status 1 marks a page with a successful sniff and 2 a page without one.
        b.putInt("status", isSniffed ? 1 : 2);
        b.putString("main_url", currentUrl);
        b.putString("video_url", buffer.toString());
        trackData.add("status", isSniffed ? 1 : 2);
        trackData.add("main_url", currentUrl);
        trackData.add("video_url", buffer.toString());
        AnalyticsReporter.reportEvent(trackData, b, "dl_brower_rp_c_adl_show", 9324L);
    }

    public final void reportPageShow() {
        FoldMarkPointUtils.sendStringEvent(currentScreenType, "dl_brower_rp_show", "address", currentUrl);
    }

    @Override
    public void finish() {
        saveLastWebPage();
        super.finish();
        overridePendingTransition(AnimRes.pre_hold, AnimRes.web_out);
    }

    /**
     * Stores the current title, URL and icon under "last_web". Pages whose URL contains the fixed
     * marker string are never stored.
     */
    public final void saveLastWebPage() {
        if (!StringUtils.isEmpty(currentUrl) && currentUrl.contains("Visha-Feedback-65295e1ed3ea44a1875ce932baf3284e")) {
            return;
        }
        VideoPrefs.putObjectSetting(WebActivity.this, "last_web", new Bookmark(pageTitle, currentUrl, MediaUtils.toPngBytes(pageThumbnail)));
    }

    /**
     * Posts both badge updates with runOnUiThread so callers on any thread can use it. A count of
     * 3 shows 3 on both badges; 0 or a negative count hides both.
     */
    public final void updateBadgeCount(final int count) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    WebActivity.this.badgeView.setRedPointNum(count);
                    WebActivity.this.badgeView.requestLayout();
                    WebActivity.this.badgeView.setVisibility(View.VISIBLE);
                } else {
                    WebActivity.this.badgeView.setVisibility(View.GONE);
                }
            }
        });
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    WebActivity.this.badgeViewOpen.setRedPointNum(count);
                    WebActivity.this.badgeViewOpen.requestLayout();
                    WebActivity.this.badgeViewOpen.setVisibility(View.VISIBLE);
                } else {
                    WebActivity.this.badgeViewOpen.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.pageTitle = title;
        this.tabViewModel.setSelectedTitle(title);
    }

    /**
     * Shows the guide bottom sheet under a fixed tag. setupGuideDialog wires its views when the
     * sheet is shown.
     */
    public void showDownloadGuideDialog() {
        new BottomSheetLauncher(this, "download_guide_button_tag", ResLayout.dialog_for_disabled_download_button, new BottomSheetLauncher.ShowCallback() {
            @Override
            public void onShow(SniffDownloadSheet sheet, Dialog dlg) {
                setupGuideDialog(sheet, dlg);
            }
        }).show();

    }

    /**
     * Static so the lambdas in setupGuideDialog can use it with only the dialog. Dismisses the
     * dialog and reports the OK click.
     */
    public static void onDownloadGuideOk(Dialog dialog, View view) {
        dialog.dismiss();
        AnalyticsReporter.reportSimpleAction("dl_brower_rp_c_adl_guide_ok_cl");
    }

    public static void onDownloadGuideClose(Dialog dialog, View view) {
        dialog.dismiss();
        AnalyticsReporter.reportSimpleAction("dl_brower_rp_c_adl_guide_close_cl");
    }

    /**
     * Debounced through isClickIgnored. lastClickTime is set before the isSniffed branch, so
     * repeat taps that open the guide are throttled too.
     */
    public final void onSnifferDownloadClick() {
        if (isClickIgnored()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        AnalyticsReporter.reportBrowserRedirect(isSniffed, currentUrl, SniffDataManager.getPageDataForMarkPoint(currentUrl));

        // With a sniffed page, the number of videos decides the path. A missing bean or an empty
        // or null list shows download_failed, one video starts a direct download, and more than
        // one opens the selection dialog.
        if (isSniffed) {
            onReset();
            SniffVideoInfoArrayBean bean = SniffDataManager.getPageData(currentUrl);
            if (null != bean) {
                if (bean.getMultiVideoList() != null && bean.getMultiVideoList().size() > 0) {
                    if (bean.getMultiVideoList().size() > 1) {
                        multiDownloadTask = SniffMultiVideoDialog.newInstance(currentUrl, dataViewModel, WebActivity.this);
                        multiDownloadTask.showIn(WebActivity.this);
                        multiDownloadTask.downloadFlag = true;
                    } else {
                        // Only the first file of the single item is used. Its URL is passed as
                        // both of the first two DownloadItem arguments.
                        SniffVideoInfoBean videoInfoBean = bean.getMultiVideoList().get(0);
                        VideoFileInfoBean fileInfoBean = videoInfoBean.getVideoList().get(0);
                        DownloadItem info = new DownloadItem(fileInfoBean.getUrl(), fileInfoBean.getUrl(),
                                videoInfoBean.getName(), fileInfoBean.getSize(), fileInfoBean.getType());
                        info.client = true;
                        info.source = videoInfoBean.getSource();
                        info.uaAgent = videoInfoBean.getUaAgent();
                        info.imgUrl = videoInfoBean.getImg();
                        // Goes through the same checks as other downloads: existing file, existing
                        // task, then network type.
                        onStateChanged(info);
                    }
                } else {
                    ToastUtils.showShort(StringRes2.download_failed);
                }
            } else {
                ToastUtils.showShort(StringRes2.download_failed);
            }
        } else {
            // A click before any successful sniff explains the disabled button with the guide
            // dialog instead of downloading.
            showDownloadGuideDialog();

            AnalyticsReporter.reportSimpleAction("dl_brower_rp_c_adl_guide_show");
        }
    }

    /**
     * Looks up the views inside the shown dialog, tints the animation shapes with themeColor, and
     * routes the confirm and close buttons to the static handlers.
     */
    public void setupGuideDialog(BottomSheetDialogFragment sheet, Dialog dialog) {
        LottieAnimationView lottieAnimationView = dialog.findViewById(ResIdMain.sniffer_download_lottie);
        LottieColorHelper.bindShapeColorB(lottieAnimationView, themeColor);
        Button button = dialog.findViewById(ResIdMain.btn_confirm);
        button.setOnClickListener((View v) -> onDownloadGuideOk(dialog, v));
        ImageView close = dialog.findViewById(ResIdMain.close_btn);

        close.setOnClickListener((View v) -> onDownloadGuideClose(dialog, v));
    }

    @Override
    public void onLoadingChanged(boolean isSnifferSucc, boolean isLoading) {
        if (SniffScriptConfigMgr.getInstance().isForbidSniff(currentUrl)) {
            return;
        }
        // Reports a switch only when a visible button goes from not sniffed to sniffed.
        if (snifferDownloadButton.getVisibility() == View.VISIBLE && !isSniffed && isSnifferSucc)
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_c_adl_swift");
        isSniffed = isSnifferSucc;
        // Reports the popup only when a hidden button is about to appear.
        if (snifferDownloadButton.getVisibility() == View.GONE && isLoading) {
            reportSniffPopupShown();
        }
        snifferDownloadButton.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        snifferDownloadButton.setImageResource(isSnifferSucc ? DrawableIds.ic_sniffer_download : DrawableIds
                .ic_sniffer_download_disabled);
    }

    /**
     * FOLD shows the bottom bar and fold toolbar and hides the "Open" toolbar; every other type
     * does the reverse. A visible multi-video dialog gets onStart again so it follows the new
     * screen type.
     */
    public final void updateScreenLayout() {
        boolean isFold = currentScreenType == BaseConstant.SCREEN_TYPE.FOLD;
        if (bottomBar != null) {
            bottomBar.setVisibility(isFold ? View.VISIBLE : View.GONE);
        }
        if (webLayout != null) {
            webLayout.setVisibility(isFold ? View.VISIBLE : View.GONE);
        }
        if (webLayoutOpen != null) {
            webLayoutOpen.setVisibility(isFold ? View.GONE : View.VISIBLE);
        }
        if (multiDownloadTask != null && SniffMultiVideoDialog.isDialogVisible()) {
            multiDownloadTask.onStart();
        }
    }

    /**
     * Moves and fades only the fold toolbar's URL field and back button, all four together over
     * 500 ms. onClick on edit_url slides them out (0 to 60, opaque to clear), and onResume slides
     * them back (60 to 0, clear to opaque).
     */
    public final void animateToolbar(final float from, final float to, final float fromAlpha, final float toAlpha) {

        ObjectAnimator translateUrlView = ObjectAnimator.ofFloat(urlTextView, "translationX", from, to);
        translateUrlView.setInterpolator(new EaseOutInterpolator());

        ObjectAnimator alphaUrlView = ObjectAnimator.ofFloat(urlTextView, "alpha", fromAlpha, toAlpha);
        alphaUrlView.setInterpolator(new EaseInOutInterpolator());

        ObjectAnimator translateBackButton = ObjectAnimator.ofFloat(backButton, "translationX", from, to);
        translateBackButton.setInterpolator(new EaseOutInterpolator());

        ObjectAnimator alphaBackButton = ObjectAnimator.ofFloat(backButton, "alpha", fromAlpha, toAlpha);
        alphaBackButton.setInterpolator(new EaseInOutInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateUrlView).with(alphaUrlView).with(translateBackButton).with(alphaBackButton);
        animatorSet.setDuration(500);

        animatorSet.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        enterAnimEnabled = false;
        if (data != null) {
            if (requestCode == REQUEST_CODE_HISTORY_MANAGER) {
                String selectedUrl = data.getStringExtra("url");
                browserController.loadUrl(selectedUrl);
            } else if (requestCode == REQUEST_CODE_BOOKMARK_MANAGER) {
                // Both bookmark buttons are marked before the load. onPageStarted then queries the
                // bookmark state again for the loaded URL.
                bookmarkButton.setSelected(true);
                bookmarkButtonOpen.setSelected(true);

                String selectedUrl = data.getStringExtra("url");
                browserController.loadUrl(selectedUrl);
            } else if (requestCode == REQUEST_CODE_SEARCH_MANAGER) {
                String selectedUrl = data.getStringExtra("search_result_url");
                browserController.loadUrl(selectedUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            LiveEventCache.getInstance().publish(WEB_ACTIVITY_BACK, true);
            super.onBackPressed();
            return;
        } else {
            if (browserController != null && browserController.canGoBack2()) {
                browserController.goBack2();
            } else {
                LiveEventCache.getInstance().publish(WEB_ACTIVITY_BACK, true);
                setResult(REQUEST_CODE_SNIFFER_LOAD, new Intent());
                super.onBackPressed();
            }
        }
        // Runs after both non-early paths, including a step back inside the WebView, and sets the
        // same result again.
        saveLastWebPage();
        setResult(REQUEST_CODE_SNIFFER_LOAD, new Intent());
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.currentUrl = view.getUrl();
        urlTextView.setText(currentUrl);
        urlTextViewOpen.setText(currentUrl);
        tabViewModel.setSelectedUrl(currentUrl);
        // The block runs when the view and either toolbar's pair of arrow buttons are present, and
        // then updates both pairs.
        if ((ObjectUtils.isNotEmpty(view) && ObjectUtils.isNotEmpty(goRightButton) &&
                ObjectUtils.isNotEmpty(goLeftButton)) || (ObjectUtils.isNotEmpty(view) && ObjectUtils.isNotEmpty(goRightButtonOpen) && ObjectUtils.isNotEmpty(goLeftButtonOpen))) {
            if (view.canGoBack()) {
                // Both buttons are enabled when either of them is still disabled, so the two
                // toolbars end up in the same state.
                if (!goLeftButton.isEnabled() || !goLeftButtonOpen.isEnabled()) {
                    goLeftButton.setEnabled(true);
                    goLeftButtonOpen.setEnabled(true);
                }
            } else {
                if (goLeftButton.isEnabled() || goLeftButtonOpen.isEnabled()) {
                    goLeftButton.setEnabled(false);
                    goLeftButtonOpen.setEnabled(false);
                }
            }

            if (view.canGoForward()) {
                if (!goRightButton.isEnabled() || !goRightButtonOpen.isEnabled()) {
                    goRightButton.setEnabled(true);
                    goRightButtonOpen.setEnabled(true);
                }
            } else {
                if (goRightButton.isEnabled() || goRightButtonOpen.isEnabled()) {
                    goRightButton.setEnabled(false);
                    goRightButtonOpen.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        pageThumbnail = icon;
        BookmarkViewModel.saveHistoryImage(WebActivity.this, view.getUrl(), icon);
        String pageUrl = view.getUrl();
        whenBookmarked(pageUrl, () -> BookmarkViewModel.saveBookmarkImage(this, pageUrl, icon));
        tabViewModel.setSelectedIcon(pageThumbnail);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ResIdMain.iv_refresh || vid == ResIdMain.iv_refresh_open) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_refresh_cl");
            browserController.reload();
        } else if (vid == ResIdMain.iv_download_manager || vid == ResIdMain.iv_download_manager_open) {
            Intent intent = new Intent(WebActivity.this, DownloadManagerActivity.class);
            intent.putExtra("from", "dl_brower_rp_dl_cl");
            ActivityOverlayLauncher.startActivityOverlay(intent, this);
            FoldMarkPointUtils.sendIntEvent(currentScreenType, "dl_brower_rp_dl_cl", "num", DownloadManager.getInstance().getTaskCount());

        } else if (vid == ResIdMain.iv_add_bookmark || vid == ResIdMain.iv_add_bookmark_open) {
            // A bookmark is added only when neither button is selected. If either is selected,
            // both are cleared and the bookmark for currentUrl is deleted. The bookmark icon comes
            // from the browser's current favicon.
            if (!bookmarkButton.isSelected() && !bookmarkButtonOpen.isSelected()) {
                bookmarkButton.setSelected(true);
                bookmarkButtonOpen.setSelected(true);
                Bitmap bitmap = browserController.getFavicon();
                Bookmark bookmark = new Bookmark(pageTitle, currentUrl, pageTitles.get(currentUrl), MediaUtils.toPngBytes(bitmap));
                bookmarkViewModel.insertBookmarkAsync(bookmark, this);
            } else {
                bookmarkButton.setSelected(false);
                bookmarkButtonOpen.setSelected(false);
                bookmarkViewModel.deleteBookmarkByUriAsync(currentUrl, this);
            }
            // The analytics status is taken from the button of the toolbar that was tapped.
            if (vid == ResIdMain.iv_add_bookmark_open) {
                trackBookmarkClick(bookmarkButtonOpen);
            } else {
                trackBookmarkClick(bookmarkButton);
            }
        } else if (vid == ResIdMain.iv_more || vid == ResIdMain.iv_more_open) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_more_cl");
            showMoreMenu();
        } else if (vid == ResIdMain.iv_main_page || vid == ResIdMain.iv_main_page_open) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_home_cl");
            browserController.loadUrl(HOME_PAGE_URL);
        } else if (vid == ResIdMain.iv_goright || vid == ResIdMain.iv_goright_open) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_next_cl");
            browserController.goForward();
        } else if (vid == ResIdMain.iv_goleft || vid == ResIdMain.iv_goleft_open) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_previous_cl");
            browserController.goBack2();
        } else if (vid == ResIdMain.iv_back || vid == ResIdMain.iv_back_open) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_retract_cl");
            LiveEventCache.getInstance().publish(WEB_ACTIVITY_BACK, true);
            // finish() saves the last page before the activity closes.
            finish();
        } else if (vid == ResIdMain.edit_url) {
            // Only the fold toolbar's URL field slides out before search opens; the "Open" field
            // below opens search without animating.
            animateToolbar(0f, 60f, 1.0f, 0f);

            AnalyticsReporter.reportSimpleAction("dl_brower_rp_input_cl");

            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("from", "dl_brower_rp_input_cl");
            intent.putExtra("web_start_url", urlTextView.getText().toString());
            intent.putExtra("page_tag", "visha_WebActivity");
            ActivityOverlayLauncher.startActivityForResultOverlay(intent, REQUEST_CODE_SEARCH_MANAGER, this);
        } else if (vid == ResIdMain.edit_url_open) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_input_cl");

            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("from", "dl_brower_rp_input_cl");
            intent.putExtra("web_start_url", urlTextViewOpen.getText().toString());
            intent.putExtra("page_tag", "visha_WebActivity");
            ActivityOverlayLauncher.startActivityForResultOverlay(intent, REQUEST_CODE_SEARCH_MANAGER, this);
        } else if (vid == ResIdMain.tv_multi_web || vid == ResIdMain.tv_multi_web_open) {
            AnalyticsReporter.reportSimpleAction("dl_brower_rp_multi_cl");
            // The drawing cache is enabled just long enough to grab a snapshot of the page as the
            // selected tab's preview before the tab dialog opens.
            WebView webView = browserController.getWebView();
            webView.setDrawingCacheEnabled(true);
            Bitmap bitmap = webView.getDrawingCache();
            tabViewModel.updateSelectedPreview(bitmap);
            webView.setDrawingCacheEnabled(false);
            openMultiWebDialog();
        } else if (vid == ResIdMain.sniffer_download) {
            onSnifferDownloadClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_web_with_hide_toolbar);
        this.setOsWindowBackground();
        TypedValue typedValue = new TypedValue();
        // Resolves the platform colour attribute from the current theme. typedValue.data holds the
        // colour when the attribute resolves to a plain colour value.
        getTheme().resolveAttribute(AttrRes.os_platform_basic_color, typedValue, true);
        this.themeColor = typedValue.data;

        savedUrl = SPUtils.getInstance().getString("mUrl");
        this.urlTextView = this.findViewById(ResIdMain.edit_url);
        this.backButton = this.findViewById(ResIdMain.iv_back);
        this.appBar = this.findViewById(ResIdMain.top_bar);
        this.badgeView = this.findViewById(ResIdMain.bv_count);
        this.goLeftButton = this.findViewById(ResIdMain.iv_goleft);
        this.goRightButton = this.findViewById(ResIdMain.iv_goright);
        this.mainPageButton = this.findViewById(ResIdMain.iv_main_page);
        this.moreButton = this.findViewById(ResIdMain.iv_more);
        this.multiWebText = this.findViewById(ResIdMain.tv_multi_web);
        this.webLayout = this.findViewById(ResIdMain.web_layout);
        this.webLayoutOpen = this.findViewById(ResIdMain.web_layout_open);
        this.urlTextViewOpen = this.findViewById(ResIdMain.edit_url_open);
        this.backButtonOpen = this.findViewById(ResIdMain.iv_back_open);
        this.badgeViewOpen = this.findViewById(ResIdMain.bv_count_open);
        this.goLeftButtonOpen = this.findViewById(ResIdMain.iv_goleft_open);
        this.goRightButtonOpen = this.findViewById(ResIdMain.iv_goright_open);
        this.mainPageButtonOpen = this.findViewById(ResIdMain.iv_main_page_open);
        this.moreButtonOpen = this.findViewById(ResIdMain.iv_more_open);
        this.multiWebTextOpen = this.findViewById(ResIdMain.tv_multi_web_open);

        this.goLeftButtonOpen.setOnClickListener(this::onClick);
        this.goLeftButton.setOnClickListener(this::onClick);
        this.goRightButtonOpen.setOnClickListener(this::onClick);
        this.mainPageButtonOpen.setOnClickListener(this::onClick);
        this.moreButtonOpen.setOnClickListener(this::onClick);
        this.backButtonOpen.setOnClickListener(this::onClick);
        this.urlTextViewOpen.setOnClickListener(this::onClick);
        this.multiWebTextOpen.setOnClickListener(this::onClick);
        ImageView refreshButtonOpen = this.findViewById(ResIdMain.iv_refresh_open);
        refreshButtonOpen.setOnClickListener(this);
        this.downloadButtonOpen = this.findViewById(ResIdMain.iv_download_manager_open);
        this.downloadButtonOpen.setOnClickListener(this);
        this.bookmarkButtonOpen = this.findViewById(ResIdMain.iv_add_bookmark_open);
        this.bookmarkButtonOpen.setOnClickListener(this);
        currentUrl = getWebUrlFromIntent(getIntent());
        this.bottomBar = this.findViewById(ResIdMain.ll_bottom_bar);
        this.snifferDownloadButton = this.findViewById(ResIdMain.sniffer_download);
        this.snifferDownloadButton.setOnClickListener(this::onClick);
        this.goRightButton.setOnClickListener(this::onClick);
        this.mainPageButton.setOnClickListener(this::onClick);
        this.moreButton.setOnClickListener(this::onClick);
        this.backButton.setOnClickListener(this::onClick);
        this.urlTextView.setOnClickListener(this::onClick);
        this.multiWebText.setOnClickListener(this::onClick);
        ImageView refreshButton = this.findViewById(ResIdMain.iv_refresh);
        refreshButton.setOnClickListener(this);

        ImageView downloadButton = this.findViewById(ResIdMain.iv_download_manager);
        downloadButton.setOnClickListener(this);
        this.bookmarkButton = this.findViewById(ResIdMain.iv_add_bookmark);
        this.bookmarkButton.setOnClickListener(this);

        this.bookmarkViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(AppHolder.getApplication())).get(BookmarkViewModel.class);//书签和历史记录
        this.tabViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(AppHolder.getApplication())).get(WebPreviewViewModel.class);
        // The preview width is 40% of the screen height and the preview height is the full height.
        // A 2400 px screen height gives 960 by 2400.
        this.tabViewModel.setPreviewWidth((int) (DensityUtil.getScreenHeight(this) * 0.4F));
        WebPreviewViewModel.setPreviewHeight(DensityUtil.getScreenHeight(this));

        // Built with NewInstanceFactory, unlike the two application-scoped models above, and
        // handed to the browser so sniff results land here.
        this.dataViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DownloadViewModel.class);
        CoordinatorLayout mainContent = this.findViewById(ResIdMain.activtiy_web_with_hide_toolbar);
        Intent startIntent = this.getIntent();
        Bundle args = startIntent.getExtras();
        String url = args.getString("web_url");
        this.browserController = SniffBrowser.newInstance(url, dataViewModel);
        this.browserController.setCallback(this);
        // Puts the browser into mainContent. From here on its callbacks reach this activity.
        this.browserController.attach(this, mainContent, 0);
        // The count observer reads getRecordCount() itself rather than using the emitted value.
        tabViewModel.recordCountLive.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                WebActivity.this.updateTabCountText(tabViewModel.getRecordCount());
            }
        });
        tabViewModel.getLiveRecords().observe(this, new Observer<List<WebPreviewRecord>>() {
            @Override
            public void onChanged(List<WebPreviewRecord> history) {
                // Every change to the record list also starts an io-thread reload, after which the
                // count text is set again.
                refreshTabCountAsync();
                WebActivity.this.updateTabCountText(history.size());
            }
        });
        boolean needNewWeb = getIntent().getExtras().getBoolean("need_new_web", false);
        WebPreviewRecord selectedItem = tabViewModel.getSelectedRecord();
        // A new tab is added when asked for or when no tab is selected; otherwise the selected tab
        // takes the intent's URL.
        if (needNewWeb || selectedItem == null) {
            tabViewModel.addRecord(currentUrl);
        } else {
            tabViewModel.setSelectedUrl(currentUrl);
        }
        updateTabCountText(tabViewModel.getRecordCount());
        this.urlTextView.setText(currentUrl);
        this.urlTextViewOpen.setText(currentUrl);
        // 如果数量不为0，显示红点；如果数量为0，则隐藏红点
        DownloadManager.getInstance().addListener(this.getClass().getCanonicalName(), count -> onTabCountChanged(count));
        updateBookmarkState(currentUrl);
        updateScreenLayout();
        reportPageShow();
        // The default true means the guide is pending until onResume has shown it once.
        needYoutubeGuide = VideoPrefs.getBooleanSetting(this.getBaseContext(), "need_youtube_guide", true);
        // Sets the badges from the current task count so they are right before the listener fires.
        updateBadgeCount(DownloadManager.getInstance().getTaskCount());
        activityStartTime = System.currentTimeMillis();
    }

    /**
     * Forwards the DownloadManager task count to both badges.
     */
    private void onTabCountChanged(int taskCount) {
        updateBadgeCount(taskCount);
    }

    @SuppressLint("RestrictedApi")
    public final void showMoreMenu() {
        PopupMenu popupMenu;
        if (ScreenTypeUtils.isFoldScreen(this)) {
            popupMenu = new PopupMenu(this, bottomBar, Gravity.TOP | Gravity.END);
        } else {
            popupMenu = new PopupMenu(this, downloadButtonOpen, Gravity.BOTTOM | Gravity.END);
        }
        popupMenu.inflate(MenuRes.more_item_menu);
        popupMenu.setOnMenuItemClickListener(WebActivity.this::onMoreMenuItemClick);
        popupMenu.show();
        AnalyticsReporter.reportSimpleAction("dl_brower_rpfloating_show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeListener(this.getClass().getCanonicalName());
        if (ObjectUtils.isNotEmpty(browserController)) {
            browserController.onDestroy();
        }
        SniffMarkPointBean bean = new SniffMarkPointBean.Builder()
                .setCode(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2005.code)
                .setMsg(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_2005.msg)
                .setMainUrl(currentUrl)
                .setDuration((int) (System.currentTimeMillis() - activityStartTime))
                .setEventName("dl_brower_sniff")
                .Build();
        SniffMarkPointer.markPointSniffAsync(bean);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ObjectUtils.isNotEmpty(browserController)) {
            browserController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isYoutubeUrl(savedUrl) && needYoutubeGuide) {
            needYoutubeGuide = false;
            VideoPrefs.putBooleanSetting(this.getBaseContext(), "need_youtube_guide", needYoutubeGuide);
            ForbidSnifferDialog.showForbidSnifferDialog(this, DrawableIds.ic_youtube);
            AnalyticsReporter.reportAction(null, "dl_brower_rp_ygtips_show", 9324L);
        }

        // Slides the fold toolbar back in on every resume, undoing the slide-out that edit_url
        // starts.
        animateToolbar(60.f, 0.f, 0.f, 1.0f);
        if (enterAnimEnabled)
            overridePendingTransition(AnimRes.web_in, AnimRes.pre_hold);
        if (ObjectUtils.isNotEmpty(browserController)) {
            browserController.onResume2();
        }
    }

    @Override
    public void onStateChanged(DownloadItem info) {
        if (FileNameUtils.isExistingFile(BaseConstant.videoDirectoryPath + File.separator + info.title)) {
            ToastUtils.showShort(StringRes2.photo_video_loaded);
        } else if (DownloadManager.getInstance().hasTask(info.getVideoUrl())) {
            ToastUtils.showShort(StringRes2.download_add_to_download_list);
        } else {
            if (!NetworkChangeCallback.isNetworkConnected(this)) {
                ToastUtils.showShort(StringRes2.no_network);
                return;
            }
            if (NetworkChangeCallback.isCellularType(MainApp.networkType)) {
                // On cellular data without permission, the download is started with false and the
                // dialog below offers the settings screen.
                if (!DownloadSettings.allowMobileData) {
                    DownloadManager.startDownload(info, false);
                    showNetworkNoticeDialog(info.getVideoUrl());

                    AnalyticsReporter.reportAction(null, "all_datapopup_show", 9324L);
                } else {
                    ToastUtils.showLong(StringRes2.download_by_mobile_net);
                    DownloadManager.startDownload(info, true);
                }
            } else {
                ToastUtils.showShort(StringRes2.download_add_to_download_list);
                DownloadManager.startDownload(info, true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Integer.compare(configuration.orientation, Configuration.ORIENTATION_PORTRAIT) == 0) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.flags = attr.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attr);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (Integer.compare(configuration.orientation, Configuration.ORIENTATION_LANDSCAPE) == 0) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.flags = attr.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attr);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * The positive button, labelled sniffer_notice_not_open, only shows a toast and dismisses. The
     * negative button opens settings for result with the video URL as "web_start_url".
     */
    public final void showNetworkNoticeDialog(String url) {
        BaseAlertDialog.AlertBuilder builder = new BaseAlertDialog.AlertBuilder(this);
        builder.setMessage(StringRes2.download_net_notice)
                .setPositiveButton(StringRes2.sniffer_notice_not_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showLong(StringRes2.download_net_notice);
                        dialog.dismiss();
                        AnalyticsReporter.reportAction(null, "all_datapopup_reject_cl", 9324L);
                    }
                })
                .setNegativeButton(StringRes2.sniffer_notice_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showShort(StringRes2.download_net_toast);
                        Intent intent = new Intent(WebActivity.this, SettingActivity.class);
                        intent.putExtra("web_start_url", url);
                        ActivityOverlayLauncher.startActivityForResultOverlay(intent, REQUEST_CODE_SETTINGS, WebActivity.this);

                        dialog.dismiss();
                        AnalyticsReporter.reportAction(null, "all_datapopup_open_cl", 9324L);
                    }
                })
                .show();

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        goLeftButton.setEnabled(false);
        goRightButton.setEnabled(false);
        urlTextView.setText(url);

        goLeftButtonOpen.setEnabled(false);
        goRightButtonOpen.setEnabled(false);
        urlTextViewOpen.setText(url);

        currentUrl = url;
        // Each new page gets a fresh bookmark lookup so the star reflects the new URL.
        updateBookmarkState(currentUrl);    //网页改变，更新书签选中状态

        Bundle b = new Bundle();
        TrackData trackData = new TrackData();
        b.putString("address", currentUrl);
        b.putInt("num", tabViewModel.getRecordCount());
        trackData.add("address", currentUrl);
        trackData.add("num", tabViewModel.getRecordCount());
        AnalyticsReporter.reportEvent(trackData, b, "dl_brower_rp_ldstart", 9324L);
        // The start time is taken after the start event is sent, and onPageFinished measures the
        // load from here.
        pageStartTime = System.currentTimeMillis();
        tabViewModel.setSelectedUrl(url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

}
