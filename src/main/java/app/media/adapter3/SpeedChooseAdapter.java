/*
 * Lists playback-speed labels and highlights the row whose layout position equals
 * mSelectedPosition with the forward icon, larger text and the selected background. Every other
 * row hides the icon and uses smaller text and the unselected background.
 */
package app.media.adapter3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * 播放速度：选择适配器
 */
public class SpeedChooseAdapter extends BaseRecyclerAdapter<String, ViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    public int mSelectedPosition;

    public SpeedChooseAdapter() {
        super(LayoutIds.player_speed_choose_item);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        TextView tvSpeed = holder.itemView.findViewById(ViewIds.tv_speed);
        ImageView ivSpeed = holder.itemView.findViewById(ViewIds.iv_forward);
        LinearLayout llBackground = holder.itemView.findViewById(ViewIds.ll_background);

        holder.setText(ViewIds.tv_speed,item);

        if (holder.getLayoutPosition() == mSelectedPosition) {
            ivSpeed.setVisibility(View.VISIBLE);
            tvSpeed.setTextSize(20);
            llBackground.setBackgroundResource(DrawableIds.ic_selected_speed);
        } else {
            ivSpeed.setVisibility(View.GONE);
            tvSpeed.setTextSize(18);
            llBackground.setBackgroundResource(DrawableIds.ic_unselected_speed);
        }
    }

    public void setSelectedPosition(int position) {
        // This only stores the position. Rows already drawn keep their look until the adapter
        // rebinds them, for example after a data-change notification.
        mSelectedPosition = position;
    }

}
