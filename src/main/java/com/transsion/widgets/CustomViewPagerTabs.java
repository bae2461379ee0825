/*
 * Tab strip whose setTabChildEnable() enables or disables each tab view and dims the disabled
 * ones.
 */
package com.transsion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.transsion.widgetslib.view.ViewPagerTabs;

import app.res4.Attrs;

public class CustomViewPagerTabs extends ViewPagerTabs {
    public CustomViewPagerTabs(Context context) {
        super(context);
    }

    public CustomViewPagerTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue colorSelect = new TypedValue();
        context.getTheme().resolveAttribute(Attrs.os_platform_basic_color,colorSelect, true);
        context.getTheme().resolveAttribute(Attrs.os_platform_disabled_color,colorSelect, true);
    }

    @Override
    public void setTabChildEnable(boolean enable) {
        // Assumes child 0 is a ViewGroup holding only CheckedTextView tabs; any other child type
        // throws ClassCastException. The superclass method is not called, so only enabled state
        // and alpha change.
        ViewGroup tabContainer = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            CheckedTextView childAt = (CheckedTextView) tabContainer.getChildAt(i);
            childAt.setEnabled(enable);
            // Disabled tabs are drawn at 30% opacity, enabled ones fully opaque.
            childAt.setAlpha(enable ? 1.0f : 0.3f);
        }
    }
}
