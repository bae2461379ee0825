package app.analytics2;

import com.transsion.dbdata.beans.media.AudioItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The sort chosen in SortGroup, loaded from the preferences at start (MainApp.loadPreferences).
 * Videos: listType is the kind (0 date modified, 1 name, 2 size, 3 duration) and videoSortReverse
 * means ascending. Songs: sortKind and sortReverse, the same way.
 */
public class AudioSortUtils {
    public static int listType;
    public static boolean videoSortReverse;
    public static int sortKind;
    public static boolean sortReverse;

    public static int getListType() {
        return listType;
    }

    public static void setListType(int type) {
        listType = type;
    }

    public static boolean isVideoSortReverse() {
        return videoSortReverse;
    }

    public static void setVideoSortReverse(boolean reverse) {
        videoSortReverse = reverse;
    }

    /**
     * Videos sorted by date are shown under date headers.
     */
    public static boolean isDefaultListType() {
        return listType == 0;
    }

    /**
     * Whether the video list runs in ascending order.
     */
    public static boolean isReverseSort() {
        return videoSortReverse;
    }

    public static int getSortKind() {
        return sortKind;
    }

    public static void setSortKind(int kind) {
        sortKind = kind;
    }

    public static boolean isSortReverse() {
        return sortReverse;
    }

    public static void setSortReverse(boolean reverse) {
        sortReverse = reverse;
    }

    /**
     * Sorts a copy of the songs as AudioDbHelper.getSortOrder orders the query: by date modified,
     * display name, size or duration, descending unless sortReverse.
     */
    public static ArrayList<AudioItem> sortAudioList(List<AudioItem> list) {
        ArrayList<AudioItem> sorted = new ArrayList<>(list);
        Comparator<AudioItem> comparator;
        switch (sortKind) {
            case 1:
                comparator = Comparator.comparing(item -> item.displayName == null ? "" : item.displayName);
                break;
            case 2:
                comparator = Comparator.comparingLong(item -> item.size);
                break;
            case 3:
                comparator = Comparator.comparingLong(item -> item.duration);
                break;
            default:
                comparator = Comparator.comparingLong(item -> item.dateModified);
                break;
        }
        Collections.sort(sorted, sortReverse ? comparator : comparator.reversed());
        return sorted;
    }
}
