/*
 * Shows MediaBucket folders with their name, item count and thumbnail, using one layout for every
 * row chosen by the adapter-wide viewType. The adapter also tracks one MediaItem as playing.
 * playCurrentItem checks in the background whether that item still exists in the media database
 * and replaces it with a blank item if it does not.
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

import app.analytics2.MediaLoader;
import app.common.ThumbnailLoader;
import app.db.helper.VideoDbHelper;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.magicvideo.utils.ThumbnailFailUtils;

import executor.BackgroundExecutor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Locale;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class MainAdapter extends BaseRecyclerAdapter<MediaBucket, ViewHolder> {
    /**
     * A blank MediaItem stands in when nothing is playing.
     */
    public MediaItem playingItem = new MediaItem();

    public MainAdapter(Context context) {
        super(LayoutIds.recycle_view_item_fragment_main);
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Any value other than VIEW_TYPE_LIST gets the grid layout.
        if (viewType == VIEW_TYPE_LIST) {
            return createBaseViewHolder(parent, LayoutIds.recycle_view_item_fragment_main_list);
        }
        return createBaseViewHolder(parent, LayoutIds.recycle_view_item_fragment_main);
    }

    public int viewType = VIEW_TYPE_GRID;

    public static final int VIEW_TYPE_LIST = 0x01;
    public static final int VIEW_TYPE_GRID = 0x02;

    /**
     * Does not redraw rows, so the new layout applies only to view holders created afterwards.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, so list and grid rows never mix.
        return viewType;
    }

    public void setPlayingItem(MediaItem playingItem) {
        this.playingItem = playingItem;
        notifyDataSetChanged();
    }

    public void playCurrentItem() {
        // Only items whose id MediaLoader.isRealMediaId accepts are checked against the database.
        if (playingItem != null && MediaLoader.isRealMediaId(playingItem.id)) {
            final MediaItem checkedItem = playingItem;
            BackgroundExecutor.execute(new BackgroundExecutor.Task<MediaItem>() {
                @Override
                public MediaItem doInBackground() {
                    // Without a context the task returns null, which onPostExecute treats the same
                    // as a deleted item.
                    if (mContext == null) return null;
                    return VideoDbHelper.queryItemById(mContext.getContentResolver(), checkedItem.id);
                }

                @Override
                public void onPostExecute(MediaItem mediaItem) {
                    // If the item is gone and still the playing one, a blank item takes its place
                    // so no row stays marked as playing.
                    if (mediaItem == null && playingItem == checkedItem) {
                        Log.w("MainAdapter", "playMediaItem no longer exist");
                        playingItem = new MediaItem();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint("Range")
    public void convert(ViewHolder holder, MediaBucket bucket) {
        // Stores the bucket on the row view as its tag.
        holder.itemView.setTag(bucket);
        holder.setText(ViewIds.tv_main_fragment_item_title, bucket.getParentName());
        // Formats the count with the default locale's digits.
        String str = String.format(Locale.getDefault(), "%d", bucket.count);
        // In list mode a count of 2 or more uses videos_num and a count of 0 or 1 uses video_num,
        // while grid mode shows only the number.
        String countStr = (viewType == VIEW_TYPE_LIST) ? mContext.getString(bucket.count > 1 ? StringResources.videos_num : StringResources.video_num, str) : str;
        holder.setText(ViewIds.tv_main_fragment_item_count, countStr);
        ImageView imageView = holder.itemView.findViewById(ViewIds.iv_main_fragment_item);
        // Buckets already marked as failed get the placeholder through Glide and skip the
        // thumbnail load.
        if (ThumbnailFailUtils.isVideoThumbnailFail(bucket.getUri())) {
            Log.d("MainAdapter", "isVideoThumbnailFail::::::::::::");
            Glide.with(mContext).load(DrawableIds.main_fragment_placeholder).into(imageView);
            return;
        }
        RequestListener listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                Log.d("MainAdapter", "onLoadFailed::::::::::::" + model);
                ThumbnailFailUtils.markVideoThumbnailFail(bucket.getUri());
                return true;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };

        Drawable placeholder = ResourcesCompat.getDrawable(mContext.getResources(), DrawableIds.main_fragment_placeholder, mContext.getTheme());
        // Loads the bucket thumbnail, showing the placeholder drawable until it arrives.
        ThumbnailLoader.loadThumbnail(mContext, bucket.getUri(), bucket.dateModified, placeholder, imageView);
    }
}
