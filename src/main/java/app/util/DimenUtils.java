/*
 * Resolves a framework dimension by name to pixels, falling back to a dp default converted with
 * the display density.
 */
package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimenUtils {
  public static int getDimenOrDefault(String resName, Resources resources, int defDp) {
    int sizeValue = 0;
    // Looks only in the "android" package; an id of 0 means no such dimension exists.
    int resId = resources.getIdentifier(resName, "dimen", "android");
    if (resId != 0) {
      sizeValue = resources.getDimensionPixelSize(resId);
    } else {
      sizeValue = dpToPx(defDp, resources.getDisplayMetrics());
    }
    return sizeValue;
  }

  public static int getDimenSize(String resName, Resources resources) {
    return getDimenOrDefault(resName, resources, 48);
  }

  public static int dpToPx(float dp, DisplayMetrics metrics) {
    float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    // Rounds to the nearest pixel; for example, 48dp at density 2.625 gives 126px.
    return Math.round(value);
  }
}
