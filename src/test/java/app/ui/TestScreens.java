package app.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

/** What a user sees of a screen's controls. */
public final class TestScreens {
    /** Each view shows on the screen with a size to tap; an image view with its image. */
    public static void assertTappable(View... views) {
        for (View view : views) {
            assertTrue(view.getResources().getResourceEntryName(view.getId()) + " can't be seen",
                    view.isShown() && view.getGlobalVisibleRect(new Rect())
                            && (!(view instanceof ImageView) || ((ImageView) view).getDrawable() != null));
        }
    }
}
