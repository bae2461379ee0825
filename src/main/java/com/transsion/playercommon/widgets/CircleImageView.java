/*
 * Image view that draws its drawable as a circle centered in the padded content area. It can add a
 * filled background circle under the image, a stroked border ring, and a filled foreground circle
 * on top. drawableToBitmap turns the drawable into a Bitmap, which is painted through a
 * BitmapShader whose matrix, built in updateShader, scales the bitmap to cover the image circle
 * and centers it. updateCircleRects computes the geometry and is rerun on size, padding and border
 * width changes. onDraw rebuilds the shader or redraws the drawable lazily, driven by the
 * shaderDirty and drawableDirty flags. On Lollipop and later an outline provider gives the view a
 * round outline that matches the border circle.
 */
package com.transsion.playercommon.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.res.StyleableRes;

/** 圆形图片
 */

@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {
    /**
     * 图片或边框的矩形
     */
    public final RectF imageRect = new RectF();
    /**
     * Square bounds of the whole circle from getCircleBounds. imageRect starts as the same square
     * and is inset when the border is drawn outside the image.
     */
    public final RectF borderRect = new RectF();

    /**
     * 用于bitmap的Shader
     */
    public final Matrix shaderMatrix = new Matrix();

    /**
     * 用于圆形图片的画笔
     * Paint used to draw bitmap.
     */
    public final Paint imagePaint = new Paint();

    /**
     * Border画笔
     */
    public final Paint borderPaint = new Paint();

    /**
     * 圆形背景画笔
     */
    public final Paint circleBackgroundPaint = new Paint();

    /**
     * 圆形前景画笔
     */
    public final Paint foregroundPaint = new Paint();

    /**
     * 用来Canvas绘制圆形图片需要Bitmap
     */
    public Bitmap bitmap;

    /**
     * The Canvas is used to draw a Bitmap
     * that the bitmap will be cached.
     */
    public Canvas bitmapCanvas;

    /**
     * Border边界颜色，默认为黑色
     */
    public int borderColor = Color.BLACK;

    /**
     * Border stroke width in pixels from border_width. At 0 no border is drawn and imageRect is
     * not inset.
     */
    public int borderWidth = 0;

    /**
     * 默认为透明
     */
    public int circleBackgroundColor = Color.TRANSPARENT;

    public int circleForegroundColor = Color.TRANSPARENT;

    /**
     * Alpha
     */
    public int imageAlpha = 255;

    /**
     * Kept here because getColorFilter and setColorFilter are overridden to apply the filter to
     * imagePaint instead of passing it to ImageView.
     */
    public ColorFilter colorFilter;

    /**
     * Bitmap和Drawable都需要拷贝一份用以绘制圆角图片
     * (两者有一个改变，则shader需要更新)。
     */
    public boolean shaderDirty;

    /**
     * Set by invalidateDrawable; tells onDraw to redraw the drawable into bitmapCanvas before
     * painting.
     */
    public boolean drawableDirty;

    /**
     * Radius of the center line of the border stroke, computed in updateCircleRects.
     */
    public float borderRadius;

    /**
     * Radius shared by the image, background and foreground circles.
     */
    public float circleRadius;

    // 默认,border是在圆形图片宽高所在的矩形范围内（inside，不包含padding）
    public boolean borderOverlay;

    /**
     * False while the ImageView constructor runs, because initPaints has not been called yet.
     * updateBitmap, setColorFilter and setImageAlpha check it before touching imagePaint.
     */
    public boolean isSetupDone;

    /**
     * background Outline
     */
    public boolean useBackgroundOutline;

    public CircleImageView(Context context) {
        super(context);
        initPaints();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed as the default style attribute, so a theme-level style can also
        // supply these values.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CircleImageView, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(StyleableRes.CircleImageView_border_width, 0);
        borderColor = a.getColor(StyleableRes.CircleImageView_border_color, Color.BLACK);
        borderOverlay = a.getBoolean(StyleableRes.CircleImageView_border_overlay, false);

        circleBackgroundColor = a.getColor(StyleableRes.CircleImageView_circle_background_color, Color.TRANSPARENT);
        circleForegroundColor = a.getColor(StyleableRes.CircleImageView_circle_foreground_color, Color.TRANSPARENT);

        a.recycle();

        // Paints are set up last so they pick up the attribute values read above.
        initPaints();
    }

    /**
     * Largest square that fits the content area, centered along the longer side. Example: a 200 by
     * 100 view with 10 px padding has content 180 by 80, so size is 80, left is 10 + 50 = 60 and
     * top is 10, giving the square from 60,10 to 140,90.
     */
    public final RectF getCircleBounds() {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int size = Math.min(contentWidth, contentHeight);
        float left = getPaddingLeft() + (contentWidth - size) / 2f;
        float top = getPaddingTop() + (contentHeight - size) / 2f;

        return new RectF(left, top, left + size, top + size);
    }

    public Bitmap getBitmap() {
        return drawableToBitmap(getDrawable());
    }

    /**
     * Drawable 转 Bitmap
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        // No drawable gives a null bitmap, and onDraw then draws no image circle.
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable hands back its own bitmap, which may be immutable; updateBitmap then
        // creates no bitmapCanvas for it.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;

            // A ColorDrawable has no intrinsic size, so a 2 by 2 bitmap is enough to hold its
            // color before the shader scales it.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // Drawables without an intrinsic size report -1, which makes createBitmap throw;
                // the catch turns that into a null bitmap.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使图片强制用RGB_565加载，缺点是会丢失透明信息
     */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

    public final void initPaints() {
        // Marks setup as done first, so later setters and updateBitmap apply their changes to
        // imagePaint.
        isSetupDone = true;

        // 图片画笔
        imagePaint.setAntiAlias(true);
        imagePaint.setDither(true);
        imagePaint.setFilterBitmap(true);
        imagePaint.setAlpha(imageAlpha);
        imagePaint.setColorFilter(colorFilter);

        // 边界画笔
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        circleBackgroundPaint.setStyle(Paint.Style.FILL);
        circleBackgroundPaint.setAntiAlias(true);
        circleBackgroundPaint.setColor(circleBackgroundColor);

        foregroundPaint.setStyle(Paint.Style.FILL);
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setColor(circleForegroundColor);

        // setOutlineProvider exists only from Lollipop, matching the RequiresApi on the provider
        // class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new CircleOutlineProvider());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class CircleOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            if (useBackgroundOutline) {
                BACKGROUND.getOutline(view, outline);
            } else {
                Rect bounds = new Rect();
                borderRect.roundOut(bounds);
                outline.setRoundRect(bounds, bounds.width() / 2f);
            }
        }
    }

    /**
     * Rebuilds the bitmap from the current drawable. A mutable bitmap, such as one made by
     * drawableToBitmap, gets a Canvas so a changing drawable can be redrawn into it in onDraw; an
     * immutable one gets none. Before setup it stops after storing the bitmap, and with no bitmap
     * it clears the shader.
     */
    public final void updateBitmap() {
        bitmap = drawableToBitmap(getDrawable());
        if (bitmap != null && bitmap.isMutable()) {
            bitmapCanvas = new Canvas(bitmap);
        } else {
            bitmapCanvas = null;
        }

        // Taken when ImageView's constructor sets an image before initPaints has run.
        if (!isSetupDone) {
            return;
        }

        if (bitmap != null) {
            updateShader();
        } else {
            imagePaint.setShader(null);
        }
    }

    /**
     * Recomputes both circles and the shader matrix from the current size, padding and border
     * width.
     */
    public final void updateCircleRects() {
        borderRect.set(getCircleBounds());

        // The stroke is centered on the circle, so half the border width is taken off the radius
        // to keep the ring inside borderRect. Example: a 100 px square with a 4 px border gives
        // borderRadius 48, and the stroke covers radii 46 to 50.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);

        imageRect.set(borderRect);
        if (!borderOverlay && borderWidth > 0) {
            // Insetting by one pixel less than the border width lets the image run one pixel under
            // the ring. Example: a 100 px square with a 4 px border gives a 94 px imageRect and
            // circleRadius 47.
            imageRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }

        circleRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getCircleBackgroundColor() {
        return circleBackgroundColor;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public int getImageAlpha() {
        return this.imageAlpha;
    }

    /**
     * 更新Shader将图片进行缩小放大然后居中显示
     */
    public final void updateShader() {
        // Without a bitmap there is nothing to place, and onDraw skips the image circle.
        if (bitmap == null) {
            return;
        }

        // 重置矩阵
        shaderMatrix.set(null);
        int bitmapHeight = bitmap.getHeight();
        float bitmapWidth = bitmap.getWidth();

        float bitmapScale;
        float dx = 0, dy = 0;

        // Compares aspect ratios by cross-multiplying. A bitmap wider than imageRect is scaled to
        // its height and centered horizontally; otherwise it is scaled to its width and centered
        // vertically, so the circle is always covered. Example: a 200 by 100 bitmap in a 94 px
        // square scales by 0.94 to 188 by 94, and dx is -47.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            bitmapScale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * bitmapScale) * 0.5f;
        } else {
            bitmapScale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * bitmapScale) * 0.5f;
        }

        shaderMatrix.setScale(bitmapScale, bitmapScale);
        // Offsets are rounded by adding 0.5 and casting, which truncates toward zero: dx of -47
        // gives (int)(-46.5) = -46.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        // The shader is rebuilt in onDraw, so several geometry changes before one frame create
        // only one BitmapShader.
        shaderDirty = true;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Schedules no bitmap rebuild. The new frame is drawn into the existing bitmap at the next
        // onDraw, if that bitmap has a canvas.
        drawableDirty = true;
        invalidate();
    }

    @Override
    @SuppressLint("CanvasSize")
    public void onDraw(Canvas canvas) {
        // 如果是使用背景outline，也不绘制了
        if (useBackgroundOutline) {
            super.onDraw(canvas);
            return;
        }

        // 绘制背景色
        if (circleBackgroundColor != Color.TRANSPARENT) {
            // Background, image, border and foreground are drawn in that order, so the foreground
            // lies over the image.
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, circleBackgroundPaint);
        }

        // 绘制图片
        if (bitmap != null) {
            // Only a mutable bitmap with a canvas can take the redraw. Otherwise drawableDirty
            // stays set and the bitmap keeps its old content.
            if (drawableDirty && bitmapCanvas != null) {
                drawableDirty = false;
                Drawable drawable = getDrawable();
                drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
                drawable.draw(bitmapCanvas);
            }
            if (shaderDirty) {
                shaderDirty = false;
                // CLAMP repeats the edge pixels wherever the scaled bitmap falls short of the
                // circle.
                BitmapShader bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(shaderMatrix);
                imagePaint.setShader(bitmapShader);
            }
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, imagePaint);
        }

        // 绘制边界
        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }

        // 绘制前景色
        if (circleForegroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, foregroundPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The geometry depends on the view size, so it is recomputed before the next draw.
        updateCircleRects();
        invalidate();
    }

    public void setBorderColor(@ColorInt int borderColor) {
        // An equal value returns early and requests no redraw.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(this.borderWidth);
        // A new width changes the ring radius and the image inset, so the circles and the shader
        // are recomputed.
        updateCircleRects();
        invalidate();
    }

    public void setCircleBackgroundColor(@ColorInt int circleBackgroundColor) {
        if (circleBackgroundColor == this.circleBackgroundColor) {
            return;
        }

        this.circleBackgroundColor = circleBackgroundColor;
        circleBackgroundPaint.setColor(this.circleBackgroundColor);
        invalidate();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        // Before setup the value is only stored, and initPaints applies it later.
        if (isSetupDone) {
            imagePaint.setColorFilter(colorFilter);
            invalidate();
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
        // Keeps the low eight bits: 255 stays 255, 256 becomes 0 and -1 becomes 255.
        alpha &= 0xFF;
        if (alpha == imageAlpha) {
            return;
        }

        imageAlpha = alpha;
        if (isSetupDone) {
            imagePaint.setAlpha(imageAlpha);
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image setter rebuilds the bitmap from the drawable ImageView now holds, then
        // requests a redraw.
        updateBitmap();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
        invalidate();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        updateBitmap();
        invalidate();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding moves the content square, so the geometry is recomputed.
        updateCircleRects();
        invalidate();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateCircleRects();
        invalidate();
    }

}
