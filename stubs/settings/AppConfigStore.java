package settings;

/**
 * Stand-in for the analytics SDK's state of one app config (athena; not served): its id, cache
 * slot, next update time and failed fetches.
 */
public class AppConfigStore {
    private final int id;
    private int cacheSlot;
    private long nextUpdateTime;
    private int failCount;

    public AppConfigStore(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getCacheSlot() {
        return cacheSlot;
    }

    public void setCacheSlot(int cacheSlot) {
        this.cacheSlot = cacheSlot;
    }

    public long getNextUpdateTime() {
        return nextUpdateTime;
    }

    public void setNextUpdateTime(long nextUpdateTime) {
        this.nextUpdateTime = nextUpdateTime;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }
}
