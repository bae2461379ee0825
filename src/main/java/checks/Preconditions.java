package checks;

import android.app.Activity;
import android.content.Context;

public final class Preconditions {

    /**
     * True when nothing can be shown on the context: it is null, or an activity that is finishing
     * or already destroyed.
     */
    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
