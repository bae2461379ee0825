package com.transsion.widgetslib.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the tab strip inside the maker's OSTabLayout (com.transsion.widgetslib, not served
 * by any registry): material's TabLayout, with the tabs' touch switched on or off together.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {
    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Enables or disables every tab view, so a disabled strip ignores taps. */
    public void setTabChildEnable(boolean enable) {
        ViewGroup strip = (ViewGroup) getChildAt(0);
        if (strip == null) {
            return;
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setEnabled(enable);
            tab.setClickable(enable);
        }
    }
}
