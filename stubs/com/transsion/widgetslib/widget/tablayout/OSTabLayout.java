package com.transsion.widgetslib.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the maker's tab bar (com.transsion.widgetslib, not served by any registry): a frame
 * that holds one TabLayout and ties it to a ViewPager. The custom style makes the tabs fill the
 * bar's width in equal parts. A tab can carry a badge (a dot or a count).
 */
public class OSTabLayout extends FrameLayout {
    private final TabLayout tabLayout;

    public OSTabLayout(Context context) {
        this(context, null);
    }

    public OSTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
    }

    /** Shows count in a badge on the tab at index. */
    public void setTabBadgeNumber(int index, int count) {
        com.google.android.material.tabs.TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.getOrCreateBadge().setNumber(count);
            tab.getOrCreateBadge().setVisible(true);
        }
    }

    /** Shows the tab's badge (a dot until a number is set) or removes it. */
    public void setTabBadgeVisible(int index, boolean visible) {
        com.google.android.material.tabs.TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        if (visible) {
            tab.getOrCreateBadge().setVisible(true);
        } else {
            tab.removeBadge();
        }
    }

    public void setCustomStyleEnabled(boolean enabled) {
        tabLayout.setTabMode(enabled ? com.google.android.material.tabs.TabLayout.MODE_FIXED
                : com.google.android.material.tabs.TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(com.google.android.material.tabs.TabLayout.GRAVITY_FILL);
    }
}
