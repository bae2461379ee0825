package com.transsion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.utils.BaseConstant.SCREEN_TYPE;
import com.transsion.widgetslib.widget.FootOperationBar;

import app.res.StringIds;

/**
 * Stand-in for the maker's main tab bar: the tabs Video, Music, Download, Tools (tab mode 1 leaves
 * Music out), a bottom row on a folded screen and a side rail with a head view (the app icon) on
 * an open one. A tap on a tab reports its index to the OnFootOptBarClickListener; a tap on the
 * head view goes to the OnHeadViewClickListener. The selected tab is shown selected.
 */
public class TabOperationBar extends LinearLayout {
    public interface OnHeadViewClickListener {
        void onHeadViewClick();
    }

    public static final int[] TAB_TITLES = {StringIds.video, StringIds.music, StringIds.download, StringIds.tools};
    public static final int[] COMPACT_TAB_TITLES = {StringIds.video, StringIds.download, StringIds.tools};

    public final ImageView headView;
    public final LinearLayout itemContainer;
    public FootOperationBar.OnFootOptBarClickListener tabListener;
    public OnHeadViewClickListener headListener;
    public int tabMode;
    public int selectedIndex;
    public int headVisibility = GONE;
    public boolean keyShown;

    public TabOperationBar(Context context) {
        this(context, null);
    }

    public TabOperationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headView = new ImageView(context);
        headView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        headView.setVisibility(GONE);
        headView.setOnClickListener(v -> {
            if (headListener != null) {
                headListener.onHeadViewClick();
            }
        });
        addView(headView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(HORIZONTAL);
        addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buildTabs();
    }

    public final void buildTabs() {
        itemContainer.removeAllViews();
        int[] titles = tabMode == 1 ? COMPACT_TAB_TITLES : TAB_TITLES;
        boolean rail = itemContainer.getOrientation() == VERTICAL;
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad, pad, pad);
            final int index = i;
            tab.setOnClickListener(v -> {
                setItemSelectState(index);
                if (tabListener != null) {
                    tabListener.onFootOptBarClick(index);
                }
            });
            itemContainer.addView(tab, rail ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setItemSelectState(selectedIndex);
    }

    public void setOnFootOptBarClickListener(FootOperationBar.OnFootOptBarClickListener listener) {
        tabListener = listener;
    }

    public void setOnHeadViewClickListener(OnHeadViewClickListener listener) {
        headListener = listener;
    }

    public void setTabMode(int mode) {
        if (tabMode != mode) {
            tabMode = mode;
            buildTabs();
        }
    }

    public void setItemSelectState(int index) {
        selectedIndex = index;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            itemContainer.getChildAt(i).setSelected(i == index);
            itemContainer.getChildAt(i).setAlpha(i == index ? 1f : 0.6f);
        }
    }

    public void setHeadVisibility(int visibility) {
        headVisibility = visibility;
        headView.setVisibility(itemContainer.getOrientation() == VERTICAL ? visibility : GONE);
    }

    /** Bottom row on a folded screen, side rail otherwise. */
    public void updateScreenType(SCREEN_TYPE screenType) {
        int orientation = screenType == SCREEN_TYPE.FOLD ? HORIZONTAL : VERTICAL;
        if (itemContainer.getOrientation() != orientation) {
            itemContainer.setOrientation(orientation);
            buildTabs();
        }
        setHeadVisibility(headVisibility);
    }

    /** The tabs are shown while the host reports the bar both visible and opaque. */
    public void setKeyShown(boolean shown) {
        keyShown = shown;
        itemContainer.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setContainerBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
