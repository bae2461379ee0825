/*
 * Describes one playable file found for a sniffed video: pixel dimensions, byte size, duration,
 * URL and format type. A resolution label is derived from height alone through a fixed ladder of
 * ENUM_VIDEO_RESOLUTION values. The type is handed out in upper case.
 */
package com.transsion.dbdata.beans.sniff;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;

public class VideoFileInfoBean {

    public int videoWidth;
    public int videoHeight;
    public long size;
    public double duration;
    public String url;
    public String type;

    /**
     * @return 对视频清晰度的简单区分
     */
    public String getVideoResolution() {
        // Starts at SD and moves up only when a threshold is met, and width plays no part. A
        // height of 720 gives "720P", 719 gives "480P" and 300 stays "SD". A height of 2160 gives
        // "1080P", since that is the highest step.
        String resolution = ENUM_VIDEO_RESOLUTION.VIDEO_RESOLUTION_SD.value;
        if (videoHeight >= 1080) {
            resolution = ENUM_VIDEO_RESOLUTION.VIDEO_RESOLUTION_1080P.value;
        } else if (videoHeight >= 720) {
            resolution = ENUM_VIDEO_RESOLUTION.VIDEO_RESOLUTION_720P.value;
        } else if (videoHeight >= 480) {
            resolution = ENUM_VIDEO_RESOLUTION.VIDEO_RESOLUTION_480P.value;
        }
        return resolution;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public long getSize() {
        return size;
    }

    public double getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The long argument widens into the double field, so any duration set through this method is a
     * whole number.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        // A null or empty type comes back unchanged; any other value is upper-cased, so "mp4"
        // reads as "MP4" while the stored field keeps its original case.
        return StringUtils.isEmpty(type) ? type : type.toUpperCase();
    }

    @NonNull
    @Override
    public String toString() {
        return "VideoFileInfo{" +
                "videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", size=" + size +
                ", duration=" + duration +
                ", resolution=" + getVideoResolution() +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * 视频清晰度
     */
    public enum ENUM_VIDEO_RESOLUTION {
        /**
         * Ordered from highest to lowest; value is the display label that getVideoResolution
         * returns.
         */
        VIDEO_RESOLUTION_1080P("1080P"),
        VIDEO_RESOLUTION_720P("720P"),
        VIDEO_RESOLUTION_480P("480P"),
        VIDEO_RESOLUTION_SD("SD");

        public String value;

        ENUM_VIDEO_RESOLUTION(String value) {
            this.value = value;
        }
    }
}
