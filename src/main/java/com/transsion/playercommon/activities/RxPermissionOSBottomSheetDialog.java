/*
 * Bottom-sheet screen that applies a user-chosen skin before it is built and exposes its lifecycle
 * to RxJava. Each lifecycle callback pushes its event into lifecycleSubject before calling the
 * base class. bindToLifecycle and bindUntilEvent turn that stream into transformers that end
 * subscriptions. In onCreate the night mode and theme come from a serialized ThemeData in
 * preferences, read through loadThemeSetting ahead of super.onCreate, with a style overlay applied
 * afterwards.
 */
package com.transsion.playercommon.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import app.analytics2.FeatureUtils;
import resources.StringIds;
import resources.StyleIds;
import app.util3.ThemeUtils;

import io.reactivex.Observable;

import com.transsion.dbdata.beans.ThemeData;
import com.transsion.widgetsbottomsheet.bottomsheet.OSBaseCloseBottomSheetDialog;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import media.ShareHost;

import io.reactivex.subjects.BehaviorSubject;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.List;

public class RxPermissionOSBottomSheetDialog extends OSBaseCloseBottomSheetDialog implements LifecycleProvider<ActivityEvent>, ShareHost {
    /**
     * Whether the dark look is in effect; set by applyNightMode and read by fitSystemStatusBar to
     * pick light or dark bar icons.
     */
    public boolean isDarkMode;
    /**
     * Replays the latest lifecycle event to each new subscriber, so a binding made mid-life still
     * knows the current state.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Returns the object stored under key in the video_settings preferences. The result is null
     * when the entry is missing or empty, or when decoding or deserialization throws; such errors
     * are only printed.
     */
    public static Object loadThemeSetting(Context context, String key) {
        Object obj = null;
        try {
            SharedPreferences sharedPref = context.getSharedPreferences("video_settings", Context.MODE_PRIVATE);
            String strXml = sharedPref.getString(key, "");
            if (TextUtils.isEmpty(strXml))
                return null;
            // The stored text is Base64 without padding of a Java-serialized object, read back
            // with ObjectInputStream.
            byte[] sobj = Base64.decode(strXml.getBytes(), Base64.NO_PADDING);
            ByteArrayInputStream bais = new ByteArrayInputStream(sobj);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Same codes as BasePermissionActivity; they serve as request codes for
     * startIntentSenderForResult and come back with the user's answer.
     */
    protected static final int MEDIA_WRITE_CALLBACK_KEY = 1238;
    protected static final int MEDIA_DELETE_CALLBACK_KEY = 1239;

    @Override
    public void requestMediaWriteOrDelete(List<Uri> uriList, int callbackKey) {
        // Consent requests exist from API 30 (R); on older versions the call does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            PendingIntent pendingIntent = null;
            switch (callbackKey) {
                case MEDIA_WRITE_CALLBACK_KEY:
                    pendingIntent = MediaStore.createWriteRequest(getContentResolver(),
                            uriList);
                    break;
                case MEDIA_DELETE_CALLBACK_KEY:
                    pendingIntent = MediaStore.createDeleteRequest(getContentResolver(),
                            uriList);
                    break;
            }
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), callbackKey,
                        null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        setStatusBarTransparent(true);
        setNavigationBarTransparent(true);
        // isStatusBarFitEnabled returns false here, so the edge-to-edge setup runs only where it
        // is overridden to return true.
        if (isStatusBarFitEnabled()) {
            fitSystemStatusBar();
        }
    }


    public final void fitSystemStatusBar() {
        Window window = getWindow();
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Content is laid out behind the status bar, and the stable flag keeps it from
            // shifting as bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            View decorView = window.getDecorView();
            // The current flags are read back so the light-bar bits change without losing the
            // layout flags just set.
            int ui = decorView.getSystemUiVisibility();
            // light status bar for light theme, otherwise dark status bar
            if (!isDarkMode) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(ui);
        } catch (Exception e) {
            Log.e("OSBottomSheetCloseDialog", "fitSystemStatusBar " + e);
        }
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() hands out a read-only view so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    /**
     * A non-default skin maps to a bundled style named AppThemeSheet.<name>. If none exists, it
     * uses the style named by description plus a window background decoded from the image at path;
     * with neither field set it returns without changes. Example: a skin named blue with no
     * AppThemeSheet.blue style uses its description style and image.
     */
    public void applyCustomTheme() {
        Object obj = loadThemeSetting(getBaseContext(), "skin_theme");
        if (obj != null) {
            ThemeData themeData = (ThemeData) obj;
            if (themeData.name != null && !themeData.name.equals(getResources().getString(StringIds.default_skin))) {
                int style = getResources().getIdentifier("AppThemeSheet." + themeData.name, "style", getPackageName());
                if (style != 0) {
                    setTheme(style);
                } else {
                    if (themeData.description != null && themeData.path != null) {
                        int idStyle = getResources().getIdentifier(themeData.description, "style", getPackageName());
                        setTheme(idStyle);
                        Bitmap bmp = BitmapFactory.decodeFile(themeData.path);
                        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
                    } else {
                        return;
                    }
                }
                // Reached only after a theme was set, so the transparent status bar is applied on
                // top of the new theme.
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public boolean isGestureSupported() {
        return true;
    }

    public boolean isStatusBarFitEnabled() {
        return false;
    }

    @Override
    public boolean isDragHandleVisible() {
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyNavigationTheme();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Night mode and theme must be set before super.onCreate so the first inflation uses them;
        // supportRequestWindowFeature likewise has to come before content is created.
        applyNightMode();
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        ThemeUtils.setIndependentSheetTheme(this);
        applyCustomTheme();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Resources.Theme theme = getTheme();
        if (theme != null) {
            // The overlay is applied with force true, so it overrides matching attributes of the
            // theme chosen above; FeatureUtils.isSupportedByFeature decides which style is used.
            boolean isGestureNavEnabled = FeatureUtils.isSupportedByFeature(this);
            theme.applyStyle(isGestureNavEnabled ? StyleIds.OSThemeCurve : StyleIds.OSThemeNoCurve, true);
        }
    }

    @Override
    public void onDestroy() {
        // Subscribers see each event before the base class handles it; for DESTROY this means
        // bound streams end before teardown.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        super.onResume();
    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(ActivityEvent.START);
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * Sets the app-wide night mode from the saved skin: the default skin follows the system, other
     * skins read a bool resource named <name>_dark_mode, and no saved skin leaves the mode
     * untouched. In every branch isDarkMode ends up matching the look applied.
     */
    public void applyNightMode() {
        Object obj = loadThemeSetting(getBaseContext(), "skin_theme");
        // Defaults to dark: if the <name>_dark_mode bool is missing, getIdentifier yields 0 and
        // getBoolean throws, so the catch leaves darkMode true.
        boolean darkMode = true;
        if (obj != null) {
            ThemeData themeData = (ThemeData) obj;
            if (themeData.name != null) {
                if (themeData.name.equals(getResources().getString(StringIds.default_skin))) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    // With follow-system, the night bit of the current configuration tells whether
                    // the dark look applies.
                    isDarkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                    return;
                } else {
                    String dark_mode_name = themeData.name + "_dark_mode";
                    int darkId = getResources().getIdentifier(dark_mode_name, "bool", getPackageName());
                    try {
                        darkMode = getResources().getBoolean(darkId);
                    } catch (Exception e) {
                        Log.e("OSBottomSheetCloseDialog", "loadSkinDarkMode " + e);
                    }

                    if (darkMode) {
                        isDarkMode = true;
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else {
                        isDarkMode = false;
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    return;
                }
            }
        }
        isDarkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // Ends bound streams as soon as the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends bound streams at the event opposite to the current one; for example, a subscription
        // made after RESUME ends at PAUSE, and one made after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
