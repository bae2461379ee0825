package com.transsion.dbdata.beans.media;

/**
 * One video format and how many videos have it; VideoDbHelper.getFormatsJson reports a list of
 * these as JSON.
 */
public class MediaInfo {
    public String vd_format;
    public int cnt;
}
