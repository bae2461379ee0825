/*
 * Shows a list of video items as a card stack. Every card loads a thumbnail and shows a duration,
 * and only the front card gets the level-one shadow background and a count badge. The value set by
 * setViewType is returned as the view type for every position and chooses the list or grid item
 * layout. updateMediaItems swaps the list and rebinds everything.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ThumbnailLoader;
import res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.ui.shape.ShadowDrawable;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;
import com.transsion.widgets.BadgeView;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class VideoStackAdapter extends RecyclerView.Adapter {
    public ArrayList<MediaItem> mediaItems;
    public Context context;
    public int levelOneBackgroundColor;
    public int levelOneShadowColor;
    /**
     * A single view type for all positions: 3 selects the grid layout and any other value the list
     * layout.
     */
    public int viewType;

    public void onStackClick(int position) {
    }

    public VideoStackAdapter(Context context, ArrayList<MediaItem> mediaItems, BaseConstant.SCREEN_TYPE screenType) {
        this.context = context;
        this.mediaItems = mediaItems;
        levelOneBackgroundColor = context.getColor(ColorRes2.color_level_one_background_color);
        levelOneShadowColor = context.getColor(ColorRes2.color_level_one_shadow_color);
        context.getColor(ColorRes2.color_level_two_background_color);
        context.getColor(ColorRes2.color_level_two_shadow_color);
        context.getColor(ColorRes2.color_level_third_background_color);
        context.getColor(ColorRes2.color_level_third_shadow_color);
    }

    /**
     * This value is only read through getItemViewType, so the new layout appears once rows are
     * rebound.
     */
    public void setViewType(int viewType){
        this.viewType = viewType;
    }

    /**
     * Stores the caller's list reference and rebinds every row, because the front card's badge
     * reflects the size of the whole list.
     */
    public void updateMediaItems(ArrayList<MediaItem> items){
        this.mediaItems = items;
        notifyDataSetChanged();
    }

    public final void loadThumbnail(int position, ImageView imageView){
        // Cache key built from the uri and the modification date
        ThumbnailLoader.ThumbCacheKey mKey = new ThumbnailLoader.ThumbCacheKey(mediaItems.get(position).getUri() == null ? "" : mediaItems.get(position).getUri().toString(), mediaItems.get(position).dateModified);
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().load(mediaItems.get(position).getUri())
                .signature(mKey)).placeholder(DrawableRes2.main_fragment_placeholder)).into(imageView);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoStackViewHolder videoStackViewHolder = (VideoStackViewHolder) holder;
        RelativeLayout root = videoStackViewHolder.rootLayout;
        ImageView avatar = videoStackViewHolder.thumbnailView;
        TextView tvTime = videoStackViewHolder.timeView;
        BadgeView stackNumView = videoStackViewHolder.stackNumBadge;
        ImageView imvNotReceive = videoStackViewHolder.notReceiveIcon;

        // The thumbnail and duration are set at every position, unlike the shadow and the badge.
        loadThumbnail(position, avatar);
        tvTime.setText(TimeFormatUtils.formatDuration(mediaItems.get(position).duration));
        if (position == 0){
            ShadowDrawable.applyTo(root,
                    levelOneBackgroundColor,
                    DensityUtil.dpToPx(context, 6f),
                    levelOneShadowColor,
                    DensityUtil.dpToPx(context, 6f),
                    0, 0);
            avatar.setVisibility(View.VISIBLE);
            int stackNum = mediaItems.size();
            if (stackNum > 0){
                stackNumView.setRedPointNum(stackNum);
                // The badge is tilted 10 degrees when the stack holds two or more items. For
                // example, 3 items gives a tilted badge showing 3, while a single item keeps it
                // level.
                if (stackNum >= 2){
                    stackNumView.setRotation(10);
                } else {
                    stackNumView.setRotation(0);
                }
                stackNumView.setVisibility(View.VISIBLE);
                stackNumView.requestLayout();
            }
        } else {
            // Back cards only hide the badge. Their background and thumbnail visibility are not
            // changed here.
            stackNumView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        // Value 1 and any value other than 3 both inflate the list layout; only 3 picks the grid.
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_video_stack_list, parent, false);
        } else if (viewType == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_video_stack_grid, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_video_stack_list, parent, false);
        }
        return new VideoStackViewHolder(itemView);
    }

    public void setScreenType(BaseConstant.SCREEN_TYPE screenType) {
    }

    /**
     * Looks up the child views once per inflated item so binding does not search the view tree
     * again.
     */
    public class VideoStackViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView thumbnailView;
        public TextView timeView;
        public BadgeView stackNumBadge;
        public ImageView notReceiveIcon;

        public VideoStackViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(IdRes2.rl_video_stack);
            thumbnailView = view.findViewById(IdRes2.iv_avatar);
            timeView = view.findViewById(IdRes2.tv_time);
            stackNumBadge = view.findViewById(IdRes2.tv_stack_num);
            notReceiveIcon = view.findViewById(IdRes2.imv_not_receive);
        }
    }

}
