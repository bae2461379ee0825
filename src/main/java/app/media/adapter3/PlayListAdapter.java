/*
 * Binds MediaItems into play-list cells that show a thumbnail, with the iv_grad_cover overlay
 * visible only for items whose isSelected flag is set.
 */
package app.media.adapter3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import app.common.ThumbnailLoader;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.transsion.dbdata.beans.media.MediaItem;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class PlayListAdapter extends BaseRecyclerAdapter<MediaItem, ViewHolder> {
    public PlayListAdapter(Context context) {
        super(LayoutIds.item_video_play_list_img);
    }

    @Override
    public void convert(ViewHolder helper, MediaItem item) {
        boolean isSelected = item.isSelected;
        ImageView gradCoverView = helper.getView(ViewIds.iv_grad_cover);
        // Setting GONE when the item is not selected keeps a recycled cell from keeping an earlier
        // overlay.
        gradCoverView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // The placeholder drawable is handed to ThumbnailLoader together with the item's URI and
        // modification date for loading the cover.
        Drawable placeholder = ResourcesCompat.getDrawable(mContext.getResources(), DrawableIds.main_fragment_placeholder, mContext.getTheme());
        ImageView coverView = helper.getView(ViewIds.iv_bucket_fragment_item);
        ThumbnailLoader.loadThumbnail(mContext, item.getUri(), item.dateModified, placeholder, (coverView));
    }
}
