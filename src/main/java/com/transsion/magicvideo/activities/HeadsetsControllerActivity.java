/*
 * Base activity that passes headset and media-button presses to subclasses, but only while the
 * activity is resumed. Keys arrive from the HeadsetsControllerReceiver listener list, which is
 * joined in onCreate and left in onDestroy, and from MediaSessionWrapper on newer SDKs. Both
 * sources go through dispatchMediaKey, which drops keys while paused and drops anything AppUtils
 * does not treat as a media key, then calls the overridable onMediaKeyEvent. The
 * register/unregister pair also manages a becoming-noisy broadcast receiver, and unregister
 * depends on fields that register sets.
 */
package com.transsion.magicvideo.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.util3.AppUtils;
import app.util3.MediaSessionWrapper;

import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.playercommon.receiver.HeadsetsControllerReceiver;

public class HeadsetsControllerActivity extends BasePermissionActivity implements
        HeadsetsControllerReceiver.KeyEventListener, MediaSessionWrapper.MediaKeyListener {

    /**
     * Set true in onResume and false in onPause; dispatchMediaKey uses it as its only gate.
     */
    public boolean activityResumed = false;
    public HeadsetsControllerActivity.AudioBecomingNoisyReceiver becomingNoisyReceiver;
    public ComponentName headsetComponent;
    public AudioManager audioManager;
    public MediaSessionWrapper mediaSessionHelper;

    public void registerHeadsetsControllerListener() {
        Log.d("HeadsetsControllerActivity", "registerHeadsetsControllerListener");
        becomingNoisyReceiver = new HeadsetsControllerActivity.AudioBecomingNoisyReceiver();
        registerReceiver(becomingNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The strict comparison sends Q itself down the legacy media-button receiver path; only
        // later releases use the media session.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            mediaSessionHelper = MediaSessionWrapper.getInstance();
            mediaSessionHelper.registerControllerCallback();
            MediaSessionWrapper.addListener(this);
        } else {
            headsetComponent = new ComponentName(this, HeadsetsControllerReceiver.class);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Returning here leaves audioManager null, so the legacy branch of unregister also
            // returns early.
            if (audioManager == null) {
                return;
            }
            audioManager.registerMediaButtonEventReceiver(headsetComponent);
        }
    }

    /**
     * Empty hook called by AudioBecomingNoisyReceiver; subclasses override it to react, for
     * example by pausing playback.
     */
    public void onAudioBecomingNoisy() {
    }


    /**
     * Empty hook that receives only media keys that arrive while the activity is resumed.
     */
    public void onMediaKeyEvent(int keyCode, KeyEvent keyEvent) {

    }

    public final void dispatchMediaKey(int keyCode, KeyEvent keyEvent) {
        if (!activityResumed) {
            return;
        }
        if (AppUtils.isMediaKeyCode(keyCode))
            onMediaKeyEvent(keyCode, keyEvent);
    }

    public void unregisterHeadsetsControllerListener() {
        // Relies on registerHeadsetsControllerListener having run, since it supplies
        // becomingNoisyReceiver and, above Q, mediaSessionHelper.
        unregisterReceiver(becomingNoisyReceiver);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            mediaSessionHelper.unregisterControllerCallback();
            MediaSessionWrapper.removeListener(this);
        } else {
            if (audioManager == null) {
                return;
            }
            Log.d("HeadsetsControllerActivity", "unregisterHeadsetsControllerListener");
            audioManager.unregisterMediaButtonEventReceiver(headsetComponent);
        }
    }

    @Override
    public void onMediaKey(int keyCode, KeyEvent keyEvent) {
        Log.d("HeadsetsControllerActivity", "onMediaButtonEventKeyUp:" + keyCode + ",mActivityResume:" + activityResumed);

        dispatchMediaKey(keyCode, keyEvent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered while paused, so keys can still arrive then; the
        // activityResumed check in dispatchMediaKey drops them.
        HeadsetsControllerReceiver.addListener(this);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy, so no key reaches the activity during
        // teardown.
        HeadsetsControllerReceiver.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        activityResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        activityResumed = true;
    }

    @Override
    public final void onHeadsetsKeyUp(int keyCode, KeyEvent event) {
        Log.d("HeadsetsControllerActivity", "mHeadsetsKeyUp:" + keyCode + ",mActivityResume:" + activityResumed);
        dispatchMediaKey(keyCode, event);
    }

    /**
     * An inner (non-static) class, so it can call the enclosing activity's onAudioBecomingNoisy.
     */
    public class AudioBecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("HeadsetsControllerActivity", "AudioBecomingNoisyReceiver onReceive");
            onAudioBecomingNoisy();
        }
    }
}
