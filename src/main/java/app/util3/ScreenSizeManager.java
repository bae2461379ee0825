/*
 * Classifies the current window into an integer screen type stored on the instance. In
 * multi-window mode it compares the longer side, in density-independent pixels, with a breakpoint
 * width. Otherwise it maps the fold state reported by ScreenTypeUtils. refresh reads multi-window
 * mode from the activity when the context is one, and treats any other context as not in
 * multi-window mode.
 */
package app.util3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;

public class ScreenSizeManager {
    public int screenType;

    public void updateScreenType(Context context, boolean inMutiWindowMode) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp; for example, 1080 px at density 3.0 is 360 dp.
        float screenWidth = (float) displayMetrics.widthPixels / displayMetrics.density;
        float screenHeight = (float) displayMetrics.heightPixels / displayMetrics.density;

        Log.i("ScreenSizeManager", "AudioPlayerLayout-->width=" + screenWidth + ",height=" + screenHeight);
        if (inMutiWindowMode) {
            // Using the longer side means portrait and landscape windows of the same size get the
            // same type.
            if (Math.max(screenWidth, screenHeight) >= BaseConstant.breakpointWidth) {
                setScreenType(5);
            } else {
                setScreenType(4);
            }
            return;
        }

        // Only these three states map to types 0, 2 and 3, so any other state leaves the previous
        // screenType unchanged, and type 1 is never set here.
        BaseConstant.SCREEN_TYPE screeType = ScreenTypeUtils.getScreenType(context);
        if (screeType == BaseConstant.SCREEN_TYPE.FOLD) {
            setScreenType(0);
        } else if (screeType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
            setScreenType(2);
        } else if (screeType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
            setScreenType(3);
        }
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void refresh(Context context) {
        boolean inMutiWindowMode = false;
        if (context instanceof BaseActivity) {
            inMutiWindowMode = ((BaseActivity) context).isInMultiWindowMode();
        }
        updateScreenType(context, inMutiWindowMode);
    }
}
