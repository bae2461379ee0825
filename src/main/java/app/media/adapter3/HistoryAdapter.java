/*
 * Fills play-history rows, loading each item's thumbnail with a themed placeholder as the default
 * image. Every row except layout position 5 shows a playback-progress bar and the formatted
 * duration, while position 5 hides both and shows the "more" view instead.
 */
package app.media.adapter3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import app.common.ThumbnailLoader;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.utils.TimeFormatUtils;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * 主页播放历史适配器
 */
public class HistoryAdapter extends BaseRecyclerAdapter<MediaItem, ViewHolder> {

    public HistoryAdapter(Context context) {
        super(LayoutIds.rv_item_top_history_list);
    }

    @SuppressLint("Range")
    @Override
    public void convert(ViewHolder holder, final MediaItem item) {
        ImageView iv_thumbnail = holder.itemView.findViewById(ViewIds.iv_bucket_fragment_item);
        final Drawable defaultDrawable = ResourcesCompat.getDrawable(mContext.getResources(), DrawableIds.main_fragment_placeholder, mContext.getTheme());
        ThumbnailLoader.loadThumbnail(mContext,item.getUri(), item.dateToken, defaultDrawable, iv_thumbnail);
        // Position 5 is the sixth row. Because a recycled holder may come from that row, the other
        // branch must turn tv_more off and the progress bar and duration back on.
        if (holder.getLayoutPosition() == 5) {
            holder.setVisible(ViewIds.tv_more, true).setVisible(ViewIds.sb_history, false).setVisible(ViewIds.tv_main_fragment_item_duration, false);
        } else {
            holder.setVisible(ViewIds.tv_more, false);
            int progress = 0;
            // A zero duration leaves progress at 0 rather than dividing by zero. Otherwise
            // progress is the played percentage, e.g. playPosition 45000 of duration 60000 gives
            // 75.
            if (item.duration != 0) {
                progress = (int) (item.playPosition * 100 / item.duration);
            }
            holder.setVisible(ViewIds.sb_history, true).setProgress(ViewIds.sb_history, progress);
            holder.setVisible(ViewIds.tv_main_fragment_item_duration, true).setText(ViewIds.tv_main_fragment_item_duration, TimeFormatUtils.formatDuration(item.duration));
        }
    }
}
