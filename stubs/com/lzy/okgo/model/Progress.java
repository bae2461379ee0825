/*
 * Holds one download's state, persisted through buildUpdateContentValues and compared by tag
 * alone. changeProgress adds written bytes and reports to an Action at most every REFRESH_TIME ms,
 * or once a known total is reached.
 */
package com.lzy.okgo.model;

import android.content.ContentValues;
import android.os.SystemClock;

import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

/**
 * Stand-in for OkGo's download progress record (not served), with the fields this app adds
 * (uaAgent, imgUrl, source, sniffId, mimeType, isClient, cookie) and status 6, paused because of
 * mobile data.
 */
public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Minimum time between two progress reports, in ms. */
    public static final int REFRESH_TIME = 300;

    public static final String TAG = "tag";
    public static final String URL = "url";
    public static final String FOLDER = "folder";
    public static final String FILE_PATH = "filePath";
    public static final String FILE_NAME = "fileName";
    public static final String FRACTION = "fraction";
    public static final String TOTAL_SIZE = "totalSize";
    public static final String CURRENT_SIZE = "currentSize";
    public static final String STATUS = "status";
    public static final String PRIORITY = "priority";
    public static final String DATE = "date";

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public transient long speed;
    public int status;
    public int priority;
    public long date;
    public transient Request<?, ? extends Request> request;
    public transient Throwable exception;

    public String uaAgent;
    public String imgUrl;
    public int source;
    public String sniffId;
    public String mimeType;
    public boolean isClient;
    public String cookie;

    private transient long tempSize;
    private transient long lastRefreshTime;

    public Progress() {
        lastRefreshTime = SystemClock.elapsedRealtime();
        date = System.currentTimeMillis();
    }

    public interface Action {
        void call(Progress progress);
    }

    /**
     * Adds writeSize bytes; reports through action at most every REFRESH_TIME ms, and always on the
     * last bytes.
     */
    public static Progress changeProgress(Progress progress, long writeSize, long totalSize, Action action) {
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;
        long now = SystemClock.elapsedRealtime();
        boolean done = progress.currentSize >= totalSize && totalSize > 0;
        if (now - progress.lastRefreshTime >= REFRESH_TIME || done) {
            long diff = now - progress.lastRefreshTime;
            if (diff == 0) diff = 1;
            // Speed here is the raw rate of the last window: 150000 bytes in 300 ms gives 150000 *
            // 1000 / 300 = 500000 bytes per second. OkGo instead averages the rate over its last
            // ten samples.
            progress.speed = progress.tempSize * 1000 / diff;
            progress.fraction = totalSize > 0 ? progress.currentSize * 1.0f / totalSize : 0;
            progress.lastRefreshTime = now;
            progress.tempSize = 0;
            if (action != null) {
                action.call(progress);
            }
        }
        return progress;
    }

    /**
     * The columns a progress row is updated with (see com.lzy.okgo.db.DownloadManager).
     */
    public static ContentValues buildUpdateContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put(FRACTION, progress.fraction);
        values.put(TOTAL_SIZE, progress.totalSize);
        values.put(CURRENT_SIZE, progress.currentSize);
        values.put(STATUS, progress.status);
        values.put(PRIORITY, progress.priority);
        values.put(DATE, progress.date);
        values.put(FILE_PATH, progress.filePath);
        values.put(FILE_NAME, progress.fileName);
        values.put(URL, progress.url);
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Progress progress = (Progress) o;
        return tag != null ? tag.equals(progress.tag) : progress.tag == null;
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize
                + ", speed=" + speed + ", status=" + status + ", priority=" + priority + ", folder=" + folder
                + ", filePath=" + filePath + ", fileName=" + fileName + ", tag=" + tag + ", url=" + url
                + ", sniffId=" + sniffId + "}";
    }
}
