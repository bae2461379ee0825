/*
 * Draws a thin progress ring: a full track circle, and over it an arc that starts at the top and
 * runs clockwise in proportion to a progress value from 0 to 100.
 */
package com.transsion.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res4.ColorIds;

public class CircleProgressView extends View {

    public Paint trackPaint;
    public Paint progressPaint;
    public Paint fillPaint;

    /**
     * Radius in dp; onDraw doubles it to get the ring's diameter.
     */
    public int circleRadiusDp = 18;
    public int progress = 0;

    public final void initPaints() {
        initTrackPaint();
        initProgressPaint();
    }

    public CircleProgressView(Context context) {
        super(context);
        initPaints();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initTrackPaint() {
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(ColorIds.visha_music_play_progress_line_bg));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(dpToPx(getContext(), 1));
        trackPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(ColorIds.visha_music_play_progress_line_bg));
    }

    public final void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(ColorIds.visha_music_play_progress_line));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(dpToPx(getContext(), 1));
        progressPaint.setAntiAlias(true);
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are ignored and the previous progress is kept.
        if (progress >= 0 && progress <= 100) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Ring diameter in pixels: at density 3, 36dp gives 108.
        int centerRadius = dpToPx(getContext(), circleRadiusDp * 2);
        // The same inset is used for left and top, so the ring is centered only in a square view;
        // a 150px-wide view gives 21.
        int x = (getWidth() - centerRadius) / 2;
        canvas.drawArc(new RectF(x, x, x + centerRadius, x + centerRadius),
                -90, 360, false, trackPaint);
        // Computed in int before widening, so fractions are dropped: 33 gives 11880 / 100 = 118
        // rather than 118.8.
        float sweepAngle = progress * 360 / 100;
        canvas.drawArc(new RectF(x, x, x + centerRadius, x + centerRadius),
                -90, sweepAngle, false, progressPaint);
    }

    /**
     * Truncates toward zero: 1dp at density 2.625 becomes 2px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
