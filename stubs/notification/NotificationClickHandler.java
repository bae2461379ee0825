package notification;

import android.content.Context;
import android.content.Intent;

import com.transsion.push.utils.PushLogUtils;

/**
 * Stand-in for the push SDK's notification-click handling: opens the app at its launcher screen.
 */
public class NotificationClickHandler {

    public static void handleClick(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PushLogUtils.LOG.i("notification click " + intent.getExtras());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
