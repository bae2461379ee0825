/*
 * A single-choice list of RadioItems. convert draws a row checked only when its index equals
 * selectedIndex. A click moves the old selection into previousIndex, stores the clicked index,
 * rebinds all rows and then reports the choice through onItemSelected, which subclasses implement.
 */
package app.media.adapter3;

import android.view.View;

import androidx.annotation.Nullable;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.transsion.playercommon.widgets.CustomRadioButton;

import java.util.List;

import media.video.RadioItem;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * 视频设置Item 单选适配器
 */
public abstract class RadioButtonAdapter extends BaseRecyclerAdapter<RadioItem, ViewHolder> {

    public int previousIndex = -1;
    public int selectedIndex;

    public RadioButtonAdapter(@Nullable List<RadioItem> data,int selectIndex) {
        super(LayoutIds.video_setting_item_raidobutton, data);
        selectedIndex = selectIndex;
    }

    @Override
    public void convert(ViewHolder holder, final RadioItem item) {
        CustomRadioButton rb = holder.getView(ViewIds.rb_item);
        if (item.hasValue()) {
            rb.setValue(item.hasValue(), item.getValue());
        } else {
            rb.setText(item.getText());
        }
        // indexOf matches by equality, so equal duplicate items all get the first copy's index.
        // The click listener keeps this bind-time index.
        final int index = getData().indexOf(item);
        // The row selected before the last click is drawn unchecked unless it is still the
        // selected row.
        if (previousIndex == index && previousIndex >= 0 && selectedIndex != index) {
            rb.setChecked(false);
        } else {
            if (selectedIndex == index) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
        holder.itemView.setOnClickListener(view -> onItemClick(index,view));
    }

    private void onItemClick(int index, View view) {
        previousIndex = selectedIndex;
        selectedIndex = index;
        // Rebinding every row before the callback lets the old row lose its check and the new one
        // gain it. onItemSelected then sees selectedIndex already updated.
        notifyDataSetChanged();
        onItemSelected(selectedIndex,getData().get(selectedIndex));
    }

    public abstract void onItemSelected(int index,RadioItem item);
}
