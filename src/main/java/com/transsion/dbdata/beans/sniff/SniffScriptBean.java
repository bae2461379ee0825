/*
 * Room entity stored in table url_js, one row per sniffing script keyed by script_key, holding the
 * script's version, URL, target domain, content, enable flag and last update time. Its helpers
 * decide whether a script applies to a page URL, whether it is the shared script, whether it
 * outranks another copy by version or differs in status, and whether the three-day refresh window
 * has passed. The file name is derived lazily from script_url and cached in js_file_name.
 */
package com.transsion.dbdata.beans.sniff;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.blankj.utilcode.util.LogUtils;

import com.blankj.utilcode.util.StringUtils;

import common.VersionUtils;

@Entity(tableName = "url_js")
public class SniffScriptBean {
    public static final String COMMON_DOMAIN = ".common.com";

    @NonNull
    @PrimaryKey
    @ColumnInfo
    public String script_key;

    @ColumnInfo
    public String script_version;

    @ColumnInfo
    public String script_url;

    @ColumnInfo
    public String sniff_domain;

    @ColumnInfo
    public String sniff_url;

    @ColumnInfo(name = "script_content")
    public String script_content;

    @ColumnInfo
    public boolean script_status;

    @ColumnInfo
    public long script_updatetime = 0;

    public String js_file_name;

    public String getJsFileName(){
        if(StringUtils.isEmpty(js_file_name) && !StringUtils.isEmpty(script_url)) {
            int start = script_url.lastIndexOf("/") + 1;
            int end = script_url.lastIndexOf(".");
            js_file_name = script_url.substring(start, end < start ? script_url.length() : end);
        }
        return js_file_name;
    }

    public boolean isCommonScript() {
        // Case-insensitive exact match, so ".COMMON.com" counts but "x.common.com" does not.
        return COMMON_DOMAIN.equalsIgnoreCase(sniff_domain);
    }

    public boolean isMe(String currentUrl) {
        return !StringUtils.isEmpty(currentUrl) && !StringUtils.isEmpty(sniff_domain)&&currentUrl.contains(sniff_domain);
    }

    /**
     * 当前版本比传入的版本更高，或嗅探状态不同时返回 true
     */
    public boolean isNewer(@NonNull SniffScriptBean newOne) {
        // Only a compareVersion result of exactly 1 counts; if the versions tie or this one is
        // lower, a differing script_status alone still returns true.
        boolean ret = VersionUtils.compareVersion(script_version, newOne.script_version) == 1;
        if (!ret) {
            if (script_status != newOne.script_status) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 是否支持嗅探
     *
     * @return true -> 支持嗅探；false -> 不支持嗅探
     */
    public boolean isSupportSniff() {
        return script_status;
    }

    /**
     * 判断当前js脚本是否禁止嗅探
     */
    public boolean isForbidSniff(String url) {
        boolean ret = false;
        return ret;
    }

    /**
     * 判断当前是否在3天内有过更新(throttle: 3 days)
     *
     * @return true -> 距离上次更新的时间已超过 3 天
     */
    public boolean isUpdateExpired() {
        // The elapsed time must be strictly greater than 259,200,000 ms; with the default
        // script_updatetime of 0, this is true for any current clock.
        boolean timeout = System.currentTimeMillis() - script_updatetime > MILLISECONDS_THREE_DAYS;
        if (timeout) {
            LogUtils.dTag(TAG, "script_update_expired:" + script_key);
        }
        return timeout;
    }

    private static final long MILLISECONDS_THREE_DAYS = 3 * 24 * 60 * 60 * 1000;
    private static final String TAG = "visha_" + SniffScriptBean.class.getSimpleName();

    @NonNull
    @Override
    public String toString() {
        return "SniffScriptEntity{" +
                "COMMON_DOMAIN='" + COMMON_DOMAIN + '\'' +
                ", script_key='" + script_key + '\'' +
                ", script_version='" + script_version + '\'' +
                ", script_url='" + script_url + '\'' +
                ", sniff_domain='" + sniff_domain + '\'' +
                ", sniff_url='" + sniff_url + '\'' +
                ", script_content='" + script_content + '\'' +
                ", script_status=" + script_status +
                ", script_updatetime=" + script_updatetime +
                ", js_file_name='" + js_file_name + '\'' +
                '}';
    }
}
