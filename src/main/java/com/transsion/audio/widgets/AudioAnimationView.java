/*
 * Shows one audio item as a frame holding its name and artist; the constructor stores the context
 * and item, then binds the item by inflating the stack layout into this view.
 */
package com.transsion.audio.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.transsion.dbdata.beans.media.AudioItem;

import app.common.FileNameUtils;
import app.resources2.IdRes2;
import app.resources2.LayoutRes;

public class AudioAnimationView extends FrameLayout {

    public Context context;
    public AudioItem audioItem;

    public TextView nameView;
    public TextView authorView;

    public AudioAnimationView(Context context, AudioItem audioItem) {
        super(context);
        this.context = context;
        this.audioItem = audioItem;
        bindItem(audioItem);
    }

    /**
     * Inflates the layout into this frame, so the context field must already be set; the name
     * shown is the item's display name passed through FileNameUtils.getBaseName.
     */
    public final void bindItem(AudioItem audioItem) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_audio_stack, this);
        nameView = (TextView) view.findViewById(IdRes2.tv_name);
        nameView.setText(FileNameUtils.getBaseName(audioItem.displayName));
        authorView = (TextView) view.findViewById(IdRes2.tv_author);
        authorView.setText(audioItem.artistName);
    }
}
