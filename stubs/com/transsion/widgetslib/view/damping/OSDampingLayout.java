package com.transsion.widgetslib.view.damping;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's pull-to-refresh damping layout (widgetslib): here the damped scroll
 * container of DampingLayout, with the refresh callback type that DampingRefreshHelper reports to.
 */
public class OSDampingLayout extends DampingLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public OSDampingLayout(Context context) {
        super(context);
    }

    public OSDampingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
