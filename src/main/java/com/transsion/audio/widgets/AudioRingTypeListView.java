/*
 * Offers three ringtone slots for one audio item and, on a tap, sets that item as the system
 * default for the chosen slot. The row order built in initView decides the RingtoneManager type
 * picked in onRingTypeSelected. Each choice is also reported as an analytics event, then a toast
 * is shown and, when hosted by AudioRingSheetDialogActivity, its panel is hidden.
 */
package com.transsion.audio.widgets;

import android.content.Context;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutRes2;

import com.transsion.athena.data.TrackData;
import com.transsion.audio.activities.AudioRingSheetDialogActivity;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.utils.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;

import app.resources2.StringResources;

import app.analytics2.AnalyticsReporter;

import app.media.adapter2.PlaylistNameAdapter;

import app.common.ToastUtils;

public class AudioRingTypeListView extends LinearLayout {
    public AudioItem audioItem;
    public AudioRingTypeListView(Context context,AudioItem audioItem) {
        super(context);
        this.audioItem = audioItem;
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.audio_add_ringtone, this);
        RecyclerView recyclerView = view.findViewById(IdRes.rv_video_play_filelist);
        BaseRecyclerAdapter adapter = new PlaylistNameAdapter(context);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        // Row order must match the position checks in onRingTypeSelected: 0 phone, 1 alarm, 2
        // notification.
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(StringResources.phone_ringtone));
        list.add(getResources().getString(StringResources.alram_ringtone));
        list.add(getResources().getString(StringResources.notification_ringtone));
        adapter.W(list);
        adapter.Z((baseAdapter, v, position) -> onRingTypeSelected(context,baseAdapter, v, position));
    }


    private void onRingTypeSelected(Context context,BaseRecyclerAdapter baseAdapter, View v, int position) {
        // Positions map directly to RingtoneManager types; any other position falls through to
        // type 0.
        int type = RingtoneManager.TYPE_RINGTONE;
        if (position == 0) {
            type = RingtoneManager.TYPE_RINGTONE;
        } else if (position == 1) {
            type = RingtoneManager.TYPE_ALARM;
        } else if (position == 2) {
            type = RingtoneManager.TYPE_NOTIFICATION;
        } else {
            type = 0;
        }
        // The reported value is one-based, so tapping the alarm row at position 1 sends
        // ringset_mode 2.
        trackRingSetMode(position+1);
        // Writes the system default for that type; Android only allows this call when the app
        // holds the write-settings permission.
        RingtoneManager.setActualDefaultRingtoneUri(getContext(), type, audioItem.getUri());
        ToastUtils.showToast(StringResources.set_finish);
        if (context instanceof AudioRingSheetDialogActivity) {
            ((AudioRingSheetDialogActivity) context).hidePanel();
        }

    }


    public void trackRingSetMode(int ringModeType) {
        // The same mode value goes into both the TrackData and the Bundle before the event is
        // reported.
        TrackData data = new TrackData();
        Bundle bundle = new Bundle();
        data.add("ringset_mode", ringModeType);
        bundle.putInt("ringset_mode", ringModeType);
        AnalyticsReporter.reportEvent(data, bundle, "vd_audio_play", 9324L);
    }
}
