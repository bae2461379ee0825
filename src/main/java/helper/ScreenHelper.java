package helper;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen switch of an activity window: the onboarding overlay hides the status bar while it
 * shows, and the main screen shows it again afterwards.
 */
public class ScreenHelper {

    /**
     * showStatusBar false hides the status bar (full screen), true brings it back.
     */
    public static void setFullScreen(Activity activity, boolean showStatusBar) {
        Window window = activity.getWindow();
        if (showStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
