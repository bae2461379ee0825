/*
 * Shows the skin preview fragment for the list and index passed by SkinsActivity, and recreates
 * itself shortly after the theme changes. onCreate pulls the nested skin_list bundle and loads the
 * fragment, then registers with a new ThemeManager and records its current theme. A theme change
 * posts MSG_RECREATE with a 200 ms delay. onDestroy clears any pending message and removes the
 * listener.
 */
package com.transsion.tools.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.analytics2.VideoPrefs;
import app.converter.SkinsPreviewFragment;
import app.res3.LayoutRes2;
import app.util3.FragmentsUtils;

import com.transsion.dbdata.beans.ThemeData;
import com.transsion.playercommon.activities.BaseActivity;

import theme.ThemeListener;
import theme.ThemeManager;

public class SkinsPreviewActivity extends BaseActivity {
    private static final String TAG = "SkinsPreview_Activity";
    private static final int MSG_RECREATE = 200;
    public ThemeManager themeManager;
    public ThemeData oldThemeData;
    public Bundle skinListArgs;
    /**
     * Recreation goes through this handler, so it runs after the listener callback has returned
     * rather than inside it.
     */
    public Handler handler = new Handler(this::handleRecreate);
    public final ThemeListener themeListener = new ThemeListener() {
        @Override
        public void onThemeChanged() {
            handler.sendEmptyMessageDelayed(MSG_RECREATE, 200);
        }
    };



    private boolean handleRecreate(Message message){
        if (message.what == MSG_RECREATE){
            Log.i(TAG,"recreate");
            recreate();
        }
        return true;
    }

    // Closes the preview when the saved theme no longer matches the one active at creation.
    public final void checkThemeChanged(){
        final ThemeData newThemeData = (ThemeData) VideoPrefs.getObjectSetting(getBaseContext(), "skin_theme");
        // A null saved theme never finishes the activity. Otherwise the saved setting is compared
        // by equals with the theme read at creation.
        if (newThemeData != null && !newThemeData.equals(oldThemeData)){
            Log.w(TAG,"themeHaveChange newThemeData:"+newThemeData+", mOldThemeData:"+oldThemeData);
            Log.w(TAG,"themeHaveChange finish");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOsWindowBackground();
        if (getIntent() != null) {
            skinListArgs = getIntent().getExtras().getBundle("skin_list");
        }
        setContentView(LayoutRes2.skin_preview_main);
        loadPreviewData();
        themeManager = new ThemeManager().init();
        themeManager.addListener(themeListener);
        oldThemeData = themeManager.getCurrentTheme();
        // This check runs right after oldThemeData is set, so the preview closes at once if the
        // stored skin setting differs from the manager's current theme.
        checkThemeChanged();
    }

    public void loadPreviewData() {
        FragmentsUtils.replaceContentFragment(this, SkinsPreviewFragment.newInstance(skinListArgs).setActivity(this), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_RECREATE);
        if (themeManager != null){
            themeManager.removeListener(themeListener);
        }
    }

    @Override
    public void setThemeWindowBackground(Bitmap bitmap) {
        setOsWindowBackground();
    }


}
