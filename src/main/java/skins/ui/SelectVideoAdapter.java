/*
 * Binds media items into a single-choice list. Each row shows the item's size, name, duration and
 * thumbnail, and its radio button is checked only when the item equals selectedItem. selectItem
 * records the choice and rebinds every row, so the previously checked row is unchecked.
 */
package skins.ui;

import android.annotation.SuppressLint;
import android.text.format.Formatter;
import android.widget.ImageView;

import app.res3.DrawableIds;
import app.res3.IdRes2;
import app.res3.LayoutRes2;

import com.bumptech.glide.RequestBuilder;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.utils.TimeFormatUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class SelectVideoAdapter extends BaseRecyclerAdapter<MediaItem, ViewHolder> {

    /**
     * While this is null no row is checked, since equals against null is false.
     */
    public MediaItem selectedItem;

    public SelectVideoAdapter() {
        super(LayoutRes2.rv_item_select_video_list);
    }

    @SuppressLint("Range")
    @Override
    public void convert(ViewHolder holder, MediaItem mediaItem) {
        ImageView imageView = holder.itemView.findViewById(IdRes2.iv_tool_fragment_item);
        holder.setText(IdRes2.tv_tool_item_size, Formatter.formatFileSize(mContext, mediaItem.size))
                .setText(IdRes2.tv_main_fragment_item, mediaItem.displayName)
                .addOnClickListener(IdRes2.iv_tool_radioButton)
                .setText(IdRes2.tv_tool_item_duration, TimeFormatUtils.formatDuration(mediaItem.duration))
                .setChecked(IdRes2.iv_tool_radioButton, mediaItem.equals(selectedItem));

        // Thumbnails are decoded as bitmaps from the item's URI.
        RequestBuilder load = Glide.with(mContext).asBitmap().load(mediaItem.getUri());
        // ObjectKey is built from dateModified, so a changed modification time yields a
        // different cache key for the thumbnail.
        RequestBuilder longMediaItemSignature = (RequestBuilder) load.signature(new ObjectKey(mediaItem.dateModified));
        ((RequestBuilder) longMediaItemSignature.placeholder(DrawableIds.bucket_fragment_placeholder)).into(imageView);

    }

    public void selectItem(MediaItem item, int position) {
        selectedItem = item;
        // Rebinds all rows, so both the newly chosen row and the formerly chosen one update.
        notifyDataSetChanged();
    }
}
