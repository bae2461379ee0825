package com.transsion.videodownloader.listener;

import com.transsion.videodownloader.model.DownloadRecord;

import java.util.List;

/**
 * Receives the saved downloads of the HLS downloader stand-in.
 */
public interface ListenerKey {
    void onRecordsLoaded(List<DownloadRecord> records);
}
