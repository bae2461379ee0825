/*
 * Shows the music play list in a bottom sheet with a drag handle and gesture support, and closes
 * the sheet when the is_hide_audio_play_list channel fires.
 */
package com.transsion.audio.activities;

import com.transsion.audio.widgets.MusicPlayListView;
import com.transsion.playercommon.activities.RxPermissionOSBottomSheetDialog;

import livedata.cache.LiveEventCache;

public class AudioPlayListSheetDialogActivity extends RxPermissionOSBottomSheetDialog {

    @Override
    public boolean isDragHandleVisible() {
        return true;
    }

    @Override
    public boolean isGestureSupported() {
        return true;
    }

    private void onHideChanged(Object isHide) {
        closeDialog();
    }

    @Override
    public void initView() {
        super.initView();
        // The theme extra is false when absent and is passed to the list as its bottom mode.
        boolean dark = getIntent().getBooleanExtra("theme", false);
        MusicPlayListView musicPlayListView = new MusicPlayListView(this);
        obtainPageView(musicPlayListView.setBottomMode(dark).setTitleTopMargin(true)).setTitleVisible(false);

        // This activity is the owner of the observation, and any posted value closes the dialog
        // because the payload is ignored.
        LiveEventCache.getInstance().getChannel("is_hide_audio_play_list").observe(this, this::onHideChanged);
    }

}
