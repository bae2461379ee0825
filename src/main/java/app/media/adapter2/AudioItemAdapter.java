/*
 * Binds audio items into rows that highlight the playing item with the accent colour and a Lottie
 * animation. In selection mode each row swaps its more button for a checkbox. Selection lives in
 * selectedItems: selectItem and selectAll change it and report through SelectionChangeListener and
 * SelectionCallback, while replaceSelectedItems swaps it without reporting. When a
 * DragSelectListener is set, each bind attaches a drag helper that forwards the row, its checkbox
 * state and the playing flag. setPendingBlink arms a one-shot pressed-state flash on the next row
 * bound.
 */
package app.media.adapter2;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.DragStartHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.playercommon.utils.TimeFormatUtils;

import java.util.ArrayList;

import app.common.FileNameUtils;
import app.common.LottieColorHelper;
import app.res4.AttrRes;
import app.resources2.ColorRes;
import app.resources2.IdRes2;
import app.res.LayoutRes2;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class AudioItemAdapter extends BaseRecyclerAdapter<AudioItem, ViewHolder> {
    public int selectedColor;
    public int normalColor;
    public int selectedDurationColor;
    public int secondaryColor;
    public boolean selectionMode;
    /**
     * contains tests membership with AudioItem.equals, and new picks are inserted at the front.
     */
    public ArrayList<AudioItem> selectedItems = new ArrayList<>();
    public AudioItem playingItem = new AudioItem();
    public SelectionChangeListener selectionChangeListener;
    public DragSelectListener dragSelectListener;
    public SelectionCallback selectionCallback;
    /**
     * A one-shot flag: convert starts the flash on the first row bound after it is set and then
     * clears it.
     */
    public boolean pendingBlink = false;

    @SuppressLint("ResourceType")
    public AudioItemAdapter(Context context) {
        super(LayoutRes2.rv_item_search_audio_list);
        normalColor = ContextCompat.getColor(context, ColorRes.os_text_primary_color_no_select);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrRes.os_platform_basic_color, typedValue, true);
        // The theme accent, resolved through references. The duration highlight reuses the same
        // value.
        selectedColor = typedValue.data;
        selectedDurationColor = selectedColor;
        secondaryColor = context.getColor(ColorRes.os_text_tertiary_color);
    }

    /**
     * Always returns true, so the helper treats the drag start as handled. The isSelected
     * parameter carries the playing flag from setupDragStart and reaches the listener as its last
     * argument, while the listener's isSelected receives the checkbox state.
     */
    private boolean onDragSelect(ViewHolder holder, AudioItem item, boolean isSelected, View view, DragStartHelper helper) {
        CheckBox checkbox = holder.itemView.findViewById(IdRes2.iv_bucket_fragment_checkBox);
        if (dragSelectListener != null) {
            dragSelectListener.onDragSelect(holder.itemView, holder.getAdapterPosition(), item,
                    checkbox.isChecked(), view, isSelected);
        }
        return true;

    }

    public interface SelectionCallback {

        void onSelectionToggled(boolean selected);

        void onClearRequested();
    }

    /**
     * Requires selectionCallback to have been set.
     */
    public void notifyClearRequested() {
        selectionCallback.onClearRequested();
    }

    @SuppressLint("Range")
    @Override
    public void convert(ViewHolder viewHolder, AudioItem item) {
        // Playing is decided by equals rather than identity, so an equal copy of the playing item
        // is highlighted too.
        boolean isPlaying = item.equals(playingItem);

        viewHolder.setTextColor(IdRes2.tv_item_name, isPlaying ? selectedColor : normalColor);
        viewHolder.setTextColor(IdRes2.tv_name, isPlaying ? selectedColor : normalColor);

        viewHolder.setTextColor(IdRes2.tv_item_artist, secondaryColor);
        viewHolder.setTextColor(IdRes2.tv_author, secondaryColor);

        viewHolder.setTextColor(IdRes2.tv_item_duration, isPlaying ? selectedDurationColor : secondaryColor);

        TextView nameTextView = viewHolder.itemView.findViewById(IdRes2.tv_item_name);
        TextView authorTextView = viewHolder.itemView.findViewById(IdRes2.tv_name);
        // Reset to normal weight on every bind so a recycled row drops any other style.
        nameTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        authorTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        //show the Lottie animation only on the playing item

        int visibility = isPlaying ? View.VISIBLE : View.GONE;
        viewHolder.getView(IdRes2.lottie_layer_view).setVisibility(visibility);

        CheckBox checkbox = viewHolder.itemView.findViewById(IdRes2.iv_bucket_fragment_checkBox);
        ImageView moreBtn = viewHolder.itemView.findViewById(IdRes2.iv_item_more);
        // In selection mode the checkbox replaces the more button. Its state is rebuilt from
        // selectedItems, so checked rows stay correct after recycling.
        if (selectionMode) {
            checkbox.setVisibility(View.VISIBLE);
            moreBtn.setVisibility(View.GONE);
            viewHolder.setClickable(IdRes2.iv_bucket_fragment_checkBox);
            checkbox.setChecked(selectedItems.contains(item));
        } else {
            moreBtn.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.GONE);
        }

        viewHolder.setText(IdRes2.tv_item_name, FileNameUtils.getBaseName(item.displayName))
                .setText(IdRes2.tv_name, FileNameUtils.getBaseName(item.displayName))
                .setText(IdRes2.tv_item_artist, item.artistName)
                .setText(IdRes2.tv_author, item.artistName)
                .setText(IdRes2.tv_item_duration, TimeFormatUtils.formatDuration(item.duration))
                .setClickable(IdRes2.iv_item_more);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) viewHolder.getView(IdRes2.lottie_layer_view);

        LottieColorHelper.bindShapeColorA(lottieAnimationView, selectedColor);

        // Runs only when a listener is set. The helper captures this bind's item and playing flag.
        if (dragSelectListener != null) {
            setupDragStart(viewHolder, isPlaying, item);
        }
        View itemView = viewHolder.getView(IdRes2.ll_item);
        if (pendingBlink) {
            // Over 1000 ms the value steps through 1 to 4. Values 1 and 3 press the row and 2 and
            // 4 release it, giving two flashes that end released.
            ValueAnimator animator = ValueAnimator.ofInt(1, 2, 3, 4);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (((int) animator.getAnimatedValue()) == 1
                            || ((int) animator.getAnimatedValue()) == 3) {
                        itemView.setPressed(true);
                    }
                    if (((int) animator.getAnimatedValue()) == 2
                            || ((int) animator.getAnimatedValue()) == 4) {
                        itemView.setPressed(false);
                    }
                }
            });
            animator.start();
            // Cleared right after starting, so only this row flashes.
            pendingBlink = false;
        } else {
            // Removes any pressed state a recycled row still shows from an earlier flash.
            itemView.setPressed(false);
        }
    }

    public final void setupDragStart(ViewHolder viewHolder, boolean isPlaying, AudioItem item) {
        // attach() installs the helper's touch and long-click listeners on the row view.
        DragStartHelper dragStartHelper = new DragStartHelper(viewHolder.itemView, (view, helper) ->
                onDragSelect(viewHolder, item, isPlaying, view, helper));
        dragStartHelper.attach();
    }

    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    public void selectAll(boolean all) {
        // The selection is rebuilt from scratch: true copies all current data and false leaves it
        // empty. The listener is told first, the rows redraw, and then the callback is told.
        selectedItems.clear();
        if (all) {
            selectedItems.addAll(getData());
        }

        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectAllChanged(all);
        }
        notifyDataSetChanged();

        if (selectionCallback != null) {
            selectionCallback.onSelectionToggled(all);
        }
    }

    public void selectItem(AudioItem item, boolean isChecked, int position) {
        Log.d("AudioItemAdapter", "selectItem " + isChecked + "," + position);
        if (isChecked) {
            // Duplicates are skipped and the newest pick goes first, so checking A and then B
            // gives [B, A]. Unchecking an absent item changes nothing, but the listener still
            // receives the count.
            if (!selectedItems.contains(item)) {
                selectedItems.add(0, item);
            }
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }

        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionCountChanged(selectedItems.size());
        }

        // Redraws only the given position, so it must be the item's current adapter position.
        notifyItemChanged(position);
    }

    public interface SelectionChangeListener {
        void onSelectionCountChanged(int numberSelected);

        void onSelectAllChanged(boolean checked);
    }

    public void setPendingBlink(boolean pendingBlink) {
        this.pendingBlink = pendingBlink;
    }

    public void setSelectionMode(boolean selectionMode) {
        // Nothing is redrawn here, so rows switch between checkbox and more button as they are
        // next bound.
        this.selectionMode = selectionMode;
    }

    public void setDragListener(DragSelectListener dragSelectListener) {
        this.dragSelectListener = dragSelectListener;
    }

    public void setSelectionChangeListener(SelectionChangeListener selectionChangeListener) {
        this.selectionChangeListener = selectionChangeListener;
    }

    public void setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    /**
     * A full redraw happens only when the new or the previous item is in the current data.
     */
    public void setPlayingItem(AudioItem playingItem) {
        AudioItem previousItem = this.playingItem;
        this.playingItem = playingItem;
        // The previous item is checked because its row must lose the highlight even when the new
        // item is not in this list.
        if (getData().contains(this.playingItem) || getData().contains(previousItem)) {
            notifyDataSetChanged();
        }
    }

    public void replaceSelectedItems(ArrayList<AudioItem> list) {
        // Replaces the selection without notifying listeners or redrawing rows.
        selectedItems.clear();
        selectedItems.addAll(list);
    }

    public interface DragSelectListener {

        void onDragSelect(View view, int position, AudioItem item, boolean isSelected, View touchView, boolean playing);
    }
}
