/*
 * Sets up a one-item foot operation bar whose entry at index 0 pairs a delete icon with a clear
 * label, over a background resolved from the current theme. setDeleteIcon swaps the icon, rebuilds
 * the arrays and hands them on again, repeating the tail of initBar.
 */
package com.transsion.sniffer_load.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.res.DrawableRes2;
import app.res.StringIds;
import app.res4.AttrIds;

import com.transsion.widgetslib.widget.FootOperationBar;

import java.util.Arrays;

public class ReviewHistoryFootOperateBar extends FootOperationBar {
    public Context context;
    public int deleteIconRes;
    public int[] iconResIds;
    public int[] labelResIds;

    public ReviewHistoryFootOperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBar(context);
    }


    public void buildItemArrays() {
        iconResIds = new int[]{
                deleteIconRes
        };
        labelResIds = new int[]{
                StringIds.clear
        };
    }

    public void initIcons() {
        deleteIconRes = DrawableRes2.ic_delete;
    }

    public int getDeleteIcon() {
        return deleteIconRes;
    }

    /**
     * A change to deleteIconRes only shows after buildItemArrays, because the arrays hold the
     * value copied at build time, not the field.
     */
    public void setDeleteIcon(int icon) {
        deleteIconRes = icon;
        buildItemArrays();
        x(
                Arrays.copyOf(iconResIds, iconResIds.length),
                Arrays.copyOf(labelResIds, labelResIds.length)
        );
    }

    public void initBar(Context context) {
        initIcons();

        TypedValue bgValue = new TypedValue();
        context.getTheme().resolveAttribute(
                AttrIds.foot_bar_background,
                bgValue, true);
        setContainerBackgroundNoOverlay(bgValue.resourceId);
        buildItemArrays();
        x(
                Arrays.copyOf(iconResIds, iconResIds.length),
                Arrays.copyOf(labelResIds, labelResIds.length)
        );
    }


    /**
     * The bar has a single entry, so index 0 covers every item.
     */
    public void setAllEnable(boolean isEnable) {
        w(0,isEnable);
    }
}
