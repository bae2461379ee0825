package app.util3;

import java.util.ArrayList;

/**
 * The last folder (bucket) list the folders page loaded, kept for the life of the process so a
 * recreated page can show its folders before a new query returns.
 */
public class MediaBucketCache {
    private static final ArrayList buckets = new ArrayList();

    public static synchronized void setBuckets(ArrayList list) {
        buckets.clear();
        if (list != null) {
            buckets.addAll(list);
        }
    }

    public static synchronized ArrayList getBuckets() {
        return new ArrayList(buckets);
    }
}
