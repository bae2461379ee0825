package com.transsion.widgetsbottomsheet.bottomsheet;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's bottom-sheet page (widgetsbottomsheet library): one page of a sheet, a
 * title row (back icon, title, close icon) over the page's content view. The sheet adds the
 * content with addView; the icons report taps to the listeners set here.
 */
public class OSPageView extends LinearLayout {
    private final ImageView backIcon;
    private final TextView titleView;
    private final ImageView closeIcon;
    private final LinearLayout titleBar;
    private final FrameLayout contentHolder;
    private View contentView;

    public OSPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        backIcon = new ImageView(context);
        backIcon.setImageResource(android.R.drawable.ic_media_previous);
        backIcon.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        closeIcon = new ImageView(context);
        closeIcon.setId(android.R.id.closeButton);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        titleBar.addView(backIcon, new LayoutParams(size, size));
        titleBar.addView(titleView, new LayoutParams(0, size, 1f));
        titleBar.addView(closeIcon, new LayoutParams(size, size));
        super.addView(titleBar, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentHolder = new FrameLayout(context);
        super.addView(contentHolder, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The page's content goes below the title row; a page holds one content view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        contentHolder.removeAllViews();
        contentHolder.addView(child, new FrameLayout.LayoutParams(params.width, params.height));
        contentView = child;
    }

    @Override
    public void removeView(View view) {
        if (view == contentView) {
            contentHolder.removeView(view);
            contentView = null;
        } else {
            super.removeView(view);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public OSPageView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public OSPageView setTitleRes(int resId) {
        titleView.setText(resId);
        return this;
    }

    public OSPageView setTitleVisible(boolean visible) {
        titleBar.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public OSPageView setCloseIconVisibility(boolean visible) {
        closeIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public OSPageView setOnCloseClickListener(View.OnClickListener listener) {
        closeIcon.setOnClickListener(listener);
        return this;
    }

    public OSPageView setBackIconVisible(boolean visible) {
        backIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public OSPageView setOnBackClickListener(View.OnClickListener listener) {
        backIcon.setOnClickListener(listener);
        return this;
    }
}
