/*
 * Wraps the video download manager as a lazily created, shared instance. init must run once with a
 * Context before the other calls work: it points both the cache root and the download directory at
 * the media cache path, passes timeouts 120000 and 20000, allows three concurrent downloads and
 * turns on m3u8 merging. The pause, start, delete, listener and load methods check initialized and
 * only log while it is false, and the first three also only log on a null record.
 */
package app.download2;

import android.content.Context;

import com.transsion.videodownloader.model.DownloadRecord;

import app.analytics2.HlsSegmentFilter;

import app.resources.MediaUtils;

import com.blankj.utilcode.util.ObjectUtils;

import com.blankj.utilcode.util.StringUtils;

import com.transsion.videodownloader.DownloadConfig;

import com.transsion.videodownloader.VideoDownloadManager;

import com.transsion.videodownloader.listener.DownloadListener;

import com.transsion.videodownloader.listener.ListenerKey;
import com.blankj.utilcode.util.LogUtils;

public class M3u8Downloader {

    public volatile static M3u8Downloader instance;
    public boolean initialized = false;

    /**
     * The field is checked once without the lock and once inside it, so two racing first calls
     * don't build two instances.
     */
    public static M3u8Downloader getInstance() {
        if (instance == null) {
            synchronized (M3u8Downloader.class) {
                if (instance == null) {
                    instance = new M3u8Downloader();
                }
            }
        }
        return instance;
    }

    // 用于判断该url是否是m3u8后缀
    public static boolean isM3u8Url(String url) {
        // Examples: null or empty gives false; "a/v.m3u8" and "a/v.m3u8?t=1" give true;
        // "a/v.m3u8#x" and an upper-case ".M3U8" give false.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.endsWith(".m3u8") || url.contains(".m3u8?");
    }

    public void init(Context context) {
        // Later calls return at once, so the configuration from the first context stays.
        if (initialized) return;
        ObjectUtils.requireNonNull(context, "context is null");
        DownloadConfig downloadConfig = new VideoDownloadManager.Builder(context)
                .setCacheRoot(MediaUtils.getCacheDirPath(context))
                .setDownloadDir(MediaUtils.getCacheDirPath(context))
                .setTimeOut(120000, 20000)
                .setConcurrentCount(3)
                .setIgnoreCertErrors(false)
                .setShouldM3U8Merged(true)
                .build();

        VideoDownloadManager.getInstance().initConfig(downloadConfig);
        initialized = true;
    }

    public void pauseDownload(DownloadRecord downloadInfo) {
        if (initialized && downloadInfo != null) {
            VideoDownloadManager.getInstance().pauseDownloadTask(downloadInfo);
        } else {
            LogUtils.eTag("M3U8Downloader", "m3u8_download_failed");
        }
    }

    public void startDownload(DownloadRecord downloadInfo) {
        if (initialized && downloadInfo != null) {
            // Sets the segment filter's static flag before each start; nothing here resets it.
            HlsSegmentFilter.enabled = true;
            LogUtils.dTag("M3U8Downloader", "get_m3u8_file_and_download", downloadInfo.getUrl());
            VideoDownloadManager.getInstance().startDownload(downloadInfo);
        } else {
            LogUtils.eTag("M3U8Downloader", "m3u8_download_failed");
        }
    }

    /**
     * isClearStorage is passed straight to the manager's delete.
     */
    public void deleteTask(DownloadRecord downloadInfo, boolean isClearStorage) {
        if (initialized && downloadInfo != null) {
            VideoDownloadManager.getInstance().deleteVideoTask(downloadInfo, isClearStorage);
        } else {
            LogUtils.eTag("M3U8Downloader", "m3u8_download_failed");
        }
    }

    public void removeListener(ListenerKey listener) {
        if (!initialized) {
            LogUtils.eTag("M3U8Downloader", "m3u8_downloader_have_not_init");
            return;
        }
        VideoDownloadManager.getInstance().removeListener(listener);
    }

    /**
     * The saved m3u8 records are handed to the listener, from the downloader's own thread.
     */
    public void loadRecords(ListenerKey listener) {
        if (!initialized) {
            LogUtils.eTag("M3U8Downloader", "m3u8_downloader_have_not_init");
            return;
        }
        VideoDownloadManager.getInstance().loadRecords(listener);
    }

    /**
     * Registers a downloader listener such as M3u8DownloadTask.globalListener; a call made before
     * init is logged and dropped.
     */
    public void addListener(DownloadListener globalListener) {
        if (!initialized) {
            LogUtils.eTag("M3U8Downloader", "m3u8_downloader_have_not_init");
            return;
        }
        VideoDownloadManager.getInstance().addListener(globalListener);
    }
}
