/*
 * Runs the main local-player screen: a cached file fragment, a tab bar that is a side column or a
 * bottom strip depending on screen type, a mini audio player bar, and a bottom action bar for
 * multi-selected items that is inflated on first use. onCreate gets the view models, and initViews
 * registers the LiveData and event-channel observers that drive all later layout updates; audio,
 * cloud and screen-state changes go through refreshLayoutState and updateBarFlags, which fold them
 * into statusFlags bits that pick the navigation bar colour mode. Media-store and playlist changes
 * are debounced through refreshHandler, reloaded on an IO thread and pushed back into the view
 * models. Consent, write permission and an update check together decide when the launch dialog
 * appears, and a back press can start an in-app review request once seven days have passed since
 * the stored launch time.
 */
package com.transsion.magicmovie.activity;

import app.util.ExternalStorageHelper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.transsion.audio.activities.AudioPlayerActivity;
import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.audio.widgets.BottomOperateBarLayout;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.database.PlayList;
import com.transsion.dbdata.database.PlayListMedia;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoPlayListMedia;
import com.transsion.magicmovie.application.VideoApplication;
import com.transsion.magicmovie.widgets.SplashLayout;
import com.transsion.magicvideo.activities.VideoSheetDialogActivity;
import com.transsion.magicvideo.core.MainApp;
import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.playercommon.utils.UpdateUtils;
import com.transsion.playercommon.widgets.NewAppFootActionBar;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.transsion_gdpr.PrivacyDialogs;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;
import com.transsion.widgets.TabOperationBar;
import com.transsion.widgetslib.widget.FootOperationBar;

import helper.ScreenHelper;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.resource.IdRes;
import app.resource.LayoutIds;
import resource.ColorIds;

import app.media.player.MediaActionMenu;

import app.ui.BaseFragment;

import app.db.helper.AudioRoomDatabaseHelper;
import app.db.helper.VideoRoomDatabaseHelper;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FolderLabelUtils;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;

import app.util3.ActivityOverlayLauncher;
import util.ClickUtils;
import app.util3.FragmentsUtils;
import app.util3.GlobalIntState;
import app.util3.PermissionUtils;
import app.util3.RemoteConfigUtil;
import app.util3.ScreenTypeUtils;

import app.resources3.AttrRes;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import app.res.StringIds;

import app.common.NetworkUtils;
import app.common.ToastUtils;

import app.video.VideoPlayListViewModel;

import livedata.cache.LiveEventCache;

import player.main.PlayerMainFragment;

import review.ReviewFlow;
import review.ReviewRequester;
import review.ReviewStateListener;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import com.blankj.utilcode.util.SPUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import anim.EaseOutInterpolator;
import io.reactivex.schedulers.Schedulers;

import app.viewmodel.SettingsViewModel;
import viewmodel.AudioViewModel;

