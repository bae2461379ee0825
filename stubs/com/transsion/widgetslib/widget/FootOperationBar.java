package com.transsion.widgetslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's bottom action bar: a row of items, each an icon over a title, given
 * as two parallel arrays of resource ids (setIconsAndTitles, also applyIconsAndTitles / x). A tap
 * on an enabled item reports its index to the OnFootOptBarClickListener (also named n); an item
 * is switched on or off with setEnableAt (also setItemEnabled / w).
 */
public class FootOperationBar extends LinearLayout {
    public interface OnFootOptBarClickListener {
        void onFootOptBarClick(int index);
    }

    public interface n extends OnFootOptBarClickListener {
        /** The bar's detail (expanded) mode changed; the bar never changes it here. */
        default void j(boolean isDetailMode) {
        }
    }

    public OnFootOptBarClickListener listener;
    public boolean animEnabled;

    public FootOperationBar(Context context) {
        this(context, null);
    }

    public FootOperationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnFootOptBarClickListener(OnFootOptBarClickListener listener) {
        this.listener = listener;
    }

    public void setContainerBackgroundNoOverlay(int resId) {
        if (resId != 0) {
            setBackgroundResource(resId);
        }
    }

    public void setIconsAndTitles(int[] iconIds, int[] titleIds) {
        removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < iconIds.length; i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            if (i < titleIds.length && titleIds[i] != 0) {
                item.setText(titleIds[i]);
            }
            if (iconIds[i] != 0) {
                item.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconIds[i], 0, 0);
            }
            final int index = i;
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFootOptBarClick(index);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void applyIconsAndTitles(int[] iconIds, int[] titleIds) {
        setIconsAndTitles(iconIds, titleIds);
    }

    public void x(int[] iconIds, int[] titleIds) {
        setIconsAndTitles(iconIds, titleIds);
    }

    public void setEnableAt(int index, boolean enabled) {
        View item = getChildAt(index);
        if (item != null) {
            item.setEnabled(enabled);
            item.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void setItemEnabled(int index, boolean enabled) {
        setEnableAt(index, enabled);
    }

    public void w(int index, boolean enabled) {
        setEnableAt(index, enabled);
    }

    public void setAnim(boolean enabled) {
        animEnabled = enabled;
    }

    /** Slides the bar in from the bottom (visible) or out (hidden) when animation is on. */
    public void showWithAnim(boolean visible) {
        if (!animEnabled || getHeight() == 0) {
            return;
        }
        setTranslationY(visible ? getHeight() : 0);
        animate().translationY(visible ? 0 : getHeight()).setDuration(200).start();
    }
}
