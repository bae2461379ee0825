/*
 * Runs audio playback as a bound Android service. It owns the ongoing media notification and
 * routes notification buttons, headset keys and media keys to the shared MusicPlayManager. It also
 * pauses or resumes on audio focus and on becoming-noisy events. onCreate wires up the content
 * observers, receivers and notification channel, and onDestroy undoes them. Player state enters
 * through onPlayerStateChanged, which puts the notification in the foreground when playback starts
 * and batches redraws through mainHandler with a 500 ms delay. Cover art is decoded off the main
 * thread with Glide and pushed into the notification's RemoteViews, while the shared lock guards
 * notificationShown against concurrent show, remove and refresh calls.
 */
package com.transsion.audio.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics2.AnalyticsReporter;
import app.media.player.WeakObserverHub;
import app.music.MusicPlayManager;
import app.notification.PlaybackNotifications;
import app.playlist.BitmapUtil;
import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import app.resources2.StringResources;
import app.util3.AppUtils;
import app.util3.MediaSessionWrapper;
import app.util3.ThemeUtils;

import io.reactivex.Observable;

import com.transsion.audio.activities.AudioPlayerActivityInner;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.database.AudioAlbum;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.playercommon.player.PlayerService;
import com.transsion.playercommon.receiver.HeadsetsControllerReceiver;
import com.transsion.utils.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.ExecutionException;

import executor.BackgroundExecutor;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 播放服务
 */
public class MusicService extends PlayerService {
    private static final String TAG = "MusicService";

    /**
     * Actions that handleCommandIntent compares against the action of each intent delivered
     * through onStartCommand.
     */
    public static final String PLAY_PAUSE = "com.transsion.magicshow.play.pause";
    public static final String PREVIOUS = "com.transsion.magicshow.previous";
    public static final String NEXT = "com.transsion.magicshow.next";
    public static final String STOP = "com.transsion.magicshow.stop.video";
    public static final String EXIT = "com.transsion.magicshow.exit";

    /**
     * Created on the first buildNotification and reused afterwards, so each rebuild only swaps the
     * content intent and views on the same builder.
     */
    public Notification.Builder notificationBuilder = null;

    /**
     * Receiver component passed to AudioManager for media buttons on SDK 29 and below, assigned in
     * onCreate.
     */
    public ComponentName headsetComponent;

    /**
     * Pauses when Android broadcasts ACTION_AUDIO_BECOMING_NOISY; the filter in onCreate also
     * delivers screen-off and user-present broadcasts here, but those are only logged.
     */
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionString = intent.getAction();