public class VideoPlayerMainActivity extends BasePermissionActivity implements
        TabOperationBar.OnHeadViewClickListener, SplashLayout.SplashClickListener,
        FootOperationBar.OnFootOptBarClickListener {
    private static final String TAG = "VideoPlayerMain_Activity";
    /**
     * Milliseconds. Used both as the delay before the mini bar slides back in after the audio
     * player closes and as that slide-in animation's duration.
     */
    private static final long PLAYER_DELAY_TIME = 250;
    /**
     * Message codes for refreshHandler. Each code is also the Message.what value, so
     * scheduleRefresh can cancel pending messages of one kind without touching the other.
     */
    private static final int REFRESH_VIDEO_SHEET = 1;
    private static final int REFRESH_AUDIO_SHEET = 2;
    /**
     * Message code for recreateHandler; when handled, the activity is recreated.
     */
    private static final int RECREATE = 100;
    /**
     * Request code for the notification permission request in onCreate; onRequestPermissionsResult
     * matches it and then asks for the file permission.
     */
    private static final int REQUEST_CODE = 129;

    /**
     * Caches fragments by navigation resource id. getFragment fills it lazily, and onDestroy
     * clears it.
     */
    public SparseArray<BaseFragment> fragmentMap = new SparseArray<>();
    public TabOperationBar tabBar;

    public FrameLayout contentLayout;
    public ConstraintLayout operationLayout;
    public BottomOperateBarLayout miniAudioBar;
    public NewAppFootActionBar footBar;
    /**
     * Taken from the deviceType argument of onSystemBarsChanged and forwarded to the foot bar and
     * to every MediaActionMenu created here.
     */
    public int listFlag;
    /**
     * Taken from audioFeatureEnabled in onSystemBarsChanged; selects the video or the audio sheet
     * dialog in onFootOptBarClick.
     */
    public boolean isVideoList;
    /**
     * Last visibility passed to onSystemBarsChanged; while true on a non-fold screen, the content
     * keeps a 60dp bottom margin.
     */
    public boolean tabBarVisible;
    public MediaActionMenu fileOperator;
    /**
     * Latest checked items from onItemsLoaded; every foot-bar operation acts on this list.
     */
    public ArrayList<MediaItem> selectedItems;
    /**
     * Time of the last accepted foot-bar click, checked by ClickUtils.isFastClick to drop rapid
     * repeats.
     */
    public long lastOperateTime;

    public int tabBarBgColor;

    public View blurView;
    public View maskView;
    public SettingsViewModel screenViewModel;
    /**
     * updateBarFlags masks with 0xffffff, which covers all three bits, so the navigation bar mode
     * flag is true only when none of them is set.
     */
    public int statusFlags; // 0x1: tab bar shown, 0x10: audio/cloud flag set, 0x100: bottom operate bar shown
    public boolean hasAudio;
    public boolean privacyAgreed;
    public boolean privacyEnabled;
    /**
     * Set only by onPermissionReady; the pending privacy initialisation runs only after this is
     * true.
     */
    public boolean writePermissionGranted;
    public boolean pendingPrivacy; // 隐私dialog还没弹出
    /**
     * True after the launch dialog has been shown following consent. While it stays true,
     * onConfigurationChanged shows the dialog again; dismissing the dialog resets it.
     */
    public boolean mainReady;
    public AudioViewModel playListViewModel;
    public VideoPlayListViewModel videoViewModel;
    public ArrayList<VideoPlayList> videoPlayLists = new ArrayList<>();
    public ArrayList<PlayList> audioPlayLists = new ArrayList<>();
    public SplashLayout splashLayout;
    public boolean isStartupShown;
    /**
     * Loaded from preferences in onCreate (0 if never stored) and compared in onBackPressed.
     */
    public long reviewLaunchTime;
    public View mainView;
    /**
     * Created while the activity is constructed, so its callback runs on the main looper even when
     * messages are posted from other threads.
     */
    public Handler refreshHandler = new Handler(this::handleRefreshMessage);
    /**
     * Cold observable from fetchRemoteConfig. It is subscribed once in onCreate, and the resulting
     * disposable is released in onDestroy.
     */
    public Observable scanTask;
    private Disposable scanDisposable;
    public ReviewFlow reviewManager;
    public ExternalStorageHelper fileScanner;
    /**
     * Read from remote config in onCreate; when true, initViews switches the tab bar to tab mode
     * 1.
     */
    public boolean musicTabDisabled;

    /**
     * Reads the view model's current list and starts the matching background reload. The values
     * are cast to ArrayList, so the LiveData has to hold ArrayList instances. Returning true tells
     * the Handler the message is consumed.
     */
    private boolean handleRefreshMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_VIDEO_SHEET:
                loadVideoPlayLists((ArrayList<VideoPlayList>) videoViewModel.getPlayLists().getValue());
                break;
            case REFRESH_AUDIO_SHEET:
                loadPlayLists((ArrayList<PlayList>) playListViewModel.getAudioPlayListLiveData().getValue());
            default:
                break;
        }
        return true;
    }

    public Handler recreateHandler = new Handler(this::handleRecreateMessage);

    /**
     * recreate() destroys and rebuilds the activity. onDestroy removes any pending RECREATE
     * message, so nothing fires after destruction.
     */
    private boolean handleRecreateMessage(Message msg) {
        if (msg.what == RECREATE) {
            Log.i(TAG, "recreate");
            recreate();
        }
        return true;
    }

    /**
     * The observer is built with a null Handler, so onChange may arrive off the main thread. It
     * only posts debounced messages, and the reloads start from refreshHandler on the main looper.
     * It is registered in onResume and unregistered in onPause.
     */
    public final ContentObserver mediaObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            scheduleRefresh(REFRESH_VIDEO_SHEET);
            scheduleRefresh(REFRESH_AUDIO_SHEET);
        }
    };
    /**
     * Registered with reviewManager in onCreate and unregistered in onDestroy. A begin-change
     * event recreates the activity after 100ms, and a finished change re-evaluates the mini bar.
     */
    public ReviewStateListener reviewCallback = new ReviewStateListener() {
        @Override
        public void onChangeFinished() {
            ReviewStateListener.super.onChangeFinished();
            updateMiniBarVisibility();
        }

        @Override
        public void onBeginChange() {
            Log.i(TAG, "beginChange " + VideoPlayerMainActivity.this);
            // Posting with a delay instead of calling recreate() directly lets the current
            // callback return first.
            recreateHandler.sendEmptyMessageDelayed(RECREATE, 100);
        }
    };

    /**
     * Example: with only the tab-bar bit set (statusFlags == 0x1), the masked value is non-zero
     * and false is passed; when all three bits are clear, true is passed.
     */
    public void updateBarFlags() {
        setNavigationBarColorMode((statusFlags & 0xffffff) == 0);
    }

    /**
     * Observable.just(this) only carries the work. bindToLifecycle ties the chain to the activity,
     * map runs the database refresh on an IO thread, and the result is delivered on the main
     * thread to onVideoPlayListsLoaded. Errors are only logged.
     */
    public final void loadVideoPlayLists(ArrayList<VideoPlayList> data) {
        Observable.just(this).compose(bindToLifecycle()).map(host -> queryVideoPlayLists(data, host)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onVideoPlayListsLoaded, VideoPlayerMainActivity::logVideoPlayListError);
    }

    /**
     * Runs on the IO scheduler. Any exception from the database helper reaches
     * logVideoPlayListError through the subscriber.
     */
    public static ArrayList queryVideoPlayLists(ArrayList data, VideoPlayerMainActivity host) throws Exception {
        return VideoRoomDatabaseHelper.refreshVideoPlayLists(data);
    }

    public static void logVideoPlayListError(Throwable throwable) throws Exception {
        Log.w(TAG, "loadPlayListList " + throwable);
    }

    /**
     * After the base class handles the grant, the flag lets tryStartPrivacy run the deferred
     * privacy initialisation.
     */
    @Override
    public void onPermissionReady() {
        super.onPermissionReady();
        this.writePermissionGranted = true;
        Log.d(TAG, "successWritePermissionOnce");
    }

    /**
     * The storage paths are rescanned before the files fragment refreshes, so the refresh sees the
     * new set of volumes.
     */
    @Override
    public void onStorageEjected(String unMountPoint) {
        Log.d(TAG, "onEjected unMountPoint:" + unMountPoint);
        rescanMedia();
        refreshFilesFragment();
    }

    /**
     * Trailing-edge debounce. Each call removes any pending message with the same code and posts
     * it again 100ms later. Example: five onChange calls 30ms apart produce one reload, 100ms
     * after the last call. The parameter is a message code, not a tab position.
     */
    public void scheduleRefresh(int tabIndex) {
        refreshHandler.removeMessages(tabIndex);
        refreshHandler.sendEmptyMessageDelayed(tabIndex, 100);
    }

    public void ensureFootBar() {
        if (footBar == null) {
            // ViewStub.inflate removes the stub from the hierarchy, so this can run only once; the
            // null check on footBar keeps it from being reached again.
            footBar = (NewAppFootActionBar) ((ViewStub) findViewById(IdRes.bottom_action_new_bar)).inflate();
            footBar.setOnFootOptBarClickListener(this::onFootOptBarClick);
            footBar.setListFlag(listFlag);
            footBar.setAnim(true);
            // The new bar gets the same END_OF rule as the content, so it lines up beside the side
            // tab column on non-fold screens.
            updateFootBarLayout();
        }
    }

    /**
     * Delegates to tryStartPrivacy, which does nothing until write permission has been reported.
     */
    public void requestPrivacyStart() {
        tryStartPrivacy();
    }

    //隐私政策
    public final void tryStartPrivacy() {
        // Deferred privacy work depends on the write grant; runPendingPrivacyInit then checks
        // whether any work is pending.
        if (this.writePermissionGranted) {
            runPendingPrivacyInit();
        }
    }

    /**
     * The cast assumes that the nv_files entry is a PlayerMainFragment, which getFragment creates
     * when it is absent.
     */
    public final void selectFilesTab(int tabIndex) {
        PlayerMainFragment fragment =
                (PlayerMainFragment) getFragment(IdRes.nv_files);
        // Stacked child fragments are popped first, so the selected tab is the one visible.
        FragmentsUtils.popAllFragments(this);
        fragment.selectTab(tabIndex);
        // Setting the LiveData triggers onTabIndexChanged, which stores the index globally,
        // updates the tab bar selection and recomputes the mini bar.
        screenViewModel.tabIndex.setValue(tabIndex);
    }

    /**
     * The mini bar shows only when neither the audio flag nor the cloud flag is set, tab index 1
     * is selected, and some audio exists. Example: tab 1 with audio available but the audio flag
     * on gives false. All three LiveData values are unboxed, so they must be set first; onCreate
     * and initViews do this.
     */
    public final boolean isMiniBarShown() {
        boolean audioPlaying = screenViewModel.audioFlag.getValue();
        boolean screenOff = screenViewModel.cloudFlag.getValue();
        boolean fileTabSelected = screenViewModel.tabIndex.getValue() == 1;
        return screenOff == false
                && audioPlaying == false
                && fileTabSelected
                && hasAudio;
    }

    /**
     * After the requested fragment is shown, every other fragment except the movies and files
     * entries is removed from the fragment manager.
     */
    public final void switchTab(int resId) {
        FragmentsUtils.showFragment(getFragment(resId));
        FragmentsUtils.removeInactiveFragments(getSupportFragmentManager(),
                fragmentMap.get(ViewIds.nv_movies),
                fragmentMap.get(ViewIds.nv_files));
    }

    /**
     * Both known ids create a PlayerMainFragment bound to this activity. Any other id stores and
     * returns null.
     */
    @SuppressLint("NonConstantResourceId")
    public final BaseFragment getFragment(int resId) {
        BaseFragment fragment = fragmentMap.get(resId);
        if (fragment == null) {
            if (resId == IdRes.nv_movies) {
                fragment = new PlayerMainFragment()
                        .bindActivity(this);
            } else if (resId == IdRes.nv_files) {
                fragment = new PlayerMainFragment()
                        .bindActivity(this);
            }

            fragmentMap.put(resId, fragment);
        }
        return fragment;
    }

    /**
     * The helper is created on demand if onCreate has not set it, then its external storage paths
     * are refreshed.
     */
    public final void rescanMedia() {
        if (fileScanner == null) {
            fileScanner = new ExternalStorageHelper(this);
        }
        fileScanner.updateExternalPaths();
    }

    /**
     * Uses getFragment, so it creates the files fragment if it is not cached yet.
     */
    public final void refreshFilesFragment() {
        getFragment(IdRes.nv_files).refresh();
    }

    @Override
    public void onStorageUnmounted(String mountPoint) {
        Log.d(TAG, "onMounted mountPoint:" + mountPoint);
        // Same rescan-then-refresh order as the other storage callbacks.
        rescanMedia();
        refreshFilesFragment();
    }

    /**
     * When a grant arrives, the pending rename or delete resumes on the fileOperator that
     * onFootOptBarClick stored. Granted results with other request ids do nothing here, and every
     * denial shows an operation-failed toast.
     */
    @Override
    public void dispatchPermissionResult(int requestId, boolean ok) {
        super.dispatchPermissionResult(requestId, ok);
        if (ok) {
            if (requestId == MEDIA_WRITE_CALLBACK_KEY) {
                if (fileOperator != null) {
                    fileOperator.prepareRename();
                }
            } else if (requestId == MEDIA_DELETE_CALLBACK_KEY) {
                if (fileOperator != null) {
                    fileOperator.startDelete();
                }
            }
        } else {
            ToastUtils.show(StringIds.operation_fail);
        }
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE preScreenType) {
        super.onScreenTypeChanged(preScreenType);
        updateLayoutForScreen(preScreenType);
        // The fold-change page event is sent only while isStartupShown is false.
        if (!isStartupShown) {
            FoldMarkPointUtils.sendFoldChangePageShow(preScreenType, "guide_startup_show");
        }
    }

    @Override
    public void onLayoutModeChanged(int preMode) {
        super.onLayoutModeChanged(preMode);
    }

    /**
     * The content always gets the status bar height as top padding. The tab bar gets it only off
     * fold screens, where it is a side column that reaches the top edge.
     */
    private void applyWindowPadding(boolean isFSType) {
        int topHeight = DensityUtil.getStatusBarHeight(this);

        FrameLayout content = findViewById(IdRes.fragment_content);
        if (content != null) {
            content.setPadding(0, topHeight, 0, 0);
        }
        TabOperationBar tabContainer = findViewById(IdRes.content_operation_layout);
        if (tabContainer != null) {
            tabContainer.setPadding(0, (isFSType) ? 0 : topHeight, 0, 0);
        }

    }

    /* 透明状态栏，覆盖整个界面，文字根据背景颜色适应 */
    public final void fitStatusBar() {
        // Makes the window draw behind a transparent status bar. Outside dark mode, the light
        // status and navigation bar flags request dark icons on light backgrounds; in dark mode,
        // both flags are cleared. Any exception is logged, and the layout is left as it was.
        final boolean isFSType = ScreenTypeUtils.isFoldScreen(this);
        Window window = getWindow();
        if (window == null) {
            Log.e(TAG, "fitSystemStatusBar failed");
            return;
        }
        Log.e(TAG, "fitSystemStatusBar " + isDarkMode + "," + isFSType);
        try {
            // The translucent flag has to be cleared for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            // The current flags are read back so that the light-bar bits are added to or removed
            // from the layout flags set above, not written over them.
            int flag = decorView.getSystemUiVisibility();
            if (!isDarkMode) {//不是暗黑模式,则局部浅色优先
                flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flag = flag & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            decorView.setSystemUiVisibility(flag);
            // Padding is applied 150ms later on the decor view's queue, not during this call.
            decorView.postDelayed(() -> {
                applyWindowPadding(isFSType);
            }, 150);
        } catch (Exception e) {
            Log.e(TAG, "fitSystemStatusBar " + e);
        }
    }

    /**
     * Re-lays out the RelativeLayout children for the screen type. On FOLD, the operation layout
     * becomes a full-width bottom strip and the mini bar sits above it; otherwise the operation
     * layout becomes a full-height start column above the mini bar, and the mini bar sits at the
     * parent bottom. The content always sits above the mini bar. If tabBar is still null (before
     * initViews), only the status bar is handled.
     */
    public final void updateLayoutForScreen(BaseConstant.SCREEN_TYPE preScreenType) {
        fitStatusBar();
        if (tabBar != null) {
            final boolean isFSType = preScreenType == BaseConstant.SCREEN_TYPE.FOLD;
            RelativeLayout.LayoutParams cParam = (RelativeLayout.LayoutParams) operationLayout.getLayoutParams();
            if (isFSType) {
                cParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                cParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Rules from the other orientation are removed first; otherwise the old ABOVE and
                // START rules would still apply after switching.
                cParam.removeRule(RelativeLayout.ABOVE);
                cParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                cParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                cParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                cParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                cParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                cParam.addRule(RelativeLayout.ALIGN_PARENT_START);
                cParam.addRule(RelativeLayout.ABOVE, IdRes.mini_audio_player);

            }

            operationLayout.setLayoutParams(cParam);

            tabBar.setHeadVisibility((isFSType ? View.GONE : View.VISIBLE));

            tabBar.updateScreenType(preScreenType);

            RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) miniAudioBar.getLayoutParams();
            mParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mParam.height = DensityUtil.dpToPx(this, 60);
            if (isFSType) {
                mParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mParam.addRule(RelativeLayout.ABOVE, IdRes.container_operation_layout);
            } else {
                mParam.removeRule(RelativeLayout.ABOVE);
                mParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            miniAudioBar.setLayoutParams(mParam);

            RelativeLayout.LayoutParams cLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            cLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // ABOVE is removed and then added again, so the rule always points at the mini player.
            cLayoutParams.removeRule(RelativeLayout.ABOVE);
            cLayoutParams.addRule(RelativeLayout.ABOVE, IdRes.mini_audio_player);
            if (isFSType) {
                cLayoutParams.removeRule(RelativeLayout.END_OF);
            } else {
                cLayoutParams.addRule(RelativeLayout.END_OF, IdRes.container_operation_layout);
            }
            // Example: tab bar visible on a non-fold screen gives a 60dp margin; on FOLD, or with
            // the bar hidden, it is 0.
            cLayoutParams.bottomMargin = (tabBarVisible && !isFSType) ? DensityUtil.dpToPx(this, 60) : 0;
            contentLayout.setLayoutParams(cLayoutParams);

            updateFootBarLayout();
            updateMaskVisibility();
            updateTabVisibility();
            updateTabBarBackground();
        } else {
            Log.e(TAG, "updateLayoutScreenType failed");
        }
    }

    /**
     * Matches the content's END_OF rule, so the foot bar does not overlap the side tab column.
     * This does nothing before the bar is inflated.
     */
    public final void updateFootBarLayout() {
        if (footBar != null) {
            boolean isFSType = ScreenTypeUtils.isFoldScreen(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footBar.getLayoutParams();
            if (isFSType) {
                layoutParams.removeRule(RelativeLayout.END_OF);
            } else {
                layoutParams.addRule(RelativeLayout.END_OF, IdRes.container_operation_layout);
            }
            footBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * The mask covers the screen only off fold screens, and only while the audio or cloud flag is
     * set; its empty click listener then absorbs taps. Example: non-fold with the cloud flag true
     * makes it visible.
     */
    public final void updateMaskVisibility() {
        boolean audioPlaying = screenViewModel.audioFlag.getValue();
        boolean screenOff = screenViewModel.cloudFlag.getValue();
        boolean saveMode = screenOff || audioPlaying;
        boolean isFSType = ScreenTypeUtils.isFoldScreen(this);
        boolean isOnVisiable = !isFSType && saveMode;
        maskView.setVisibility(isOnVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * On fold screens, screenState controls visibility, while the audio or cloud flag only sets
     * alpha to 0, so the bar keeps its space but cannot be seen. The key counts as shown only when
     * the bar is visible and neither flag is set. Off fold screens, the bar is always fully shown.
     * Example: fold, screenState true, audio true gives alpha 0, VISIBLE, and bit 0x1 cleared.
     */
    public final void updateTabVisibility() {
        boolean keyHasShow = true;
        boolean isFSType = ScreenTypeUtils.isFoldScreen(this);
        if (isFSType) {
            boolean showTab = screenViewModel.screenState.getValue();
            boolean audioPlaying = screenViewModel.audioFlag.getValue();
            boolean screenOff = screenViewModel.cloudFlag.getValue();
            boolean saveMode = screenOff || audioPlaying;
            keyHasShow = showTab && (!saveMode);
            tabBar.setAlpha(saveMode ? 0.0f : 1.0f);
            tabBar.setVisibility((!showTab) ? View.GONE : View.VISIBLE);
        } else {
            tabBar.setAlpha(1.0f);
            tabBar.setVisibility(View.VISIBLE);
        }

        tabBar.setKeyShown(keyHasShow);
        // Bit 0x1 mirrors keyHasShow, then the navigation bar mode is recomputed from all the
        // bits.
        statusFlags = keyHasShow ? (statusFlags | 1) : (statusFlags & (~1));
        updateBarFlags();
    }

    /**
     * Called with true in onStart and false in onStop, so the bar's progress updates only while
     * the activity is visible.
     */
    public final void setMiniBarActive(boolean active) {
        if (miniAudioBar != null) {
            miniAudioBar.setProgressUpdating(active);
        }
    }

    /**
     * There is no null check, so this needs miniAudioBar from initViews.
     */
    public final void updateMiniBarVisibility() {
        boolean shown = isMiniBarShown();
        miniAudioBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }


    /**
     * Same threading as loadVideoPlayLists: counts are updated on IO, and onPlayListsLoaded
     * receives them on the main thread.
     */
    public final void loadPlayLists(ArrayList<PlayList> data) {
        Observable.just(this).compose(bindToLifecycle()).map(host -> {
            return queryAudioPlayLists(data, host);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onPlayListsLoaded, VideoPlayerMainActivity::logPlayListError);
    }

    public static List queryAudioPlayLists(ArrayList data, VideoPlayerMainActivity host) throws Exception {
        return AudioRoomDatabaseHelper.updatePlayListCounts(data);
    }

    public static void logPlayListError(Throwable throwable) throws Exception {
        Log.w(TAG, "loadPlayListList " + throwable);
    }

    /**
     * Uses the Play Core review API. The request result is reported through the success, cancel
     * and failure listeners with launch set to false, and a successful request also goes on to
     * launchReviewFlow. The method always returns null; the review info is passed only through the
     * completion listener.
     */
    public ReviewInfo launchReviewRequest() {
        AnalyticsReporter.reportAction(null, "vd_gpcomment_review_request", 9324L);
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        Log.e(TAG, "launchReview request:" + request);
        request.addOnCompleteListener((result) -> {
            Log.e(TAG, "launchReview task:" + result);
            if (result.isSuccessful()) {
                launchReviewFlow(reviewManager, result.getResult());
            } else {
                // On failure, the task exception is cast to ReviewException to log its error code.
                Log.e(TAG, "launchReview failed reviewErrorCode:" + ((ReviewException) result.getException()).getErrorCode());
            }
        });
        request.addOnSuccessListener((result) -> {
            markReviewResult(false, "onSuccess");
        }).addOnCanceledListener(() -> {
            markReviewResult(false, "onCanceled");
        }).addOnFailureListener((result) -> {
            markReviewResult(false, "onFailure");
        });
        return null;
    }

    /**
     * Starts the review UI with the info from the request, and reports each outcome with launch
     * set to true.
     */
    public final void launchReviewFlow(ReviewManager reviewManager, ReviewInfo reviewInfo) {
        AnalyticsReporter.reportAction(null, "vd_gpcomment_launchreview_request", 9324L);
        Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
        Log.e(TAG, "launchReviewFlow reviewInfo:" + reviewInfo);
        // The completion listener runs for success and failure alike, so a new launch time is
        // stored whatever the outcome. reviewLaunchTime itself is read back only in onCreate.
        flow.addOnCompleteListener((result) -> {
            this.recordReviewLaunchTime(result);
        });
        flow.addOnFailureListener((result) -> {
            markReviewResult(true, "onFailure");
        }).addOnSuccessListener((result) -> {
            markReviewResult(true, "onSuccess");
        }).addOnCanceledListener(() -> {
            markReviewResult(true, "onCanceled");
        });
    }

    private void recordReviewLaunchTime(Task flow) {
        VideoPrefs.putLongSetting(this, "start_record_launch_review_time", System.currentTimeMillis());
    }

    /**
     * The launch flag chooses between the launch-flow and request event names; the result string
     * is sent as the first argument.
     */
    public final void markReviewResult(boolean launch, String result) {
        Log.i(TAG, "markGpReview isLaunchReview:" + launch + ",result" + result);
        if (launch) {
            AnalyticsReporter.reportAction(result, "vd_gpcomment_launchreview_respond", 9324L);
        } else {
            AnalyticsReporter.reportAction(result, "vd_gpcomment_review_respond", 9324L);
        }

    }

    /**
     * Set as the foot bar's operate-finish listener. It closes the bar and calls
     * notifyChildFragment with false on the files fragment, if there is one.
     */
    private void refreshAfterOperation() {
        setFootBarVisible(false);
        PlayerMainFragment fragment = getFileFragment();
        if (fragment != null) {
            fragment.notifyChildFragment(false, listFlag, isVideoList);
        }
    }

    /**
     * Subscribes to the shared event channels for the activity's lifecycle. Bit 0x100 follows the
     * bottom operate bar event. Launching the audio player slides the mini bar out, finishing it
     * slides the bar back after PLAYER_DELAY_TIME, and the cover and audio-availability events
     * update the bar directly.
     */
    public final void observeViewModels() {
        LiveEventCache.getInstance().getChannel("bottom_operate_bar_show").observe(this, ok -> {
            statusFlags = (Boolean) ok ? (statusFlags | 0x100) : (statusFlags & ~(0x100));
            updateBarFlags();
        });
        LiveEventCache.getInstance().getChannel("launch_audio_player_activity").observe(this, data -> {
            animateMiniBar(false, (PlayAudioData) data);
        });
        LiveEventCache.getInstance().getChannel("finish_audio_player_activity").observe(this, stop -> {
            // A main-looper handler delays the slide-in until PLAYER_DELAY_TIME has passed.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                animateMiniBar(true, null);
            }, PLAYER_DELAY_TIME);
        });
        LiveEventCache.getInstance().getChannel("change_audio_cover").observe(this, audioData -> {
            miniAudioBar.loadCoverImage((MediaItem) audioData);
        });
        LiveEventCache.getInstance().getChannel("have_audio").observe(this, hasAudio -> {
            this.hasAudio = (Boolean) hasAudio;
            updateMiniBarVisibility();
        });
    }

    /**
     * With init true, the bar slides from its own height down to 0 over 250ms; with init false, it
     * slides from 0 out to its height over 150ms. Visibility is corrected at the start and end
     * from isMiniBarShown, so a slide-out can leave the bar VISIBLE but translated off by its
     * height.
     */
    public final void animateMiniBar(boolean init, PlayAudioData playAudioData) {
        if (!init) {
            Log.i(TAG, "animMiniAudioPlayer---->playAudioData=" + playAudioData);
        }
        // The update listener runs on every frame; this flag makes the player launch at most once
        // per animation.
        AtomicBoolean firstStart = new AtomicBoolean(true);
        ObjectAnimator objectAnimator = (init) ? ObjectAnimator.ofFloat(miniAudioBar, "translationY", new float[]{(float) miniAudioBar.getHeight(), 0.0f})
                : ObjectAnimator.ofFloat(miniAudioBar, "translationY", new float[]{0.0f, (float) miniAudioBar.getHeight()});
        objectAnimator.setInterpolator(new EaseOutInterpolator());
        objectAnimator.setDuration((init) ? PLAYER_DELAY_TIME : 150);

        objectAnimator.addUpdateListener(animation -> {
            // The player is launched only on a slide-out with data, once at least 50ms of the
            // animation has played.
            if (playAudioData == null || init || animation.getCurrentPlayTime() < 50 || !firstStart.get()) return;
            playAudioData.isFromAppInternal = true;
            AudioPlayerActivity.launch(this, playAudioData);
            firstStart.set(false);
        });
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                if (isMiniBarShown()) {
                    miniAudioBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (!isMiniBarShown()) {
                    miniAudioBar.setVisibility(View.GONE);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * The foot-bar actions are enabled only while at least one item is checked and no other thread
     * is working; the list is kept for the next operation.
     */
    @Override
    public void onItemsLoaded(ArrayList checkedItems, boolean error, boolean otherThreadWorking) {
        super.onItemsLoaded(checkedItems, error, otherThreadWorking);
        selectedItems = checkedItems;
        if (footBar != null) {
            footBar.setAllEnable(checkedItems.size() != 0 && (!otherThreadWorking));
        }
    }

    /**
     * Any emission makes the mini bar reload its playlist asynchronously.
     */
    private void refreshMiniBarContent(List list) {
        miniAudioBar.loadPlayListAsync();
    }

    /**
     * Video playlist changes are debounced through refreshHandler, the same as media-store
     * changes.
     */
    private void onVideoMediaChanged(List items) {
        scheduleRefresh(REFRESH_VIDEO_SHEET);
    }

    /**
     * Kept in audioPlayLists, which onFootOptBarClick passes as the display list to the audio
     * sheet dialog, and then published to the view model on the main thread.
     */
    private void onPlayListsLoaded(List list) throws Exception {
        audioPlayLists.clear();
        audioPlayLists.addAll(list);
        playListViewModel.getMutablePlayListsLiveData().setValue(list);
    }

    /**
     * Kept in videoPlayLists for the video sheet dialog, then published to the view model.
     */
    private void onVideoPlayListsLoaded(ArrayList list) throws Exception {
        videoPlayLists.clear();
        videoPlayLists.addAll(list);
        Log.i(TAG, "getIsMediaItemChange-->loadVideoBucketList=" + list.size() + "\n" + " data===" + list);
        videoViewModel.getPlayListsData().setValue(list);
    }

    private void onTabIndexChanged(Integer index) {
        // The global copy is what initViews reads back after a recreate, and what
        // handleSelectTabIntent selects.
        GlobalIntState.value = index.intValue();
        onLayoutChanged(index);
        updateMiniBarVisibility();
    }

    private void onScreenStateChanged(Boolean screenOn) {
        updateTabVisibility();
    }

    /**
     * Sets or clears bit 0x10, then refreshes the navigation bar mode and the tab, mask and mini
     * bar state.
     */
    private void onAudioFlagChanged(Boolean flag) {
        statusFlags = flag ? (statusFlags | 0x10) : (statusFlags & (~(0x10)));
        updateBarFlags();
        refreshLayoutState();
    }

    private void onCloudFlagChanged(Boolean flag) {
        // Sets bit 0x10 only off fold screens. The audio flag writes the same bit, so whichever of
        // the two observers ran last decides its value.
        statusFlags = flag && !ScreenTypeUtils.isFoldScreen(this) ? (statusFlags | 0x10) : (statusFlags & (~(0x10)));
        updateBarFlags();
        refreshLayoutState();
    }

    /**
     * The order matters only for bar flags: updateTabVisibility rewrites bit 0x1 before the mask
     * and mini bar are updated.
     */
    public final void refreshLayoutState() {
        updateTabVisibility();
        updateMaskVisibility();
        updateMiniBarVisibility();
    }

    /**
     * Does nothing offline. Otherwise the check runs on an IO thread and its boolean goes to
     * onPrivacyChecked on the main thread; failures are only logged.
     */
    public void checkUpdate() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Log.i(TAG, "showUpdateDialog has no net");
            return;
        }
        Log.i(TAG, "showUpdateDialog1");
        Observable.just(VideoPlayerMainActivity.this).compose(bindToLifecycle()).map(activity -> loadUpdateData(activity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(agreed -> onPrivacyChecked(agreed),
                throwable -> Log.w(TAG, "checkUpdate " + throwable));
    }

    /**
     * Runs on the IO thread. If the last query was today, or MainApp.isDebugBuild is set, the
     * cached update info is used. Otherwise the pop time is saved, the cloud is queried, and
     * isDebugBuild is set to true, so later checks in the same process take the cached branch.
     */
    private Boolean loadUpdateData(VideoPlayerMainActivity activity) throws Exception {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return Boolean.FALSE;
        }
        long lastUpdateTime = UpdateUtils.getLastQueryTime(this);
        if (DateUtils.isToday(lastUpdateTime) || MainApp.isDebugBuild) {
            RemoteConfigUtil.cloudVersionControl = UpdateUtils.getUpdateInfo(this);
        } else {
            UpdateUtils.saveLastPopTime(this, System.currentTimeMillis());
            RemoteConfigUtil.cloudVersionControl = UpdateUtils.checkCloudUpdate(this, false, false);
            Log.i(TAG, "has cloud data:" + (RemoteConfigUtil.cloudVersionControl == null));
            MainApp.isDebugBuild = true;
        }
        // VideoApplication.loggingEnabled is passed to shouldShowPop and then reset, so it is
        // passed as true at most once per process.
        boolean isAgreeDialog = UpdateUtils.shouldShowPop(this, VideoApplication.loggingEnabled);
        if (VideoApplication.loggingEnabled) {
            VideoApplication.loggingEnabled = false;
        }
        return isAgreeDialog;
    }

    /**
     * Only a true result goes on. With consent (privacy agreed or user experience enabled) and the
     * write grant, the launch dialog shows and config listeners are notified right away; otherwise
     * the work is marked pending for runPendingPrivacyInit.
     */
    private void onPrivacyChecked(Boolean agreed) throws Exception {
        if (agreed) {
            privacyAgreed = MarkPointUtil.isPrivacyAgreed(getApplicationContext());
            privacyEnabled = UpdateUtils.isUserExperienceEnabled(getApplicationContext());
            Log.i(TAG, "mPrivacyAgreed:" + privacyAgreed + ",mIsPrivacyEnable:" + privacyEnabled);
            if ((privacyEnabled || privacyAgreed) && writePermissionGranted) {
                showLaunchDialog();
                mainReady = true;
                RemoteConfigUtil.notifyConfigChanged();
            } else {
                pendingPrivacy = true;
            }
        }
    }

    /**
     * Runs the deferred work on the UI thread, since callers may be on other threads;
     * completePrivacyInit clears the pending flag.
     */
    public void runPendingPrivacyInit() {
        if (pendingPrivacy) {
            runOnUiThread(this::completePrivacyInit);
        }
    }

    private void completePrivacyInit() {
        showLaunchDialog();
        mainReady = true;
        RemoteConfigUtil.notifyConfigChanged();
        pendingPrivacy = false;
    }

    /**
     * Selects file-tab index 0 and syncs the tab bar highlight right away.
     */
    @Override
    public void onHeadViewClick() {
        selectFilesTab(0);
        onLayoutChanged(0);
    }

    @Override
    public void onLayoutChanged(int tabIndex) {
        Log.i(TAG, "changeTabOperationBarItem--->tabIndex=" + tabIndex);
        super.onLayoutChanged(tabIndex);
        // The tab bar highlight follows the index here; onTabIndexChanged also calls this.
        tabBar.setItemSelectState(tabIndex);
    }

    /**
     * Each accepted click records its time. adjustIndex maps the tapped position to an operation:
     * 0 shares, 1 hides the files and closes the selection at once, 2 opens the video or audio
     * sheet dialog with the selection and the current playlists, and 3 starts a delete.
     */
    @Override
    public void onFootOptBarClick(int index) {
        if (ClickUtils.isFastClick(lastOperateTime)) {
            return;
        }
        lastOperateTime = System.currentTimeMillis();
        footBar.setSelectItems(selectedItems);
        int operateType = footBar.adjustIndex(index);
        // Set before the operation starts, so refreshAfterOperation runs when it finishes.
        footBar.setOperateFinishListener(this::refreshAfterOperation);
        if (operateType == 0) {
            footBar.shareSelectedItems(false);
            AnalyticsReporter.reportAction(null, "vd_mul_share_cl", 932460000041L);
        } else if (operateType == 1) {
            new MediaActionMenu(this, selectedItems, listFlag, true).hideFiles();
            AnalyticsReporter.reportAction(null, "vd_mul_encry_cl", 932460000039L);
            setFootBarVisible(false);
            PlayerMainFragment fragment = getFileFragment();
            if (fragment != null) {
                fragment.notifyChildFragment(false, listFlag, isVideoList);
            }
        } else if (operateType == 2) {
            Intent intent = new Intent();
            if (isVideoList) {
                intent.putExtra("data_list", selectedItems);
                intent.putExtra("list_flag", listFlag);
                intent.putExtra("display_data_list", videoPlayLists);
                intent.setClass(this, VideoSheetDialogActivity.class);
            } else {
                intent.putExtra("data_list", selectedItems);
                intent.putExtra("list_flag", listFlag);
                intent.putExtra("display_data_list", audioPlayLists);
                intent.setClass(this, AudioSheetDialogActivity.class);
            }
            ActivityOverlayLauncher.launch(intent, this);
            AnalyticsReporter.reportAction(null, "vd_mul_addlist_cl", 9324L);
        } else if (operateType == 3) {
            // Stored in a field, so dispatchPermissionResult can call startDelete on the same
            // instance after a media-delete grant.
            fileOperator = new MediaActionMenu(this, selectedItems, listFlag, true);
            footBar.setFileOperateUtils(fileOperator);
            footBar.preDeleteItems(0, selectedItems, isVideoList);
            LiveEventCache.getInstance().publish("bottom_delete_menu", Boolean.TRUE);
            AnalyticsReporter.reportAction(null, "vd_mul_del_cl", 932460000040L);
        }
    }

    /**
     * While mainReady is true, the launch dialog is shown again for the new configuration. A GDPR
     * dialog that is still open without consent is dismissed and shown again, so it is rebuilt for
     * the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mainReady) {
            showLaunchDialog();
        }
        if (isStartupShown && MarkPointUtil.hasGdprDialog(getFragmentManager()) && !MarkPointUtil.isPrivacyAgreed(this)) {
            MarkPointUtil.dismissGdprDialog(this.getFragmentManager());
            showGdprNotice();
        }
    }

    /**
     * Dismissing the dialog clears mainReady, which stops onConfigurationChanged from showing it
     * again.
     */
    public void showLaunchDialog() {
        ReviewRequester reviewRequester = new ReviewRequester(new ReviewRequester.Callback() {
            @Override
            public void onDismiss() {
                mainReady = false;
            }
        });

        reviewRequester.show(this, RemoteConfigUtil.cloudVersionControl);
    }

    // An empty listener keeps clicks on the mask from reaching the views below it
    public static void onMaskClick(View view) {
    }

    @Override
    public void onMediaStoreChanged() {
        super.onMediaStoreChanged();
        refreshFilesFragment();
    }

    /**
     * Same rescan-then-refresh order as the mount callbacks.
     */
    @Override
    public void onStorageChanged() {
        Log.d(TAG, "onSdSwap ");
        rescanMedia();
        refreshFilesFragment();
    }

    @Override
    public void onStorageRemoved(String unMountPoint) {
        Log.d(TAG, "onUnMounted unMountPoint:" + unMountPoint);
        rescanMedia();
        refreshFilesFragment();
    }

    /**
     * Builds the privacy texts from the notice string and starts the privacy flow on the framework
     * fragment manager.
     */
    public final void showGdprNotice() {
        PrivacyDialogs.PrivacyTexts privacyTexts = new PrivacyDialogs.PrivacyTexts();
        privacyTexts.setContent(getString(StringResources.gdpr_notice_visha));
        MarkPointUtil.startPrivacyFlow(this, getFragmentManager(), true, privacyTexts);
    }

    /**
     * isStartupShown must be true before requestPermissionIfConsented, because that method checks
     * it. The splash view is detached from its FrameLayout parent and released.
     */
    @Override
    public void onSplashFinished() {
        VideoPrefs.setSplashStarted(this, true);
        showGdprNotice();
        isStartupShown = true;
        mainView.setVisibility(View.VISIBLE);
        requestPermissionIfConsented();
        ScreenHelper.setFullScreen(this, true);
        if (splashLayout != null) {
            ((FrameLayout) splashLayout.getParent()).removeView(splashLayout);
            splashLayout = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the navigation theme is applied before the base activity
        // sets up its window.
        applyNavigationTheme();
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            // Creating a WebView up front avoids the night mode issue it causes otherwise
            try {
                // The instance is thrown away; only the creation matters, and it happens before
                // super.onCreate. Failures are logged and ignored.
                new WebView(getBaseContext());
            } catch (Exception e) {
                Log.e(TAG, "Got exception while trying to instantiate WebView to avoid night mode issue. Ignoring problem.", e);
            }
        }

        super.onCreate(savedInstanceState);
        autoRequestEnabled = false;
        setContentView(LayoutIds.activity_local_player);
        mainView = findViewById(IdRes.main_local_player);
        // View models are obtained before initViews registers observers. The audio and cloud flags
        // are set to false first, because isMiniBarShown and updateMaskVisibility unbox them.
        screenViewModel = getViewModel(SettingsViewModel.class);
        screenViewModel.audioFlag.setValue(false);
        screenViewModel.cloudFlag.setValue(false);
        playListViewModel = getViewModel(AudioViewModel.class);
        videoViewModel = getViewModel(VideoPlayListViewModel.class);
        fileScanner = new ExternalStorageHelper(this);
        fileScanner.updateExternalPaths();
        musicTabDisabled = RemoteConfigUtil.isMusicTabDisabled();
        MarkPointUtil.setTrackConfig(932460000088L, "privacy_policy_cl", "version");
        // isStartupShown is set to true here, so the GDPR notice is shown on every create.
        isStartupShown = true;
        mainView.setVisibility(View.VISIBLE);
        if (isStartupShown) {
            showGdprNotice();
        }
        if (!isStartupShown) {
            showSplash();
        }
        initViews();
        // Loads the remote folder labels on an IO thread. The disposable is kept, so onDestroy can
        // release the subscription.
        this.scanTask = fetchRemoteConfig(getApplicationContext());
        this.scanDisposable = this.scanTask.subscribe();
        checkUpdate();
        reviewManager = new ReviewFlow().init();
        reviewManager.register(reviewCallback);
        // A stored value of 0 means no review has been launched yet, so the first back press
        // qualifies for a review request.
        reviewLaunchTime = VideoPrefs.getLongSetting(this, "start_record_launch_review_time", 0);
        // The result for REQUEST_CODE makes onRequestPermissionsResult try the file permission
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.requestNotificationPermission(this, REQUEST_CODE);
        }
    }

    /**
     * The emitter body queries the remote-config content provider for the folder label key on the
     * IO scheduler.
     */
    public Observable<Object> fetchRemoteConfig(Context context) {
        return Observable.create(emitter -> {
            String key = BaseConstant.folderLabelControlKey;
            Uri uri = Uri.parse("content://com.hoffnung.cloudControl.RemoteConfigProvider/config/" + key);
            FolderLabelUtils.loadRemoteLabels(context, uri, key);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Views are looked up before switchTab and updateLayoutForScreen, which use them. tabIndex and
     * screenState get values before updateLayoutForScreen and updateMiniBarVisibility unbox them.
     * The LiveData observers get the latest value once the activity reaches STARTED. Every
     * playlist observer goes through scheduleRefresh, so a burst of changes causes one reload.
     */
    public void initViews() {
        contentLayout = (FrameLayout) findViewById(IdRes.fragment_content);
        operationLayout = (ConstraintLayout) findViewById(IdRes.container_operation_layout);
        miniAudioBar = (BottomOperateBarLayout) findViewById(IdRes.mini_audio_player);
        blurView = findViewById(IdRes.blur_view);
        maskView = findViewById(IdRes.mask_view);
        maskView.setOnClickListener(VideoPlayerMainActivity::onMaskClick);
        switchTab(IdRes.nv_files);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(AttrRes.foot_bar_background, typedValue, true);
        // The theme attribute resolves to a resource id, and that colour becomes the tab bar
        // background on fold screens.
        tabBarBgColor = getResources().getColor(typedValue.resourceId);
        tabBar = (TabOperationBar) findViewById(IdRes.content_operation_layout);
        tabBar.setOnHeadViewClickListener(this);
        if (musicTabDisabled) {
            tabBar.setTabMode(1);
        }
        tabBar.setOnFootOptBarClickListener(this::onTabOptionSelected);

        screenViewModel.tabIndex.observe(this, this::onTabIndexChanged);
        screenViewModel.tabIndex.setValue(GlobalIntState.value);
        screenViewModel.screenState.setValue(true);
        updateLayoutForScreen(currentScreenType);
        updateMiniBarVisibility();
        screenViewModel.screenState.observe(this, this::onScreenStateChanged);
        screenViewModel.audioFlag.observe(this, this::onAudioFlagChanged);
        screenViewModel.cloudFlag.observe(this, this::onCloudFlagChanged);
        playListViewModel.getPlayListsLiveData().observe(this, this::refreshMiniBarContent);
        playListViewModel.getAudioPlayListLiveData().observe(this, new Observer<List<PlayList>>() {
            @Override
            public void onChanged(List<PlayList> playLists) {
                Log.i(TAG, "mAudioPlayListViewModel-->getAudioPlayListLiveData==" + playLists.size());
                scheduleRefresh(REFRESH_AUDIO_SHEET);
            }
        });
        playListViewModel.getAllPlayListWithOutRecentFavoriteLiveData().observe(this, new Observer<List<PlayListMedia>>() {
            @Override
            public void onChanged(List<PlayListMedia> playLists) {
                Log.i(TAG, "mAudioPlayListViewModel-->getAllPlayListWithOutRecentFavoriteLiveData==" + playLists.size());
                scheduleRefresh(REFRESH_AUDIO_SHEET);
            }
        });
        videoViewModel.getPlayLists().observe(this, this::onVideoMediaChanged);
        videoViewModel.getPlayListMedia().observe(this, new Observer<List<VideoPlayListMedia>>() {
            @Override
            public void onChanged(List<VideoPlayListMedia> videoPlayListMedia) {
                Log.d(TAG, "videoPlayListMedia=" + videoPlayListMedia);
                scheduleRefresh(REFRESH_VIDEO_SHEET);
            }
        });
        observeViewModels();
    }

    private void onTabOptionSelected(int index) {
        selectFilesTab(index);
    }

    /**
     * Unlike getFragment, this never creates one, and it returns null when the entry is missing or
     * not a PlayerMainFragment.
     */
    public final PlayerMainFragment getFileFragment() {
        BaseFragment fragment =
                fragmentMap.get(IdRes.nv_files);
        return (fragment instanceof PlayerMainFragment) ? (PlayerMainFragment) fragment : null;
    }

    /**
     * Inflates the splash stub once. onSplashFinished calls ScreenHelper.setFullScreen with true
     * after setting it false here.
     */
    public final void showSplash() {
        if (splashLayout == null) {
            ScreenHelper.setFullScreen(this, false);
            splashLayout = (SplashLayout) ((ViewStub) findViewById(IdRes.ll_splash_pics)).inflate();
            splashLayout.setSplashClickListener(this);
        }
    }

    /**
     * Acts only when the files fragment exists and the select_which_tab extra is non-empty. It
     * then selects the tab saved in GlobalIntState, not a value from the extra.
     */
    public final void handleSelectTabIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String selectedTab = intent.getStringExtra("select_which_tab");
        intent.getIntExtra("from", -1);
        BaseFragment baseFragment = fragmentMap.get(IdRes.nv_files);

        if (baseFragment instanceof PlayerMainFragment && !StringUtils.isEmpty(selectedTab)) {
            int tabSelectPosition = GlobalIntState.value;
            selectFilesTab(tabSelectPosition);
        }
        // The intent is cleared so the next onResume does not handle it again; onNewIntent sets a
        // new one.
        setIntent(null);
    }

    /**
     * Inflates the bar on first use, and reapplies listFlag on every call, since
     * onSystemBarsChanged may have changed it.
     */
    @Override
    public void setFootBarVisible(boolean visible) {
        ensureFootBar();
        footBar.showWithAnim(visible);
        footBar.setVisibility(
                visible ? View.VISIBLE : View.GONE);
        footBar.setListFlag(listFlag);
    }

    /**
     * The content margin changes only when visibility flips. Example: visible true on a non-fold
     * screen gives a 60dp bottom margin; it is 0 otherwise.
     */
    @Override
    public void onSystemBarsChanged(boolean visible, int deviceType, boolean audioFeatureEnabled) {
        super.onSystemBarsChanged(visible, deviceType, audioFeatureEnabled);
        if (tabBarVisible != visible && contentLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.bottomMargin = (visible && !ScreenTypeUtils.isFoldScreen(this)) ? DensityUtil.dpToPx(this, 60) : 0;
            contentLayout.setLayoutParams(layoutParams);
        }
        tabBarVisible = visible;
        listFlag = deviceType;
        isVideoList = audioFeatureEnabled;
        setFootBarVisible(tabBarVisible);
    }

    /**
     * Off fold screens with a skin theme, the blur view is shown and the bar background becomes
     * transparent. On fold screens, the bar uses the theme colour from initViews; otherwise it
     * uses the tab operation bar colour resource.
     */
    public final void updateTabBarBackground() {
        boolean isFoldScreen = ScreenTypeUtils.isFoldScreen(this);
        boolean canShowBlur = !isFoldScreen && hasSkinTheme;
        if (blurView != null) {
            blurView.setVisibility(canShowBlur ? View.VISIBLE : View.GONE);
        }
        if (tabBar != null) {
            tabBar.setContainerBackgroundColor(canShowBlur ? Color.TRANSPARENT : (isFoldScreen ? tabBarBgColor :
                    getResources().getColor(ColorIds.tab_operation_bar_bg, getTheme())));
        }
    }

    /**
     * Asks for the file permission if consent exists, broadcasts a media scan request for the
     * external storage URI, and starts media-store observation and mini bar progress; onStop
     * undoes the last two.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestPermissionIfConsented();
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(BaseConstant.externalStorageUri)));
        observeMediaStore(true);
        setMiniBarActive(true);
    }

    /**
     * File permission is requested only after startup has been shown and either privacy consent or
     * user experience is on.
     */
    public final void requestPermissionIfConsented() {
        if (this.isStartupShown &&
                (MarkPointUtil.isPrivacyAgreed(getApplicationContext()) || UpdateUtils.isUserExperienceEnabled(getApplicationContext()))) {
            requestFilePermission();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        observeMediaStore(false);
        setMiniBarActive(false);
    }

    /**
     * A GDPR dialog is dismissed if consent has meanwhile been given. Observers on both the
     * external and internal audio URIs include descendants, and both registrations are removed in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MarkPointUtil.hasGdprDialog(getFragmentManager()) && MarkPointUtil.isPrivacyAgreed(this)) {
            Log.d(TAG, "onResume: hide because has been grant");
            MarkPointUtil.dismissGdprDialog(getFragmentManager());
        }
        if (getIntent() != null) {
            handleSelectTabIntent(getIntent());
        }
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mediaObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(mediaObserver);
    }

    /**
     * A stacked fragment is popped first and consumes the press. Otherwise a review request starts
     * if at least seven days have passed since the stored launch time, and normal back handling
     * follows.
     */
    @Override
    public void onBackPressed() {
        if (FragmentsUtils.removeTopFragment(this)) return;
        if (System.currentTimeMillis() - reviewLaunchTime >= AlarmManager.INTERVAL_DAY * 7) {
            launchReviewRequest();
        }
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent " + intent);
        setIntent(intent);
    }

    /**
     * Only non-empty results are considered. The notification request code leads on to the file
     * permission check, whatever the result was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
            }
            if (requestCode == REQUEST_CODE) {
                requestPermissionIfConsented();
            }
        }

    }

    /**
     * Both handlers are cleared first, so no refresh or recreate runs after destruction. The scan
     * subscription is disposed, the review listener is unregistered, and the audio play-list
     * status preference is reset to false.
     */
    @Override
    public void onDestroy() {
        refreshHandler.removeCallbacksAndMessages(null);
        recreateHandler.removeCallbacksAndMessages(null);
        fragmentMap.clear();
        FragmentsUtils.removeInactiveFragments(getSupportFragmentManager());
        super.onDestroy();
        this.scanTask.unsubscribeOn(AndroidSchedulers.mainThread());
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        if (reviewManager != null) {
            reviewManager.unregister(reviewCallback);
        }
        SPUtils.getInstance("audio").put("audio_play_list_status", false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The original navigation bar colour is saved before fitStatusBar changes the window
        // flags.
        originalNavigationBarColor = getWindow().getNavigationBarColor();
        fitStatusBar();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Only a splash that is still attached gets its bottom margin adjusted.
        if (splashLayout != null) {
            splashLayout.updateBottomMargin(isInMultiWindowMode);
        }
    }

}
