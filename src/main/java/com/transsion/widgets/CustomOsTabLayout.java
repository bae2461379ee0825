/*
 * Extends the OS tab layout so that enabling or disabling all tabs also swaps the tab text colors.
 * Both constructors call initColors() after the superclass constructor, which fills four color
 * fields from the theme and color resources; setTabChildEnable() then passes either the normal
 * pair or the disabled pair to the inner TabLayout.
 */
package com.transsion.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.transsion.widgetslib.widget.tablayout.OSTabLayout;
import com.transsion.widgetslib.widget.tablayout.TabLayout;

import app.res4.Attrs;
import app.res4.Colors;

public class CustomOsTabLayout extends OSTabLayout {
    public int selectedColor;
    public int normalColor;
    public int disabledNormalColor;
    public int disabledSelectedColor;

    public CustomOsTabLayout(Context context) {
        super(context);
        initColors();
    }

    /**
     * Colors are read once here, so a later theme change does not update the stored values.
     * Indexes 0 and 1 follow the order of colorIds, and when the theme lacks an attribute the
     * matching color resource is the fallback.
     */
    public final void initColors() {
        Resources.Theme theme = getContext().getTheme();
        normalColor = getResources().getColor(Colors.os_text_secondary_color, theme);
        int[] colorIds = new int[]{Attrs.os_platform_basic_color, Attrs.os_platform_disabled_color};
        TypedArray typedArray = getContext().obtainStyledAttributes(colorIds);
        selectedColor = typedArray.getColor(0, getResources().getColor(Colors.os_platform_basic_color_hios));
        disabledSelectedColor = typedArray.getColor(1, getResources().getColor(Colors.os_platform_disabled_ims_solid_color_hios));
        disabledNormalColor = getResources().getColor(Colors.text_disabled_color, theme);
        // The TypedArray is recycled only after both reads, since values cannot be read from it
        // afterward.
        typedArray.recycle();
    }

    public void setTabChildEnable(boolean enable) {
        TabLayout tabLayout = getTabLayout();
        if (tabLayout != null) {
            tabLayout.setTabChildEnable(enable);
            if (enable) {
                tabLayout.setTabTextColors(normalColor, selectedColor);
            } else {
                tabLayout.setTabTextColors(disabledNormalColor, disabledSelectedColor);
            }
        }
    }

    public CustomOsTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }
}
