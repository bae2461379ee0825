/*
 * Runs video playback outside the player screen by driving the shared playback manager: it keeps a
 * foreground notification with previous, play/pause, next and exit actions, shows a floating video
 * window (the pip mode), routes media-button and headset keys, and pauses on audio-becoming-noisy
 * or screen-off. onCreate wires up the observers, receivers, listeners and notification channel,
 * and onDestroy undoes them. Command intents come back through onStartCommand into
 * handleCommandIntent. Playback callbacks update playing, playbackState and the video size, which
 * buildNotification and the floating widget read. Showing, refreshing and removing the
 * notification all synchronize on lock.
 */
package com.transsion.magicvideo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.magicvideo.activities.VideoPlayerActivity;
import com.transsion.magicvideo.widgets.FloatingVideoWidget;
import com.transsion.playercommon.player.PlayerService;
import com.transsion.playercommon.receiver.HeadsetsControllerReceiver;

import app.media.player.WeakObserverHub;

import app.analytics2.AnalyticsReporter;
import app.analytics2.VideoPrefs;

import resources.DimenIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import app.util3.AppUtils;
import app.util3.AudioFocusManager;
import app.util3.MediaSessionWrapper;
import app.util3.ThemeUtils;

import app.video.play.VideoPlayManager;
import app.notification.PlaybackNotifications;

public class VideosService extends PlayerService {
	private static final String TAG = "VideosService";
	/**
	 * Assigned from the singleton in onCreate before super.onCreate() runs. Methods here use it
	 * without a null check, so none of them may run before onCreate.
	 */
	public VideoPlayManager playerController;

	public NotificationManager notificationManager;
	public NotificationChannel notificationChannel;
	/**
	 * Created once on the first buildNotification and reused afterwards; its content intent and
	 * custom views are replaced on every build.
	 */
	public Notification.Builder notificationBuilder = null;
	public RemoteViews notificationViews;
	public RemoteViews bigNotificationViews ;

	/**
	 * True between showPlayingNotification and removeNotification. It gates media keys,
	 * notification refreshes and non-forced removal.
	 */
	public boolean isForeground;

	public static final int NOTIFICATION_ID = 1;
	public int coverWidth, coverHeight;
	public Bitmap coverBitmap;
	public boolean playing;
	public boolean landscape;
	public boolean floatingLandscape;
	/**
	 * Static, so the flag is shared by every instance. startPip sets it and stopPip clears it.
	 */
	public static boolean pipActive;
	public int floatingWidth, floatingHeight;
	/**
	 * Last size from onVideoSizeChanged. While either is zero, showFloatingWidget falls back to
	 * floatingWidth/floatingHeight.
	 */
	public int videoWidth, videoHeight;
	/**
	 * Makes only the first SCREEN_OFF during pip pause playback; USER_PRESENT and stopPip reset
	 * it.
	 */
	public boolean screenOff;
	private final static int MSG_REFRESH_NOTIFICATION = 100;
	private final static int MSG_PAUSE = 1;
	public FloatingVideoWidget floatingWidget;
	public ViewGroup floatingView;
	public WindowManager windowManager;

	// Created with the service but not registered with the AudioManager here
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = this::onAudioFocusChanged;
	/**
	 * Carries MSG_REFRESH_NOTIFICATION and MSG_PAUSE to handleServiceMessage.
	 */
	public Handler handler = new Handler(this::handleServiceMessage);

	/**
	 * Looks the service up lazily and caches it, so removeFloatingView works even if
	 * showFloatingWidget has not run.
	 */
	public final WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	/**
	 * Unknown actions and the stop action fall through and do nothing.
	 */
	public final void handleCommandIntent(Intent intent){
		final String action = intent.getAction();
		Log.d(TAG, "handleCommandIntent action:" + action);
		if("com.transsion.magicshow.stop.video".equals(action)){
			// no action for stop
		}else if("com.transsion.magicshow.play.pause".equals(action)){
			// The label is taken before the toggle, so it names the action the click performs:
			// "pause" while playing, "play" otherwise.
			AnalyticsReporter.reportNotificationClick( playerController.isPlaying()?"pause":"play", true);
			playerController.togglePlayPause();
		}else if("com.transsion.magicshow.previous".equals(action)){
			AnalyticsReporter.reportNotificationClick("pre",true);
			playerController.playPrevious();
		}else if("com.transsion.magicshow.next".equals(action)){
			AnalyticsReporter.reportNotificationClick("next",true);
			playerController.playNext();
		}else if("com.transsion.magicshow.exit".equals(action)){
			AnalyticsReporter.reportNotificationClick("off",true);
			// Only saves state and stops playback; the notification and the service itself are
			// left in place.
			shutdown();
		}
	}

