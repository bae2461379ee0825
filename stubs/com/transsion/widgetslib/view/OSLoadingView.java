package com.transsion.widgetslib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for the maker's widget library: a loading indicator of three dots that grow in turn
 * while the view is attached (or from startLoading). o() / stopLoading() stop the animation and
 * release it; setPullPercent shows a pull's progress while it is stopped.
 */
public class OSLoadingView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float phase;

    public OSLoadingView(Context context) {
        this(context, null);
    }

    public OSLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
    }

    /** colorResId: a colour resource. */
    public void setDotColor(int colorResId) {
        paint.setColor(getContext().getColor(colorResId));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoading();
    }

    /** Pull progress (0 to 1) shown while not loading: the dots grow one after another. */
    public void setPullPercent(float percent) {
        if (animator == null) {
            phase = Math.max(0f, Math.min(1f, percent)) * 2f;
            invalidate();
        }
    }

    public void stopLoading() {
        o();
    }

    public void startLoading() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 3f);
            animator.setDuration(900);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        o();
        super.onDetachedFromWindow();
    }

    public void o() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w / 9f, h / 3f);
        for (int i = 0; i < 3; i++) {
            float grow = 1f - Math.min(1f, Math.abs(phase - i));
            canvas.drawCircle(w * (i * 2 + 1) / 6f, h / 2f, radius * (0.6f + 0.4f * grow), paint);
        }
    }
}
