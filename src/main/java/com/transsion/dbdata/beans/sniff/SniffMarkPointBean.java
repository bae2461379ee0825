/*
 * Holds one tracking event for sniffing: an id, an event name and a nested block of parameters,
 * which Gson reads and writes under the JSON keys in the annotations. Callers fill a Builder
 * through chained setters and then call Build. Build creates a fresh bean and a fresh
 * MarkPointParams and copies every staged Builder value into them, so a built bean always carries
 * a non-null params object. The Builder defaults (0, empty strings, type 1) equal MarkPointParams'
 * own defaults, so an unset value serializes the same whichever object it came from.
 */
package com.transsion.dbdata.beans.sniff;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SniffMarkPointBean {
    /**
     * Starts at 0 rather than null, so a bean built without a tid still serializes a number.
     */
    @SerializedName("tid")
    private Long tid = 0L;

    @SerializedName("event_name")
    private String event_name = "";

    /**
     * Gson uses the literal key in this annotation, so renaming the field changes nothing in the
     * JSON, but editing the key string does.
     */
    @SerializedName("buried_poin_params")
    private MarkPointParams markPointParams;

    public String getEvent_name() {
        return event_name;
    }

    public MarkPointParams getMarkPointParams() {
        return markPointParams;
    }

    public Long getTid() {
        return tid;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setMarkPointParams(MarkPointParams markPointParams) {
        this.markPointParams = markPointParams;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    @NonNull
    @Override
    public String toString() {
        return "SniffMarkPointBean{" +
                "tid=" + tid +
                ", event_name='" + event_name + '\'' +
                ", markPointParams=" + markPointParams +
                '}';
    }

    public static class Builder {
        /**
         * Staged values copied into the bean only when Build runs; each default matches the
         * default of the MarkPointParams field of the same meaning.
         */
        private Long tid = 0L;

        private String event_name = "";

        private Integer status = 0;

        private Integer errorCode = 0;

        private String mainUrl = "";

        private String videoUrl = "";

        private String js_type = "";

        private String domain_name = "";

        private int code = 0;

        private Integer duration = 0;

        private int type = 1;

        private String msg = "";

        private String script_url = "";

        public Builder() {
        }

        /**
         * Each call makes a new bean and a new params object, so one Builder can produce several
         * independent beans, and later setter calls leave beans already built unchanged.
         */
        public SniffMarkPointBean Build() {
            SniffMarkPointBean pointBean = new SniffMarkPointBean();
            pointBean.setTid(this.tid);
            pointBean.setEvent_name(this.event_name);
            MarkPointParams params = new MarkPointParams();
            params.setErrorCode(this.errorCode);
            params.setMainUrl(this.mainUrl);
            params.setVideoUrl(this.videoUrl);
            params.setStatus(this.status);
            params.setJs_type(this.js_type);
            params.setDomain_name(this.domain_name);
            // duration is staged as an Integer but MarkPointParams.setDuration takes an int, so
            // the value is unboxed here; setDuration(int) is the only way to change it, so it is
            // never null.
            params.setDuration(this.duration);
            params.setCode(this.code);
            params.setMsg(this.msg);
            params.setScript_url(this.script_url);
            // The Builder has no setter for type, so every bean built here carries type 1.
            params.setType(type);
            pointBean.setMarkPointParams(params);
            return pointBean;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setDomainName(String domain_name) {
            this.domain_name = domain_name;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Unlike the other numeric setters this one takes a boxed Integer, so null can be staged;
         * it is copied into the params as null, and Gson's default settings then leave error_code
         * out of the JSON.
         */
        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setEventName(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public Builder setJsType(String js_type) {
            this.js_type = js_type;
            return this;
        }

        public Builder setMainUrl(String mainUrl) {
            this.mainUrl = mainUrl;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setScriptUrl(String script_url) {
            this.script_url = script_url;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setTid(Long tid) {
            this.tid = tid;
            return this;
        }

        /**
         * The only getter on the Builder; it lets a caller read the staged code before building.
         */
        public int getCode() {
            return code;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }
    }

    /**
     * Nested JSON object of event details; every field starts with a non-null default, so a fresh
     * instance serializes all keys.
     */
    public static class MarkPointParams {
        @SerializedName("status")
        private Integer status = 0;

        @SerializedName("error_code")
        private Integer errorCode = 0;

        @SerializedName("main_url")
        private String mainUrl = "";

        @SerializedName("video_url")
        private String videoUrl = "";

        @SerializedName("js_type")
        private String js_type = "";

        @SerializedName("domain_name")
        private String domain_name = "";

        /**
         * A primitive int while the other numbers are Integer, so it cannot be null and always
         * appears in the JSON.
         */
        @SerializedName("duration")
        private int duration = 0;

        @SerializedName("code")
        private Integer code = 0;

        @SerializedName("type")
        private Integer type = 1;

        @SerializedName("msg")
        private String msg = "";

        @SerializedName("script_url")
        private String script_url = "";

        public Integer getCode() {
            return code;
        }

        public String getDomain_name() {
            return domain_name;
        }

        public int getDuration() {
            return duration;
        }

        public Integer getErrorCode() {
            return errorCode;
        }

        public String getJs_type() {
            return js_type;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        public String getMsg() {
            return msg;
        }

        public String getScript_url() {
            return script_url;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getType() {
            return type;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setDomain_name(String domain_name) {
            this.domain_name = domain_name;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public void setJs_type(String js_type) {
            this.js_type = js_type;
        }

        public void setMainUrl(String mainUrl) {
            this.mainUrl = mainUrl;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setScript_url(String script_url) {
            this.script_url = script_url;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        @NonNull
        @Override
        public String toString() {
            return "MarkPointParams{" +
                    "status=" + status +
                    ", errorCode=" + errorCode +
                    ", mainUrl='" + mainUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", js_type='" + js_type + '\'' +
                    ", domain_name='" + domain_name + '\'' +
                    ", duration=" + duration +
                    ", code=" + code +
                    ", type=" + type +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
