/*
 * Trampoline activity: on create it relaunches its intent's play data through
 * VideoPlayerActivity.startPlayer, then finishes itself immediately.
 */
package com.transsion.magicvideo.activities;

import android.os.Bundle;

import com.transsion.dbdata.beans.media.PlayVideoData;

public class VideoPlayerPortraitActivity extends VideoPlayerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPlayerActivity.startPlayer(this, PlayVideoData.restore(getIntent()));
        finish();
    }
}
