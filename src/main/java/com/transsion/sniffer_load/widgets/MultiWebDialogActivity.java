/*
 * Hosts a WebDialogFragment in an activity window shown as a side panel. onCreate attaches the
 * fragment, caches the window attributes in windowParams with full height, and calls
 * updateWindowLayout. Screen-type, multi-window and configuration changes reapply the width
 * through that same cached object. Tapping outside the window finishes the activity.
 */
package com.transsion.sniffer_load.widgets;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.WebDialogFragment;
import app.resources.ResColors;
import app.resources.ResLayout;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;

import com.blankj.utilcode.util.ScreenUtils;

public class MultiWebDialogActivity extends BaseActivity {

    /**
     * Holds the cached window attributes and stays null until onCreate, so both layout paths check
     * it before use.
     */
    public WindowManager.LayoutParams windowParams;
    public WebDialogFragment contentFragment;

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        updateWindowLayout();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only multi-window mode is handled here; outside it, the width set earlier stays until
        // updateWindowLayout runs from a screen-type or mode change.
        if (windowParams != null && isInMultiWindowMode()) {
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(windowParams);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_multi_dialog);
        setOsWindowBackground();
        setFinishOnTouchOutside(true);

        addContentFragment();
        windowParams = getWindow().getAttributes();
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        updateWindowLayout();
    }

    public final void addContentFragment() {
        // After recreation the fragment manager may already hold a WebDialogFragment in the
        // content container, so that one is reused instead of adding a second.
        if (contentFragment == null && getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof WebDialogFragment) {
            contentFragment = (WebDialogFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        if (contentFragment == null) {
            contentFragment = new WebDialogFragment();
        }
        // commitNowAllowingStateLoss runs the add synchronously, so the fragment is attached
        // before the window layout is set, and it does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, contentFragment, null).commitNowAllowingStateLoss();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateWindowLayout();
    }

    // Full width in multi-window mode or on fold screens, otherwise 70% of the screen width docked to the end.
    public final void updateWindowLayout() {
        if (windowParams == null) return;
        if (isInMultiWindowMode()) {
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            boolean isShow = currentScreenType == BaseConstant.SCREEN_TYPE.FOLD;
            // For example, on a 1080 px wide screen that is not a fold, the width becomes
            // (int)(0.7 * 1080) = 756 px. Gravity is only set on this branch, so in multi-window
            // mode the earlier gravity stays.
            windowParams.width = isShow ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (0.7 * ScreenUtils.getScreenWidth());
            windowParams.gravity = Gravity.END;
        }
        getWindow().setAttributes(windowParams);
    }

    @Override
    public void setOsWindowBackground() {
        // Background and status bar share one color resource while the navigation bar uses
        // another. setThemeWindowBackground calls this, so its bitmap is ignored.
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResColors.download_window_background, getTheme()));
        getWindow().setStatusBarColor(getResources().getColor(ResColors.download_window_background));
        getWindow().setNavigationBarColor(getResources().getColor(ResColors.os_altitude_primary_color));
    }

    @Override
    public void setThemeWindowBackground(Bitmap bitmap) {
        setOsWindowBackground();
    }

}
