/*
 * Radio button holding a float value read from the value attribute, default 1. When isTimer is
 * set, by attribute or by setValue, its text becomes the value cut to an int plus the minute
 * string. The minute string comes first when the default locale's language is sw.
 */
package com.transsion.playercommon.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.media.player.MediaActionMenu;
import app.res.StringIds;
import app.res.StyleableRes;

import java.util.Locale;

public class CustomRadioButton extends AppCompatRadioButton {

    public boolean isTimer;
    public float value;

    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CustomRadioButton);
        value = typedArray.getFloat(StyleableRes.CustomRadioButton_value, 1);
        isTimer = typedArray.getBoolean(StyleableRes.CustomRadioButton_isTimer, false);
        typedArray.recycle();
        if (isTimer) {
            updateText(context);
        }
    }

    public final void updateText(Context context) {
        if ("sw".equals(Locale.getDefault().getLanguage())) {
            // The cast truncates, so a value of 2.7 is formatted as 2.
            setText(context.getString(StringIds.minute) + " " + MediaActionMenu.formatNumber((int) value));
        } else {
            setText(MediaActionMenu.formatNumber((int) value) + " " + context.getString(StringIds.minute));
        }
    }

    public float getValue() {
        return value;
    }

    /**
     * With isTimer false the value is stored, but the current text is left unchanged.
     */
    public void setValue(boolean isTimer, float value) {
        this.isTimer = isTimer;
        this.value = value;
        if (isTimer) {
            updateText(getContext());
        }
    }

}