	/**
	 * State is saved before stopping, so what gets recorded comes from the still-running player.
	 */
	public void shutdown() {
		//Stop the video
		playerController.savePlayerStates();
		playerController.stopPlayback();
	}

	/*Play related*/
	public void registerMediaButton(boolean b){
		Log.d(TAG,"listenerMediaButton " + b);
		// On API 30 and above, keys arrive through the media-session wrapper listener. Older
		// releases register the mediaButtonReceiver component, which must already be set (onCreate
		// sets it first).
		if (Build.VERSION.SDK_INT > 29){
			if (b){
				MediaSessionWrapper.getInstance().addListener(this);
			}else{
				MediaSessionWrapper.getInstance().removeListener(this);
			}
		}else{
			if(b){
				audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
			}else {
				audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
			}
		}
	}

	@Override
	public void onMediaKey(int keycode, KeyEvent event){
		super.onMediaKey(keycode, event);
		Log.d(TAG, "onMediaButtonEventKeyUp " + keycode + ",isActivityResume:" + playerController.isActivityResumed() + "," + isForeground);
		// Keys toggle playback only while the player activity is not resumed and the notification
		// is shown.
		if(AppUtils.isMediaKeyCode(keycode) && !playerController.isActivityResumed() && isForeground){
			playerController.togglePlayPause();
		}
	}

	@Override
	public void onMediaKey2(int keyCode, KeyEvent event) {
		// Same gate as onMediaKey, but without calling the superclass.
		Log.d(TAG, "onHeadsetsKeyUp " + keyCode + ",isActivityResume:" + playerController.isActivityResumed() + "," + isForeground);
		if(AppUtils.isMediaKeyCode(keyCode) && !playerController.isActivityResumed() && isForeground) {
			playerController.togglePlayPause();
		}
	}
	
	/**
	 * Caches the orientation and pixel sizes. The cover size bounds the Glide decode in
	 * loadCoverBitmap, and the floating size is the widget's default before any video size is
	 * known.
	 */
	public void initResources(Context context){
		Log.d(TAG, "initResIcons " + context);
		landscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		Resources res = getApplicationContext().getResources();
		coverWidth = res.getDimensionPixelSize(DimenIds.notification_cover_width);
		coverHeight = res.getDimensionPixelSize(DimenIds.notification_cover_height);
		floatingWidth = res.getDimensionPixelOffset(DimenIds.floating_window_width);
		floatingHeight = res.getDimensionPixelOffset(DimenIds.floating_window_height);
		res.getDimensionPixelOffset(DimenIds.floating_window_margin_bottom);
	}

	public boolean isForeground() {
		return isForeground;
	}

	/**
	 * Does nothing when no floating widget exists. updateWidgetItem below follows the same rule.
	 */
	public void setWidgetItem(MediaItem mediaItem) {
		if (floatingWidget != null){
			floatingWidget.onChangedPlayItem(mediaItem);
		}
	}

	public void updateWidgetItem(MediaItem mediaItem){
		if(floatingWidget != null){
			floatingWidget.onStartChangedPlayItem(mediaItem);
		}
	}

	/**
	 * Acts only while foreground unless force is set (onDestroy forces it). It also ends pip and
	 * drops any pending refresh and sleep-timer pause, so a later message cannot repost the
	 * notification or pause playback.
	 */
	public void removeNotification(boolean force) {
		synchronized (lock) {
			Log.d(TAG, "removeNotification " + isForeground + ",force:" + force);

			if (isForeground || force) {
				setForegroundShown(false);
				// cancel() also covers the case where notify posted the notification but
				// startForeground had thrown.
				stopForeground(true);
				notificationManager.cancel(NOTIFICATION_ID);
				if (pipActive) {
					stopPip();
				}
				handler.removeMessages(MSG_REFRESH_NOTIFICATION);
				handler.removeMessages(MSG_PAUSE);
			}
		}
	}

