/*
 * Shows a two-page swipeable image guide before handing off to the video player screen. onCreate
 * sets up a title-less window with a translucent status bar, inflates the layout and wires the
 * guide button, then setUpViewPager feeds the images to the adapter and registers the page
 * callback, which onDestroy unregisters. The callback relabels the button for each page and
 * reports the page shown. The button advances the pager, and on the last page it opens the player
 * and records that the guide was started.
 */
package com.transsion.magicmovie.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import statusbar.StatusBarHelper;

import java.util.Arrays;
import java.util.List;

import app.resource.DrawableIds;
import resource.ViewIds;
import resource.LayoutResources;
import app.resource.StringResources;

import app.splash.SplashImageAdapter;

import app.analytics2.VideoPrefs;
import app.analytics2.AnalyticsReporter;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    public Button guideButton;
    public SplashImageAdapter adapter;
    public ViewPager2 viewPager;
    private Handler mHandler = new Handler();
    /**
     * Position 0 gets the "next" label and position 1 the "start" label, and any other position
     * keeps its current text. The report uses a 1-based page number, so selecting index 1 reports
     * 2.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            switch (position) {
                case 0:
                    guideButton.setText(StringResources.splash_pics_next);
                    break;
                case 1:
                    guideButton.setText(StringResources.splash_pics_start);
                    break;
                default:
                    break;
            }
            AnalyticsReporter.reportStartupGuideShow(position + 1);
        }
    };
    /**
     * Array order is page order, and with two entries position 1 is the last page, which matches
     * the "start" label case in the callback.
     */
    public static final Integer[] splashPics = {
            DrawableIds.splash_download_pic1,
            DrawableIds.splash_download_pic2
    };

    @Override
    public void finish() {
        super.finish();
    }

    private Runnable openPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            openVideoPlayer();
        }
    };
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setUpViewPager, so the callback does not outlive the
        // activity.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    public void setUpViewPager() {
        adapter = new SplashImageAdapter();
        List<Integer> images = Arrays.asList(splashPics);
        adapter.setImages(images);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Opens the player with no transition animation and finishes this activity, so Back does not
     * return to the guide.
     */
    public void openVideoPlayer() {
        Intent intent = new Intent(this, VideoPlayerMainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this has to stay ahead of
        // the layout inflation below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarHelper.applyStatusBarStyle(this,false);
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(LayoutResources.activity_splash_pics);

        viewPager = findViewById(ViewIds.vp_guide_image);
        guideButton = findViewById(ViewIds.btn_guide);
        guideButton.setOnClickListener(this);
        // Runs after findViewById, because setUpViewPager uses viewPager and would fail on a null
        // view.
        setUpViewPager();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ViewIds.btn_guide) {
            // With two images, on page 1 nextPos is 2, which is at least the item count of 2, so
            // the player opens and the flag is saved. On page 0 nextPos is 1, so the pager only
            // moves to the second page.
            int nextPos = viewPager.getCurrentItem() + 1;
            if (nextPos >= adapter.getItemCount()) {
                openVideoPlayer();
                VideoPrefs.setSplashStarted(this, true);
            }
            viewPager.setCurrentItem(nextPos);
        }
    }
}
