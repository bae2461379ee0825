package com.transsion.widgets.bubblepopwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * A popup that shows a bubble view (a BubbleTextView draws its own pointer) over a transparent
 * background.
 */
public class BubblePopupWindow extends PopupWindow {

    public BubblePopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBubbleView(android.view.View view) {
        setContentView(view);
    }
}
