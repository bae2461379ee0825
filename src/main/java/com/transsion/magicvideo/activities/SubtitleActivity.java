/*
 * Hosts a subtitle search fragment for the media path passed in the "subtitle_media_path" extra.
 * Storage mount, unmount and removal events from the base class each ask the fragment to refresh.
 */
package com.transsion.magicvideo.activities;

import android.os.Bundle;

import app.dialog2.SubtitleSearchFragment;
import app.resources3.LayoutIds;
import app.util3.FragmentsUtils;

import com.transsion.playercommon.activities.BasePermissionActivity;

public class SubtitleActivity extends BasePermissionActivity {
    public SubtitleSearchFragment subtitleController;
    public String mediaPath;

    @Override
    public void onStorageMounted(String dirPath) {
        super.onStorageMounted(dirPath);
        // releaseSubtitle only posts a refresh, and does nothing while no fragment exists.
        releaseSubtitle();
    }

    public void loadSubtitle() {
        subtitleController = SubtitleSearchFragment.newInstance(mediaPath).setActivity(this);
        FragmentsUtils.replaceContentFragment(this, subtitleController, false);
    }

    public final void releaseSubtitle() {
        if (subtitleController != null)
            subtitleController.postRefresh();
    }

    @Override
    public void onStorageUnmounted(String dirPath) {
        super.onStorageUnmounted(dirPath);
        subtitleController.postRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent, mediaPath stays null and is passed on to newInstance unchanged.
        if (getIntent() != null) {
            mediaPath = getIntent().getStringExtra("subtitle_media_path");
        }
        // The content view must be set before loadSubtitle, which places the fragment into the
        // activity's content.
        setContentView(LayoutIds.subtitle_main);
        loadSubtitle();
    }

    @Override
    public void onStorageRemoved(String dirPath) {
        super.onStorageRemoved(dirPath);
        releaseSubtitle();
    }

}
