package com.transsion.widgetslib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's search bar: a back arrow and a rounded box holding the text field.
 * Text changes go to the watchers added with addTextChangedListener (or y); setText(text, false)
 * changes the text without telling them. In idle mode (setIsIDLE(true)) the field only shows its
 * hint and takes taps, not typing.
 */
public class SearchBar extends LinearLayout {
    public final ImageView backView;
    public final LinearLayout linearRootView;
    public final EditText editText;
    public final List<TextWatcher> watchers = new ArrayList<>();
    public boolean idle;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_menu_revert);
        backView.setPadding(pad, pad, pad, pad);
        backView.setVisibility(GONE);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearRootView = new LinearLayout(context);
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(pad * 2);
        box.setColor(0x14000000);
        linearRootView.setBackground(box);
        linearRootView.setPadding(pad * 2, 0, pad * 2, 0);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        linearRootView.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(linearRootView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEditText() {
        return editText;
    }

    public View getLinearRootView() {
        return linearRootView;
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backView.setVisibility(listener == null ? GONE : VISIBLE);
        backView.setOnClickListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        watchers.add(watcher);
        editText.addTextChangedListener(watcher);
    }

    public void y(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setText(CharSequence text, boolean notify) {
        if (!notify) {
            for (TextWatcher w : watchers) {
                editText.removeTextChangedListener(w);
            }
        }
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        if (!notify) {
            for (TextWatcher w : watchers) {
                editText.addTextChangedListener(w);
            }
        }
    }

    public void setIsIDLE(boolean idle) {
        this.idle = idle;
        editText.setCursorVisible(!idle);
        editText.setFocusableInTouchMode(!idle);
    }
}
