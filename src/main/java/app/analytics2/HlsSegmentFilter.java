/*
 * Removes, in place, media items whose path contains the HLS marker, unless the item passes the
 * size and extension test below. Setting the public enabled flag to false turns the filter off.
 * The method is synchronized on the class, so concurrent calls run one at a time.
 */
package app.analytics2;

import android.text.TextUtils;

import com.transsion.dbdata.beans.media.MediaItem;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class HlsSegmentFilter {

    public static boolean enabled = true;
    public static synchronized void filterHlsSegments( List<MediaItem> items) {
        if (!enabled) {
            return;
        }
        Iterator<MediaItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            MediaItem track = iterator.next();
            String path = track.data;
            // Items with an empty path, or without the marker, are always kept.
            if (!TextUtils.isEmpty(path) && path.contains("visha_hls_")) {
                File file = new File(path);
                // keep only existing non-.ts files of at least 20 KB
                boolean shouldRemove = !(!path.toLowerCase().endsWith(".ts") &&
                        (!file.exists() || file.length() >= 20 * 1024) &&
                        file.exists());

                if (shouldRemove) {
                    iterator.remove();
                }
            }
        }
    }
}
