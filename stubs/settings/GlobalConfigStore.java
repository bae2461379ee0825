package settings;

/**
 * Stand-in for the analytics SDK's state of the global config (athena; not served): update
 * interval (one day unless set), next update time, last update and failed fetches.
 */
public class GlobalConfigStore {
    private long updateInterval = 24L * 60 * 60 * 1000;
    private long nextUpdateTime;
    private long lastUpdate;
    private int failCount;

    public long getUpdateInterval() {
        return updateInterval;
    }

    public void setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
    }

    public long getNextTime() {
        return nextUpdateTime;
    }

    public void setNextUpdateTime(long nextUpdateTime) {
        this.nextUpdateTime = nextUpdateTime;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }
}
