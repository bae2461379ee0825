package app.storage;

/**
 * The number and total size of the videos on a storage, as text for the analytics event.
 */
public class StorageInfo {
    private String count;
    private String size;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
