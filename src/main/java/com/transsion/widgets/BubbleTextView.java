/*
 * Text view drawn on a speech-bubble background: an optional outline, a filled rounded rectangle,
 * and an arrow bitmap at the top or bottom. Attributes are read once at construction, which also
 * fixes the bubble height; onMeasure recomputes only the width from the current text. onDraw
 * paints the bubble first and then lets the text view draw its centered text on top. The stroke
 * pass draws at full size and the fill pass insets by the stroke width, which leaves the stroke
 * showing as a border.
 */
package com.transsion.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.res4.DimenIds;
import app.res4.DrawableIds;
import app.res4.StyleableIds;

public class BubbleTextView extends AppCompatTextView {
    public int bubbleWidth;
    public int bubbleHeight;

    // 气泡内填充颜色
    public int bubbleColor;
    // 描边颜色
    public int bubbleStrokeColor;
    // 描边宽度
    public int bubbleStrokeWidth;
    // 三角形高度
    public int triangleHeight;
    // 三角形方向
    public int triangleDirection;

    // 内部字体高度
    public int fontHeight;
    // 圆角
    public int cornerRadius;

    public Paint fillPaint;
    public Paint strokePaint;
    public int triangleOffset = 0;


    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attributes every bubble value stays 0, so drawBubbles paints nothing.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.BubbleTextView);
            bubbleColor = array.getColor(StyleableIds.BubbleTextView_bubbleColor, 0);
            bubbleStrokeColor = array.getColor(StyleableIds.BubbleTextView_bubbleStrokeColor, 0);
            bubbleStrokeWidth = array.getDimensionPixelOffset(StyleableIds.BubbleTextView_bubbleStrokeWidth, 0);
            // Falls back to 30 pixels when the attribute is absent; direction 1 draws an up arrow,
            // 2 a down arrow, and any other value draws no arrow.
            triangleHeight = array.getDimensionPixelOffset(StyleableIds.BubbleTextView_triangleHeight, 30);
            triangleDirection = array.getInt(StyleableIds.BubbleTextView_triangleDirection, 0);
            array.recycle();
        }
        setGravity(Gravity.CENTER);
        // Must run before getFontHeight, which measures with fillPaint; the paint copies the text
        // size only here, so later text size changes don't reach the measurements.
        initFillPaint();
        fontHeight = getFontHeight() + getPaddingTop() + getPaddingBottom();
        // Arrow space is reserved both above and below the body whatever the direction. For
        // example, font 30 plus padding 5 and 5 gives 40, and with an arrow of 30 and a stroke of
        // 2 the height is 40 + 60 + 4 = 104.
        bubbleHeight = fontHeight + triangleHeight * 2 + bubbleStrokeWidth * 2;
    }

    /**
     * 获取字体高度
     */
    private int getFontHeight() {
        Paint.FontMetrics fm = fillPaint.getFontMetrics();
        return Math.round(fm.descent - fm.ascent);
    }

    private int getFontWidth() {
        return (int) fillPaint.measureText(getText().toString());
    }

    public void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setDither(true);
        fillPaint.setTextSize(getTextSize());
    }

    public void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setDither(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawBubbles(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        // The measure spec is ignored. For example, padding 12 and 12, text 80 and stroke 2 give a
        // width of 108.
        bubbleWidth = paddingStart + getFontWidth() + paddingEnd + bubbleStrokeWidth * 2;
        setMeasuredDimension(bubbleWidth, bubbleHeight);
    }

    public Bitmap drawableToBitmap(int id) {
        // Renders the drawable into a new ARGB bitmap at its intrinsic size; this happens for
        // every arrow on every draw.
        Drawable drawable = getContext().getDrawable(id);
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 绘制气泡
     *
     * @param offset 内偏移，stroke为0，fill为strokeWidth
     */
    public final void drawBubble(Canvas canvas, Paint paint, int offset) {
        // The body sits between the two arrow bands; with the offset equal to the stroke width,
        // the fill is inset by that width on all four sides.
        canvas.drawRoundRect(offset, offset + triangleHeight, bubbleWidth - offset,
                bubbleHeight - triangleHeight - offset, cornerRadius, cornerRadius, paint);
    }

    /**
     * 绘制三角形
     *
     * @param offset 内偏移，stroke为0，fill为strokeWidth
     */
    public final void drawTriangle(Canvas canvas, Paint paint, int offset) {

        Path trianglePath = new Path();

        // A triangleOffset of 0 means centered, so an x of 0 cannot be requested; only the up
        // arrow uses this value.
        int bitmapCenterX = bubbleWidth / 2;
        if (triangleOffset != 0) {
            bitmapCenterX = triangleOffset;
        }
        switch (triangleDirection) {
            case 1:
                //1 上箭头
                canvas.drawBitmap(drawableToBitmap(DrawableIds.ic_bubble_trangle_up),
                        bitmapCenterX - triangleHeight, 0, paint);
                break;
            case 2:
                //2 下箭头
                canvas.drawBitmap(drawableToBitmap(DrawableIds.ic_bubble_trangle),
                        bubbleWidth / 2 - triangleHeight,
                        bubbleHeight - triangleHeight, paint);

                break;
            default:
                break;
        }
    }

    /**
     * 绘制气泡
     */
    public final void drawBubbles(Canvas canvas) {
        // The outline is drawn only when both its color and width are non-zero; its radius is the
        // base radius plus the stroke width, so the outer curve follows the inner one.
        if (bubbleStrokeColor != 0 && bubbleStrokeWidth != 0) {
            // 气泡描边
            initStrokePaint();
            strokePaint.setColor(bubbleStrokeColor);
            cornerRadius = getResources().getDimensionPixelOffset(DimenIds.bubble_text_view_radius) +
                    bubbleStrokeWidth;
            drawBubble(canvas, strokePaint, 0);
            drawTriangle(canvas, strokePaint, 0);

        }
        if (bubbleColor != 0) {
            // 气泡内部填充
            fillPaint.setColor(bubbleColor);
            cornerRadius = getResources().getDimensionPixelOffset(DimenIds.bubble_text_view_radius);
            drawBubble(canvas, fillPaint, bubbleStrokeWidth);
            drawTriangle(canvas, fillPaint, bubbleStrokeWidth);
        }
    }

    public void setTriangleOffset(final int offset) {
        // Does not invalidate; the new position shows on the next draw.
        triangleOffset = offset;
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = ContextCompat.getColor(getContext(), bubbleColor);
        invalidate();
    }

    /**
     * The color is a resource id and the width is in pixels; this only requests a redraw, so
     * bubbleHeight keeps its construction-time value.
     */
    public void setStroke(int color, int strokeWidth) {
        this.bubbleStrokeColor = ContextCompat.getColor(getContext(), color);
        this.bubbleStrokeWidth = strokeWidth;
        invalidate();
    }
}
