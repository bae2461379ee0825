/*
 * Owns one active media session that claims media-button and transport-control events and forwards
 * each key release to a static list of weakly held listeners. A lazily created shared instance
 * builds its session from the application context. Because the list is static, listeners
 * registered through the static methods do not depend on any one instance, and entries whose
 * listener was collected are skipped during dispatch. A controller bound to the same session token
 * logs playback-state changes once its callback is registered, and release ends the session.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.res.AppHolder;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaSessionWrapper {

    private static final String TAG = "MediaSessionWrapper";

    public final Context context;

    public MediaSession mediaSession;

    /**
     * Listeners are held weakly, so registering does not keep their owner alive. A copy-on-write
     * list lets dispatch iterate while listeners are added or removed by other calls.
     */
    public static CopyOnWriteArrayList<WeakReference<MediaKeyListener>> listeners =
            new CopyOnWriteArrayList<>();

    /**
     * This is volatile so that the double-checked creation in getInstance hands a fully built
     * object to other threads.
     */
    public static volatile MediaSessionWrapper instance;

    public MediaController mediaController;

    /**
     * This callback only logs, and it has an effect only between registerControllerCallback and
     * unregisterControllerCallback.
     */
    public final MediaController.Callback controllerCallback = new MediaController.Callback() {
        @Override
        public void onPlaybackStateChanged(@Nullable PlaybackState state) {
            super.onPlaybackStateChanged(state);
            Log.d(TAG, "onPlaybackStateChanged: " + state);
        }
    };

    public interface MediaKeyListener {
        void onMediaKey(int key, KeyEvent event);
    }

    public MediaSessionWrapper(Context context) {
        this.context = context;
        if (mediaSession != null) {
            release();
        }
        mediaSession = new MediaSession(context, "com.example.magicShow");
        Log.d(TAG, "MediaSessionWrapper mMediaSession:" + mediaSession.getSessionToken());
        MediaSession.Callback sessionCallback = new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
                // Returning false for an intent without a key event tells the session the event
                // was not handled here.
                KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event == null) {
                    return false;
                }
                Log.d(TAG, "MediaSessionWrapper mMediaSession:" + mediaSession.getSessionToken() + "," + event.toString());
                final int action = event.getAction();
                // Only ACTION_UP reaches listeners, so a press and release gives one listener call
                // rather than two. Both down and up events still go on to the default handling
                // below.
                if (action == KeyEvent.ACTION_UP) {
                    for (WeakReference<MediaKeyListener> listener : listeners) {
                        MediaKeyListener mediaKeyListener = listener.get();
                        if (mediaKeyListener != null) {
                            mediaKeyListener.onMediaKey(event.getKeyCode(), event);
                        }
                    }
                }
                // The default handling's return value becomes this method's result for every event
                // that carries a key.
                return super.onMediaButtonEvent(mediaButtonIntent);
            }
        };
        mediaSession.setCallback(sessionCallback);
        mediaSession.setActive(true);
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // The controller is bound to this session's token, so it observes the playback state this
        // session publishes.
        mediaController = new MediaController(context, mediaSession.getSessionToken());
    }

    /**
     * A listener already present is skipped, matched by identity. An entry whose referent was
     * collected never matches and stays in the list.
     */
    public static void addListener(MediaKeyListener listener) {
        if (listener == null) {
            return;
        }
        boolean exist = false;
        for (int index = 0; index < listeners.size(); index++) {
            if (listeners.get(index).get() == listener) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void removeListener(MediaKeyListener listener) {
        if (listener == null) {
            return;
        }
        // The loop walks backwards so that removing an index does not shift entries not yet
        // checked, and every entry holding the listener is removed.
        for (int index = listeners.size() - 1; index >= 0; index--) {
            if (listeners.get(index).get() == listener) {
                listeners.remove(index);
            }
        }
    }

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building a session.
     */
    public static MediaSessionWrapper getInstance() {
        if (instance == null) {
            synchronized (MediaSessionWrapper.class) {
                if (instance == null) {
                    instance = new MediaSessionWrapper(AppHolder.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * After this the field is null, so a second release or any later use of mediaSession throws
     * NullPointerException. The shared instance field is left as it is.
     */
    public void release() {
        mediaSession.release();
        mediaSession = null;
    }

    @VisibleForTesting
    public void registerControllerCallback() {
        // Pair this with unregisterControllerCallback on the same instance.
        mediaController.registerCallback(controllerCallback);
    }

    @VisibleForTesting
    public void unregisterControllerCallback() {
        mediaController.unregisterCallback(controllerCallback);
    }
}
