package common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens a picture in the system's image viewer.
 */
public class ImageOpener {

    /**
     * Views the image at uri; read permission on it goes with the intent. Without a viewer app
     * only a warning is logged.
     */
    public static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ImageOpener", "no viewer for " + uri);
        }
    }
}
