package app.util3;

import com.transsion.dbdata.beans.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for lists of media items.
 */
public class MediaItemUtils {

    /**
     * Drops in place every item equal (MediaItem.equals) to an earlier one, keeping the first of
     * each and the order.
     */
    public static void removeDuplicates(List<MediaItem> items) {
        List<MediaItem> seen = new ArrayList<>();
        for (int i = 0; i < items.size(); ) {
            MediaItem item = items.get(i);
            if (seen.contains(item)) {
                items.remove(i);
            } else {
                seen.add(item);
                i++;
            }
        }
    }
}
