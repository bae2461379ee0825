/*
 * Plain holder for a media position: index, bucket and item are public fields, with getters for
 * all three and setters for index and item only.
 */
package app.media.model;

import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaItem;

public class MediaState {
    public int index;
    public MediaBucket bucket;
    public MediaItem item;

    public int getIndex() {
        return index;
    }

    public MediaBucket getBucket() {
        return bucket;
    }

    public MediaItem getItem() {
        return item;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItem(MediaItem item) {
        this.item = item;
    }

}
