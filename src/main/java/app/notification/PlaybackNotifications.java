/*
 * Builds the pieces of a media-control notification for a playback service. The two view factories
 * inflate a RemoteViews layout and hand it to bindPlaybackActions, which points the play/pause,
 * next, previous and, when allowed, close buttons at the given service class.
 * createNotificationBuilder returns a Builder with icon, category and, on Android 12 and later,
 * the decorated media style, and leaves the content views to the caller.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;

/**
 * Shared notification helpers for playback services.
 */
public class PlaybackNotifications {

    public static RemoteViews createCompactView(Context context, Class<?> serviceClass) {
        // Android 12 (S) and later use a separate compact layout.
        int layoutId =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? LayoutRes2.playing_notification_layout_new
                        : LayoutRes2.playing_notification_layout;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        return bindPlaybackActions(remoteViews, context, serviceClass, false);
    }

    public static RemoteViews createExpandedView(Context context, Class<?> serviceClass) {
        RemoteViews remoteViews =
                new RemoteViews(context.getPackageName(), LayoutRes2.playing_notification_layout_big_new);
        // Passes true so that the close button is wired in the expanded view at every API level.
        return bindPlaybackActions(remoteViews, context, serviceClass, true);
    }

    public static Notification.Builder createNotificationBuilder(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 (O) a channel id is required, and a channel with this id must be
            // registered with NotificationManager before the notification is posted.
            builder = new Notification.Builder(context, "magicshow_audio_notification_channel");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(DrawableRes2.ic_notification_logo);
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setCategory(Notification.CATEGORY_TRANSPORT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setStyle(new Notification.DecoratedMediaCustomViewStyle());
        }
        return builder;
    }

    public static RemoteViews bindPlaybackActions(
            RemoteViews remoteViews, Context context, Class<?> serviceClass, boolean shouldShowClose) {

        // Each button gets an explicit intent to serviceClass, so a tap delivers the action string
        // to that service. All buttons use request code 0, and the PendingIntents stay distinct
        // only because their actions differ, which Intent.filterEquals compares.
        Intent playPauseIntent = new Intent("com.transsion.magicshow.play.pause");
        playPauseIntent.setClass(context, serviceClass);
        PendingIntent playPauseIntentPI =
                PendingIntent.getService(
                        context, 0, playPauseIntent, PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(
                IdRes2.playing_notification_play_pause, playPauseIntentPI);

        Intent playNextIntent = new Intent("com.transsion.magicshow.next");
        playNextIntent.setClass(context, serviceClass);
        PendingIntent playNextIntentPI =
                PendingIntent.getService(
                        context, 0, playNextIntent, PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(IdRes2.playing_notification_next, playNextIntentPI);

        Intent playPreIntent = new Intent("com.transsion.magicshow.previous");
        playPreIntent.setClass(context, serviceClass);
        PendingIntent playPreIntentPI =
                PendingIntent.getService(
                        context, 0, playPreIntent, PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(IdRes2.playing_notification_pre, playPreIntentPI);

        // Compact views on Android 12 and later get no close binding; below that, and in every
        // expanded view, the close button sends the exit action.
        if (shouldShowClose || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Intent closeIntent = new Intent("com.transsion.magicshow.exit");
            closeIntent.setClass(context, serviceClass);
            PendingIntent closeIntentPI =
                    PendingIntent.getService(
                            context, 0, closeIntent, PendingIntent.FLAG_MUTABLE);
            remoteViews.setOnClickPendingIntent(IdRes2.playing_notification_close, closeIntentPI);
        }
        return remoteViews;
    }
}
