/*
 * Draws a rounded rectangle or a circle with a drop shadow. setBounds shrinks and shifts the given
 * area by the shadow radius and offset, and draw paints the shape twice on that rectangle: first
 * with shadowPaint for the shadow, then with fillPaint for a solid color or a horizontal gradient.
 * Builder collects settings, and applyTo installs the result as a view background. setBounds must
 * run before draw, because bounds is only created there.
 */
package app.ui.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * 阴影Drawable
 * 根据setBounds边界绘制图形
 */
public class ShadowDrawable extends Drawable {

    public Paint fillPaint;//填充画笔
    public Paint shadowPaint;//阴影画笔
    public RectF bounds;//形状的边界

    /**
     * Value 1 draws a rounded rectangle, and any other value draws a circle.
     */
    public int shape = 1;//图形，默认根据圆矩形
    public int radius;//圆角半径，Shape = 1时有效
    public int shadowRadius;//阴影半径
    public int dx;//阴影x方向偏移
    public int dy;//阴影y方向偏移
    public int[] colors;//图形填充颜色


    public ShadowDrawable(int shape, int[] colors, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.dx = dx;
        this.dy = dy;

        shadowPaint = new Paint();
        // Its own color is transparent, so drawing with it adds the shadow layer rather than a
        // visible shape. The fill drawn afterwards covers the shape area.
        shadowPaint.setColor(0);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    public static void applyTo(View view, int color, int conner, int shadowColor, int shadowRadius, int dx, int dy){
        // The view is switched to a software layer before the background is set, because shadow
        // layers on shapes may not render on a hardware-accelerated canvas.
        ShadowDrawable shadowDrawable = new Builder().addColor(color).setRadius(conner)
                .setShadowColor(shadowColor).setShadowRadius(shadowRadius).setDx(dx).setDy(dy).build();
        //关闭硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        ViewCompat.setBackground(view,shadowDrawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //渐变色
        if (colors != null) {
            // A single color is set directly, and two or more become an evenly spaced
            // left-to-right gradient across bounds. Builder only ever fills colors[0], so
            // gradients need the constructor.
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2f, bounds.right, bounds.height() / 2f,
                        colors, null, Shader.TileMode.CLAMP));
            }
        }

        if (shape == 1) {//圆角矩形阴影
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {//圆形阴影
            // The circle is centered in bounds, with half the shorter side as its radius. For
            // example, 164 by 64 gives radius 32.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter reach only shadowPaint, so the fill keeps its full color.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Each side is inset by shadowRadius, and the shape is shifted by -dx and -dy so the
        // offset shadow stays inside. For example, bounds 0,0,200,100 with shadowRadius 18, dx 0
        // and dy 4 give 18,14,182,78.
        bounds = new RectF(left + shadowRadius - dx, top + shadowRadius - dy,
                right - shadowRadius - dx, bottom - shadowRadius - dy);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    /**
     * shape has no setter, so built drawables are rounded rectangles unless the public field is
     * changed before build.
     */
    public static class Builder {
        public int[] colors;//渐变之色
        public int shape = 1;//图形类型
        public int radius = 12;//圆角半径,圆角矩形
        public int shadowColor = Color.parseColor("#4d000000");//阴影颜色
        public int shadowRadius = 18;//阴影半径
        public int dx = 0;
        public int dy = 0;

        public Builder() {
            colors = new int[1];
            colors[0] = Color.TRANSPARENT;//透明
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, radius, shadowColor, shadowRadius, dx, dy);
        }
        /**
         * 图形的背景颜色
         */
        public Builder addColor(int color) {
            // This overwrites the single color slot instead of appending, so calling it twice
            // keeps only the last color.
            colors[0] = color;
            return this;
        }

        public Builder setDx(int dx) {
            this.dx = dx;
            return this;
        }

        public Builder setDy(int dy) {
            this.dy = dy;
            return this;
        }
        /**
         * 阴影颜色，取值包含： Color.parseColor("#4d4d4d");
         */
        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        /**
         * 阴影半径
         */
        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }
        /**
         * 圆角
         */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }
    }

}
