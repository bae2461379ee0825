/*
 * Bottom-sheet dialog activity that shows a completion view for the MediaItem passed as the "data"
 * extra, and blocks dismissal by cancelling.
 */
package com.transsion.magicvideo.activities;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.magicvideo.widgets.VideoConvertAudioCompleteView;
import com.transsion.playercommon.activities.RxPermissionOSBottomSheetDialog;

public class VideoConvertAudioSheetDialogActivity extends RxPermissionOSBottomSheetDialog {

    @Override
    public void initView() {
        super.initView();
        MediaItem mediaItem = getIntent().getParcelableExtra("data");
        obtainPageView(
                new VideoConvertAudioCompleteView(this, mediaItem)
        );
        setCancelable(false);
    }
}