	/**
	 * If removeView throws, for example because the view is not attached, the exception is printed
	 * and floatingView keeps its reference.
	 */
	public void removeFloatingView() {
		try{
			if (floatingView == null) return;
			getWindowManager().removeView(floatingView);
			floatingView = null;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Marks foreground first, so the controller already sees the notification as shown. A failed
	 * startForeground is only logged, and notify still posts the notification.
	 */
	public synchronized void showPlayingNotification() {
		synchronized (lock) {
			Log.d(TAG, "showPlayingNotification " + isForeground);
			setForegroundShown(true);
			try {
				startForeground(NOTIFICATION_ID, buildNotification());
			}catch (Exception e){
				Log.e(TAG, "startForeground "+e.getMessage());
			}
			notificationManager.notify(NOTIFICATION_ID, buildNotification());
			// The stored timer is an absolute time in milliseconds. For example, timer = now +
			// 600000 gives delay 600000, so MSG_PAUSE fires in ten minutes; a timer of 0 or a past
			// time gives delay ≤ 0 and schedules nothing.
			long timer = VideoPrefs.getPlayTimer(appContext);
			long delay = timer - System.currentTimeMillis();
			if(delay > 0 ){
				handler.sendEmptyMessageDelayed(MSG_PAUSE,delay);
			}
		}
	}

	/**
	 * Dismisses any existing widget and removes its view first, so at most one floating view is
	 * attached. The widget object is itself the view added to the window.
	 */
	public final void showFloatingWidget(PlayVideoData data){
		getWindowManager();
		if (floatingWidget != null) floatingWidget.dismiss();
		removeFloatingView();
		floatingLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Before the first onVideoSizeChanged both sizes are 0, so the window opens at the default
		// floating size.
		if (videoWidth == 0 || videoHeight == 0) {
			videoWidth = floatingWidth;
			videoHeight = floatingHeight;
		}
		floatingWidget = new FloatingVideoWidget(inflater.getContext(), videoWidth, videoHeight);
		floatingWidget.attachService(this);
		floatingView = floatingWidget;
		floatingWidget.show();
		playerController.autoPauseOrResume(true);
	}

	/**
	 * A null data is ignored. The order matters: the flag and controller are set before the widget
	 * is built, and syncWidget runs last because it dereferences the floatingWidget that
	 * showFloatingWidget just created.
	 */
	public void startPip(final PlayVideoData data) {
		Log.d(TAG, "startPip " + data);
		if (data == null)  return;
		pipActive = true;
		playerController.setPipEnabled(true);
		showFloatingWidget(data);
		showPlayingNotification();
		syncWidget();
	}

	public void syncWidget() {
		// Needs a non-null floatingWidget; playbackState holds the last state reported to
		// onPlaybackStateChanged.
		floatingWidget.onPlayStateChanged(playbackState);
		updateWidgetProgress();
	}

	public void updateWidgetProgress() {
		if (!pipActive || floatingWidget == null) {
			return;
		}
		// Only the enabled state of the previous and next controls is pushed to the widget here.
		floatingWidget.updatePreviousNextState(playerController.hasPreviousItem(), playerController.hasNextItem());
	}

	/**
	 * Keeps the local flag and the controller's notification flag in step; callers hold lock when
	 * they change it.
	 */
	public final void setForegroundShown(boolean isForeground) {
		this.isForeground = isForeground;
		playerController.setShowNotification(isForeground);
	}

	public void scheduleNotificationUpdate(boolean delay) {
		// Removing the pending message first coalesces bursts. Two requests 100 ms apart with
		// delay=true produce one rebuild, 300 ms after the second request.
		handler.removeMessages(MSG_REFRESH_NOTIFICATION);
		handler.sendEmptyMessageDelayed(MSG_REFRESH_NOTIFICATION, delay ? 300 : 0);
	}

	public final void refreshNotification() {
		synchronized (lock) {
			// A refresh message arriving after removeNotification does not repost the
			// notification.
			if(isForeground) {
				notificationManager.notify(NOTIFICATION_ID, buildNotification());
			}
		}
	}

	@Override
	public void onAppForegroundChanged(boolean foregroundChanged) {
		// When pip is on and the app reports it is no longer in the foreground, pip is turned off
		// and playback stops.
		if(playerController.isPipOn()) {
			if (!foregroundChanged) {//Go to Back
				playerController.setPipOn(false);
				playerController.stopPlayback();
			}
		}
	}


	@Override
	public void onVideoSizeChanged(int video_width, int video_height) {
		Log.v(TAG,"onVideoSizeChanged, width = " + video_width + ", height = " + video_height);
		// The widget is told only during pip, but the size is always kept for the next widget.
		if (pipActive && floatingWidget != null) {
			floatingWidget.onVideoSizeChanged(video_width,video_height);
		}
		videoWidth = video_width;
		videoHeight = video_height;
	}

	@Override
	public void onProgressUpdate(int currentMs, int totalMs) {

	}

	@Override
	public void onPlaybackStateChanged(int playbackState) {
		this.playbackState = playbackState;
		// Only STATE_PLAYING counts as playing, so buffering or paused states choose the other
		// notification icon.
		this.playing = (playbackState == PlaybackState.STATE_PLAYING);
		if(pipActive && floatingWidget != null ) {
			floatingWidget.onPlayStateChanged(playbackState);
		}
	}

	@Override
	public void onPlaylistStateChanged(boolean isOpeningPlaylist, boolean isPlayList) {

	}

	private boolean handleServiceMessage(Message msg) {
		switch (msg.what) {
			case MSG_PAUSE:
				// Clearing the stored timer to 0 keeps a later showPlayingNotification from
				// scheduling the pause again.
				VideoPrefs.setPlayTimer(appContext,0L);
				playerController.setPlayerPaused(true);
				break;
			case MSG_REFRESH_NOTIFICATION:
				refreshNotification();
				break;
		}
		// Returning true marks every message as handled, so the Handler's own handleMessage is not
		// called.
		return true;
	}

	public final PendingIntent buildContentIntent() {
		// Sets fromBackgroundPlay on the object the controller returns before writing it into the
		// intent; getPlayVideoData must not return null.
		final PlayVideoData backgroundPlayVideoData = playerController.getPlayVideoData();
		backgroundPlayVideoData.fromBackgroundPlay = true;
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.setAction("com.transsion.magicshow.OPEN_VIDEO");
		backgroundPlayVideoData.toIntent(intent);
		// With request code 0 and FLAG_UPDATE_CURRENT, each build rewrites the extras of one
		// shared PendingIntent instead of creating another.
		PendingIntent res = PendingIntent.getActivity(appContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
		return res;
	}

	/**
	 * Both remote views are recreated on every call, so each build reflects the current playing
	 * flag, neighbours, title and cover. The expanded view exists only on API 31 (S) and above.
	 */
	public final Notification buildNotification() {
		if (notificationBuilder == null) {
			notificationBuilder = PlaybackNotifications.createNotificationBuilder(appContext);
		}

		notificationBuilder.setContentIntent(buildContentIntent());

		// Set up notification content view
		notificationViews = PlaybackNotifications.createCompactView(appContext,VideosService.class);
		// Clears the children of that container in the freshly created compact view before it is
		// filled in.
		notificationViews.removeAllViews(LayoutIds.playing_notification_layout);
		notificationBuilder.setCustomContentView(notificationViews);

		notificationViews.setImageViewResource(ViewIds.playing_notification_play_pause,
				playing ? DrawableIds.ic_notification_play : DrawableIds.ic_notification_pause);

		// Read once so the compact and expanded views show the same previous/next state.
		boolean hasNext = playerController.hasNextItem();
		boolean hasPrevious = playerController.hasPreviousItem();
		Log.d(TAG,"hasNextInList:" + hasNext + ",hasPreviousInList:" + hasPrevious);
		Bitmap artwork = getBitmapOrDefault(coverBitmap, DrawableIds.ic_notification_cover_video);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			bigNotificationViews = PlaybackNotifications.createExpandedView(appContext,VideosService.class);
			notificationBuilder.setCustomBigContentView(bigNotificationViews);
			bigNotificationViews.setImageViewResource(ViewIds.playing_notification_play_pause,
					playing ? DrawableIds.ic_notification_play : DrawableIds.ic_notification_pause);
			bigNotificationViews.setBoolean(ViewIds.playing_notification_pre,"setEnabled",hasPrevious);
			bigNotificationViews.setBoolean(ViewIds.playing_notification_next,"setEnabled",hasNext);
			bigNotificationViews.setImageViewResource(ViewIds.playing_notification_pre, hasPrevious ? DrawableIds.ic_notification_previous : DrawableIds.ic_notification_previous_disable);
			bigNotificationViews.setImageViewResource(ViewIds.playing_notification_next, hasNext ? DrawableIds.ic_notification_next: DrawableIds.ic_notification_next_disable);
			bigNotificationViews.setTextViewText(ViewIds.playing_notification_title, playerController.getDisplayName());
			bigNotificationViews.setImageViewBitmap(ViewIds.playing_notification_big,artwork);

			// On S and above the compact view hides its subtitle; below S it shows a relative
			// timestamp instead.
			notificationViews.setInt(ViewIds.playing_notification_subtitle,"setVisibility",View.GONE);
		}else{
			notificationViews.setBoolean(ViewIds.time, "setShowRelativeTime", true);
			notificationViews.setLong(ViewIds.time, "setTime", System.currentTimeMillis());
		}

		notificationViews.setBoolean(ViewIds.playing_notification_pre,"setEnabled",hasPrevious);
		notificationViews.setBoolean(ViewIds.playing_notification_next,"setEnabled",hasNext);
		notificationViews.setImageViewResource(ViewIds.playing_notification_pre, hasPrevious ? DrawableIds.ic_notification_previous : DrawableIds.ic_notification_previous_disable);
		notificationViews.setImageViewResource(ViewIds.playing_notification_next, hasNext ? DrawableIds.ic_notification_next: DrawableIds.ic_notification_next_disable);
		notificationViews.setImageViewBitmap(ViewIds.playing_notification_big,artwork);
		notificationViews.setTextViewText(ViewIds.playing_notification_title, playerController.getDisplayName());
		Notification notification = notificationBuilder.build();
		// FLAG_NO_CLEAR keeps the notification from being swept away by a clear-all.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		return notification;
	}

	public void onWidgetClosed() {
		stopPip();
	}

	public void onWidgetDismissed() {
		stopPip();
	}

	/**
	 * Resetting screenOff lets the next pip session pause on screen-off again.
	 */
	public final void stopPip() {
		if (floatingWidget != null) {
			floatingWidget.dismiss();
		}
		removeFloatingView();
		pipActive = false;
		playerController.setPipEnabled(false);
		screenOff = false;
	}

	// Listener for becoming-noisy, screen-off and user-present broadcasts.
	public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		// Becoming-noisy pauses in any mode. Screen-off pauses only during pip, only if playing,
		// and only once until USER_PRESENT clears screenOff.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.v(TAG,"onReceive " + action);
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
				playerController.setPlayerPaused(true);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (!screenOff && pipActive) {
					screenOff = true;
					if(playerController.isPlaying()){
						playerController.triggerPlayOrPause(true, false);
					}
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				if (pipActive) {
					screenOff = false;
				}
			}
		}
	};

