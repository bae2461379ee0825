package com.transsion.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The lists' grid layout manager; the screens override canScrollVertically and the span count.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
