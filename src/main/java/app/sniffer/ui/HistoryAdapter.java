/*
 * Shows browsing history as one list that mixes date header rows and history rows, both
 * ReviewHistory items told apart by isDateItem. getItemViewType returns 1 for headers and 0
 * otherwise, M inflates the matching layout, and m routes to bindDateItem or bindHistoryItem.
 * Headers say today or yesterday when the date falls on those days, and history rows take a cover
 * from the image URI, the bitmap bytes or a coloured initial. Selection works like the bookmark
 * list, except that select-all first rebuilds allItems so header rows are never selected.
 */
package app.sniffer.ui;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.MediaUtils;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;

import com.transsion.sniffer_load.data.ReviewHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import com.bumptech.glide.Glide;

public class HistoryAdapter extends BaseRecyclerAdapter<ReviewHistory, ViewHolder> {
    public ArrayList<ReviewHistory> selectedItems = new ArrayList<>();
    public boolean selectMode; // 编辑模式
    public HistorySelectionListener selectionListener;
    /**
     * Filled by loadNonDateItems on each select-all; outside that it is not kept in step with the
     * data.
     */
    public ArrayList<ReviewHistory> allItems = new ArrayList<>(); // 所有非日期条目

    public HistoryAdapter() {
        super(ResLayout.rv_history_item);
    }

    public interface HistorySelectionListener {
        void onSelectedCountChanged(int count);

        void onSelectAllChanged(boolean isSelectAll);
    }

    /**
     * viewType comes from getItemViewType: 1 means a date header, any other value a history row.
     */
    @NonNull
    @Override
    public ViewHolder M(ViewGroup parent, int viewType) {
        // 1：日期条目
        if (viewType == 1) {
            return o(parent, ResLayout.rv_history_date_item);
        } else {
            return o(parent, ResLayout.rv_history_item);
        }
    }

    @Override
    public void m(ViewHolder helper, ReviewHistory item) {
        if (item.isDateItem()) {
            bindDateItem(helper, item);
        } else {
            bindHistoryItem(helper, item);
        }
    }

    public ArrayList<ReviewHistory> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        ReviewHistory item = getItem(position);
        return item.isDateItem() ? 1 : 0;
    }

    public void bindDateItem(ViewHolder helper, ReviewHistory item) {
        // isToday on date plus one day is true when date falls on yesterday: a timestamp from
        // yesterday evening plus 24 hours lands today. The item name fills the format argument of
        // both strings and is shown alone for older dates.
        if (DateUtils.isToday(item.date)) {
            helper.n(ResIdMain.date_title, w.getString(StringRes2.sniffer_history_today, item.getName()));
        } else if (DateUtils.isToday(item.date + DateUtils.DAY_IN_MILLIS)) {
            helper.n(ResIdMain.date_title, w.getString(StringRes2.sniffer_history_yesterody, item.getName()));
        } else {
            helper.n(ResIdMain.date_title, item.getName());
        }

    }

    public void bindHistoryItem(ViewHolder helper, ReviewHistory item) {
        helper.n(ResIdMain.tv_history_title, item.getName())
                .n(ResIdMain.tv_history_url, item.getUrl());
        ImageView rivUskrtImage = (ImageView) helper.e(ResIdMain.history_cover);
        TextView tvHistoryCover = (TextView) helper.e(ResIdMain.custom_history_cover);

        if (item.getImageUri() != null) {
            // 加载图片
            Glide.with(w).asBitmap().load(item.getImageUri()).into(rivUskrtImage);
            rivUskrtImage.setVisibility(View.VISIBLE);
            tvHistoryCover.setVisibility(View.GONE);
        } else {
            if (item.bitmap != null && item.bitmap.length > 0) {
                Glide.with(w).load(item.bitmap)
                        .into(rivUskrtImage);
                rivUskrtImage.setVisibility(View.VISIBLE);
                tvHistoryCover.setVisibility(View.GONE);
            } else {
                rivUskrtImage.setVisibility(View.GONE);
                tvHistoryCover.setVisibility(View.VISIBLE);
                String initial = "";
                if (!TextUtils.isEmpty(item.getName())) {
                    initial = String.valueOf(item.getName().charAt(0));
                }
                tvHistoryCover.setText(initial);
                int colorForName = MediaUtils.colorForName(initial);
                tvHistoryCover.setBackgroundColor(colorForName);
            }
        }

        // Check state is worked out from selectedItems on each bind, so recycled rows do not keep
        // stale ticks.
        CheckBox checkBox = helper.itemView.findViewById(ResIdMain.iv_history_checkBox);
        if (selectMode) {
            checkBox.setVisibility(View.VISIBLE);
            helper.c(ResIdMain.iv_history_checkBox);
            checkBox.setChecked(selectedItems.contains(item));
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * With select=true only non-header items are added, so the reported selection leaves headers
     * out: 2 headers and 5 entries give 5 selected.
     */
    public void selectAll(boolean select) {
        selectedItems.clear();
        if (select) {
            loadNonDateItems();
            selectedItems.addAll(allItems);
        }
        selectionListener.onSelectAllChanged(select);
        notifyDataSetChanged();
    }

    /**
     * Repeated adds and removals of unselected items change nothing; only the given position is
     * rebound.
     */
    public void selectItem(ReviewHistory item, boolean isSelected, int position) {
        if (isSelected) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }
        selectionListener.onSelectedCountChanged(selectedItems.size());
        notifyItemChanged(position);
    }

    /**
     * Replaces the contents of allItems with the items from q() that pass isNotDateItem, keeping
     * their order.
     */
    public void loadNonDateItems() {
        allItems.clear();
        List<ReviewHistory> dates = q()
                .stream()
                .filter(HistoryAdapter::isNotDateItem)
                .collect(Collectors.toList());
        allItems.addAll(dates);
    }

    /**
     * Static so that it can serve as the method reference in the stream filter; it reads the
     * isDateItem field directly.
     */
    public static boolean isNotDateItem(ReviewHistory item) {
        return !item.isDateItem;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectionListener(HistorySelectionListener historySelectionListener) {
        this.selectionListener = historySelectionListener;
    }
}
