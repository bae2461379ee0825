/*
 * Shows MediaItems as date header rows (isTimeItem) followed by the media rows under them, laid
 * out as a list or a grid. getItemViewType sends headers to the date layout and all other rows to
 * the adapter-wide viewType, and convert binds each row to match. Selection state lives in
 * selectedItems. selectItem, selectGroup and selectAll change that list, notify the count and
 * selection listeners, and redraw every row, while headers show a checkbox derived from the rows
 * beneath them. When a DragListener is set, media rows start drags that report the row's checkbox
 * state.
 */
package app.media.adapter3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.DragStartHelper;

import app.analytics2.AudioSortUtils;
import app.common.ThumbnailLoader;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.utils.DensityUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class BucketDateAdapter extends BaseRecyclerAdapter<MediaItem, ViewHolder> {
    /**
     * Items are added at the front by selectItem and at the end by selectGroup. selectAll can also
     * put header items in this list when it adds the whole data set.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Filled only by refreshVideoItems with the non-header items of the current data.
     */
    public ArrayList<MediaItem> videoItems = new ArrayList<>();

    /**
     * While true, checkboxes are shown and the more button is hidden.
     */
    public boolean selectionMode;

    /**
     * When set to PLAYLIST_DISPLAYER, list rows show playback progress instead of file size.
     */
    public int displayMode;

    public SelectionListener selectionListener;
    public SelectionCountListener countListener;
    /**
     * A blank MediaItem stands in when there is no current item; resetCurrentItemIfMissing falls
     * back to it.
     */
    public MediaItem currentItem = new MediaItem();
    /**
     * Either VIEW_TYPE_LIST or VIEW_TYPE_GRID through setGridMode. Header rows ignore it and
     * always use VIEW_TYPE_DATE.
     */
    public int viewType = VIEW_TYPE_LIST;
    public DragListener dragListener;

    public interface SelectionListener {
        void onSelectAll(boolean selectAll);

        void onSelectionEnded();
    }

    public interface SelectionCountListener {
        void onSelectAllChanged(boolean isSelectedAll);

        void onSelectedCountChanged(int selectedCount);
    }

    /**
     * True for any non-header row. selectItem uses it to count selected media.
     */
    static public boolean isVideoItem(MediaItem entry) {
        return !entry.isTimeItem;
    }

    /**
     * Applies the same test as isVideoItem. refreshVideoItems uses it as its filter.
     */
    public static boolean isVideoEntry(MediaItem entry) {
        return !entry.isTimeItem;
    }

    public void setCountListener(SelectionCountListener listener) {
        this.countListener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public BucketDateAdapter(Context context) {
        super(LayoutIds.rv_item_fragment_video_list);
    }

    public void setCurrentItem(MediaItem item) {
        currentItem = item;
        notifyDataSetChanged();
    }

    /**
     * Copies the given items but neither notifies listeners nor redraws rows.
     */
    public void setSelectedItems(ArrayList<MediaItem> items) {
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    public BucketDateAdapter() {
        super(LayoutIds.rv_item_fragment_video_list);
    }

    /**
     * Binds a grid cell with its duration, a resized thumbnail, and a checkbox and selected
     * background that depend on selectionMode.
     */
    public void bindGridItem(ViewHolder holder, MediaItem item) {
        ImageView imageView = holder.itemView.findViewById(ViewIds.iv_bucket_fragment_item);
        holder.setText(ViewIds.tv_main_fragment_item_duration, TimeFormatUtils.formatDuration(item.duration));
        Drawable placeholder = ResourcesCompat.getDrawable(mContext.getResources(), DrawableIds.main_fragment_placeholder, mContext.getTheme());
        ThumbnailLoader.loadThumbnailResized(mContext, item.getUri(), item.dateModified, placeholder, imageView, false);
        CheckBox checkBox = holder.itemView.findViewById(ViewIds.iv_bucket_fragment_checkBox_grid);
        // The selected background shows only in selection mode.
        if (selectionMode) {
            checkBox.setVisibility(View.VISIBLE);
            holder.addOnClickListener(ViewIds.iv_bucket_fragment_checkBox_grid);
            checkBox.setChecked(selectedItems.contains(item));
            holder.setVisible(ViewIds.selected_background, selectedItems.contains(item));
        } else {
            checkBox.setVisibility(View.GONE);
            // Unchecking keeps a recycled cell from showing its previous item's state.
            checkBox.setChecked(false);
            holder.setVisible(ViewIds.selected_background, false);
        }
    }

    public void bindListItem(ViewHolder holder, MediaItem item) {
        ImageView imageView = holder.itemView.findViewById(ViewIds.iv_bucket_fragment_item);

        if (displayMode == PLAYLIST_DISPLAYER) {

            long play = item.playPosition;
            long duration = item.duration;

            // Whole-number percentage computed in long arithmetic. For example, play 30 of
            // duration 120 gives 25, and a zero duration gives 0 instead of dividing.
            int progress = duration == 0 ? 0 : (int) (play * 100 / duration);

            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            // Formatted with the locale's percent style, so a ratio of 0.25 becomes 25%.
            String percentValue = percentFormat.format(play / (float) item.duration);
            // When the integer progress is below 1, the text shows progress_text_less_format with
            // 0.01 as a percent rather than the actual ratio. For example, play 5 of 1,000 gives
            // progress 0.
            holder.setVisible(ViewIds.sb_history, true)
                    .setProgress(ViewIds.sb_history, progress)
                    .setText(ViewIds.tv_main_fragment_item_size,
                            (progress < 1) ? mContext.getString(StringResources.progress_text_less_format,
                                    percentFormat.format(0.01f)) : mContext.getString(StringResources.progress_text_format, percentValue));
        } else {
            holder.setText(ViewIds.tv_main_fragment_item_size, Formatter.formatFileSize(mContext, item.size));
        }

        CheckBox checkBox = holder.itemView.findViewById(ViewIds.iv_bucket_fragment_checkBox);

        ImageView more = holder.itemView.findViewById(ViewIds.iv_bucket_fragment_item_more);

        checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        // The click listener is registered even while the checkbox is hidden.
        holder.addOnClickListener(ViewIds.iv_bucket_fragment_checkBox);
        checkBox.setChecked(selectedItems.contains(item));

        more.setVisibility(isMoreVisible() ? View.VISIBLE : View.GONE);

        holder.setText(ViewIds.tv_main_fragment_item, item.displayName)
                .setText(ViewIds.tv_main_fragment_item_duration,
                        item.isImage ? "" : TimeFormatUtils.formatDuration(item.duration))
                .addOnClickListener(ViewIds.iv_bucket_fragment_item_more);

        Drawable placeholder = ResourcesCompat.getDrawable(mContext.getResources(), DrawableIds.main_fragment_placeholder, mContext.getTheme());
        ThumbnailLoader.loadThumbnail(mContext, item.getUri(), item.dateModified, placeholder, imageView);
    }

    @Override
    public ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // VIEW_TYPE_GRID, and any other value not matched here, get the grid layout.
        if (viewType == VIEW_TYPE_LIST) {
            return createBaseViewHolder(parent, LayoutIds.rv_item_fragment_video_list);
        } else if (viewType == VIEW_TYPE_DATE) {
            return createBaseViewHolder(parent, LayoutIds.rv_item_fragment_date);
        }
        return createBaseViewHolder(parent, LayoutIds.rv_item_fragment_video_grid_list);
    }

    public void endSelection() {
        if (selectionListener != null) {
            selectionListener.onSelectionEnded();
        }
    }

    @Override
    public int getItemViewType(int position) {
        MediaItem bucketBean = getItem(position);
        // Headers always map to VIEW_TYPE_DATE, whatever the adapter-wide viewType is.
        return bucketBean.isTimeItem ? VIEW_TYPE_DATE : viewType;
    }

    // A date header counts as selected when every item up to the next header is selected.
    public boolean isGroupSelected(MediaItem item) {
        // If the item is not in the data, indexOf gives -1, so the scan starts at the first row. A
        // header with no rows after it counts as selected.
        int start = getData().indexOf(item) + 1;
        int end = getItemCount();
        for (int i = start; i < end; i++) {
            if (getData().get(i).isTimeItem) {
                break;
            }
            if (!selectedItems.contains(getData().get(i))) {
                return false;
            }
        }
        return true;
    }
    /**
     * Drops the current item when the data no longer contains an equal item, and redraws only in
     * that case.
     */
    public void resetCurrentItemIfMissing() {
        if (!getData().contains(currentItem)) {
            currentItem = new MediaItem();
            notifyDataSetChanged();
        }
    }

    @Override
    @SuppressLint("Range")
    public void convert(ViewHolder holder, MediaItem item) {
        if (item.isTimeItem == true) {
            try {
                View view = holder.getView(ViewIds.date_parent_view);
                if (viewType == VIEW_TYPE_LIST) {
                    // List mode gives headers 17 dp of horizontal padding, while grid mode gives
                    // them none.
                    int padding = DensityUtil.dpToPx(mContext, 17.0f);
                    view.setPadding(padding, 0, padding, 0);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
                // The spacer appears only when the header is the first item in the data, whereas
                // the divider is hidden by the holder's layout position instead.
                int position = mData.indexOf(item);
                Space space = holder.getView(ViewIds.space);
                space.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                View line = holder.itemView.findViewById(ViewIds.divider);
                if (holder.getLayoutPosition() == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                // A ParseException anywhere in this block is printed and skips the remaining
                // header binding steps.
                holder.setText(ViewIds.tv_main_fragment_item_date, TimeFormatUtils.formatRelativeDate(mContext, item.dateModified));

                CheckBox checkBox = holder.itemView.findViewById(ViewIds.iv_bucket_fragment_checkBox);

                if (selectionMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    holder.addOnClickListener(ViewIds.iv_bucket_fragment_checkBox);
                    checkBox.setChecked(isGroupSelected(item));
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Headers return here, so a drag helper is never attached to them.
            return;
        }

        if (viewType == VIEW_TYPE_LIST) {
            bindListItem(holder, item);
        } else {
            bindGridItem(holder, item);
        }
        // A new drag helper is attached on each bind while a listener is set.
        if (dragListener != null) {
            attachDragHelper(holder, item);
        }
    }

    /**
     * DragStartHelper.attach sets its own long-click and touch listeners on the row view, and the
     * lambda runs when a drag gesture begins.
     */
    public final void attachDragHelper(ViewHolder holder, MediaItem item) {
        final BucketDateAdapter adapter = this;
        new DragStartHelper(
                holder.itemView, (view, helper) ->
                adapter.onItemDragStart(holder, item, view, helper))
                .attach();
    }

    /**
     * Reports the drag together with the row's current checkbox state, reading the list or grid
     * checkbox according to viewType. Returning true tells DragStartHelper the drag was handled.
     */
    private boolean onItemDragStart(ViewHolder holder,
                                    MediaItem item, View v, DragStartHelper helper) {
        CheckBox checkBox = viewType == VIEW_TYPE_LIST ? holder.itemView.findViewById(ViewIds.iv_bucket_fragment_checkBox)
                : holder.itemView.findViewById(ViewIds.iv_bucket_fragment_checkBox_grid);
        dragListener.onItemDrag(holder.itemView, holder.getAdapterPosition(), item, checkBox.isChecked(), v);
        return true;
    }

    public interface DragListener {
        void onItemDrag(View view, int adapterPosition, MediaItem item, boolean isChecked, View dragView);
    }

    public static final int VIEW_TYPE_LIST = 0x01;
    public static final int VIEW_TYPE_GRID = 0x03;
    public static final int VIEW_TYPE_DATE = 0x04;

    /**
     * The more button appears only outside selection mode and outside playlist display.
     */
    public final boolean isMoreVisible() {
        return !selectionMode && displayMode != PLAYLIST_DISPLAYER;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter the selection
     * itself.
     */
    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    public static final int PLAYLIST_DISPLAYER = 1;

    public final boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Clears the selection, then, when selecting, adds either the non-header items (when
     * AudioSortUtils reports the default list type) or every item including headers. The count
     * listener receives the flag rather than a count, the rows are redrawn next, and the selection
     * listener is told last.
     */
    public void selectAll(boolean isSelected) {
        selectedItems.clear();
        if (isSelected) {
            if (AudioSortUtils.isDefaultListType()) {
                refreshVideoItems();
                selectedItems.addAll(videoItems);
            } else {
                selectedItems.addAll(getData());
            }
        }
        if (countListener != null) {
            countListener.onSelectAllChanged(isSelected);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectAll(isSelected);
        }
    }

    /**
     * Header rows are handed to selectGroup with the given position. countListener is called
     * without a null check, so it must be set before rows are selected here.
     */
    public void selectItem(MediaItem item, boolean isSelected, int position) {
        Log.d("BucketDateAdapter", "selectItem " + isSelected + "," + position);
        if (item.isTimeItem) {
            selectGroup(isSelected, position);
            return;
        }
        if (isSelected) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
            // Reselecting an item first removes it, so it ends up once, at the front.
            selectedItems.add(0, item);
        } else if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
        // Headers are left out of the reported count. For example, two selected rows plus one
        // header give 2.
        int selectedVideoNum = (int) selectedItems.stream().filter(BucketDateAdapter::isVideoItem).count();
        countListener.onSelectedCountChanged(selectedVideoNum);
        notifyDataSetChanged();
    }

    /**
     * The position must be a header's index. Rows from the next index up to the next header or the
     * end of the data are appended if missing or removed if present. The reported count is the
     * full list size, so headers added by selectAll are included.
     */
    public void selectGroup(boolean isSelected, int position) {
        int start = position + 1;
        int end = getItemCount();
        for (int i = start; i < end; i++) {
            if (getData().get(i).isTimeItem) {
                break;
            }
            MediaItem entry = getData().get(i);
            if (isSelected) {
                if (!selectedItems.contains(entry)) {
                    selectedItems.add(entry);
                }
            } else if (selectedItems.contains(entry)) {
                selectedItems.remove(entry);
            }
        }
        if (countListener != null) {
            countListener.onSelectedCountChanged(selectedItems.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing on screen changes until the rows are bound again.
     */
    public void setGridMode(boolean isGridMode) {
        viewType = isGridMode ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
    }

    public void refreshVideoItems() {
        videoItems.clear();
        List<MediaItem> collect = getData().stream().filter(BucketDateAdapter::isVideoEntry).collect(Collectors.toList());
        videoItems.addAll(collect);
    }

    /**
     * Like setDisplayMode, this does not redraw rows by itself.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setDisplayMode(int displayed) {
        this.displayMode = displayed;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}
