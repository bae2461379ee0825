/*
 * Binds VideoPlayList rows with a name, a localized video count and a thumbnail loaded over a
 * placeholder. The item view type is layoutMode, and onCreateDefViewHolder turns it into one of
 * two row layouts. Starting at 1 selects the list layout.
 */
package app.media.adapter3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.common.ThumbnailLoader;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.magicvideo.utils.ThumbnailFailUtils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Locale;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class VideoPlayListAdapter extends BaseRecyclerAdapter<VideoPlayList, ViewHolder> {
    /**
     * Read by both getDefItemViewType and onCreateDefViewHolder. After changing it, the data must
     * be rebound so RecyclerView asks for the new view type and creates holders with the matching
     * layout.
     */
    public int layoutMode;
    public Context context;

    public VideoPlayListAdapter(final Context context) {
        super(LayoutIds.recycle_view_item_fragment_main);
        new MediaItem();
        layoutMode = 1;
        this.context = context;

    }


    /**
     * View type 273 goes to the base adapter's own holder creation. Otherwise layoutMode 1 gives
     * the list row layout, and any other value gives recycle_view_item_fragment_main, the layout
     * the constructor also passes to the base class.
     */
    @Override
    public ViewHolder onCreateDefViewHolder(final ViewGroup viewGroup, final int i) {
        // header view type
        if (i == 273) {
            return super.onCreateDefViewHolder(viewGroup, i);
        } else if (layoutMode == 1) {
            return createBaseViewHolder(viewGroup, LayoutIds.recycle_view_item_fragment_main_list);
        } else {
            return createBaseViewHolder(viewGroup,  LayoutIds.recycle_view_item_fragment_main);
        }
    }

    @SuppressLint("Range")
    @Override
    public void convert(ViewHolder holder, VideoPlayList videoPlayList) {
        // A null item only logs and returns, so the holder keeps whatever the previous bind left
        // on screen.
        if (videoPlayList == null) {
            Log.e("VideoPlayListBucketAdapter", "convert error");
            return;
        }
        // The row view carries its playlist, so the playlist can be read back from the view with
        // getTag.
        holder.itemView.setTag(videoPlayList);
        holder.setText(ViewIds.tv_main_fragment_item_title, videoPlayList.name);
        String tmpStr = String.format(Locale.getDefault(), "%d", videoPlayList.count);
        // A count above 1 picks the plural string, and 0 or 1 picks the singular one. For example,
        // count 3 is formatted with the default locale's digits and fills videos_num.
        holder.setText(ViewIds.tv_main_fragment_item_count, context.getString(videoPlayList.count > 1 ? StringResources.videos_num : StringResources.video_num, tmpStr));
        ImageView thumbnail = holder.itemView.findViewById(ViewIds.iv_main_fragment_item);
        final RequestListener listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, final Object model, final Target target, final boolean isFirstResource) {
                Log.d("VideoPlayListBucketAdapter", "onLoadFailed::::::::::::" + model);
                ThumbnailFailUtils.markVideoThumbnailFail(videoPlayList.uri);
                return true;
            }

            @Override
            public boolean onResourceReady(final Object model, final Object resource, final Target target, final DataSource dataSource, final boolean isFirstResource) {
                return false;
            }
        };

        Drawable defaultDrawable = ResourcesCompat.getDrawable(context.getResources(), DrawableIds.main_fragment_placeholder, context.getTheme());

        ThumbnailLoader.loadThumbnail(context,videoPlayList.uri, 0, defaultDrawable, thumbnail);
    }

    @Override
    public int getDefItemViewType(final int i) {
        return layoutMode;
    }
}
