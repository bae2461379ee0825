/*
 * Builds the preview shown while dragging a media item, a rounded frame inflated from its layout.
 * It shows the item's thumbnail, loaded resized over a placeholder drawable and dimmed to 70 %
 * opacity, and the item's formatted duration.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.common.ThumbnailLoader;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.playercommon.widgets.RoundFrameLayout;

public class VideoDragAnimationView extends RoundFrameLayout {

    public Context context;
    public ImageView thumbnailView;
    public TextView durationView;
    public MediaItem mediaItem;

    public VideoDragAnimationView(Context context, MediaItem item) {
        super(context);
        this.context = context;
        this.mediaItem = item;
        setupView(item);
    }

    public final void setupView(MediaItem item) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.view_video_drag_animation, this);
        RoundFrameLayout framePos = view.findViewById(ViewIds.round_framelayout);
        thumbnailView = view.findViewById(ViewIds.iv_bucket_fragment_item);
        durationView = view.findViewById(ViewIds.tv_main_fragment_item_duration);
        Drawable placeHolder= ResourcesCompat.getDrawable(context.getResources(),
                DrawableIds.main_fragment_placeholder, context.getTheme());
        // The URI together with dateModified is passed to the loader, and the placeholder shows
        // until the resized thumbnail arrives.
        ThumbnailLoader.loadThumbnailResized(context,item.getUri(),item.dateModified,
                placeHolder,thumbnailView,false);
        // At 70 % opacity, content under the drag preview stays partly visible.
        thumbnailView.setAlpha(0.7f);
        durationView.setText(TimeFormatUtils.formatDuration(item.duration));
    }
}
