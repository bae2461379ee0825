/*
 * Shows the installed version next to the update described by
 * RemoteConfigUtil.cloudVersionControl, and sends the user to the store on request. onCreate
 * inflates the layout, findViews looks up the views and bindData fills them, so findViews must run
 * first. Clicking update logs the channel, reports both version names and opens the store.
 */
package com.transsion.tools.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics2.AnalyticsReporter;
import app.analytics2.ChannelUtils;
import app.res3.IdRes2;
import app.res3.LayoutRes2;
import app.res3.StringRes2;
import app.util3.RemoteConfigUtil;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.utils.UpdateUtils;

public class UpdateActivity extends BaseActivity {
    public ImageView backButton;
    public TextView updateButton;
    public TextView titleText;
    public TextView newVersionText;
    public TextView versionText;
    public TextView descText;
    public TextView sizeText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.fragment_update);
        findViews();
        bindData();
    }

    public final void findViews(){
        // The title bar lives in a ViewStub, which must be inflated before its children can be
        // found. A second inflate of the same stub would throw, because the stub has left its
        // parent.
        View titleBar = ((ViewStub)findViewById(IdRes2.title_bar)).inflate();
        titleText = titleBar.findViewById(IdRes2.title_bar_title);
        backButton = titleBar.findViewById(IdRes2.title_bar_back);
        newVersionText = findViewById(IdRes2.tv_new_version);
        versionText = findViewById(IdRes2.tv_version);
        descText = findViewById(IdRes2.tv_des);
        sizeText = findViewById(IdRes2.tv_size);
        updateButton = findViewById(IdRes2.tv_update);

    }

    public final void bindData(){
        backButton.setOnClickListener(this::onBackClicked);
        updateButton.setOnClickListener(this::onUpdateClicked);
        titleText.setText(StringRes2.version_update);
        versionText.setText(getResources().getString(StringRes2.current_version,UpdateUtils.getVersionName(this)));
        // When no cloud version data is loaded, the remote fields fall back to empty strings, so
        // the screen still renders with blank values.
        newVersionText.setText(getResources().getString(StringRes2.find_new_version, RemoteConfigUtil.cloudVersionControl == null ? "" : RemoteConfigUtil.cloudVersionControl.getVersionName()));
        descText.setText(RemoteConfigUtil.cloudVersionControl == null ? "" : RemoteConfigUtil.cloudVersionControl.getVersionDesAll());
        // fileSize is passed as the format argument directly, while the other remote values go
        // through getters.
        sizeText.setText(getResources().getString(StringRes2.version_size,RemoteConfigUtil.cloudVersionControl != null ? RemoteConfigUtil.cloudVersionControl.fileSize : ""));
    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    private void onUpdateClicked(View view){
        Log.i("UpdateActivity","pkg feature "+ ChannelUtils.getChannel());
        AnalyticsReporter.reportVersionUpdate(RemoteConfigUtil.cloudVersionControl == null ? "" : RemoteConfigUtil.cloudVersionControl.getVersionName(), UpdateUtils.getVersionName(this),"version_updat_cl");
        UpdateUtils.openStore(this);
    }
}
