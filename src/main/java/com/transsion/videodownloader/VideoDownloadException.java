/*
 * Checked exception for video download failures that keeps its own copy of the message, which
 * getMsg returns.
 */
package com.transsion.videodownloader;

public class VideoDownloadException extends Exception {

    private String mMsg;

    public VideoDownloadException(String msg) {
        super(msg);
        this.mMsg = msg;
    }

    public VideoDownloadException(String msg, Throwable throwable) {
        super(msg, throwable);
        this.mMsg = msg;
    }

    /**
     * mMsg stays null here, so getMsg returns null even when getMessage reports the cause.
     */
    public VideoDownloadException(Throwable throwable) {
        super(throwable);
    }

    public String getMsg() {
        return mMsg;
    }
}
