/*
 * Base activity for the player screens. Before the framework creates the activity, it picks the
 * night mode and skin theme. It then works out whether a foldable screen is folded, open in
 * landscape or open in portrait, and sends each change to its own hook and then to registered
 * callbacks. It also drives system bar visibility and the window background. onCreate stores
 * isLargeScreen and isLandscape and does a first notifyScreenTypeChanged. Later, the window layout
 * listener and onConfigurationChanged each trigger the same check. setNavigationVisible reads
 * navigationVisible, systemUiSuppressed and isInPictureInPictureMode, which the other methods keep
 * up to date, so these flags decide whether bar requests reach the window.
 */
package com.transsion.playercommon.activities;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.transsion.dbdata.beans.ThemeData;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.BaseConstant.SCREEN_TYPE;
import com.transsion.utils.DensityUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.res.AppHolder;

import callback.ScreenTypeCallback;

import app.analytics2.FeatureUtils;
import app.analytics2.VideoPrefs;

import device.DeviceFeatures;

import app.common.FeatureFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import com.lzy.okgo.OkGo;

import res.AnimIds;
import res.ColorIds;
import app.res4.DrawableIds;
import app.res4.StringIds;
import res.StyleIds;

import com.blankj.utilcode.util.ScreenUtils;

import app.ui.BaseFragment;

import app.util3.ActivityOverlayLauncher;
import app.util3.ScreenTypeUtils;
import app.util3.ThemeUtils;

