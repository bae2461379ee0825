/*
 * Provides a screen where the user types a media link and starts its download. onCreate inflates
 * the layout, then wires the title bar, the obtain button and the URL field in that order. The
 * field's watcher enables the button only while text is present. The button's click handler
 * validates the text, checks the network state, hands a DownloadItem to DownloadManager and closes
 * the screen. Every validation failure shows the same URL error toast and leaves the screen open.
 */
package com.transsion.sniffer_load;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;

import com.transsion.magicvideo.core.MainApp;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;

import app.download2.DownloadManager;
import app.download2.DownloadItem;

import app.download.settings.DownloadSettings;

import media.MediaExtensions;

import app.analytics2.FoldMarkPointUtils;

import app.common.ToastUtils;

import app.network.NetworkChangeCallback;

public class AddDownloadLinkActivity extends BaseActivity {
    /**
     * Views looked up in the init methods; each stays null until onCreate has run the matching
     * init call.
     */
    public EditText urlEditText;
    public Button obtainButton;
    public ViewGroup titleBar;
    public TextView titleBarTitle;
    public ImageView titleBarBack;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Static accessors the anonymous listeners below use to reach the enclosing activity's views.
     */
    public static Button getObtainButton(AddDownloadLinkActivity activity) {
        return activity.obtainButton;
    }

    public static EditText getUrlEditText(AddDownloadLinkActivity activity) {
        return activity.urlEditText;
    }

    /**
     * Looks up the obtain button and installs the check-and-download logic. The text is read when
     * the button is clicked, so whatever the field holds at that moment is what gets validated.
     */
    public void initObtainButton() {
        obtainButton = findViewById(ResIdMain.dialog_obtain);
        obtainButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View param1View) {
                        Editable editable = AddDownloadLinkActivity.getUrlEditText(AddDownloadLinkActivity.this).getText();
                        if (editable != null) {
                            String str = editable.toString();
                            // First check: the raw text must match the platform web URL pattern or
                            // be accepted by URLUtil; failing both logs INVALID3.
                            if (Patterns.WEB_URL.matcher(str).matches()
                                    || URLUtil.isValidUrl(str)) {
                                // Second check: a dot is required because the extension is taken
                                // from the last dot onward; without one, INVALID2 is logged.
                                if (str.contains(".")) {
                                    // 链接合法性校验
                                    String ext = str.substring(str.lastIndexOf("."));
                                    if (MediaExtensions.extensions.contains(ext)) {
                                        // 网络校验
                                        if (MainApp.networkType == 0) {
                                            ToastUtils.showToast(StringRes2.no_network);
                                            return;
                                        }
                                        // 移除两端空格
                                        String url = str.trim();
                                        // On a cellular connection a notice toast is always shown.
                                        // Without the mobile data setting the download starts with
                                        // false; with the setting enabled it starts with true. Any
                                        // non-cellular connection starts with true and shows no
                                        // toast.
                                        if (NetworkChangeCallback.isCellularType(MainApp.networkType)) {
                                            if (!DownloadSettings.allowMobileData) {
                                                ToastUtils.showNoticeToast(StringRes2.download_net_notice);
                                                DownloadManager.startDownload(new DownloadItem(url), false);
                                            } else {
                                                ToastUtils.showNoticeToast(StringRes2.download_by_mobile_net);
                                                DownloadManager.startDownload(new DownloadItem(url), true);
                                            }
                                        } else {
                                            DownloadManager.startDownload(new DownloadItem(url), true);
                                        }
                                        // The screen closes only after a download has been handed
                                        // to DownloadManager; every error path returns earlier and
                                        // keeps it open.
                                        onBackPressed();
                                    } else {
                                        Log.d("AddDownloadLinkActivity", ":::::::INVALID1");
                                        ToastUtils.showToast(StringRes2.video_url_error); //URL格式错误不合法
                                    }
                                } else {
                                    Log.d("AddDownloadLinkActivity", ":::::::INVALID2");
                                    ToastUtils.showToast(StringRes2.video_url_error); //URL格式错误不合法
                                }
                            } else {
                                Log.d("AddDownloadLinkActivity", ":::::::INVALID3");
                                ToastUtils.showToast(StringRes2.video_url_error); //URL格式错误不合法
                            }
                        }
                    }
                });
    }

    /**
     * Caps the field at 1000 characters and ties the obtain button's enabled state to whether the
     * field is empty.
     */
    public void initUrlInput() {
        urlEditText = findViewById(ResIdMain.dialog_enter_url);
        InputFilter[] inputFilterArray = new InputFilter[1];
        inputFilterArray[0] = new InputFilter.LengthFilter(1000);
        urlEditText.setFilters(inputFilterArray);
        urlEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable param1Editable) {
            }

            public void beforeTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {
            }

            // Runs on every edit, including pastes and deletions, so clearing the field disables
            // the button again. It dereferences obtainButton, so initObtainButton must have run
            // before any text change.
            public void onTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {
                int length = param1CharSequence.toString().length();
                getObtainButton(AddDownloadLinkActivity.this).setEnabled(length != 0);
            }
        });
    }

    public void initTitleBar() {
        titleBar = findViewById(ResIdMain.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBarTitle = findViewById(ResIdMain.title_bar_title);
        titleBarTitle.setText(StringRes2.download_add_link);
        titleBarBack = findViewById(ResIdMain.title_bar_back);
        // The back arrow goes through the normal back handling, the same as the system back key.
        titleBarBack.setOnClickListener(view -> onBackClicked(view));
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // Reports the add-download page again under the new screen type each time the fold state
        // changes.
        FoldMarkPointUtils.sendFoldChangePageShow(screenType, "dl_manager_adddownload_show");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before the init calls because each of them looks up its views
        // with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_add_download_link);
        initTitleBar();
        initObtainButton();
        initUrlInput();
        // Sends the page-show event once per creation, tagged with the screen type current at that
        // moment.
        FoldMarkPointUtils.sendClickEventBoth(this.currentScreenType, null, "dl_manager_adddownload_show", 9324L);
    }
}
