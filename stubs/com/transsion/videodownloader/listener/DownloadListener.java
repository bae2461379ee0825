package com.transsion.videodownloader.listener;

import com.transsion.videodownloader.model.DownloadRecord;

/**
 * State callbacks of the HLS downloader stand-in; each does nothing unless overridden.
 */
public class DownloadListener {
    public void onDownloadDefault(DownloadRecord record) {
    }

    public void onDownloadPending(DownloadRecord record) {
    }

    public void onDownloadPrepare(DownloadRecord record) {
    }

    public void onDownloadStart(DownloadRecord record) {
    }

    public void onDownloadProgress(DownloadRecord record) {
    }

    public void onDownloadPause(DownloadRecord record) {
    }

    public void onDownloadError(DownloadRecord record) {
    }

    public void onDownloadSuccess(DownloadRecord record) {
    }

    public void onHlsMergeSuccess(DownloadRecord record) {
    }

    public void onHlsMergeFailed(DownloadRecord record, Exception e) {
    }
}
