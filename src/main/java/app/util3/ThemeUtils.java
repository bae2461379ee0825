/*
 * Reads one color attribute from the app style that belongs to a theme entry, and applies fixed
 * independent themes through the device feature helper.
 */
package app.util3;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.transsion.dbdata.beans.ThemeData;

import device.DeviceFeatures;
import res.Styles;

public class ThemeUtils {

    public static int getThemeColor(Context context, ThemeData item, int attr) {
        // The value -1 is returned whenever the style or color cannot be resolved. Since -1 is
        // also opaque white (0xFFFFFFFF), callers cannot tell a failure from a white result.
        int ret = -1;
        if (context == null || item == null || item.name == null) {
            return ret;
        }

        // The style name is "AppTheme." followed by the entry name, for example "AppTheme.Blue",
        // and getIdentifier returns 0 when no such style exists.
        final String name = "AppTheme." + item.name;
        int identifier = context.getResources().getIdentifier(name, "style", context.getPackageName());
        Resources.Theme mTheme = context.getResources().newTheme();
        // The description is tried as a full style name only when the entry also has a path.
        if (identifier == 0 && item.description != null && item.path != null) {
            identifier = context.getResources().getIdentifier(item.description, "style", context.getPackageName());
        }
        if (identifier == 0) {
             return ret;
        }
        // Passing true lets this style override attributes already set on the new theme.
        mTheme.applyStyle(identifier, true);
        TypedArray arr = mTheme.obtainStyledAttributes(new int[]{attr});
        ret = arr.getColor(0, ret);
        // The color is copied out before the TypedArray is recycled, as required after reading it.
        arr.recycle();

        return ret;
    }

    public static void setIndependentTheme(Context context) {
        // The same style is passed for all three theme arguments, so the result is the same
        // whichever of them applies.
        DeviceFeatures.applyTheme(context, Styles.AppThemeIndependent, Styles.AppThemeIndependent, Styles.AppThemeIndependent, false);
    }

    public static void setIndependentSheetTheme(Context context) {
        DeviceFeatures.applyTheme(context, Styles.AppThemeIndependentSheet, Styles.AppThemeIndependentSheet, Styles.AppThemeIndependentSheet, false);
    }
}
