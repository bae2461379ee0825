package events;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the events of one app in the maker's analytics SDK (athena; not served), as loaded
 * for an upload.
 */
public class EventGroup {
    public final int appId;
    public final List<TrackEvent> events = new ArrayList<>();

    public EventGroup(int appId) {
        this.appId = appId;
    }
}
