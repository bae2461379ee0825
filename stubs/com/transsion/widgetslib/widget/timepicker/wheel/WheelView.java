package com.transsion.widgetslib.widget.timepicker.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's wheel picker: shows its items in a column with the selected one in the
 * middle; dragging moves the wheel by whole items (wrapping when cyclic) and tells the listener.
 * Listener calls: a(old, new) when the selection changes, b(position) for each item passed while
 * dragging, c(position) when the wheel settles, d(state) for scroll state 1 dragging / 0 idle.
 */
public class WheelView extends View {
    public interface e {
        void a(int oldPosition, int newPosition);

        void b(int position);

        void c(int position);

        void d(int state);
    }

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<Object> data = new ArrayList<>();
    public int selectedPosition;
    public boolean cyclic;
    public boolean soundEffect;
    public int soundEffectResource;
    public int visibleItems = 5;
    public float itemHeight;
    public float dragOffset;
    public float lastY;
    public e listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        selectedPosition = Math.min(selectedPosition, Math.max(0, data.size() - 1));
        invalidate();
    }

    public List<Object> getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            selectedPosition = 0;
            return;
        }
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnWheelChangedListener(e listener) {
        this.listener = listener;
    }

    public void setSoundEffect(boolean enabled) {
        soundEffect = enabled;
    }

    public void setSoundEffectResource(int resId) {
        soundEffectResource = resId;
    }

    public void setWheelBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec);
        int width = resolveSize((int) (textPaint.getTextSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = data.size();
        if (size == 0) {
            return;
        }
        float centerY = getHeight() / 2f + dragOffset;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int pos = selectedPosition + i;
            if (cyclic) {
                pos = ((pos % size) + size) % size;
            } else if (pos < 0 || pos >= size) {
                continue;
            }
            float y = centerY + i * itemHeight;
            textPaint.setAlpha(i == 0 ? 255 : 110);
            canvas.drawText(String.valueOf(data.get(pos)), getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (listener != null) {
                    listener.d(1);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items dragged past the centre move the selection.
                while (Math.abs(dragOffset) >= itemHeight) {
                    int step = dragOffset > 0 ? -1 : 1;
                    dragOffset += step * itemHeight;
                    if (!moveBy(step)) {
                        dragOffset = 0;
                        break;
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dragOffset) > itemHeight / 2) {
                    moveBy(dragOffset > 0 ? -1 : 1);
                }
                dragOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.c(selectedPosition);
                    listener.d(0);
                }
                return true;
            default:
                return false;
        }
    }

    /** Moves the selection by step items; false when a non-cyclic wheel is at its end. */
    public boolean moveBy(int step) {
        int size = data.size();
        int next = selectedPosition + step;
        if (cyclic) {
            next = ((next % size) + size) % size;
        } else if (next < 0 || next >= size) {
            return false;
        }
        int old = selectedPosition;
        selectedPosition = next;
        if (soundEffect) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        if (listener != null) {
            listener.b(next);
            listener.a(old, next);
        }
        return true;
    }
}
