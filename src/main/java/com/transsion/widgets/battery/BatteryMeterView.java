/*
 * Draws a battery outline with a filled bar whose width is the charge percentage. Attaching
 * registers batteryReceiver and reads the current level at once. Each later broadcast goes through
 * updateLevel, which redraws, and detaching unregisters the receiver.
 */
package com.transsion.widgets.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's battery icon: an outline with a fill for the charge level, kept current from the
 * sticky ACTION_BATTERY_CHANGED broadcast while attached.
 */
public class BatteryMeterView extends View {
    /**
     * The charge as a percentage from 0 to 100. It shows full until the first battery intent
     * arrives.
     */
    public int level = 100;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLevel(intent);
        }
    };

    public BatteryMeterView(Context context) {
        this(context, null);
    }

    public BatteryMeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2f);
        levelPaint.setColor(Color.WHITE);
    }

    public void updateLevel(Intent intent) {
        if (intent == null) {
            return;
        }
        int value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level (-1) or a zero scale is ignored, keeping the old value. For example,
        // level 45 with scale 50 gives 45 * 100 / 50 = 90.
        if (value >= 0 && scale > 0) {
            level = value * 100 / scale;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The battery broadcast is sticky, so registerReceiver returns the latest intent and the
        // level is right before any new broadcast.
        updateLevel(getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached view no longer receives
        // updates.
        getContext().unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = framePaint.getStrokeWidth();
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawRect(rect, framePaint);
        // Shrinking by twice the stroke leaves a gap between the outline and the fill.
        rect.inset(stroke * 2, stroke * 2);
        // Only the right edge moves. At level 40 with a 50px-wide inner rect, the fill is 20px
        // wide.
        rect.right = rect.left + rect.width() * level / 100f;
        canvas.drawRect(rect, levelPaint);
    }
}
