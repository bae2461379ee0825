/*
 * Rounds a FrameLayout's corners by drawing into offscreen layers. A white rounded rectangle acts
 * as the mask, the view draws itself through a SRC_IN layer so only pixels inside that shape
 * remain, and an optional stroke is drawn inset by half its width. Attributes supply the stroke
 * color, solid background color, stroke width and corner radius, and the setters update these and
 * invalidate. onLayout refreshes contentRect, which bounds both layers.
 */
package com.transsion.playercommon.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import app.res.StyleableRes;

/**
 * 自定义实现圆角布局，可以自定义背景、描边、圆角大小
 */
public class RoundFrameLayout extends FrameLayout {
    /**
     * 内容绘制区域
     */
    public RectF contentRect = new RectF();
    /**
     * 描边绘制区域
     */
    public RectF strokeRect = new RectF();
    /**
     * 圆角
     */
    public float cornerRadius = 0;
    /**
     * SRC_IN keeps the view's pixels only where the mask below has alpha, multiplied by that
     * alpha.
     */
    public final Paint clipPaint = new Paint();
    /**
     * The white fill only shapes the mask; the SRC_IN composite replaces it with the view's own
     * pixels.
     */
    public final Paint backgroundPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public float strokeWidth = 0;
    public int strokeColor = 0;
    public int solidColor = 0;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.RoundFrameLayout);
            strokeColor = ta.getColor(StyleableRes.RoundFrameLayout_stroke_color, strokeColor);
            solidColor = ta.getColor(StyleableRes.RoundFrameLayout_solid_color, solidColor);
            // Stroke width and radius are read in whole pixels and default to 0 when the attribute
            // is absent.
            strokeWidth = ta.getDimensionPixelSize(StyleableRes.RoundFrameLayout_stroke_width, 0);
            cornerRadius = ta.getDimensionPixelSize(StyleableRes.RoundFrameLayout_round_corner, 0);
            ta.recycle();
        }
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        clipPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Setting solidColor as the background means super.draw paints it inside the masked layer,
        // so the background is rounded too.
        setBackgroundColor(solidColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // With a radius of 0, no layers are created and drawing is unchanged.
        if (cornerRadius > 0) {
            int layerTag = canvas.saveLayer(contentRect, backgroundPaint,Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, backgroundPaint);
            // On restore, this inner layer is composited onto the mask with clipPaint's SRC_IN
            // mode.
            int saveTag = canvas.saveLayer(contentRect, clipPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
            // The stroke is centered on its path, so insetting by half its width keeps it inside
            // the view. With width 4 on a 100×100 view the rect spans 2 to 98, and the radius
            // shrinks by 2 to stay concentric.
            strokeRect.set(contentRect.left + strokeWidth / 2, contentRect.top + strokeWidth / 2, contentRect.right - strokeWidth / 2, contentRect.bottom - strokeWidth / 2);
            if (strokeWidth > 0) {
                canvas.drawRoundRect(strokeRect, cornerRadius - strokeWidth / 2, cornerRadius - strokeWidth / 2, strokePaint);
            }
            // This composites the outer layer, holding mask, content and stroke, back onto the
            // canvas.
            canvas.restoreToCount(layerTag);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // contentRect changes only here, so draw uses the size from the latest layout pass.
        contentRect.set(0, 0, width, height);
    }

    public void setCorner(float corner) {
        if (corner > 0) {
            // COMPLEX_UNIT_PX returns the value unchanged, so corner is taken in pixels;
            // non-positive values become 0.
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, corner, new DisplayMetrics());
        } else {
            cornerRadius = 0;
        }
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        if (strokeWidth > 0) {
            // As with setCorner, the width is in pixels and non-positive values become 0, which
            // turns the stroke off in draw.
            this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, strokeWidth, new DisplayMetrics());
        } else {
            this.strokeWidth = 0;
        }
        strokePaint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }
}
