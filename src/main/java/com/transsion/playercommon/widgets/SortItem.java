/*
 * One row of a sort menu with a title, a leading icon and a direction arrow, holding a sort key
 * read from XML and its own selected and reverse state. A tap goes through performClick to
 * toggleSort, which selects the item or flips its direction if it is already selected, reports to
 * the listener (normally SortGroup), and then redraws. setSelected lets the group set both flags
 * directly without a callback.
 */
package com.transsion.playercommon.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.ColorRes;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.res.StyleableRes;
import app.resources3.AttrRes;

public class SortItem extends LinearLayout {

    public String title;
    public int sortValue;

    public ImageView headIcon;
    public TextView nameView;
    public ImageView arrowIcon;

    public boolean selected;
    public boolean reverse;
    /**
     * Color value resolved from the theme attribute os_platform_basic_color, used for the title
     * when the item is selected.
     */
    public int colorFiltered;

    public SelectedChangeListener selectedListener;

    public SortItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.SortItem);
        title = (String) a.getText(StyleableRes.SortItem_title);
        // sort_value defaults to 0 when the XML omits it; the TypedArray is recycled once both
        // attributes have been read.
        sortValue = a.getInt(StyleableRes.SortItem_sort_value, 0);
        TypedValue typedValue=new TypedValue();
        context.getTheme().resolveAttribute(AttrRes.os_platform_basic_color,typedValue,true);
        colorFiltered = typedValue.data;
        a.recycle();
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(LayoutRes2.video_sort_item, this);
        nameView = rootView.findViewById(IdRes2.iv_sort_name);
        nameView.setText(title);
        arrowIcon = rootView.findViewById(IdRes2.iv_sort_icon);
        headIcon = rootView.findViewById(IdRes2.iv_head);
        // The listener does nothing itself, but setting it makes the view clickable, so taps reach
        // performClick.
        setOnClickListener(SortItem::onIconClick);

    }

    public static void onIconClick(View v) {
    }

    /**
     * The first tap selects the item and keeps the current reverse flag; each later tap flips the
     * direction. The listener always receives true and runs before the redraw.
     */
    public void toggleSort() {
        if (selected) {
            reverse = !reverse;
        } else {
            selected = true;
        }
        if (selectedListener != null) {
            selectedListener.onSelectedChanged(this, true, reverse);
        }
        refreshView();
    }

    public void refreshView() {
        arrowIcon.setVisibility(selected ? VISIBLE : INVISIBLE);
        headIcon.setVisibility(selected ? VISIBLE : INVISIBLE);
        // Selected items use the theme color, and the others use the primary text color.
        nameView.setTextColor(selected ? colorFiltered : getResources().getColor(ColorRes.os_text_primary_color));
        arrowIcon.setImageResource(reverse ? DrawableRes2.ic_sescend_dec_up : DrawableRes2.ic_sescend_dec_down);
    }

    public int getValue() {
        return sortValue;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets both flags and redraws without notifying the listener, so the group can call it without
     * triggering another save.
     */
    public void setSelected(boolean isChecked, boolean reverse) {
        this.selected = isChecked;
        this.reverse = reverse;

        refreshView();
    }

    @Override
    public boolean performClick() {
        toggleSort();
        // Because initViews sets a click listener, super.performClick normally returns true and
        // View plays the click sound itself.
        final boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    public void setOnSelectedChangeListener(SelectedChangeListener listener) {
        this.selectedListener = listener;
    }

    public interface SelectedChangeListener {
        void onSelectedChanged(SortItem checked, boolean selected, boolean reverse);
    }
}
