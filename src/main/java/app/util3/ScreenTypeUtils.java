/*
 * Reports the fold state of the screen, treating any non-foldable device and a null context as
 * FOLD. An activity of the app's base type computes its own state, and any other context falls
 * back to a density-based helper.
 */
package app.util3;

import android.content.Context;
import android.util.Log;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant.SCREEN_TYPE;
import com.transsion.utils.DensityUtil;

import app.common.FeatureFlags;

public class ScreenTypeUtils {
    public static SCREEN_TYPE getScreenType(Context context) {
        if (!FeatureFlags.isFoldableDevice()) {
            return SCREEN_TYPE.FOLD;
        }
        if (context == null) {
            Log.e("ScreenTypeUtils", "getScreeType ERROR");
            return SCREEN_TYPE.FOLD;
        }
        SCREEN_TYPE screeType;
        if (context instanceof BaseActivity) {
            screeType = ((BaseActivity) context).computeScreenType();
        } else {
            screeType = DensityUtil.getScreenType(context);
        }
        return screeType;
    }

    public static boolean isFoldScreen(Context context) {
        // This is true on any non-foldable device without calling getScreenType, and otherwise
        // only when the computed state is FOLD.
        return !FeatureFlags.isFoldableDevice() || getScreenType(context) == SCREEN_TYPE.FOLD;
    }
}
