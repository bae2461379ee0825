/*
 * Shows a page titled by the launch intent's title extra, hosting a BrowserView that loads the
 * web_url extra inside the content container. Pause, resume and destroy are passed on to that view
 * when it exists. Back first steps through the page's own history before closing the activity.
 */
package com.transsion.sniffer_load;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.browser.BrowserCallback;
import app.browser.BrowserView;

import com.blankj.utilcode.util.ObjectUtils;

import app.resources.ResIdMain;
import app.resources.ResLayout;

import com.transsion.playercommon.activities.BaseActivity;

public class TextWebActivity extends BaseActivity implements BrowserCallback {

    private BrowserView webController;
    private ViewGroup contentContainer;
    private TextView titleView;
    private ImageView backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_text_web);
        setOsWindowBackground();
        contentContainer = findViewById(ResIdMain.fl_content_container);
        titleView = findViewById(ResIdMain.title_bar_title);
        backButton = findViewById(ResIdMain.title_bar_back);
        String webUrl = getWebUrlExtra();
        String title = getTitleExtra();
        titleView.setText(title);
        backButton.setOnClickListener(this::onBackClicked);
        // The view is created for the URL and given this activity as callback before setupWeb
        // attaches it to the container, filling it in both directions.
        webController = BrowserView.newInstance(webUrl);
        webController.setCallback(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webController.setupWeb(this, contentContainer, 0, params);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(webController)) {
            webController.onDestroy();
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ObjectUtils.isNotEmpty(webController)) {
            webController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ObjectUtils.isNotEmpty(webController)) {
            webController.onResume2();
        }
    }


    @Override
    public void onBackPressed() {
        // Back walks the page history while there is any; only on the first page does the activity
        // close.
        if (webController != null) {
            if (webController.canGoBack2()) {
                webController.goBack2();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The launching intent must carry an extras Bundle, since both readers call getString on it
     * directly.
     */
    private String getTitleExtra() {
        return getIntent().getExtras().getString("title");
    }

    private String getWebUrlExtra() {
        return getIntent().getExtras().getString("web_url");
    }


    @Override
    public void setThemeWindowBackground(Bitmap bitmap) {
        setOsWindowBackground();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
