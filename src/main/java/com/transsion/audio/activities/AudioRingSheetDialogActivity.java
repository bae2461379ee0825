/*
 * Opens a bottom sheet of ring-type choices for the AudioItem in the "data" extra, titled with
 * set_as and shown without a close icon.
 */
package com.transsion.audio.activities;

import android.content.Intent;

import com.transsion.audio.widgets.AudioRingTypeListView;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.playercommon.activities.RxPermissionOSBottomSheetDialog;

import app.resources2.StringResources;

public class AudioRingSheetDialogActivity extends RxPermissionOSBottomSheetDialog {

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // If the extra is absent this is null, and it is handed to the list view as is.
        final AudioItem mediaItem = intent.getParcelableExtra("data");
        AudioRingTypeListView listView = new AudioRingTypeListView(this, mediaItem);
        obtainPageView(listView).setTitleRes(StringResources.set_as).setCloseIconVisibility(false);
    }

}
