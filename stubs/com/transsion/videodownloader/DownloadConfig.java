package com.transsion.videodownloader;

/**
 * Settings of the HLS downloader stand-in (see VideoDownloadManager).
 */
public class DownloadConfig {
    public String cacheRoot;
    public String downloadDir;
    public int readTimeOut = 120000;
    public int connTimeOut = 20000;
    public int concurrentCount = 3;
    public boolean ignoreCertErrors;
    public boolean shouldM3U8Merged = true;
}
