package com.transsion.widgetsbottomsheet.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's bottom-sheet card (widgetsbottomsheet library): a vertical card at the
 * bottom of the sheet with an optional drag handle on top of its content. hide() slides it down
 * and then finishes the activity it is bound to (bindActivity), which closes the sheet.
 */
public class OSBottomSheetPanel extends LinearLayout {
    private final View dragHandle;
    private Activity activity;
    private boolean supportGesture = true;
    private boolean hiding;

    public OSBottomSheetPanel(Context context) {
        this(context, null);
    }

    public OSBottomSheetPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dragHandle = new View(context);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(Color.GRAY);
        bar.setCornerRadius(height / 2f);
        dragHandle.setBackground(bar);
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = params.bottomMargin = height * 2;
        addView(dragHandle, 0, params);
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDragHandleVisibility(boolean visible) {
        dragHandle.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSupportGesture(boolean support) {
        supportGesture = support;
    }

    public boolean isSupportGesture() {
        return supportGesture;
    }

    /** Stops taps on the card while it is leaving. */
    public void prepareHide() {
        hiding = true;
        setEnabled(false);
    }

    public boolean isHiding() {
        return hiding;
    }

    public void hide() {
        animate().translationY(getHeight()).setDuration(200).withEndAction(() -> {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }).start();
    }
}
