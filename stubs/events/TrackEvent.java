package events;

/**
 * Stand-in for a stored event of the maker's analytics SDK (athena; not served): app id, tracking
 * id, type, time and the event's text.
 */
public class TrackEvent {
    public long id;
    public String appId;
    public long tid;
    public int type;
    public long time;
    public String content;

    public TrackEvent(String appId, long tid, int type, long time, String content) {
        this.appId = appId;
        this.tid = tid;
        this.type = type;
        this.time = time;
        this.content = content;
    }

    public int getType() {
        return type;
    }
}
