package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Stand-in for OkServer's download listener (not served), with this app's additions (onPause,
 * onWaiting, onUpdate, onRefresh, onInfoUpdated). Listeners are kept by tag.
 */
public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public void onStart(Progress progress) {
    }

    public void onProgress(Progress progress) {
    }

    public void onError(Progress progress) {
    }

    public void onFinish(File file, Progress progress) {
    }

    public void onRemove(Progress progress, boolean justUpdate) {
    }

    public void onPause(Progress progress) {
    }

    public void onWaiting(Progress progress) {
    }

    public void onUpdate(Progress progress) {
    }

    public void onRefresh(Progress progress, boolean isForceRefresh) {
    }

    public void onInfoUpdated(Progress progress) {
    }
}
