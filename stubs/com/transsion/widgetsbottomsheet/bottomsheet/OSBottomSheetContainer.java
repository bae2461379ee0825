package com.transsion.widgetsbottomsheet.bottomsheet;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's bottom-sheet root (widgetsbottomsheet library): a full-screen layer
 * that holds the sheet's panel at the bottom. With setCanceledOnTouchOutside(true) a tap outside
 * the panel hides the panel (and so closes the sheet).
 */
public class OSBottomSheetContainer extends FrameLayout {
    private boolean canceledOnTouchOutside = true;

    public OSBottomSheetContainer(Context context) {
        this(context, null);
    }

    public OSBottomSheetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && canceledOnTouchOutside) {
            OSBottomSheetPanel panel = findPanel();
            if (panel != null) {
                Rect bounds = new Rect();
                panel.getHitRect(bounds);
                if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                    panel.prepareHide();
                    panel.hide();
                }
            }
        }
        return true;
    }

    private OSBottomSheetPanel findPanel() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OSBottomSheetPanel) {
                return (OSBottomSheetPanel) child;
            }
        }
        return null;
    }
}
