package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Stand-in for the maker's dialog library: the check-box indicator of multi-choice rows, checked
 * and unchecked (the platform's check-box pictures).
 */
public class DrawableHelper {
    public static Drawable getMultiChoiceDrawable(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, context.getDrawable(android.R.drawable.checkbox_on_background));
        drawable.addState(new int[]{}, context.getDrawable(android.R.drawable.checkbox_off_background));
        return drawable;
    }
}