	/**
	 * A null uri keeps the current cover. Glide center-crops the image to the cached cover size;
	 * success or failure both update coverBitmap and schedule a refresh delayed by 300 ms.
	 */
	public void loadCoverBitmap(Uri uri){
		Log.d(TAG,"getCoverBitmap " + uri);
		if(uri == null){
			return;
		}
		Glide.with(appContext).asBitmap().centerCrop().override(coverWidth, coverHeight).load(uri)
				.into(new SimpleTarget<Bitmap>(){

			@Override
			public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
				Log.d(TAG,"getCoverBitmap " + bitmap + "," + bitmap.getHeight() + bitmap.getWidth());
				coverBitmap = bitmap;
				scheduleNotificationUpdate(true);
			}

			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				super.onLoadFailed(errorDrawable);
				Log.d(TAG,"onLoadFailed");
				// During pip, a failed cover load shows a black cover on the widget.
				if (pipActive && floatingWidget != null) {
					floatingWidget.showBlackCover();
				}
				coverBitmap = null;
				scheduleNotificationUpdate(true);
			}
		});
	}

	/**
	 * Handles no messages. It exists to give MediaStoreObserver a handler for its callbacks and
	 * delayed runnables.
	 */
	public static final class ServiceHandler extends Handler {

		@Override
		public void handleMessage(@NonNull Message msg) {
			switch (msg.what) {
			}
		}
	}
	public class LocalBinder extends Binder {
		public VideosService getService() {
			return VideosService.this;
		}
	}
	/**
	 * Debounces media store changes into playlist reloads.
	 */
	public class MediaStoreObserver extends ContentObserver implements Runnable {
		public Handler handler;

		/**
		 * Creates a content observer.
		 *
		 * @param handler The handler to run {@link #onChange} on, or null if none.
		 */
		public MediaStoreObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Each change cancels the pending run and reposts it, so a burst of changes triggers
			// one updatePlayList 500 ms after the last change.
			handler.removeCallbacks(this);
			handler.postDelayed(this, 500);
		}

		@Override
		public void run() {
			playerController.updatePlayList();
		}
	}//MediaStoreObserver

	public ContentObserver mediaObserver;
	public AudioManager audioManager;
	public ServiceHandler observerHandler;
	public ComponentName mediaButtonReceiver;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate " + this);
		ThemeUtils.setIndependentTheme(this.getApplicationContext());
		// The controller is fetched before super.onCreate(), so it is available to anything that
		// runs during that call.
		playerController = VideoPlayManager.getInstance();
		super.onCreate();
		this.appContext = getApplicationContext();
		new AudioFocusManager(this);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		//Register media store observer.
		observerHandler = new ServiceHandler();
		mediaObserver = new MediaStoreObserver(observerHandler);
		// With notifyForDescendants set to true, changes to any row under these three collections
		// reach the observer.
		getContentResolver().registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mediaObserver);
		getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
		getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);

		// Must be set before registerMediaButton, which uses it on releases below API 30.
		mediaButtonReceiver = new ComponentName(this, HeadsetsControllerReceiver.class);
		registerMediaButton(true);
		HeadsetsControllerReceiver.addListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver, filter);

		WeakObserverHub.getInstance().addListener(this);

		// Runs before any notification or widget is built, because both read the cached sizes.
		initResources(this.appContext);

		notificationManager = (NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26 (O). This one has no sound and no badge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationChannel = new NotificationChannel("magicshow_audio_notification_channel",
					this.appContext.getString(StringResources.visha_Player), NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setShowBadge(false);
			notificationChannel.setSound(null, null);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	@Override
	public void onDestroy() {
		// The resources it releases, in turn: media-button and headset listeners, the media
		// observer, the broadcast receiver, the handler's pending messages, then forced
		// notification removal.
		super.onDestroy();

		Log.d(TAG, "onDestroy " + this);

		playerController.onDestroy();
		registerMediaButton(false);
		HeadsetsControllerReceiver.removeListener(this);
		getContentResolver().unregisterContentObserver(mediaObserver);
		unregisterReceiver(screenReceiver);
		handler.removeCallbacksAndMessages(null);
		// force=true removes the notification even if isForeground is already false.
		removeNotification(true);
		WeakObserverHub.getInstance().removeListener(this);
	}
	// SERVICE BINDING

	public LocalBinder binder = new LocalBinder();

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Monitor shared by the notification show, remove and refresh paths.
	 */
	public Object lock = new Object();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// floatingLandscape is cleared once the device leaves landscape, while the landscape flag
		// follows every change.
		landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

		if (floatingLandscape && !landscape) {
			floatingLandscape = false;
		}

		super.onConfigurationChanged(newConfig);

		// The notification is rebuilt through the handler with no delay, and any widget receives
		// the new configuration.
		scheduleNotificationUpdate(false);
		if(floatingWidget != null){
			floatingWidget.updateConfig(newConfig);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is ignored. START_NOT_STICKY asks the system not to recreate the service
		// after it is killed.
		if (intent != null) {
			Log.d(TAG, "Got new intent " + intent + ", startId = " + startId);
			handleCommandIntent(intent);
		}
		return START_NOT_STICKY; // Do not auto restart   			
	}

	/**
	 * Starts at STATE_NONE until the first onPlaybackStateChanged.
	 */
	public int playbackState = PlaybackState.STATE_NONE;

	private void onAudioFocusChanged(final int focusChange) {
		Log.d(TAG, "onAudioFocusChange " + focusChange);
		// Focus changes are ignored while buffering with no notification shown.
		if (!isForeground() && playbackState == PlaybackState.STATE_BUFFERING) {
			Log.w(TAG, "onAudioFocusChange return ");
			return;
		}

		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				// Regaining focus goes through autoPauseOrResume(true).
				playerController.autoPauseOrResume(true);
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				playerController.setPlayerPaused(false);
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				playerController.setPlayerPaused(false);
		}
	}
}
