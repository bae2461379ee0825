/*
 * Hosts full-screen video playback by placing a VideoPlayerFragment in the content area and
 * passing activity events on to it. onCreate binds the playback service, reads the secure-camera
 * extra, sets up an insets or system-UI listener, registers mediaReceiver for screen, unlock,
 * suspend and USB events, and starts the privacy flow. When onPermissionReady runs, it either
 * reattaches the fragment the system restored or builds a new one through initData. The fragment
 * field is shared state: back presses, key events, activity results, storage changes, noisy audio
 * and picture-in-picture changes are forwarded to it when it is set. A secure-camera launch may
 * show above the lock screen and uses an inline permission view instead of the normal permission
 * request.
 */
package com.transsion.magicvideo.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.magicvideo.receiver.ShortcutReceiver;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.transsion_gdpr.PrivacyDialogs.PrivacyTexts;
import com.transsion.utils.BaseConstant;

import app.analytics.VideoEvents;
import app.analytics2.AnalyticsReporter;
import app.analytics2.ChannelUtils;
import app.analytics2.FeatureUtils;
import app.common.FeatureFlags;
import app.analytics2.PathUriUtil;
import app.analytics2.VideoPrefs;
import app.db.helper.VideoDbHelper;
import app.dialog2.VideoPlayerFragment;
import app.video.play.VideoPlayManager;
import resources.AttrIds;
import resources.ColorIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.resources3.StyleIds;
import app.util3.ActivityOverlayLauncher;
import app.util3.FragmentsUtils;
import app.util3.PermissionUtils;
import app.util3.ScreenTypeUtils;
import app.common.ToastUtils;

public class VideoPlayerActivity extends HeadsetsControllerActivity {
    /**
     * Static, so it is shared by all instances. When the feature flag is on, setNavigationVisible
     * lets one change through while a privacy dialog is showing only if this is set, and then
     * clears it.
     */
    public static boolean navHiddenByGdpr;
    public SharedPreferences prefs;
    /**
     * -1 means the stored launch count has not been read yet in this instance. onPermissionReady
     * loads it once from prefs and uses it to decide when to ask for a pinned shortcut.
     */
    public int resumeCount = -1;

    /**
     * Read from the intent extra in onCreate. It enables showing over the lock screen, the inline
     * permission view and finishing on screen off.
     */
    public boolean isSecureCamera;
    /**
     * True when onCreate received saved state, so onPermissionReady reuses the restored fragment
     * instead of adding another.
     */
    public boolean isAutoRecover;
    /**
     * Loaded from prefs in onCreate. While false on a fold screen, onNavigationColorChanged forces
     * portrait.
     */
    public boolean finishedVideoGuide;
    /**
     * Latest insets seen by the decor view listener on versions above Q; checkNavBarHidden reads
     * their bottom navigation inset.
     */
    public WindowInsets windowInsets;
    /**
     * Current player fragment. It stays null until initData or the restore path in
     * onPermissionReady sets it, so every forwarding method checks it first.
     */
    public VideoPlayerFragment fragment;

    public View permissionView;
    /**
     * Set when requestFilePermission reveals the permission view. onConfigurationChanged re-themes
     * that view only while this is true.
     */
    public boolean permissionShown;
    // Fields below are for configuration changes.
    public int uiMode;
    public TextView permissionText;
    public ImageView permissionIcon;
    /**
     * Light and night drawable ids resolved from theme attributes by loadPermissionIcons, with
     * built-in drawables as fallbacks.
     */
    public int permissionIconRes;
    public int permissionIconNightRes;

