package playlist;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.transsion.dbdata.beans.media.AudioItem;

import java.util.ArrayList;
import java.util.Random;

import app.common.ModeHolder;

/**
 * The music play queue: the list, its current item and the play mode (1 repeat list, 2 repeat
 * one, 3 shuffle). Stepping wraps around the list, and in shuffle mode picks another item at
 * random. The "Item" steps go forward and the "FolderItem" steps go back (the player's next
 * button calls MusicPlayManager.playPrevious, its previous button playPreviousInFolder).
 */
public class AudioPlaylistManager {
    public static volatile AudioPlaylistManager instance;

    public ArrayList<AudioItem> list = new ArrayList<>();
    public AudioItem currentItem;
    public int currentIndex = -1;
    public ModeHolder modeHolder = new ModeHolder(1);
    public String folderName;
    public Random random = new Random();

    public static AudioPlaylistManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlaylistManager.class) {
                if (instance == null) {
                    instance = new AudioPlaylistManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the list. The current item is current (or, when null, the item current so far),
     * found again in the new list; when it is not there the first item becomes current.
     */
    public void setList(ArrayList<AudioItem> items, AudioItem current) {
        list = items != null ? new ArrayList<>(items) : new ArrayList<>();
        AudioItem target = current != null ? current : currentItem;
        currentIndex = list.indexOf(target);
        if (currentIndex < 0 && !list.isEmpty()) {
            currentIndex = 0;
        }
        if (currentIndex >= 0) {
            currentItem = list.get(currentIndex);
        }
    }

    public ArrayList<AudioItem> getList() {
        return list;
    }

    public ArrayList<AudioItem> getItems() {
        return list;
    }

    public void clear() {
        list.clear();
        currentIndex = -1;
    }

    public AudioItem getCurrentItem() {
        return currentItem;
    }

    public AudioItem getSelectedItem() {
        return currentItem;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public AudioPlaylistManager setCurrentItem(AudioItem item) {
        currentItem = item;
        currentIndex = list.indexOf(item);
        return this;
    }

    public AudioPlaylistManager setCurrentIndex(int index) {
        currentIndex = index;
        return this;
    }

    /**
     * Makes the current item the one at the current index, when that index is in the list.
     */
    public AudioPlaylistManager refresh() {
        if (currentIndex >= 0 && currentIndex < list.size()) {
            currentItem = list.get(currentIndex);
        }
        return this;
    }

    public boolean canSwitch() {
        return list.size() > 1;
    }

    public boolean canSwitchInFolder() {
        return list.size() > 1;
    }

    public AudioItem getNextItem() {
        return getItemAt(1);
    }

    public AudioItem getPreviousItem() {
        return getItemAt(1);
    }

    public AudioItem getNextFolderItem() {
        return getItemAt(-1);
    }

    public AudioItem getPreviousFolderItem() {
        return getItemAt(-1);
    }

    /**
     * The item step places away from the current one, wrapping around; in shuffle mode a random
     * other item.
     */
    public final AudioItem getItemAt(int step) {
        int size = list.size();
        if (size == 0) {
            return null;
        }
        int index;
        if (modeHolder.isModeThree() && size > 1) {
            index = random.nextInt(size - 1);
            if (index >= currentIndex && currentIndex >= 0) {
                index++;
            }
        } else if (currentIndex < 0) {
            index = 0;
        } else {
            index = ((currentIndex + step) % size + size) % size;
        }
        return list.get(index);
    }

    public void setRepeatMode(int mode) {
        modeHolder.setMode(mode);
    }

    public void setModeHolder(ModeHolder modeHolder) {
        this.modeHolder = modeHolder;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getPlayListName() {
        return folderName;
    }

    public CoverLoader loadCover(AudioItem item) {
        return new CoverLoader(item);
    }

    /**
     * Puts the cover of an item (the art of its file) into Glide's cache, where the player
     * screen, mini bar and notification find it.
     */
    public static class CoverLoader {
        public AudioItem item;

        public CoverLoader(AudioItem item) {
            this.item = item;
        }

        public void load() {
            if (item != null && item.getUri() != null) {
                Glide.with(Utils.getApp()).asBitmap().load(item.getUri()).preload();
            }
        }
    }
}
