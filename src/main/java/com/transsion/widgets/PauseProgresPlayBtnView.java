/*
 * Draws a circular progress ring: a full background circle and, over it, a clockwise arc whose
 * length follows progress from 0 to 100. Each measure pass runs initGeometry(), which sizes the
 * circle to the smaller view dimension and configures the paints, so drawing relies on a measure
 * having happened first. A down touch toggles playing and reports onPlay() or onPause() to the
 * listener; setPlaying() and setProgress() change state from code and request a redraw without
 * notifying the listener.
 */
package com.transsion.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.utils.DensityUtil;

import app.res4.Colors;

public class PauseProgresPlayBtnView extends View {
    public boolean measured;
    public Paint bgPaint;
    public Paint progressPaint;
    public Paint fillPaint;
    public Paint innerPaint;
    
    public int progressColor;
    public int progressBgColor;
    public OnStatusChangeListener listener;

    public int centerX;
    public int centerY;
    /**
     * Vertices of a play triangle, computed in initGeometry().
     */
    public Point triangleTip = new Point();
    public Point triangleTop = new Point();
    public Point triangleBottom = new Point();
    public int radius;
    public RectF outerArc;
    public RectF progressArc;
    public int strokeWidth;
    /**
     * Percent of the ring to fill, held in 0..100 by setProgress().
     */
    public int progress;
    public boolean playing;
            
    public interface OnStatusChangeListener{
        public void onPlay();
        public void onPause();
    }
    
    public class Point{
        public float x;
        public float y;

    }
    
    public PauseProgresPlayBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Path();
        outerArc = new RectF();
        progressArc = new RectF();
        progress = 0;
        playing = false;
        measured = false;
        bgPaint = new Paint();
        progressPaint = new Paint();
        fillPaint = new Paint();
        innerPaint = new Paint();
        
        progressColor = getResources().getColor(Colors.visha_music_play_progress_line);
        progressBgColor = getResources().getColor(Colors.visha_music_play_progress_line_bg);
        strokeWidth = DensityUtil.dpToPx(context, 1.0f);
    }
    
    private void initGeometry() {
        int measuredHeight = this.getMeasuredHeight();
        int measuredWidth = this.getMeasuredWidth();
        centerX = measuredWidth/2;
        centerY = measuredHeight/2;
        // The radius is half the smaller side so the circle fits; for a 100x80 view it is 40.
        if (measuredHeight < measuredWidth) {
            radius = measuredHeight/2;
        } else {
            radius = measuredWidth/2;
        }
        
        // Inner paint stroke is a fifth of the radius, for example 8 for radius 40.
        int innerLineWidth = radius/5;
        
        // The ring's bounds are inset by half the stroke width so the stroke, which is centered on
        // the path, stays inside the view; strokeWidth/2 is integer division, so a 3 px stroke
        // insets by 1.
        outerArc.left = centerX - (radius - strokeWidth/2);
        outerArc.top = centerY - (radius - strokeWidth/2);
        outerArc.right = centerX + (radius - strokeWidth/2);
        outerArc.bottom = centerY + (radius - strokeWidth/2);
        
        progressArc.left = centerX - (radius - strokeWidth/2);
        progressArc.top = centerY - (radius - strokeWidth/2);
        progressArc.right = centerX + (radius - strokeWidth/2);
        progressArc.bottom = centerY + (radius - strokeWidth/2);
        
        bgPaint.setColor(progressBgColor);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        
        innerPaint.setColor(progressColor);
        innerPaint.setStrokeWidth(innerLineWidth);
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        
        fillPaint.setColor(progressColor);
        fillPaint.setStrokeWidth(1);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
 
        // Together these form a right-pointing triangle. With center (50,40) and radius 40:
        // triangleTip (70,40), triangleTop about (40,22.7), triangleBottom about (40,57.3).
        triangleTip.x = centerX + radius/2;
        triangleTip.y = centerY;
        double sin = Math.sin(Math.toRadians(60));
        double cos = Math.cos(Math.toRadians(60));
        // Top and bottom vertices are midpoints between the center and the circle points at 120
        // and 240 degrees, so every vertex lies half a radius from the center.
        triangleTop.x = (float) ((centerX-radius*cos+centerX)/2);
        triangleTop.y = (float) ((centerY-radius*sin+centerY)/2);
        triangleBottom.x = (float)((centerX - radius*cos + centerX)/2);
        triangleBottom.y = (float)((centerY + radius*sin + centerY)/2);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(outerArc, 0, 360, false, bgPaint);
        // The sweep starts at -90 degrees, the top, and runs clockwise by 3.6 degrees per percent:
        // progress 25 gives 90 degrees, ending at the right side.
        canvas.drawArc(progressArc, -90, (progress*3.6f), false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass sets the geometry, so a later size change moves the radius and
        // bounds with it.
        initGeometry();
        measured = true;
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN toggles; the state flips before the listener is told, so onPlay()
            // fires when it becomes true and onPause() when it becomes false.
            playing = !playing;
            invalidate();
            if (listener != null) {
                if (playing) {
                    listener.onPlay();
                }else {
                    listener.onPause();
                }
            }
        }
        return super.onTouchEvent(event);
    }
    
    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }
    
    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        invalidate();
    }
}
