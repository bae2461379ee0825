/*
 * Models the outcome of sniffing one page: the matched domain and link, a status, the resource
 * title, description and cover, and lists of found video, audio and picture items, plus a cookie
 * and a user agent. Fields with @SerializedName map to snake_case JSON keys; date, cookie and
 * userAgent have none, so Gson uses their field names as keys. Code that creates an instance must
 * pass a sniff id, and the constructor stamps the creation time. Audio, Picture and Video each
 * turn their numeric format into a file-type string and report a missing size as 0.
 */
package com.transsion.dbdata.beans.sniff;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SniffResultBean {
    /**
     * Has no annotation, so its JSON key is "date".
     */
    public long date; //创建时间, ms

    @SerializedName("sniff_domain")
    public String sniffDomain; //命中域名

    @SerializedName("sniff_url")
    public String sniffUrl; //命中链接

    @SerializedName("sniff_type")
    public Integer sniffType; //命中域名类别

    /**
     * Required by the only constructor, so every instance created in code starts with an id.
     */
    @SerializedName("sniff_id")
    @NonNull
    public String sniffId;

    @SerializedName("sniff_status")
    public Integer sniffStatus;

    @SerializedName("resource_title")
    public String resourceTitle;

    @SerializedName("resource_desc")
    public String resourceDesc;

    @SerializedName("resource_cover")
    public String resourceCover;

    /**
     * The three media lists stay null until set or deserialized; isSniffMedia tests them for null
     * only, not for size.
     */
    @SerializedName("video_list")
    private List<Video> videoList;

    @SerializedName("audio_list")
    private List<Audio> audioList;

    @SerializedName("picture_list")
    private List<Picture> pictureList;

    public String cookie;

    public String userAgent;

    /**
     * Gson finds no no-argument constructor to call and creates instances without running this
     * one, so for parsed objects date and sniffId hold only what the JSON carries.
     */
    public SniffResultBean(@NonNull String sniffId) {
        this.sniffId = sniffId;
        this.date = new Date().getTime();
    }

    public List<Audio> getAudioList() {
        return audioList;
    }

    public String getCookie() {
        return cookie;
    }

    public List<Picture> getPictureList() {
        return pictureList;
    }

    public String getResourceCover() {
        return resourceCover;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public String getSniffDomain() {
        return sniffDomain;
    }

    public String getSniffId() {
        return sniffId;
    }

    public Integer getSniffStatus() {
        return sniffStatus;
    }

    public Integer getSniffType() {
        return sniffType;
    }

    public String getSniffUrl() {
        return sniffUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    /**
     * 是否嗅探到媒体数据
     */
    public boolean isSniffMedia() {
        // True as soon as any one list is non-null, even an empty one: with videoList set to an
        // empty list and the other two null, it still returns true.
        return videoList != null || pictureList != null || audioList != null;
    }

    public boolean isSniffSuccess() {
        // Unboxes sniffStatus, so it must be set before this is called; 0 returns true and any
        // other value, such as 1, returns false.
        return sniffStatus == 0;
    }

    public void setAudioList(List<Audio> audioList) {
        this.audioList = audioList;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setPictureList(List<Picture> pictureList) {
        this.pictureList = pictureList;
    }

    public void setResourceCover(String resourceCover) {
        this.resourceCover = resourceCover;
    }

    public void setResourceDesc(String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public void setSniffDomain(String sniffDomain) {
        this.sniffDomain = sniffDomain;
    }

    public void setSniffId(String sniffId) {
        this.sniffId = sniffId;
    }

    public void setSniffStatus(Integer sniffStatus) {
        this.sniffStatus = sniffStatus;
    }

    public void setSniffType(Integer sniffType) {
        this.sniffType = sniffType;
    }

    public void setSniffUrl(String sniffUrl) {
        this.sniffUrl = sniffUrl;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    @Override
    @NonNull
    public String toString() {
        return "SniffResultBean{" +
                "date=" + date +
                ", sniffDomain='" + sniffDomain + '\'' +
                ", sniffUrl='" + sniffUrl + '\'' +
                ", sniffType=" + sniffType +
                ", sniffId='" + sniffId + '\'' +
                ", sniffStatus=" + sniffStatus +
                ", resourceTitle='" + resourceTitle + '\'' +
                ", resourceDesc='" + resourceDesc + '\'' +
                ", resourceCover='" + resourceCover + '\'' +
                ", videoList=" + videoList +
                ", audioList=" + audioList +
                ", pictureList=" + pictureList +
                ", cookie='" + cookie + '\'' +
                ", userAgent='" + userAgent + '\'' +
                '}';
    }

    /**
     * One audio item as delivered in audio_list; all fields are boxed, so missing JSON keys leave
     * them null.
     */
    public static class Audio {
        @SerializedName("format")
        private Integer format;

        @SerializedName("url")
        private String url;

        @SerializedName("size")
        private Integer size;

        @SerializedName("duration")
        private Integer duration;

        public Integer getDuration() {
            return duration;
        }

        public Integer getFormat() {
            return format;
        }

        public String getUrl() {
            return url;
        }

        public Integer getSize() {
            // A missing size reads as 0 rather than null: JSON without "size" gives getSize() ==
            // 0; Picture and Video do the same.
            return size == null ? 0 : size;
        }

        /**
         * Maps format 1 to "aac" and 2 to "mp3", and any other value keeps the preset "unkonwn"
         * string; format is unboxed in the comparison, so it must be non-null.
         */
        public String getMimeTypeString() {
            String mime_type = "unkonwn";
            if(format == 1) mime_type =  "aac";
            else if(format == 2) mime_type = "mp3";
            return mime_type;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public void setFormat(Integer format) {
            this.format = format;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        @NonNull
        public String toString() {
            return "AudioList{" +
                    "format=" + format +
                    ", url='" + url + '\'' +
                    ", size=" + size +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * One image item as delivered in picture_list, with pixel width and height as boxed values
     * that may be null.
     */
    public static class Picture {
        @SerializedName("format")
        private Integer format;

        @SerializedName("url")
        private String url;

        @SerializedName("size")
        private Integer size;

        @SerializedName("width")
        private Integer width;

        @SerializedName("height")
        private Integer height;

        public Integer getFormat() {
            return format;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getWidth() {
            return width;
        }

        /**
         * Formats 1 and 3 both give "jpg" and 2 gives "png"; every other value keeps the preset
         * fallback; format must be non-null.
         */
        public String getMimeTypeString() {
            String mime_type = "unkonwn";
            if(format == 1 || format == 3) mime_type = "jpg";
            else if(format == 2) mime_type = "png";
            return mime_type;
        }

        public String getUrl() {
            return url;
        }

        public Integer getSize() {
            return size == null ? 0 : size;
        }

        public void setFormat(Integer format) {
            this.format = format;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        @Override
        @NonNull
        public String toString() {
            return "PictureList{" +
                    "format=" + format +
                    ", url='" + url + '\'' +
                    ", size=" + size +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * One video item as delivered in video_list, carrying duration and dimensions as well as the
     * format, URL and size.
     */
    public static class Video {
        @SerializedName("format")
        private Integer format;

        @SerializedName("url")
        private String url;

        @SerializedName("size")
        private Integer size;

        @SerializedName("duration")
        private Integer duration;

        @SerializedName("width")
        private Integer width;

        @SerializedName("height")
        private Integer height;

        public Integer getFormat() {
            return format;
        }

        public Integer getDuration() {
            return duration;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getWidth() {
            return width;
        }

        /**
         * Here the fallback is "avi" rather than an unknown marker, so format 0 or 5 reads as
         * "avi"; 1 gives "m3u8" and 2 gives "mp4"; format must be non-null.
         */
        public String getMimeTypeString() {
            String mime_type = "avi";
            if(format == 1) mime_type = "m3u8";
            else if(format == 2) mime_type = "mp4";
            return mime_type;
        }

        public String getUrl() {
            return url;
        }

        public Integer getSize() {
            return size == null ? 0 : size;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public void setFormat(Integer format) {
            this.format = format;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        @Override
        @NonNull
        public String toString() {
            return "VideoList{" +
                    "format=" + format +
                    ", url='" + url + '\'' +
                    ", size=" + size +
                    ", duration=" + duration +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