    /**
     * Marks the data so playback states are recorded and writes it into an explicit intent.
     * FLAG_ACTIVITY_NEW_TASK is added when the caller is not an Activity, because starting an
     * activity from a non-activity context requires a new task.
     */
    public static void startPlayer(Context context, PlayVideoData playVideoData) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        playVideoData.setNeedRecordVideoStates(true);
        playVideoData.toIntent(intent);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityOverlayLauncher.startActivityOverlay(intent, context);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // XOR keeps only the flags that changed since the last callback. For example, a last value
        // of 0x2 and a new value of 0x0 give a diff of 0x2; with the hide-navigation flag (0x2)
        // now clear, the bar has just reappeared.
        int diff = lastSystemUiVisibility ^ visibility;
        lastSystemUiVisibility = visibility;
        // Only the change from hidden to shown navigation counts; a flag that stays clear or
        // becomes set is ignored.
        if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
                && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            // If the activity wants the bar hidden, onNavigationBarHidden runs, which here also
            // releases the fragment's player view.
            if (!navigationVisible) {
                onNavigationBarHidden();
            }
            if(fragment != null){
                fragment.showStatusUi();
            }
        }
    }

    @Override
    public void onNavigationBarHidden(){
        super.onNavigationBarHidden();
        if(fragment != null){
            fragment.releasePlayerView();
        }
    }


    /**
     * Needs API 30 for WindowInsets.Type. When navigation should be hidden and the stored insets
     * report a zero-height bottom navigation bar, it calls setNavigationVisible(false). Without
     * stored insets it does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void checkNavBarHidden() {
        if(!navigationVisible && windowInsets != null) {
            int allInsets = WindowInsets.Type.navigationBars();
            Insets combinedInsets = windowInsets.getInsets(allInsets);
            int height = combinedInsets.bottom;
            if(height == 0){
                setNavigationVisible(false);
            }
        }
    }

    @Override
    public void onNavigationColorChanged(int requestedChangeOrientation) {
        Log.e("VideoPlayer_Activity", "requestedChangeOrientation " + requestedChangeOrientation);
        super.onNavigationColorChanged(requestedChangeOrientation);
        // On fold screens the requested orientation is replaced by portrait until the guide is
        // finished; otherwise the requested value is applied as given.
        if (!finishedVideoGuide && ScreenTypeUtils.isFoldScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(requestedChangeOrientation);
        }
    }

    /**
     * Screen type changes are ignored here.
     */
    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
    }

    /**
     * Black status bar in multi-window mode, transparent otherwise; called after every
     * multi-window change.
     */
    public final void updateStatusBarColor() {
        boolean isInMultiWindow = isInMultiWindowMode();
        getWindow().setStatusBarColor(getColor(isInMultiWindow ? ColorIds.black : ColorIds.transparent));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != fragment) {
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing, so no theme bitmap is set as the window background by this activity.
     */
    @Override
    public void setThemeWindowBackground(Bitmap backgroundBitmap) {
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. Only when the fragment is absent or does not
        // consume it does the activity handle back and report the guide-back click.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
            AnalyticsReporter.reportCpClick("video_guide_back");
        }
    }

    public void setFinishedVideoGuide(boolean finishedVideoGuide) {
        this.finishedVideoGuide = finishedVideoGuide;
    }

    @Override
    public void setNavigationVisible(boolean visible){
        // The privacy-dialog guard applies only when this feature flag is on.
        if (FeatureFlags.getFlagOne()) {
            boolean isGdprFragmentAdded = MarkPointUtil.hasGdprDialog(getFragmentManager());
            // While a privacy dialog is added, navigation changes are dropped unless the static
            // flag was set; in that case one change passes and the flag is cleared.
            if (!VideoPlayerActivity.navHiddenByGdpr && isGdprFragmentAdded) {
                Log.i("VideoPlayer_Activity", "setNavVisibility return because isGdprFragmentAdded");
                return;
            }
            if (VideoPlayerActivity.navHiddenByGdpr) {
                VideoPlayerActivity.navHiddenByGdpr = false;
            }
        }
        super.setNavigationVisible(visible);
    }

    @Override
    public void onStorageMounted(String unMountPoint) {
        Log.d("VideoPlayer_Activity", "onEjected unMountPoint:" + unMountPoint);
        // Every storage event, and a USB detach from mediaReceiver, ends in
        // fragment.resumePlayer(). Nothing happens before a fragment exists.
        refreshFragment();
    }

    @Override
    public void onStorageUnmounted(String unMountPoint) {
        Log.d("VideoPlayer_Activity", "onMounted mountPoint:" + unMountPoint);
        refreshFragment();
    }

    @Override
    public void onStorageRemoved(String unMountPoint) {
        Log.d("VideoPlayer_Activity", "onUnMounted unMountPoint:" + unMountPoint);
        refreshFragment();
    }

    @Override
    public void onStorageChanged() {
        Log.d("VideoPlayer_Activity", "onSdSwap ");
        refreshFragment();
    }

    public final void refreshFragment() {
        if (fragment != null) {
            fragment.resumePlayer();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newIsLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Navigation is reapplied with its current value only when the orientation flips, so
        // setNavigationVisible sees the updated isLandscape.
        if(isLandscape != newIsLandscape){
            isLandscape = newIsLandscape;
            setNavigationVisible(navigationVisible);
        }

        // Only the night bits are compared, so other uiMode changes do not re-theme.
        final int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Re-theming is limited to secure-camera launches with the permission view shown. Because
        // uiMode is updated only here, a night change made while the view is hidden is picked up
        // by the next configuration change after the view is shown.
        if (isSecureCamera && permissionShown && mode != uiMode) {
            uiMode = mode;
            final boolean isNightTheme = mode == Configuration.UI_MODE_NIGHT_YES;
            applyWindowBackground(isNightTheme);
            // Update the permission text color and icon for the new theme.
            if (permissionText != null) {
                // The same color id is read again so its value is resolved after the mode change.
                permissionText.setTextColor(getColor(ColorIds.os_text_tertiary_color));
            }
            if (permissionIcon != null) {
                permissionIcon.setImageResource(isNightTheme ? permissionIconNightRes : permissionIconRes);
            }
        }
    }

    /**
     * Reads the two icon attributes from the given context's theme. Indices 0 and 1 follow the
     * order of attrs, and the built-in drawables are used when the theme leaves an attribute
     * unset. The TypedArray is recycled after both reads, as the API requires.
     */
    public final void loadPermissionIcons(final Context context) {
        final int[] attrs = new int[]{
                AttrIds.ic_no_permission,
                AttrIds.ic_no_permission_night
        };
        final TypedArray a = context.obtainStyledAttributes(attrs);
        permissionIconRes = a.getResourceId(0, DrawableIds.ic_no_permission_hios);
        permissionIconNightRes = a.getResourceId(1, DrawableIds.ic_no_permission_hios_night);
        a.recycle();
    }

    @Override
    public void attachBaseContext(final Context newBase) {
        // On Android 12 and above, wrap the context in a theme wrapper that ignores override configurations.
        super.attachBaseContext(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new ContextThemeWrapper(newBase, StyleIds.Theme_AppCompat_Empty) {
                    @Override
                    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                        // do nothing
                    }
                }
                : newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bound before super.onCreate; onDestroy unbinds it.
        VideoPlayManager.getInstance().bindVideoService(getApplicationContext());
        super.onCreate(savedInstanceState);
        // Non-null saved state means the system is recreating the activity and may already hold
        // the fragment; see onPermissionReady.
        if (savedInstanceState != null) {
            isAutoRecover = true;
        }
        finishedVideoGuide =
                VideoPrefs.getBooleanSetting(this, "finished_video_guide", false);

        IntentFilter mediaFilter = new IntentFilter();
        // Clears any padding on the framework content container when the feature check passes.
        if (FeatureUtils.isSupportedByFeature(getApplicationContext())) {
            ViewGroup contentLayout = findViewById(android.R.id.content);
            contentLayout.setPadding(0, 0, 0, 0);
        }

        if (getIntent() != null) {
            isSecureCamera = getIntent().getBooleanExtra("isSecureCamera", false);
            if (isSecureCamera) {
                final Window window = getWindow();
                final WindowManager.LayoutParams params = window.getAttributes();
                // FLAG_SHOW_WHEN_LOCKED lets a secure-camera launch appear above the keyguard. The
                // permission icons are resolved now for later theme changes.
                params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                window.setAttributes(params);
                loadPermissionIcons(this);
            }
        }

        // Private prefs named after the package hold the resume_count used by onPermissionReady.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Retrieve the current UI mode on start.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        setContentView(LayoutIds.activity_video_player);
        // The stub exists only in the inflated layout, so this must follow setContentView.
        if (isSecureCamera) {
            inflatePermissionView();
        }
        // Above Q the insets are stored for checkNavBarHidden; older versions rely on
        // onSystemUiVisibilityChange instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    windowInsets = insets;
                    // Passing the insets on to the view keeps its default handling.
                    return v.onApplyWindowInsets(insets);
                }
            });
        } else {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        }

        mediaFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mediaFilter.addAction(Intent.ACTION_USER_PRESENT);
        mediaFilter.addAction(Intent.ACTION_MY_PACKAGE_SUSPENDED);
        mediaFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Unregistered in onDestroy; these four actions drive mediaReceiver.
        registerReceiver(mediaReceiver, mediaFilter);
        registerHeadsetsControllerListener();
        MarkPointUtil.setTrackConfig(932460000088L, "privacy_policy_cl", "version");
        PrivacyTexts privacyTexts = new PrivacyTexts();
        privacyTexts.setContent(getString(StringResources.gdpr_notice_visha));
        // Starts the privacy notice flow on the framework fragment manager, the same manager that
        // onResume and setNavigationVisible check for the dialog.
        MarkPointUtil.startPrivacyFlow(this, getFragmentManager(), true, privacyTexts);
    }

    @Override
    public void onDestroy() {
        // Reverses the onCreate setup: unbind the service, stop headset listening, drop the
        // receiver.
        VideoPlayManager.getInstance().unbindVideoService(getApplicationContext());
        unregisterHeadsetsControllerListener();
        unregisterReceiver(mediaReceiver);
        super.onDestroy();
    }

    @Override
    public void onMediaKeyEvent(int keyCode, KeyEvent event) {
        super.onMediaKeyEvent(keyCode, event);
        if (fragment == null) {
            return;
        }
        fragment.handleKeyEvent(keyCode, event);
    }

    @SuppressLint("CheckResult")
    public void initData(PlayVideoData playVideoData, Intent intent) {
        Log.d("VideoPlayer_Activity", "initData intent:" + intent);
        final VideoPlayerFragment playerFragment = new VideoPlayerFragment().bindActivity(this);
        fragment = playerFragment;
        final Bundle bundles = new Bundle();
        // add path support
        if (intent != null && intent.getData() != null && intent.getLongExtra("play_bucket_id", -1L) == -1L) {
            Observable.just(intent)
                    .compose(bindToLifecycle())
                    .map(intent1 -> {
                        String filePathByUri = PathUriUtil.getFilePathByUri(VideoPlayerActivity.this, intent.getData());
                        if (filePathByUri != null) {
                            MediaItem mediaItem = VideoDbHelper.queryItemByPath(getContentResolver(), filePathByUri, false);
                            if (mediaItem == null) {
                                Log.w("VideoPlayer_Activity", "initData queryVideoItemFromPath mediaItem null");
                            } else if (mediaItem.id == 0 && mediaItem.bucketId == 0L) {
                                Log.w("VideoPlayer_Activity", "initData queryVideoItemFromPath error");
                            } else {
                                // On a match, the intent is rewritten to point at the indexed
                                // media and is marked as not from internal.
                                intent1.putExtra("play_media_id", mediaItem.id);
                                intent1.putExtra("play_bucket_id", mediaItem.bucketId);
                                intent1.setData(mediaItem.uri);
                                intent1.putExtra("media_from_internal", false);
                            }
                        }
                        // A missing or zero play source becomes EXTERNAL, so content opened by URI
                        // counts as external unless the caller set a source.
                        int playFrom = intent.getIntExtra("TAG_PLAY_FROM", 0);
                        if (playFrom != 0) {
                            intent1.putExtra("TAG_PLAY_FROM", playFrom);
                        } else {
                            intent1.putExtra("TAG_PLAY_FROM", PlayVideoData.ePlayFrom.EXTERNAL.from);
                        }
                        return PlayVideoData.restore(intent1);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(playVideoData1 -> {
                        bundles.putParcelable("video_play_fragment_bean", playVideoData1);
                        playerFragment.setArguments(bundles);
                        FragmentsUtils.replaceContentFragment(this, playerFragment, false);
                    });
            // The async path returns early, so playDuration is not set on it.
            return;
        }
        bundles.putParcelable("video_play_fragment_bean", playVideoData);
        playerFragment.setArguments(bundles);
        FragmentsUtils.replaceContentFragment(this, playerFragment, false);
        // Start time in milliseconds for play duration tracking.
        VideoEvents.playDuration = System.currentTimeMillis();
    }


    /**
     * Package suspension always finishes the activity. Screen off finishes a secure-camera launch
     * and puts the fragment in full screen, and unlock takes it out of full screen. USB detach
     * refreshes the player the same way a storage change does.
     */
    public final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("VideoPlayer_Activity", "onReceive " + intent);
            if (Intent.ACTION_MY_PACKAGE_SUSPENDED.equals(action)) {
                finish();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (isSecureCamera) {
                    finish();
                }
                if (null != fragment) {
                    fragment.setFullscreen(true);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                refreshFragment();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (null != fragment) {
                    fragment.setFullscreen(false);
                }
            }
        }
    };

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateStatusBarColor();
        // Below R, entering multi-window also suppresses system UI. Navigation is then reapplied
        // with its current value for the new window mode.
        if (isInMultiWindowMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            setSystemUiSuppressed(true);
        }
        this.setNavigationVisible(navigationVisible);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("VideoPlayer_Activity", "onNewIntent " + intent);
        super.onNewIntent(intent);
        // New intents are ignored without media permission.
        if (!PermissionUtils.hasMediaPermission(getApplicationContext(), 1)) return;
        if (intent != null) {
            // The background-play open action only logs and keeps the current fragment; any other
            // intent replaces the fragment through initData.
            if ("com.transsion.magicshow.OPEN_VIDEO".equals(intent.getAction())) {
                Log.i("VideoPlayer_Activity", "onNewIntent from backgroundPlay");
            } else {
                initData(PlayVideoData.restore(intent), intent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero animation ids suppress the transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAudioBecomingNoisy() {
        super.onAudioBecomingNoisy();
        if (fragment != null) {
            // When the parent reports noisy audio, playback pauses.
            fragment.pausePlayer();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Navigation is shown before the mode change is passed on, both when entering and when
        // leaving picture-in-picture.
        setNavigationVisible(true);

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (null != fragment) {
            fragment.handleConfigurationChanged(isInPictureInPictureMode, newConfig);
        }
        Log.e("VideoPlayer_Activity", "onPictureInPictureModeChanged " + isInPictureInPictureMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        // A privacy dialog still on screen after consent was already given is dismissed on return.
        if (MarkPointUtil.hasGdprDialog(getFragmentManager()) && MarkPointUtil.isPrivacyAgreed(this)) {
            Log.d("VideoPlayer_Activity", "onResume: hide because has been grant");
            MarkPointUtil.dismissGdprDialog(getFragmentManager());
        }
        ToastUtils.onActivityResumed();
    }

    @Override
    public void onStart() {
        // The playback notification is hidden before super.onStart, and the service check runs
        // after it.
        VideoPlayManager.getInstance().hideNotification();
        super.onStart();
        VideoPlayManager.getInstance().checkVideoService(getApplicationContext());
    }

    @Override
    public void requestFilePermission() {
        // For secure-camera launches without media permission, the inline permission view is shown
        // instead of the normal request. Without that view, or with permission granted, the
        // parent's request runs.
        if (isSecureCamera && permissionView != null && !PermissionUtils.hasMediaPermission(getApplicationContext(), 1)) {
            permissionView.setVisibility(View.VISIBLE);
            permissionShown = true;
        } else {
            super.requestFilePermission();
        }
    }

    @Override
    public void onPermissionReady() {
        // Hides navigation, then attaches playback, then counts the launch for the shortcut
        // prompt.
        setNavigationVisible(false);
        if (getIntent() != null) {
            if (isAutoRecover) {
                // After recreation the restored fragment already sits in fragment_content, so it
                // is looked up and rebound rather than created twice.
                fragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_content);
                if (fragment != null) fragment.bindActivity(this);
                Log.w("VideoPlayer_Activity", "isAutoRecover,not need initData again," + fragment);
            } else {
                initData(PlayVideoData.restore(getIntent()), getIntent());
            }
        }

        // Runs once per instance and only when isGo is true and isGp is false. A stored count of 0
        // becomes 1; a count of 1 triggers the shortcut request and becomes 2; at 2 or more
        // nothing changes, so the prompt comes on the second counted run.
        if (resumeCount == -1 && ChannelUtils.isGo() && !ChannelUtils.isGp()) {
            resumeCount = prefs.getInt("resume_count", 0);
            if (resumeCount == 1) {
                requestPinShortcut();
                resumeCount++;
                prefs.edit().putInt("resume_count", resumeCount).apply();
            } else if (resumeCount < 1) {
                resumeCount++;
                prefs.edit().putInt("resume_count", resumeCount).apply();
            }
        }
    }

    /**
     * Newer versions use the custom start action and the shortcut activity; otherwise the shortcut
     * uses ACTION_MAIN and the splash activity. The fixed id short_cut_id makes repeated requests
     * describe the same shortcut.
     */
    public final ShortcutInfoCompat createShortcutInfo() {
        final Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        if (ChannelUtils.isNewVersion()) {
            shortcutIntent.setAction("com.transsion.magicmovie.START_OPEN");
        }
        shortcutIntent.setPackage(getPackageName());
        shortcutIntent.putExtra("duplicate", false);

        ComponentName componentName =
                new ComponentName(getPackageName(), "com.transsion.magicmovie.activity.TRSplashActivity");
        if (ChannelUtils.isNewVersion()) {
            componentName =
                    new ComponentName(getPackageName(), "com.transsion.magicmovie.activity.ShortcutActivity");
        }
        return new ShortcutInfoCompat.Builder(getApplicationContext(), "short_cut_id")
                .setActivity(componentName)
                .setShortLabel(getResources().getString(StringResources.visha_Player))
                .setIcon(IconCompat.createWithResource(this, DrawableIds.ic_logo))
                .setIntent(shortcutIntent).build();
    }

    /**
     * Asks only when the launcher supports pin requests; the broadcast to ShortcutReceiver is
     * passed as the pin callback. Any exception is printed and swallowed, so onPermissionReady
     * continues.
     */
    public final void requestPinShortcut() {
        try {
            final ShortcutInfoCompat shortcutInfo = createShortcutInfo();
            if (shortcutInfo != null && ShortcutManagerCompat.
                    isRequestPinShortcutSupported(getApplicationContext())) {
                final Intent intent = new Intent(VideoPlayerActivity.this, ShortcutReceiver.class);
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        VideoPlayerActivity.this,
                        0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                ShortcutManagerCompat.requestPinShortcut(getApplicationContext(), shortcutInfo, pendingIntent.getIntentSender());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inflate the permission view for Secure Camera.
    public final void inflatePermissionView() {
        final ViewStub stub = findViewById(ViewIds.video_layout_permission);
        // When the stub is missing, permissionView stays null and requestFilePermission falls back
        // to the parent request.
        if (stub != null) {
            permissionView = stub.inflate();
            permissionText = permissionView.findViewById(ViewIds.text_permission);
            permissionIcon = permissionView.findViewById(ViewIds.icon_permission);
        }
    }
}
