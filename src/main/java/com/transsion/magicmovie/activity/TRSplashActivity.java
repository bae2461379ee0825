/*
 * Subclasses the video player main screen without adding behaviour, since both lifecycle overrides
 * only delegate to the parent.
 */
package com.transsion.magicmovie.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class TRSplashActivity extends VideoPlayerMainActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
