package com.transsion.widgetslib.widget.editext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's widget library: an outlined box holding one ExtendedEditText.
 * c(true) shows the box in its error colour, c(false) in its normal one.
 */
public class OSMaterialEditText extends FrameLayout {
    public final ExtendedEditText editText;
    public final GradientDrawable background = new GradientDrawable();
    public boolean errorShown;

    public OSMaterialEditText(Context context) {
        this(context, null);
    }

    public OSMaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new ExtendedEditText(context);
        editText.setBackground(null);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        setBackground(background);
        c(false);
    }

    public ExtendedEditText getEditText() {
        return editText;
    }

    public void setRootPaddingRelative(int start, int top, int end, int bottom) {
        setPaddingRelative(start, top, end, bottom);
    }

    public void c(boolean error) {
        errorShown = error;
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        background.setStroke(stroke, error ? Color.RED : Color.GRAY);
    }
}
