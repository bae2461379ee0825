/*
 * Builds a rounded card for a single media item, showing its thumbnail and formatted duration; the
 * item is bound once, from the constructor.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.playercommon.widgets.RoundFrameLayout;

import app.common.ThumbnailLoader;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

public class VideoGridDragAnimationView extends RoundFrameLayout {

    public Context context;
    public ImageView thumbnailView;
    public TextView durationView;
    public MediaItem mediaItem;


    public VideoGridDragAnimationView(Context context, MediaItem mediaItem) {
        super(context);
        this.context = context;
        this.mediaItem = mediaItem;
        bindItem(mediaItem);
    }

    /**
     * Inflates the card layout into this view, so a second call would add a second copy of the
     * children. The thumbnail is loaded from the item's uri and dateModified with a themed
     * placeholder, then drawn at 70% opacity. The duration label shows item.duration formatted by
     * TimeFormatUtils.
     */
    public final void bindItem(MediaItem item) {
        View viewLayout = LayoutInflater.from(this.context).inflate(LayoutIds.view_video_grid_drag_animation, this);

        RoundFrameLayout roundLayout = viewLayout.findViewById(ViewIds.round_framelayout);
        thumbnailView = viewLayout.findViewById(ViewIds.iv_bucket_fragment_item);
        durationView = viewLayout.findViewById(ViewIds.tv_main_fragment_item_duration);

        Drawable placeholderDrawable = ResourcesCompat.getDrawable(context.getResources(),
                DrawableIds.main_fragment_placeholder, context.getTheme());
        ThumbnailLoader.loadThumbnailResized(context, item.getUri(), item.dateModified, placeholderDrawable, thumbnailView, false);
        thumbnailView.setAlpha(0.7f);
        durationView.setText(TimeFormatUtils.formatDuration(item.duration));

    }
}
