/*
 * Application entry point that sets the privacy and channel values before running the inherited
 * startup.
 */
package com.transsion.vishaplayerhd.application;

import com.transsion.magicmovie.application.VideoApplication;
import com.transsion.magicvideo.core.MainApp;

import app.analytics2.ChannelUtils;

public class VishaPlayerHdApplication extends VideoApplication {

    @Override
    public void onCreate() {
        // These calls come before super.onCreate() so the values are already in place when the
        // inherited startup runs.
        MainApp.setPrivacyFlag(true);
        ChannelUtils.setChannel("gp");
        ChannelUtils.setVersionCode(10069);
        super.onCreate();
    }
}
