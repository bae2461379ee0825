package com.transsion.videodownloader.model;

/**
 * One HLS download of the downloader stand-in: what to fetch, where it is kept and how far it got.
 */
public class DownloadRecord {
    public static final int DEFAULT = 0;
    public static final int PENDING = 1;
    public static final int PREPARE = 2;
    public static final int START = 3;
    public static final int DOWNLOADING = 5;
    public static final int PAUSE = 7;
    public static final int SUCCESS = 9;
    public static final int ERROR = 10;

    /** The playlist or a segment answered 4xx: the URL is gone or forbidden. */
    public static final int ERROR_FILE_NOT_FOUND = 5001;
    public static final int ERROR_NETWORK = 5002;
    public static final int ERROR_MERGE = 5003;

    private String url;
    private String title;
    private String fileName;
    private String coverUrl;
    private String sniffId;
    private long totalSize;
    private long downloadSize;
    private float speed;
    private float percent;
    private int taskState = DEFAULT;
    private int errorCode;
    private String saveDir;
    private String filePath;
    private long date = System.currentTimeMillis();
    private float speedFactor = 1.0f;
    private int segmentCount;
    private int finishedSegments;
    private transient volatile boolean paused;

    public DownloadRecord(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSniffId() {
        return sniffId;
    }

    public void setSniffId(String sniffId) {
        this.sniffId = sniffId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Done part, 0 to 1. */
    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The folder the segments are kept in. */
    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    /** The joined file, once merged. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDate() {
        return date;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public int getFinishedSegments() {
        return finishedSegments;
    }

    public void setFinishedSegments(int finishedSegments) {
        this.finishedSegments = finishedSegments;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public String toString() {
        return "DownloadRecord{url=" + url + ", fileName=" + fileName + ", state=" + taskState
                + ", downloadSize=" + downloadSize + ", totalSize=" + totalSize + ", percent=" + percent
                + ", errorCode=" + errorCode + ", filePath=" + filePath + "}";
    }
}
