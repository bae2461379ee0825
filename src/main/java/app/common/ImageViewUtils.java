package app.common;

import android.widget.ImageView;

public class ImageViewUtils {

    /**
     * Display the specified resource in the specified image view.
     * Does nothing if the view is null.
     *
     * @param imageView   the specified image view
     * @param resourceId  the resource identifier of the image
     */
    public static void setImageResourceSafe(ImageView imageView, int resourceId) {
        if (imageView == null) {
            return;
        }
        // Only a null view is guarded. resourceId is passed through unchecked.
        imageView.setImageResource(resourceId);
    }
}
