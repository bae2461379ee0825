package media;

import com.transsion.dbdata.beans.media.MediaItem;

import java.util.ArrayList;

/**
 * The videos the player steps through and the current one. In repeat mode 1 (loop list) the list
 * starts over after its last item and before its first.
 */
public class PlayList {
    public ArrayList<MediaItem> items = new ArrayList<>();
    public MediaItem currentItem;
    public int currentIndex = -1;
    public boolean repeatList;
    public String folderName;

    /**
     * Replaces the items; the current item keeps its place when it is among them.
     */
    public void setItems(ArrayList<MediaItem> newItems) {
        items = newItems != null ? new ArrayList<>(newItems) : new ArrayList<>();
        currentIndex = items.indexOf(currentItem);
    }

    public boolean isNotEmpty() {
        return !items.isEmpty();
    }

    public MediaItem getCurrentItem() {
        return currentItem;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PlayList setCurrentItem(MediaItem item) {
        currentItem = item;
        currentIndex = items.indexOf(item);
        return this;
    }

    public PlayList setCurrentIndex(int index) {
        currentIndex = index;
        return this;
    }

    /**
     * Makes the item at the current index the current item, when the index is in the list.
     */
    public PlayList commit() {
        if (currentIndex >= 0 && currentIndex < items.size()) {
            currentItem = items.get(currentIndex);
        }
        return this;
    }

    /**
     * true in repeat mode 1 (loop list).
     */
    public void setRepeatList(boolean repeatList) {
        this.repeatList = repeatList;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Whether an item follows the current one in the list.
     */
    public boolean hasNextItem() {
        return currentIndex >= 0 && currentIndex < items.size() - 1;
    }

    public boolean canPlayNext() {
        return repeatList ? items.size() > 1 : hasNextItem();
    }

    public boolean canPlayPrevious() {
        return repeatList ? items.size() > 1 : currentIndex > 0;
    }

    public MediaItem getNextItem() {
        if (items.isEmpty()) {
            return null;
        }
        return items.get((currentIndex + 1) % items.size());
    }

    public MediaItem getPreviousItem() {
        if (items.isEmpty()) {
            return null;
        }
        return items.get(currentIndex <= 0 ? items.size() - 1 : currentIndex - 1);
    }
}
