/*
 * Player variant that also binds the video service before the parent's onCreate and unbinds it
 * after the parent's onDestroy, hides the notification again after super.onStart, and turns off
 * transition animations on pause and resume. Its own startPlayer records video states, enables
 * picture-in-picture only for data not from the network, and then launches VideoPlayerActivity,
 * adding a new task when the caller is not an Activity.
 */
package com.transsion.magicvideo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.transsion.dbdata.beans.media.PlayVideoData;

import app.video.play.VideoPlayManager;
import app.util3.ActivityOverlayLauncher;

public class VideoPlayerActivityInner extends VideoPlayerActivity  {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        VideoPlayManager.getInstance().bindVideoService(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayManager.getInstance().unbindVideoService(getApplicationContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("VideoPlayer_Activity", "onNewIntent " + intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        VideoPlayManager.getInstance().hideNotification();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static void startPlayer(Context context, PlayVideoData playVideoData) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        playVideoData.setNeedRecordVideoStates(true);
        // Picture-in-picture is offered only for local data: isFromNet true gives false.
        playVideoData.setShowPicInPic(!playVideoData.isFromNet);
        playVideoData.toIntent(intent);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityOverlayLauncher.startActivityOverlay(intent, context);
    }
}
