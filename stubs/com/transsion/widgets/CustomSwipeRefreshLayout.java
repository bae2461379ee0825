package com.transsion.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for the maker's pull-to-refresh layout: AndroidX SwipeRefreshLayout, with the
 * library's names for its listener (j) and for setRefreshing (setRefreshState).
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    public interface j extends SwipeRefreshLayout.OnRefreshListener {
    }

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshState(boolean refreshing) {
        setRefreshing(refreshing);
    }
}
