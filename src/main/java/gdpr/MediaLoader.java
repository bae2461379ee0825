package gdpr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Device and OS checks that choose the layout and placement of the privacy dialog.
 */
public class MediaLoader {

    /**
     * The new dialog style (bottom sheet in portrait, centred in landscape) comes with Android 10
     * and later; older systems get the full-width "_old" layouts.
     */
    public static boolean isNewStyle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * A device with a hinge sensor is a fold screen.
     */
    public static boolean isFoldScreen(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    /**
     * Folded when the screen in use is phone sized (smallest width under 600 dp).
     */
    public static boolean isFolded(Context context) {
        return isFoldScreen(context) && context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * A flip screen folds to a small outer display: its folded screen is shorter than it is wide
     * or square-like in portrait.
     */
    public static boolean isFlipScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return isFolded(context) && Math.max(configuration.screenWidthDp, configuration.screenHeightDp)
                < 1.5f * Math.min(configuration.screenWidthDp, configuration.screenHeightDp);
    }
}
