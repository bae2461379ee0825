/*
 * Answers whether the app can read shared storage or media, and starts permission requests.
 * Storage checks choose among three schemes by a feature flag and platform level: all-files access
 * when the flag is on from API 30, per-media-type permissions from API 33, and the legacy read and
 * write storage pair otherwise. Denials of the all-files request are counted in private
 * preferences.
 */
package app.util3;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.analytics2.FeatureUtils;

public class PermissionUtils {
    public static boolean hasStoragePermission(Context context) {

        // With the flag on from API 30, all-files access alone decides the answer, and the runtime
        // storage permissions are not consulted.
        if (FeatureUtils.isGestureNavEnabled
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            // Read and write must both be granted, so either one missing gives false.
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean hasMediaPermission(Context context, int mediaType) {
        // This uses the same flag check as hasStoragePermission, so the two methods agree whenever
        // all-files access applies.
        if (FeatureUtils.isGestureNavEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 1: video only, 2: audio only, anything else: both
            if (mediaType == 1) {
                return context.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            } else if (mediaType == 2) {
                return context.checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
            } else {
                return context.checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        context.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            // Below API 33 with the flag off, mediaType is ignored and the legacy pair decides.
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestPermissions2(Activity activity, String[] permissions, int requestCode) {
        // The outcome arrives later in the activity's onRequestPermissionsResult with the same
        // requestCode.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Returns true when a request was started and false when the permission is already granted, so
     * true means a request is pending, not that the permission was granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static boolean requestNotificationPermission(Context context, int requestCode) {
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // The context must be an Activity, because any other context makes the cast below
            // throw ClassCastException.
            String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
            ((Activity) context).requestPermissions(permission, requestCode);
            return true;
        }
        return false;
    }

    /**
     * Records that the user turned down the all-files access request: the count of denials is
     * kept in the "permission" preferences under "denied_count".
     */
    public static void onPermissionDenied(Context context) {
        // The count starts from 0 when absent, so the first denial stores 1, and apply writes it
        // without blocking the caller.
        android.content.SharedPreferences prefs = context.getSharedPreferences("permission", Context.MODE_PRIVATE);
        prefs.edit().putInt("denied_count", prefs.getInt("denied_count", 0) + 1).apply();
    }
}
