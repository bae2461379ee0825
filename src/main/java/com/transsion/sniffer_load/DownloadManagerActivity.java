/*
 * Hosts the download manager fragment in a window that can be dismissed by touching outside it.
 * onCreate sets the container layout and background, loads the fragment with the caller's source
 * tag, and captures the window attributes. updateWindowSize then resizes the window whenever the
 * screen type or the multi-window mode changes. An event channel switches outside-touch dismissal
 * off while edit mode is on, and it is cleared when the activity is destroyed.
 */
package com.transsion.sniffer_load;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.resources.ResColors;
import app.resources.ResLayout;

import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.utils.BaseConstant;

import app.download.DownloadManagerFragment;

import livedata.cache.LiveEventCache;

import app.util3.FragmentsUtils;

import com.blankj.utilcode.util.ScreenUtils;

public class DownloadManagerActivity extends BasePermissionActivity {
    /**
     * Captured once in initWindowParams and changed in place on every updateWindowSize call.
     */
    public WindowManager.LayoutParams windowParams;

    /**
     * While edit mode is on, touching outside the window no longer finishes the activity.
     */
    private void onEditModeChanged(Boolean isInEditMode) {
        setFinishOnTouchOutside(!isInEditMode);
    }

    public void loadSourceFromIntent() {
        // The source tag defaults to "0" only when the intent has no extras; if extras exist
        // without a from key, Bundle.getString yields null.
        String from = getIntent().getExtras() != null ? getIntent().getExtras().getString("from") : "0";
        DownloadManagerFragment downloadFragment = (DownloadManagerFragment) DownloadManagerFragment.newInstance(from).attachActivity(this);
        FragmentsUtils.replaceContentFragment(this, downloadFragment, false);
    }

    public final void initWindowParams() {
        windowParams = getWindow().getAttributes();
        updateWindowSize();
    }

    public final void observeEditMode() {
        LiveEventCache.getInstance().getChannel("flat_screen_enter_edit").observe(this, val -> onEditModeChanged((Boolean) val));
    }

    /**
     * Height always fills the screen and the window is pinned to the end edge. Width fills the
     * screen in multi-window or fold mode; otherwise it is 70% of the screen width, so 1080 px
     * gives 756. Nothing happens until initWindowParams has stored the attributes.
     */
    public final void updateWindowSize() {
        if (windowParams != null) {
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (isInMultiWindowMode()) {
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(windowParams);
            } else if (currentScreenType == BaseConstant.SCREEN_TYPE.FOLD) {
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                int windowWidth = (int)((double)ScreenUtils.getScreenWidth() * 0.7);
                windowParams.width = windowWidth;
            }
            windowParams.gravity = Gravity.END;
            getWindow().setAttributes(windowParams);
        }
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        updateWindowSize();
    }

    @Override
    public void onBackPressed() {
        // A back press first pops the top fragment; the activity finishes only when FragmentsUtils
        // reports that nothing was removed.
        if(FragmentsUtils.removeTopFragment(this)){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_container);
        setOsWindowBackground();
        loadSourceFromIntent();
        // Outside touches start out closing the activity; the edit-mode observer registered next
        // can turn this off.
        setFinishOnTouchOutside(true);
        observeEditMode();
        // Any screen type change that arrives before this call is skipped by the null check in
        // updateWindowSize.
        initWindowParams();
        originalNavigationBarColor = getResources().getColor(ResColors.os_altitude_primary_color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the edit-mode channel that observeEditMode subscribed to.
        LiveEventCache.getInstance().getChannel("flat_screen_enter_edit").clear();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateWindowSize();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setOsWindowBackground() {
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResColors.download_window_background, this.getTheme()));
        getWindow().setStatusBarColor(getResources().getColor(ResColors.download_window_background));
        getWindow().setNavigationBarColor(getResources().getColor(ResColors.download_window_background));
    }

    @Override
    public void setThemeWindowBackground(Bitmap themeBackground) {
        setOsWindowBackground();
    }
}
