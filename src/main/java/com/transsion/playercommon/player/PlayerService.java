/*
 * Gives the music and video services a common base in which subclasses override only the empty
 * hooks they need. It counts started activities through callbacks that are registered on the
 * Application in onCreate and removed in onDestroy. Only the edges of that count, 0 to 1 and 1 to
 * 0, are reported. Key events from both sources are routed to overridable methods, and headset
 * keys go on to onMediaKey2 by default. getBitmapOrDefault turns a missing bitmap into one drawn
 * from a resource.
 */
package com.transsion.playercommon.player;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;

import app.media.player.WeakObserverHub;
import app.util3.MediaSessionWrapper;

import com.transsion.playercommon.receiver.HeadsetsControllerReceiver;

/**
 * Base of the music and video playback services. Media-session keys come in through onMediaKey
 * and go on to onKeyEvent; headset receiver keys come in through onHeadsetsKeyUp and go on to
 * onHeadsetKeyUp, then onMediaKey2. The app's foreground changes (first activity started, last
 * one stopped) reach onAppForegroundChanged.
 */
public abstract class PlayerService extends Service implements MediaSessionWrapper.MediaKeyListener,
        HeadsetsControllerReceiver.KeyEventListener, WeakObserverHub.Observer2 {

    public Context appContext;
    /**
     * Activities of this app that have started and not yet stopped; only activityCallbacks changes
     * it.
     */
    public int startedActivities;

    public final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // With the post-increment, the hook fires only when the count goes from 0 to 1, not
            // for each further activity.
            if (startedActivities++ == 0) {
                onAppForegroundChanged(true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count at 0 when a stop arrives whose start came before
            // registration; the hook fires only on the step from 1 to 0.
            if (startedActivities > 0 && --startedActivities == 0) {
                onAppForegroundChanged(false);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is cast to Application in order to register. The callbacks must
        // be removed in onDestroy, or the Application keeps this service reachable.
        appContext = getApplicationContext();
        ((Application) appContext).registerActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public void onDestroy() {
        ((Application) getApplicationContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);
        super.onDestroy();
    }

    @Override
    public void onMediaKey(int keyCode, KeyEvent event) {
        onKeyEvent(keyCode, event);
    }

    @Override
    public void onHeadsetsKeyUp(int keyCode, KeyEvent event) {
        onHeadsetKeyUp(keyCode, event);
    }

    public void onKeyEvent(int keyCode, KeyEvent event) {
    }

    /**
     * In subclasses that don't override this, headset keys are handled in onMediaKey2.
     */
    public void onHeadsetKeyUp(int keyCode, KeyEvent event) {
        onMediaKey2(keyCode, event);
    }

    public void onMediaKey2(int keyCode, KeyEvent event) {
    }

    @Override
    public void onChanged2(boolean on) {
    }

    public void onAppForegroundChanged(boolean foreground) {
    }

    public void onPauseChanged(boolean pause) {
    }

    public void onFocusLoss(boolean lostFocus) {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onProgressUpdate(int currentMs, int totalMs) {
    }

    public void onPlaybackStateChanged(int playbackState) {
    }

    public void onPlaylistStateChanged(boolean isOpeningPlaylist, boolean isPlayList) {
    }

    public void onPlaybackEvent(int what, int extra) {
    }

    /**
     * The bitmap itself, or else the drawable resId drawn into a bitmap of its own size.
     */
    public Bitmap getBitmapOrDefault(Bitmap bitmap, int resId) {
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = getDrawable(resId);
        // A drawable with no intrinsic size reports -1, and createBitmap needs sizes of at least
        // 1, so such a drawable gets a 1 by 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The bounds match the bitmap, so the drawable fills it.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }
}