            Log.v (TAG, "onReceive " + actionString);
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals (actionString)) {
                getPlayerController(MusicService.this).pausePlayer(true);
            }
        }
    };

    public LocalBinder binder = new LocalBinder();
    public MusicPlayManager playerController;
    public NotificationManager notificationManager;
    private static final int ONGOING_NOTIFICATION_ID = 1;
    /**
     * Last derived playing flag, kept so onPlayerStateChanged reacts only when it flips.
     */
    public boolean playing;
    /**
     * Last cover handed to updateNotificationCover; every buildNotification reapplies it so
     * freshly created views keep the image, and null falls back to the default drawable.
     */
    public Bitmap coverBitmap;
    /**
     * Raw state code from the player; 3 is the value isPlaying and onPlayerStateChanged treat as
     * playing.
     */
    public int playerState = 0;
    /**
     * Guards notificationShown together with the notify and cancel calls that depend on it.
     */
    public Object lock = new Object();
    /**
     * Set by showPlayingNotification and cleared by removeNotificationIfNeeded;
     * refreshNotification and updateNotificationCover post only while it is true.
     */
    public boolean notificationShown;

    public RemoteViews notificationViews;
    public RemoteViews notificationBigViews;
    public NotificationChannel channel;
    private static final String AUDIO_NOTIFICATION_CHANNEL_ID = "magicshow_audio_notification_channel";
    /**
     * Built while the service instance is constructed, so it runs on that thread's looper; its
     * only message is the batched NOTIFICATION_UI_UPDATE.
     */
    public Handler  mainHandler = new Handler (msg ->onHandlerMessage(msg));
    private static final int NOTIFICATION_UI_UPDATE = 100;
    /**
     * Returned from onBind so in-process clients reach this instance directly through getService.
     */
    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    private AudioManager.OnAudioFocusChangeListener afChangeListener = focusChange -> onAudioFocusChanged(focusChange);

    /**
     * Returning true marks every message as handled, so the Handler's own handleMessage is never
     * reached.
     */
    private boolean onHandlerMessage(Message message) {
        if (message.what == NOTIFICATION_UI_UPDATE) {
            refreshNotification();
        }
        return true;
    }

    /**
     * Runs on the main thread because loadPlayingCover observes on it; a failed load below passes
     * null so the default cover is shown.
     */
    private void onCoverLoaded(Bitmap bitmap) throws Exception {
        Log.d(TAG, "loadPlayBackground "+bitmap);
        updateNotificationCover(bitmap);
    }

    private void onCoverLoadFailed(Throwable t) throws Exception {
        Log.d(TAG, "loadPlayBackground "+t);
        updateNotificationCover(null);
    }

    /**
     * Runs on a BackgroundExecutor thread because decodeBitmap blocks on Glide's get().
     */
    private void applyCoverFromPath(String s) throws Exception {
        Bitmap bitmap = decodeBitmap (s);
        updateNotificationCover(bitmap);
    }


    /**
     * Focus changes are ignored in state 6 or while the controller is inactive. A permanent loss
     * drops the media button receiver and falls through to the same pause as a transient loss. Any
     * other value, such as a duck request, matches no case and leaves playback unchanged.
     */
    private void onAudioFocusChanged(int focusChange) {
        Log.d(TAG, "onAudioFocusChange "+focusChange );
        if (playerState == 6 || !playerController.isActive()) {
            Log.w(TAG, "onAudioFocusChange return ");
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                getPlayerController(MusicService.this).resumePlayer(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                setMediaButtonReceiver(false);
                // fall through
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                getPlayerController(MusicService.this).pausePlayer(false);
                break;
        }
    }

    public AudioManager am;
    public ContentObserver mediaObserver;

    /**
     * Above SDK 29 media keys arrive through MediaSessionWrapper listeners; at 29 and below
     * through the legacy AudioManager registration of headsetComponent. The getInstance result is
     * discarded before each static listener call.
     */
    public final void setMediaButtonReceiver(boolean set) {
        if (Build.VERSION.SDK_INT > 29) {
            if (set) {
                MediaSessionWrapper.getInstance();
                MediaSessionWrapper.addListener(this);
            } else {
                MediaSessionWrapper.getInstance();
                MediaSessionWrapper.removeListener(this);
            }
        } else {
            if (set) {
                am.registerMediaButtonEventReceiver(headsetComponent);
            } else {
                am.unregisterMediaButtonEventReceiver(headsetComponent);
            }
        }
    }

    /**
     * Tries the album row's imgPath first, then the embedded art at the track's data URI when no
     * row exists or the decode yields null. For example, a row with an unreadable imgPath makes
     * decodeBitmap log and return null, so getAlbumArt is used. It queries the database and
     * decodes synchronously, so it is called on the io scheduler, and it may return null.
     */
    private Bitmap loadAlbumCover(AudioItem param) throws Exception {
        AudioAlbum album = AudioRoomDatabase.getInstance(this).audioAlbumDao().getById(param.id);
        Bitmap bitmap = null;
        if (album == null) {
            bitmap = BitmapUtil.getAlbumArt(this, Uri.parse(param.data));
        } else {
            bitmap = decodeBitmap (album.imgPath);
            if (bitmap == null) {
                bitmap = BitmapUtil.getAlbumArt(this, Uri.parse(param.data));
            }
        }
        return bitmap;
    }


    @SuppressLint("CheckResult")
    public void loadPlayingCover(AudioItem item) {
        // A null item starts no load, so the current cover stays.
        if (item == null) {
            return;
        }
        // The subscription is not kept. Each call runs an independent load, and when several are
        // in flight the last one to complete sets the cover.
        Observable.just(item)
                .map(param -> loadAlbumCover(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bitmap -> onCoverLoaded(bitmap),
                        throwable -> onCoverLoadFailed(throwable)
                );
    }

    @SuppressLint("CheckResult")
    public void loadCoverFromPath(String path) {
        // Both decoding and applying the cover happen on the executor thread, since nothing here
        // switches back to the main thread.
        Observable.just(path)
                .subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor()))
                .subscribe(s -> applyCoverFromPath(s));
    }

    /**
     * Blocks until Glide delivers a center-cropped square bitmap sized from 66 dp, with all
     * variants cached on disk. Execution and interruption failures are logged and produce null,
     * which callers treat as a missing cover.
     */
    public Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(this)
                    .asBitmap()
                    .centerCrop()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit(DensityUtil.dpToPx(this, 66.0F),
                            DensityUtil.dpToPx(this, 66.0F))
                    .get();
        } catch (ExecutionException e) {
            Log.e(TAG, e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, e.getMessage());
        }
        return bitmap;
    }

    /**
     * Records every state but acts only when the playing flag flips. On entering playback it shows
     * the notification and registers media buttons; on either transition it schedules a redraw.
     * For example, states 2, 3, 3 show once and schedule once, and a later 4 schedules a redraw
     * without removing the notification.
     */
    public void onPlayerStateChanged(int state) {
        playerState = state;
        Log.d(TAG, "onPlayerStateUpdate " + playerState);
        boolean playing = state == 3;
        if (this.playing != playing) {
            this.playing = playing;
            if (playing) {
                showPlayingNotification();
                setMediaButtonReceiver(true);
            }
            scheduleNotificationUpdate();
        }
    }

    /**
     * Gives ContentChangeObserver a looper to post its delayed runs on; it is created in onCreate.
     */
    public static final class ServiceHandler extends Handler {
        public ServiceHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            int what = msg.what;
        }
    }

    /**
     * Batches media store changes. Each onChange cancels the pending run and reposts it 500 ms
     * later, so changes at 0, 200 and 400 ms produce a single updatePlayList at 900 ms.
     */
    public class ContentChangeObserver extends ContentObserver implements Runnable {
        public Handler handler;

        public ContentChangeObserver(Handler h) {
            super(h);
            this.handler = h;
        }

        @Override
        public void onChange(boolean selfChange) {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 500L);
        }

        @Override
        public void run() {
            getPlayerController(MusicService.this).updatePlayList();
        }
    }

    public ServiceHandler handler;

    /**
     * Static accessor used from the inner classes and lambdas; it returns null until onCreate
     * assigns playerController.
     */
    public static MusicPlayManager getPlayerController(MusicService service) {
        return service.playerController;
    }

    @Override
    public void onPauseChanged(boolean pause) {
    }

    @Override
    public void onFocusLoss(boolean lostFocus) {
        playerController.stopOnFocusLoss(lostFocus);
    }

    public void removeNotification() {
        removeNotificationIfNeeded(false);
    }

    /**
     * With force true the teardown runs even when notificationShown is already false. Teardown
     * leaves the foreground, cancels the notification, discards any pending redraw and releases
     * media buttons, all under lock.
     */
    public void removeNotificationIfNeeded(boolean force) {
        synchronized (lock) {
            Log.d(TAG, "removeNotification " + notificationShown + ",force:" + force);
            if (notificationShown || force) {
                setNotificationShown(false);
                stopForeground(true);
                notificationManager.cancel(ONGOING_NOTIFICATION_ID);
                mainHandler.removeMessages(NOTIFICATION_UI_UPDATE);
                setMediaButtonReceiver(false);
            }
        }
    }


    /**
     * Does nothing while already shown. The flag is set before startForeground, so if that call
     * throws, the error is logged and the notification is still posted through notify. Each
     * buildNotification call also starts a cover load.
     */
    public synchronized void showPlayingNotification() {
        synchronized (lock) {
            Log.d(TAG, "showPlayingNotification " + notificationShown);
            if (!notificationShown) {
                setNotificationShown(true);
                try {
                    startForeground(ONGOING_NOTIFICATION_ID, buildNotification());
                } catch (Exception e) {
                    Log.e(TAG, "startForeground " + e.getMessage());
                }
                setMediaButtonReceiver(true);
                notificationManager.notify(ONGOING_NOTIFICATION_ID, buildNotification());
            }
        }
    }


    /**
     * Removing the pending message first means rapid calls collapse into one refresh 500 ms after
     * the last call.
     */
    public void scheduleNotificationUpdate() {
        mainHandler.removeMessages(NOTIFICATION_UI_UPDATE);
        mainHandler.sendEmptyMessageDelayed(NOTIFICATION_UI_UPDATE, 500);
    }

    /**
     * update existed notification
     **/
    public final void refreshNotification() {
        // Rebuilds the whole notification, which also starts another cover load through
        // buildNotification.
        synchronized (lock) {
            if (notificationShown) {
                notificationManager.notify(ONGOING_NOTIFICATION_ID, buildNotification());
            }
        }
    }

    public boolean isPlaying() {
        return playerState == 3;
    }

    /**
     * Expects buildNotification to have created notificationViews, and on SDK 31 and above
     * notificationBigViews. The views are changed outside lock; only the notify is guarded. It
     * posts notificationBuilder.build() directly instead of calling buildNotification, so it
     * neither starts another cover load nor recurses, since buildNotification calls this method.
     */
    public void updateNotificationCover(Bitmap bitmap) {
        coverBitmap = bitmap;
        Bitmap result = getBitmapOrDefault(bitmap, DrawableIds.ic_notification_cover_audio);
        if (Build.VERSION.SDK_INT >= 31) {
            Log.d(TAG, "updateNotificationBigImageView " + coverBitmap);
            notificationBigViews.setImageViewBitmap(IdRes2.playing_notification_big, result);
        }
        notificationViews.setImageViewBitmap(IdRes2.playing_notification_big, result);
        synchronized (lock) {
            if (notificationShown) {
                notificationManager.notify(ONGOING_NOTIFICATION_ID, notificationBuilder.build());
            }
        }
    }

    /**
     * Mirrors the flag into the controller; its callers hold lock.
     */
    public final void setNotificationShown(boolean shown) {
        notificationShown = shown;
        playerController.setServiceReady(shown);
    }


    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
        super.onKeyEvent(keyCode, event);
        handleMediaKey(keyCode, event);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate " + this);
        ThemeUtils.setIndependentTheme(getApplicationContext());
        playerController = MusicPlayManager.getInstance();
        super.onCreate();
        appContext = getApplicationContext();
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        handler = new ServiceHandler();
        mediaObserver = new ContentChangeObserver(handler);
        // Watches internal and external audio URIs, including their descendants, so changes under
        // either feed the same batched observer.
        getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mediaObserver);
        getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        headsetComponent = new ComponentName(this, HeadsetsControllerReceiver.class);
        HeadsetsControllerReceiver.addListener(this);
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        commandFilter.addAction(Intent.ACTION_SCREEN_OFF);
        commandFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(noisyReceiver, commandFilter);
        WeakObserverHub.getInstance().addListener(this);
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. This one is silent and shows no badge, and creating
        // it again with the same id on each onCreate does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(AUDIO_NOTIFICATION_CHANNEL_ID, appContext.getString(StringResources.visha_Player), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy "+this);
        playerController.release();
        HeadsetsControllerReceiver.removeListener(this);
        setMediaButtonReceiver(false);
        getContentResolver().unregisterContentObserver(mediaObserver);
        unregisterReceiver(noisyReceiver);
        mainHandler.removeCallbacksAndMessages(null);
        removeNotification();
        WeakObserverHub.getInstance().removeListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may pass a null intent when restarting a service, and such calls are skipped.
        // START_NOT_STICKY keeps a killed service from being recreated until a new start request
        // arrives.
        if (intent != null) {
            Log.d(TAG, "Got new intent " + intent + ", startId = " + startId);
            handleCommandIntent(intent);
        }
        return START_NOT_STICKY;
    }

    /**
     * Creates both RemoteViews from scratch on every call, so every field must be set again here.
     * The compact view is always filled. On SDK S and above, an expanded view repeats the
     * prev/next state, title and artist; below S the compact view gets a relative timestamp
     * instead.
     */
    public final Notification buildNotification() {
        if (notificationBuilder == null) {
            notificationBuilder = PlaybackNotifications.createNotificationBuilder(appContext);
        }
        notificationBuilder.setContentIntent(createContentIntent());
        notificationViews = PlaybackNotifications.createCompactView(appContext, MusicService.class);
        notificationBuilder.setCustomContentView(notificationViews);
        notificationViews.setImageViewResource(IdRes2.playing_notification_play_pause,
                MusicPlayManager.getInstance().isPlayingMode() ? DrawableIds.ic_notification_play : DrawableIds.ic_notification_pause);

        boolean hasNextSong = (playerController.hasNext());
        boolean hasPreviousSong = (playerController.hasPrevious());
        Log.d (TAG, "hasNextIn:" + hasNextSong + ",hasPrevious:" + hasPreviousSong);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationBigViews = PlaybackNotifications.createExpandedView(appContext, MusicService.class);
            notificationBuilder.setCustomBigContentView(notificationBigViews);
            notificationBigViews.setImageViewResource(IdRes2.playing_notification_play_pause,
                    MusicPlayManager.getInstance().isPlayingMode() ? DrawableIds.ic_notification_play : DrawableIds.ic_notification_pause);
            // setBoolean invokes the named View method by reflection in the notification's
            // process, here enabling or disabling the button.
            notificationBigViews.setBoolean(IdRes2.playing_notification_pre, "setEnabled", hasPreviousSong);
            notificationBigViews.setBoolean(IdRes2.playing_notification_next, "setEnabled", hasNextSong);

            notificationBigViews.setImageViewResource(IdRes2.playing_notification_pre, hasPreviousSong ? DrawableIds.ic_notification_previous : DrawableIds.ic_notification_previous_disable);
            notificationBigViews.setImageViewResource(IdRes2.playing_notification_next, hasNextSong ? DrawableIds.ic_notification_next : DrawableIds.ic_notification_next_disable);

            notificationBigViews.setTextViewText(IdRes2.playing_notification_title, playerController.getDisplayName());
            notificationBigViews.setTextViewText(IdRes2.playing_notification_subtitle, playerController.getArtistName());
            notificationViews.setTextViewText(IdRes2.playing_notification_subtitle, playerController.getArtistName());
        } else {
            notificationViews.setBoolean(IdRes2.time, "setShowRelativeTime", true);
            notificationViews.setLong(IdRes2.time, "setTime", System.currentTimeMillis());
        }

        // Reapplies the cached cover to the new views; if the notification is already shown, this
        // also posts a build of the builder.
        updateNotificationCover(coverBitmap);

        // Starts an asynchronous load for the current item, whose result replaces the cover
        // applied just above.
        loadPlayingCover(playerController.getCurrentItem());
        notificationViews.setBoolean(IdRes2.playing_notification_pre, "setEnabled", hasPreviousSong);
        notificationViews.setBoolean(IdRes2.playing_notification_next, "setEnabled", hasNextSong);

        notificationViews.setImageViewResource(IdRes2.playing_notification_pre, hasPreviousSong ? DrawableIds.ic_notification_previous : DrawableIds.ic_notification_previous_disable);
        notificationViews.setImageViewResource(IdRes2.playing_notification_next, hasNextSong ? DrawableIds.ic_notification_next : DrawableIds.ic_notification_next_disable);

        notificationViews.setTextViewText(IdRes2.playing_notification_title, playerController.getDisplayName());

        Notification notification = notificationBuilder.build();
        // FLAG_NO_CLEAR stops a clear-all action from dismissing the notification.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    public final void handleMediaKey(int keyCode, KeyEvent event) {
        // All keys are ignored while the controller is inactive, and the AppUtils check is
        // evaluated before the next and previous key codes.
        if (!playerController.isActive()) {
            return;
        }
        if (AppUtils.isMediaKeyCode(keyCode)) {
            playerController.togglePlayPause();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            playerController.playNext();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            playerController.playNextInFolder();
        }
    }

    public void updateCover(AudioItem item) {
        loadPlayingCover(item);
    }


    /**
     * Calls toIntent on the current play data, so that data must be non-null. Request code 0 with
     * FLAG_UPDATE_CURRENT makes every call update the same PendingIntent's extras rather than
     * create a new one.
     */
    public final PendingIntent createContentIntent() {
        PlayAudioData item = playerController.getCurrentPlayData();
        Intent openIntent = new Intent(this, AudioPlayerActivityInner.class);
        openIntent.setAction("com.transsion.magicshow.OPEN_AUDIO");
        item.toIntent(openIntent);
        return PendingIntent.getActivity(appContext, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onHeadsetKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onHeadsetsKeyUp " + keyCode);
        handleMediaKey(keyCode, event);
    }

    

    /**
     * A null or unrecognised action matches no branch and has no effect. Analytics run before the
     * controller call, so a play/pause tap while playing reports "pause".
     */
    public final void handleCommandIntent(Intent intent) {
        final String action = intent.getAction();
        Log.d (TAG, "handleCommandIntent action:" + action);
        if (STOP.equals(action)) {
        } else if (PLAY_PAUSE.equals(action)) {
            // analytics
            AnalyticsReporter.reportNotificationClick(isPlaying() ? "pause" : "play", false);
            playerController.togglePlayPause();

        } else if (PREVIOUS.equals(action)) {
            // analytics
            AnalyticsReporter.reportNotificationClick("pre", false);
            MusicPlayManager.getInstance().playPreviousInFolder();
        } else if (NEXT.equals(action)) {
            // analytics
            AnalyticsReporter.reportNotificationClick("next", false);
            MusicPlayManager.getInstance().playPrevious();
        } else if (EXIT.equals(action)) {
            // analytics
            AnalyticsReporter.reportNotificationClick("off", false);
            playerController.pausePlayback();
        }
    }
}
