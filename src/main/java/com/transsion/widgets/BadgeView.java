/*
 * Draws a small badge: a rounded rectangle that becomes a circle or a pill, optionally with a
 * count. The constructor resolves the theme color and sets white text before init, because init
 * creates the paints and applies those colors through setRedPointNum and setRedPointType.
 * setRedPointType is where the type and the current text become pixel sizes, a corner radius and
 * background bounds, and then it requests layout. onMeasure reports those sizes, and onDraw paints
 * the rectangle and the centered text from them.
 */
package com.transsion.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import resources.anim.MediaLoader;

import app.res4.AttrIds;

public class BadgeView extends View {


    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        // With resolveRefs true, value.data is taken directly as the resolved color integer.
        context.getTheme().resolveAttribute(AttrIds.os_platform_basic_color, value, true);
        backgroundColor = value.data;
        textColor = Color.parseColor("#FFFFFF");
        redPointType = RED_POINT_TYPE_NO_NUM;
        init(context, attrs);
    }

    public static final int RED_POINT_TYPE_NO_NUM = 0;

    public static final int RED_POINT_TYPE_SMALL = 1;

    public static final int RED_POINT_TYPE_NEW_SWIPE_UNREADS = 2;

    public static final int RED_POINT_TYPE_EDIT_LIST_DRAWER = 3;

    public static final int RED_POINT_TYPE_SWIPE_UNREADS = 4;

    public static final int RED_POINT_TYPE_BANNER_AD = 5;

    public int badgeWidth;
    public int badgeHeight;
    public int badgePadding;
    public int badgeTextSize;
    public int badgeSmallTextSize;
    public RectF backgroundRect;
    public int backgroundColor;
    public int textColor;
    public int cornerRadius;
    public Paint backgroundPaint;
    public Paint textPaint;
    public float textWidth;
    public float plusWidth;
    public String badgeText;
    public int redPointType;

    public final void init(@NonNull Context context, AttributeSet attrs) {
        // Badge sizes are still 0 at this point; setRedPointType fills in the real bounds.
        backgroundRect = new RectF(0, 0, badgeWidth, badgeHeight);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, MediaLoader.OSRedPointTextView);
        redPointType = typedArray.getInt(MediaLoader.OSRedPointTextView_osRedPointTextViewType, RED_POINT_TYPE_NO_NUM);
        // The paints must exist before this call, because setRedPointNum triggers setRedPointType,
        // which sets their colors; sizing uses the type read on the previous line.
        badgeText = setRedPointNum(typedArray.getInt(MediaLoader.OSRedPointTextView_osRedPointTextViewNum, 0));
        typedArray.recycle();
        setRedPointType(redPointType);
    }

    /**
     * Formats the count and resizes the badge for it, then returns the text: 7 gives 7, 150 gives
     * 99+, and 0 or negative values are kept as they are, for example 0 or -3.
     */
    public String setRedPointNum(int num) {
        badgeText = "" + num;
        if (num > 99) {
            badgeText = "99+";
        }
        setRedPointType(redPointType);
        return badgeText;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        if (!TextUtils.isEmpty(badgeText)) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Computes a baseline that centers the text's top-to-bottom box in the badge: half the
            // box height minus its bottom, plus half the badge height. With top -14, bottom 4 and
            // a 20px badge, 18 / 2 - 4 = 5, and adding 10 gives 15.
            float textCenterVertical = fontMetrics.bottom - fontMetrics.top;
            textCenterVertical /= 2;
            textCenterVertical = textCenterVertical - fontMetrics.bottom;
            int badgeCenterVertical = badgeHeight / 2;
            int baseline = (int) (textCenterVertical + badgeCenterVertical);
            // Centers the text horizontally using the textWidth that setRedPointType measured for
            // the current text.
            int textWidthPx = (int) ((badgeWidth - textWidth) / 2);
            // For the banner type, 99+ is drawn in two parts: the digits at full size, then a
            // smaller plus right-aligned at the end of the measured width, with the baseline
            // recomputed for the smaller font.
            if (redPointType == RED_POINT_TYPE_BANNER_AD && badgeText.contains("+")) {
                String str = badgeText.substring(0, badgeText.length() - 1);
                canvas.drawText(str, textWidthPx, baseline, textPaint);
                textPaint.setTextSize(badgeSmallTextSize);
                fontMetrics = textPaint.getFontMetrics();
                textCenterVertical = fontMetrics.bottom - fontMetrics.top;
                textCenterVertical /= 2;
                textCenterVertical = textCenterVertical - fontMetrics.bottom;
                badgeCenterVertical = badgeHeight / 2;
                baseline = (int) (textCenterVertical + badgeCenterVertical);
                canvas.drawText("+", textWidthPx + (textWidth - plusWidth), baseline, textPaint);
                // Restores the main size so the next draw starts from badgeTextSize.
                textPaint.setTextSize(badgeTextSize);
            } else {
                canvas.drawText(badgeText, textWidthPx, baseline, textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure spec is ignored; the size is always the one computed in
        // setRedPointType.
        setMeasuredDimension(badgeWidth, badgeHeight);
    }

    /**
     * Converts with the system display metrics rather than this view's resources, and truncates:
     * 6dp at density 2.75 is 16.5, which becomes 16.
     */
    public static int dpToPx(int dpValue) {
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue, Resources.getSystem().getDisplayMetrics());
        return px;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        setRedPointType(redPointType);
    }

    /**
     * Applies the colors, then sets height, padding and text size for the type. Numeric types make
     * the width the measured text plus padding on both sides, or a circle when the text is empty.
     * Unknown types change no sizes and only reapply the colors and bounds.
     */
    public void setRedPointType(int type) {
        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        redPointType = type;
        switch (type) {
            case RED_POINT_TYPE_SMALL:
                badgeHeight = dpToPx(8);
                badgePadding = dpToPx(0);
                badgeTextSize = dpToPx(0);
                badgeWidth = badgeHeight;
                break;
            case RED_POINT_TYPE_NEW_SWIPE_UNREADS:
                badgeHeight = dpToPx(12);
                badgePadding = dpToPx(0);
                badgeTextSize = dpToPx(0);
                badgeWidth = badgeHeight;
                break;
            case RED_POINT_TYPE_EDIT_LIST_DRAWER:
                badgeHeight = dpToPx(14);
                badgePadding = dpToPx(3);
                badgeTextSize = dpToPx(9);
                badgeSmallTextSize = dpToPx(6);
                textPaint.setTextSize(badgeTextSize);
                if (!TextUtils.isEmpty(badgeText)) {
                    textWidth = textPaint.measureText(badgeText);
                    badgeWidth = (int) (textWidth + (2 * badgePadding));
                } else {
                    badgeWidth = badgeHeight;
                }
                break;
            case RED_POINT_TYPE_SWIPE_UNREADS:
                badgeHeight = dpToPx(19);
                badgePadding = dpToPx(4);
                badgeTextSize = dpToPx(12);
                textPaint.setTextSize(badgeTextSize);
                if (!TextUtils.isEmpty(badgeText)) {
                    textWidth = textPaint.measureText(badgeText);
                    badgeWidth = (int) (textWidth + 2 * badgePadding);
                } else {
                    badgeWidth = badgeHeight;
                }
                break;
            // The digits are measured at 12dp and the plus at 9dp, which matches how onDraw paints
            // them; plusWidth is kept for that drawing.
            case RED_POINT_TYPE_BANNER_AD:
                badgeHeight = dpToPx(20);
                badgePadding = dpToPx(3);
                badgeTextSize = dpToPx(12);
                badgeSmallTextSize = dpToPx(9);
                textPaint.setTextSize(badgeTextSize);
                if (!TextUtils.isEmpty(badgeText)) {
                    if (badgeText.endsWith("+")) {// 特殊处理 99+
                        String str = badgeText.substring(0, badgeText.length() - 1);
                        float textWidthTemp = textPaint.measureText(str);
                        textPaint.setTextSize(dpToPx(9));
                        plusWidth = textPaint.measureText("+");
                        textWidth = textWidthTemp + plusWidth;
                    } else {
                        textWidth = textPaint.measureText(badgeText);
                    }
                    badgeWidth = (int) (textWidth + 2 * badgePadding);
                } else {
                    badgeWidth = badgeHeight;
                }
                break;
            case RED_POINT_TYPE_NO_NUM:
                badgeHeight = dpToPx(6);
                badgePadding = dpToPx(0);
                badgeTextSize = dpToPx(0);
                badgeWidth = badgeHeight;
                break;
            default:
                break;
        }
        // The final width is at least the height, so short text stays a circle. At density 2 a
        // swipe badge is 38px high with 8px padding: 5 measuring 13px gives 29, which is raised to
        // 38, while 99+ measuring 40px gives a 56px pill.
        cornerRadius = badgeHeight / 2;
        // Always resets the text size, which undoes the 9dp size set while measuring the plus.
        textPaint.setTextSize(badgeTextSize);
        badgeWidth = Math.max(badgeWidth, badgeHeight);
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = badgeWidth;
        backgroundRect.bottom = badgeHeight;
        // Width and height may have changed, so a new measure pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }
}
