package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens over the current one. A start that fails (target missing) throws to
 * the caller, as Context.startActivity does.
 */
public class ActivityOverlayLauncher {

    public static void startActivityOverlay(Intent intent, Context context) {
        context.startActivity(intent);
    }

    public static void startActivityForResultOverlay(Intent intent, int requestCode, Activity activity) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Intent intent, Context context) {
        startActivityOverlay(intent, context);
    }

    public static void launch(Intent intent, int requestCode, Activity activity) {
        startActivityForResultOverlay(intent, requestCode, activity);
    }
}
