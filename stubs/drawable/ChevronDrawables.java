package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Stand-in for the maker's dialog library: the radio indicator of single-choice rows, checked and
 * unchecked (the platform's radio-button pictures).
 */
public class ChevronDrawables {
    public static Drawable getSingleChoiceDrawable(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, context.getDrawable(android.R.drawable.radiobutton_on_background));
        drawable.addState(new int[]{}, context.getDrawable(android.R.drawable.radiobutton_off_background));
        return drawable;
    }
}