public class BaseActivity extends RxAppCompatActivity implements View.OnSystemUiVisibilityChangeListener {
    /**
     * Returned by getFragmentsOrEmpty when the fragment manager yields null, so callers can
     * iterate without a null check; it is unmodifiable, so adding to it throws
     * UnsupportedOperationException.
     */
    public static final List<Fragment> EMPTY_FRAGMENTS = Collections.unmodifiableList(new ArrayList<>());
    /**
     * Built with a null Handler, so onChange runs on whatever thread delivers the notification
     * rather than the main thread; onMediaStoreChanged overrides must not assume the UI thread. It
     * is registered and unregistered only through observeMediaStore.
     */
    public final ContentObserver mediaStoreObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "mMediaStoreUriObserve");
            onMediaStoreChanged();
        }
    };

    /**
     * Fetched lazily on the first isPipPermissionGranted call and reused afterwards.
     */
    public AppOpsManager appOpsManager;
    /**
     * Set by setSystemUiSuppressed; while true, setNavigationVisible still records
     * navigationVisible but leaves the window untouched.
     */
    public boolean systemUiSuppressed;
    /**
     * Read at the end of onCreate, after the themes are applied; setNavigationBarColorMode
     * restores it, and a value of 0 turns that method into a no-op.
     */
    public int originalNavigationBarColor;
    /**
     * Last value passed to setNavigationVisible; onSystemUiVisibilityChange reads it before
     * forcing it back to true.
     */
    public boolean navigationVisible;
    /**
     * Last Configuration.screenLayout seen by onConfigurationChanged; it starts at 0, so the first
     * change with a non-zero layout counts as a screen change.
     */
    public int screenLayout;
    public boolean hasSkinTheme;
    /**
     * Flags from the previous onSystemUiVisibilityChange call, XORed with the new flags to find
     * which bits flipped.
     */
    public int lastSystemUiVisibility;
    public boolean isInPictureInPictureMode;
    public Bitmap windowBackgroundBitmap;
    /**
     * Decoded once in applySkinTheme and kept so onConfigurationChanged can rescale the background
     * for new screen dimensions; windowBackgroundBitmap holds the cropped result.
     */
    public Bitmap skinBitmap;
    /**
     * A single instance, so onDestroy can remove exactly the listener that was registered.
     */
    public final WindowLayoutListener layoutListener = new WindowLayoutListener();
    public WindowInfoTrackerCallbackAdapter windowInfoTracker;
    /**
     * Holds a colour resource id, not a colour value; applyWindowBackground passes it to getColor
     * and setBackgroundDrawableResource.
     */
    public int bgPrimaryColor;


    /**
     * True only between onResume and onPause.
     */
    public boolean isResumed;
    /**
     * Waterfall edge sizes are applied as content padding in onCreate only when the feature check
     * passes; otherwise both stay 0.
     */
    public int paddingLeft;
    public int paddingRight;
    public boolean isLargeScreen;
    public boolean isLandscape;
    /**
     * Last type delivered to listeners; it starts at the default, so the call in onCreate notifies
     * only when computeScreenType gives something else.
     */
    public SCREEN_TYPE currentScreenType = BaseConstant.defaultScreenType;
    /**
     * Set to FOLD by WindowLayoutListener when the layout reports no display features.
     */
    public SCREEN_TYPE layoutScreenType;

    /**
     * Keyed by an owner object chosen by the caller, so each owner holds at most one callback; a
     * second put with the same key replaces the first.
     */
    public Map<Object, ScreenTypeCallback> screenTypeCallbacks = new HashMap<>();
    private static final String TAG = "BaseActivity";
    public boolean isDarkMode;

    public BaseActivity() {
        isResumed = false;
    }

    public int getBgPrimaryColor() {
        return 0;
    }

    @SuppressLint("SwitchIntDef")
    public class WindowLayoutListener implements Consumer<WindowLayoutInfo> {
        @Override
        public void accept(@androidx.annotation.NonNull WindowLayoutInfo newLayoutInfo) {
            Log.i(TAG, "newLayoutInfo:" + newLayoutInfo.toString() + "," + BaseActivity.this);
            List<DisplayFeature> features = newLayoutInfo.getDisplayFeatures();
            // An empty feature list marks the layout as FOLD; otherwise each FoldingFeature goes
            // to updateScreenTypeFromFeature, and other DisplayFeature kinds are ignored.
            if (features.isEmpty()) {
                layoutScreenType = SCREEN_TYPE.FOLD;
            } else {
                for (DisplayFeature feature : features) {
                    if (feature instanceof FoldingFeature) {
                        FoldingFeature foldingFeature = (FoldingFeature) feature;
                        dispatchFoldingFeature(BaseActivity.this, foldingFeature);
                    }
                }
            }
            // Runs for every update; notifyScreenTypeChanged derives the type from isLargeScreen
            // and isLandscape, not from the folding feature itself.
            runOnUiThread(this::refreshOnUiThread);
        }

        private void refreshOnUiThread() {
            refreshScreenType(BaseActivity.this);
        }
    }

    /**
     * Static forwarders that let the inner listener reach instance methods of the given activity.
     */
    public static void refreshScreenType(BaseActivity activity) {
        activity.notifyScreenTypeChanged();
    }

    public static void dispatchFoldingFeature(BaseActivity activity, FoldingFeature foldingFeature) {
        activity.updateScreenTypeFromFeature(foldingFeature);
    }

    @SuppressLint("SwitchIntDef")
    public final void updateScreenTypeFromFeature(FoldingFeature foldingFeature) {
        if (foldingFeature.getState() == FoldingFeature.State.FLAT) {
            SCREEN_TYPE screenType;
            if (foldingFeature.getOrientation() == FoldingFeature.Orientation.HORIZONTAL) {
                screenType = SCREEN_TYPE.OPEN_LAND;
            } else {
                screenType = SCREEN_TYPE.OPEN_PORT;
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Night mode and skin theme are set before super.onCreate so they are in place when
        // AppCompat's delegate sets up the activity and its views.
        loadSkinDarkMode();
        ThemeUtils.setIndependentTheme(this);
        applySkinTheme();
        super.onCreate(savedInstanceState);
        DensityUtil.adjustDensity(this);
        isLargeScreen = DensityUtil.isLargeScreen(this);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // First notification; callbacks fire only if the computed type differs from the initial
        // default.
        notifyScreenTypeChanged();
        isInMultiWindowMode();
        //window监听
        windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));
        // The Handler is created on the main thread, so registration runs on a later loop pass,
        // after onCreate returns.
        new Handler().post(this::registerLayoutListener);
        // Picks a colour resource id by display type; applyWindowBackground uses it later.
        bgPrimaryColor = DeviceFeatures.isOledDevice() ? ColorIds.os_bg_primary_oled_color : ColorIds.os_bg_primary_color;
        getWindow().requestFeature(android.view.Window.FEATURE_ACTION_BAR);
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        Resources.Theme theme = getTheme();
        if (theme != null) {
            // Applied with force set to true, so the curve or no-curve style overrides attributes
            // the activity theme already set.
            theme.applyStyle(FeatureUtils.isSupportedByFeature(this) ? StyleIds.OSThemeCurve : StyleIds.OSThemeNoCurve, true);
        }
        // When waterfall edges are supported, the content root is padded by the left and right
        // edge sizes so content stays off the curved edges.
        if (FeatureUtils.isSupportedByFeature(getApplicationContext())) {
            ViewGroup mainContent = ((ViewGroup) findViewById(android.R.id.content));
            paddingLeft = FeatureUtils.getWaterfallLeftEdgeSize(this);
            paddingRight = FeatureUtils.getWaterfallRightEdgeSize(this);
            mainContent.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        originalNavigationBarColor = getWindow().getNavigationBarColor();
    }

    private void registerLayoutListener() {
        // The r -> r.run() executor runs callbacks on the delivering thread, which is why the
        // listener posts to the UI thread itself.
        windowInfoTracker.addWindowLayoutInfoListener(this, r -> r.run(), layoutListener);
    }

    /**
     * Shorthand that registers the callback and calls it once at once with the current type.
     */
    public void addScreenTypeCallback(Object object, ScreenTypeCallback screenTypeCallback) {
        addScreenTypeCallback(object, true, screenTypeCallback);
    }

    /**
     * With isIces true, the callback is invoked at once with the current type. A second add with
     * the same key replaces the earlier callback. Nothing is stored on a device that is not foldable.
     */
    public void addScreenTypeCallback(Object key, boolean isIces, ScreenTypeCallback screenTypeCallback) {
        if (!FeatureFlags.isFoldableDevice()) {
            return;
        }
        if (screenTypeCallbacks != null) {
            screenTypeCallbacks.put(key, screenTypeCallback);
            if (isIces) {
                screenTypeCallback.onScreenTypeChanged(currentScreenType);
            }
        }
    }

    public void applyNavigationTheme() {
        Resources.Theme theme = getTheme();
        if (theme != null) {
            // Reads the secure navigation_mode setting, defaulting to 0 when it is absent; the
            // code treats a value of 2 as gesture navigation.
            final boolean gestureNavigationEnabled = Settings.Secure.getInt(getContentResolver(), "navigation_mode", 0)
                    == 2;
            int navigationTheme = gestureNavigationEnabled
                    ? StyleIds.ThemeForGestural : StyleIds.ThemeForNoGestural;
            // Forced onto the current theme; only views inflated after this call pick up the
            // style.
            theme.applyStyle(navigationTheme, true);
        }
    }

    public FragmentTransaction beginFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    public FragmentTransaction beginOpenAnimTransaction() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // setCustomAnimations with two arguments leaves the pop animations at zero, so popping
        // these transactions off the back stack is not animated.
        ft.setCustomAnimations(AnimIds.fragment_open_enter, AnimIds.fragment_open_exit);
        return ft;
    }

    public FragmentTransaction beginCloseAnimTransaction() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(AnimIds.fragment_close_enter, AnimIds.fragment_close_exit);
        return ft;
    }

    public void onNavigationBarHidden() {
    }

    /**
     * With needPipPermission set, it opens the app's picture-in-picture settings with
     * requestCodeThird. Otherwise it opens the overlay permission screen with requestCodeFirst on
     * API 23 and up, and does nothing on older versions. The distinct request codes let results be
     * told apart.
     */
    public void requestPipOrOverlayPermission(boolean needPipPermission) {
        if (needPipPermission) {
            Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    Uri.parse("package:" + getPackageName()));
            ActivityOverlayLauncher.startActivityForResultOverlay(intent, BaseConstant.requestCodeThird, this);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            ActivityOverlayLauncher.startActivityForResultOverlay(intent, BaseConstant.requestCodeFirst, this);
            Log.d(TAG, "callAlertWindowPermission");
        }
    }


    public void setSystemUiSuppressed(boolean suppressed) {
        // On API 30 and up it only calls setNavigationVisible(true). The flag is stored
        // afterwards, so that call still sees the previous systemUiSuppressed value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            setNavigationVisible(true);
        } else {
            int states = getWindow().getDecorView().getSystemUiVisibility();
            // Clears the immersive and layout flags along with hide-navigation and low-profile;
            // FULLSCREEN is cleared only in portrait, so the status bar stays hidden in landscape.
            int systemUi = states & ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            if (!isLandscape) {
                systemUi = systemUi & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            getWindow().getDecorView().setSystemUiVisibility(systemUi);
        }
        systemUiSuppressed = suppressed;
    }

    public List<Fragment> getFragmentsOrEmpty() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        return list == null ? EMPTY_FRAGMENTS : list;
    }


    /**
     * Returns FOLD whenever the device is not foldable or the screen is not large. For example, a
     * foldable with a large screen in portrait gives OPEN_PORT, and the same device in landscape
     * gives OPEN_LAND.
     */
    public SCREEN_TYPE computeScreenType() {
        if (!FeatureFlags.isFoldableDevice() || !isLargeScreen) {
            return SCREEN_TYPE.FOLD;
        }
        if (isLandscape) {
            return SCREEN_TYPE.OPEN_LAND;
        } else {
            return SCREEN_TYPE.OPEN_PORT;
        }
    }

    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        // The provider is scoped to this activity's ViewModelStore, so asking for the same class
        // again returns the same instance while the activity lives; creation goes through an
        // AndroidViewModelFactory built on the application from AppHolder.
        return new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(modelClass);
    }

    public void setWindowWidthByOrientation(float multipleFold, float multipleLandPort, float multiplePort, int gravity) {
        // FOLD uses multipleFold whatever the orientation; otherwise the current resource
        // orientation picks the landscape or portrait multiple.
        if (computeScreenType() == SCREEN_TYPE.FOLD) {
            setWindowWidth(multipleFold, gravity);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setWindowWidth(multipleLandPort, gravity);
        } else {
            setWindowWidth(multiplePort, gravity);
        }
    }

    public void setWindowWidth(float multiple, int gravity) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Width is the screen width times multiple, truncated to an int; for example, 1080 × 0.8
        // gives 864. Height is always MATCH_PARENT.
        params.width = (int) (ScreenUtils.getScreenWidth() * multiple);
        params.gravity = gravity;
        getWindow().setAttributes(params);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Stored so that setNavigationVisible leaves the bars alone while in picture-in-picture.
        this.isInPictureInPictureMode = isInPictureInPictureMode;
    }

    public boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 there is no runtime overlay check, so overlays are reported as allowed.
            return Settings.canDrawOverlays(this);
        }
        return true;
    }

    public boolean isActivityResumed() {
        return isResumed;
    }


    @SuppressLint("NewApi")
    public boolean isPipPermissionGranted() {
        if (appOpsManager == null) {
            appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        }
        // checkOpNoThrow returns the mode instead of throwing; only MODE_ALLOWED counts as
        // granted, so MODE_DEFAULT, MODE_IGNORED and the rest read as false.
        return appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, getApplicationInfo().uid,
                getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public void applySkinTheme() {
        // The skin_theme preference holds a ThemeData; when it is null, has no name or is the
        // default skin, the theme is left alone and hasSkinTheme stays false.
        ThemeData themeData = (ThemeData) VideoPrefs.getObjectSetting(getBaseContext(), "skin_theme");
        if (themeData == null || themeData.name == null || themeData.name.equals(getResources().getString(StringIds.default_skin))) {
            return;
        }
        hasSkinTheme = true;
        // The style is resolved at runtime by name; getIdentifier returns 0 when no such style
        // exists.
        String themeStr = "AppTheme." + themeData.name;
        final int ids = getResources().getIdentifier(themeStr, "style", getPackageName());
        if (ids != 0) {
            setTheme(ids);
            skinBitmap = BitmapFactory.decodeResource(getResources(), themeData.imageMenu);
        } else if (themeData.description != null && themeData.path != null) {
            String style = themeData.description;
            final int ids1 = getResources().getIdentifier(style, "style", getPackageName());
            setTheme(ids1);
            skinBitmap = BitmapFactory.decodeFile(themeData.path);
        } else {
            return;
        }
        // Reached only after a theme was set; if decoding failed, skinBitmap is null and
        // setThemeWindowBackground returns at once.
        setThemeWindowBackground(skinBitmap);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @SuppressLint("NewApi")
    public void loadSkinDarkMode() {
        // Three outcomes. With no stored skin, isDarkMode follows the current configuration and
        // the night mode is left unchanged. With the default skin, the night mode follows the
        // system. With a custom skin, the bool resource named after the skin forces night mode on
        // or off.
        ThemeData themeData = (ThemeData) VideoPrefs.getObjectSetting(getBaseContext(), "skin_theme");
        if (themeData == null || themeData.name == null) {
            isDarkMode = (getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            return;
        }
        if (themeData.name.equals(getResources().getString(StringIds.default_skin))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            isDarkMode = (getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            return;
        }
        String dark = themeData.name + "_dark_mode";
        // For example, a skin named blue looks up the bool resource blue_dark_mode.
        final int id = getResources().getIdentifier(dark, "bool", getPackageName());
        if (id == 0) {
            // With no such resource, the preference is reset to the default skin; isDarkMode and
            // the night mode are left as they are on this call.
            ThemeData td = new ThemeData(getResources().getString(StringIds.default_skin), DrawableIds.icon_skin_default, null);
            VideoPrefs.putObjectSetting(getBaseContext(), "skin_theme", td);
            return;
        }
        boolean isDarkMode;
        try {
            isDarkMode = getResources().getBoolean(id);
        } catch (Exception ex) {
            // If reading the bool fails, the skin is treated as dark.
            isDarkMode = true;
            Log.e(TAG, "loadSkinDarkMode " + ex);
        }
        this.isDarkMode = isDarkMode;
        Log.e(TAG, "loadSkinDarkMode isDarkMode:" + isDarkMode);
        AppCompatDelegate.setDefaultNightMode(isDarkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @SuppressLint("NewApi")
    public final void notifyScreenTypeChanged() {
        if (!FeatureFlags.isFoldableDevice()) {
            return;
        }
        SCREEN_TYPE st = computeScreenType();
        if (currentScreenType != st) {
            Log.e(TAG, "notifyScreenType " + st);
            currentScreenType = st;
            onScreenTypeChanged(currentScreenType);
            if (screenTypeCallbacks != null && !screenTypeCallbacks.isEmpty()) {
                for (Object key : screenTypeCallbacks.keySet()) {
                    ScreenTypeCallback callback = screenTypeCallbacks.get(key);
                    if (callback != null) {
                        callback.onScreenTypeChanged(currentScreenType);
                    }
                }
            }
        }
    }

    public void observeMediaStore(boolean register) {
        if (register) {
            // Watches the external video collection and its descendant URIs; each register call
            // must be matched by a call with false to unregister.
            getContentResolver().registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
                    mediaStoreObserver);
        } else {
            getContentResolver().unregisterContentObserver(mediaStoreObserver);
        }
    }

    public boolean hasPermission(String permission) {
        // Below API 23, permissions are granted at install time, so this reports true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void dispatchPermissionResult(final int requestCode, final boolean granted) {
        final List<Fragment> fragments = getFragmentsOrEmpty();
        // Only fragments added directly to this activity's manager that extend BaseFragment
        // receive the result; others are skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onOperationResult(requestCode, granted);
            }
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onLayoutModeChanged(final int requestCode) {
    }

    public void onNavigationColorChanged(final int visibility) {
    }

    public void onVisibilityChanged(final boolean visible) {
    }

    public void onMediaStoreChanged() {
    }

    public void onSystemBarsChanged(boolean visible, int loadMask, boolean force) {

    }

    public void setFootBarVisible(boolean visible) {
    }

    public void onScreenTypeChanged(SCREEN_TYPE screenType) {
        Log.e(TAG, "onScreenTypeChange " + screenType + "," + BaseActivity.this);
        // Default handling: locks portrait when ScreenTypeUtils reports a fold screen, otherwise
        // leaves orientation unspecified; overrides keep this only by calling super.
        setRequestedOrientation(ScreenTypeUtils.isFoldScreen(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void onItemsLoaded(final ArrayList items, final boolean ok, final boolean manual) {
    }

    public void removeScreenTypeCallback(Object object) {
        // A no-op on non-foldable devices, matching addScreenTypeCallback, which stores nothing
        // there.
        if (!FeatureFlags.isFoldableDevice()) {
            return;
        }
        if (screenTypeCallbacks != null && !screenTypeCallbacks.isEmpty()) {
            if (screenTypeCallbacks.containsKey(object)) {
                screenTypeCallbacks.remove(object);
            }
        }
    }

    public void setNavigationBarColorMode(boolean immersiveMode) {
        // An original colour of 0 (fully transparent) makes this method do nothing.
        if (originalNavigationBarColor == 0) {
            return;
        }

        if (immersiveMode) {
            // Immersive mode copies the current status bar colour onto the navigation bar.
            getWindow().setNavigationBarColor(getWindow().getStatusBarColor());
        } else {
            getWindow().setNavigationBarColor(originalNavigationBarColor);
        }
    }

    @SuppressLint({"WrongViewCast", "SourceLockedOrientationActivity"})
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged:" + getResources().getConfiguration());
        boolean screenChange = false;
        // A screenLayout change refreshes isLargeScreen and rescales the skin background to the
        // new display size.
        if (screenLayout != newConfig.screenLayout) {
            screenLayout = newConfig.screenLayout;
            isLargeScreen = DensityUtil.isLargeScreen(this);
            screenChange = true;
            if (skinBitmap != null) {
                setThemeWindowBackground(skinBitmap);
            }
        }
        boolean newIsLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // An orientation flip on its own also counts as a screen change.
        if (newIsLandscape != isLandscape) {
            isLandscape = newIsLandscape;
            screenChange = true;
        }
        Log.e(TAG, "onConfigurationChanged screenChange:" + screenChange + "," + DensityUtil.isLargeScreen(this) + "," + this);
        // Notification runs only when the layout or orientation changed; notifyScreenTypeChanged
        // then drops the change if the computed type is unchanged.
        if (screenChange) {
            notifyScreenTypeChanged();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Log.e(TAG, "onMultiWindowModeChanged:" + isInMultiWindowMode);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        com.blankj.utilcode.util.KeyboardUtils.fixSoftInputLeaks(this);
        // Removes the same listener instance registered in registerLayoutListener.
        windowInfoTracker.removeWindowLayoutInfoListener(layoutListener);
        // Cleared so that no callback is reached after the activity is destroyed.
        screenTypeCallbacks.clear();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode);
        // Only request code 10 is forwarded to fragments, and the granted flag comes from
        // canDrawOverlays, not from grantResults.
        if (requestCode == 10) {
            dispatchPermissionResult(requestCode, canDrawOverlays());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // XOR marks the bits that flipped. For example, if the last flags had HIDE_NAVIGATION and
        // the new ones do not, the bit is set in diff and clear in visibility, which means the
        // navigation bar has reappeared.
        final int diff = lastSystemUiVisibility ^ visibility;
        lastSystemUiVisibility = visibility;
        if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            // onNavigationBarHidden is called only if the activity had asked for hidden
            // navigation; after that, navigation is marked visible.
            if (!navigationVisible) {
                onNavigationBarHidden();
            }
            setNavigationVisible(true);
        }
    }

    public void onLayoutChanged(final int visibility) {
    }

    public void setOsWindowBackground() {
        getWindow().setBackgroundDrawable(getResources().getDrawable(DrawableIds.os_window_background, getTheme()));
    }

    public void setNavigationVisible(final boolean visible) {
        navigationVisible = visible;
        // navigationVisible is always recorded, but the window changes only when system UI is not
        // suppressed and the activity is not in picture-in-picture mode.
        if (!systemUiSuppressed && !isInPictureInPictureMode) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController == null) {
                    return;
                }
                if (!visible) {
                    // In multi-window mode the decor keeps fitting system windows and the status
                    // bar stays; full screen also hides the status bar and lets content draw
                    // behind the bars.
                    if (isInMultiWindowMode()) {
                        getWindow().setDecorFitsSystemWindows(true);
                        insetsController.hide(WindowInsets.Type.displayCutout() | WindowInsets.Type.navigationBars() | WindowInsets.Type.captionBar());
                    } else {
                        getWindow().setDecorFitsSystemWindows(false);
                        insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars() |
                                WindowInsets.Type.displayCutout() | WindowInsets.Type.captionBar());
                    }
                    // Hidden bars come back briefly when the user swipes from the edge.
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    // When showing bars in landscape, the status bar is kept hidden and only the
                    // navigation, cutout and caption bars are shown.
                    if (isLandscape) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                    if (isLandscape) {
                        insetsController.show(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.captionBar());
                    } else {
                        insetsController.show(WindowInsets.Type.statusBars() |
                                WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.captionBar());
                    }
                }
            } else {
                // Below API 30, multi-window mode leaves the flags untouched.
                if (isInMultiWindowMode()) {
                    return;
                }
                int visibility2 = getWindow().getDecorView().getSystemUiVisibility();
                // The layout flags are always set, so content keeps the same layout whether the
                // bars are shown or hidden.
                visibility2 |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                Log.d(TAG, "setNavVisibility visible:" + visible);
                if (!visible) {
                    int navFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    navFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                    navFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    visibility2 |= navFlags;
                } else {
                    visibility2 &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    visibility2 &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    // In landscape FULLSCREEN stays set, keeping the status bar hidden while
                    // navigation returns.
                    if (!isLandscape) {
                        visibility2 &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                    }
                }
                getWindow().getDecorView().setSystemUiVisibility(visibility2);
            }
        }

    }

    public void setThemeWindowBackground(Bitmap bitmap) {
        Log.e(TAG, "setThemeWindowBackground " + BaseActivity.this);
        if (bitmap == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // The thumbnail is always portrait-shaped, with the short side as width. For example, a
        // 2400 × 1080 landscape display gets a 1080-wide, 2400-tall centre crop of the skin
        // bitmap.
        if (screenWidth > screenHeight) {
            windowBackgroundBitmap = ThumbnailUtils.
                    extractThumbnail(bitmap, screenHeight, screenWidth);
        } else {
            windowBackgroundBitmap = ThumbnailUtils.
                    extractThumbnail(bitmap, screenWidth, screenHeight);
        }
        if (windowBackgroundBitmap != null) {
            getWindow().setBackgroundDrawable(
                    new BitmapDrawable(getResources(), windowBackgroundBitmap));
        }
    }

    @SuppressLint("NewApi")
    public void applyWindowBackground(boolean hasSourseHistory) {
        // With source history, the window gets a black background and transparent bars, and the
        // light-bar flags are cleared so bar icons draw light. Otherwise bgPrimaryColor fills the
        // background and both bars, and the light-bar flags are set so icons draw dark.
        if (hasSourseHistory) {
            getWindow().setBackgroundDrawableResource(ColorIds.black);
            int visibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        } else {
            com.blankj.utilcode.util.LogUtils.i(TAG, "osBgPrimaryColor:" + bgPrimaryColor);
            getWindow().setBackgroundDrawableResource(bgPrimaryColor);
            int visibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().setStatusBarColor(getColor(bgPrimaryColor));
            getWindow().setNavigationBarColor(getColor(bgPrimaryColor));
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        }
    }
}
