/*
 * A horizontal LinearLayout of optional wheel views for picking a date, time or both, which sets
 * each wheel's start margin and width from the chosen pattern and from the width it is given. When
 * it gets a global layout callback and requireRelayout is set, updateLayoutForPattern picks design
 * margins in dp for the pattern, compact flag and device layout variant. It scales them by the
 * ratio of the picker's measured width to a 328dp design width, then writes them and the scaled
 * wheel widths into each wheel's LayoutParams. Sound, background colour and haptic settings are
 * passed to whichever wheels are non-null, and date listeners receive the shared calendar.
 */
package com.transsion.widgetslib.widget.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.RawRes;
import androidx.core.content.ContextCompat;

import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

import resources.anim.DimenIds;

import device.DeviceFeatures;

public class OSDateTimePicker extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Chooses the margin set in updateLayoutForPattern, which knows "yyyy-MM-dd", "MM-dd HH:mm"
     * and "HH:mm". It must be set before that method runs, because a switch on a null String
     * throws NullPointerException.
     */
    public String pattern;
    /**
     * Starts at the current time in the default zone and is passed by reference, not copied, to
     * the date change listener.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * True by default. When true, onGlobalLayout recomputes margins and widths scaled to the
     * measured width. When false, global layout passes do nothing, and a direct call to
     * updateLayoutForPattern applies unscaled margins.
     */
    public boolean requireRelayout = true;
    /**
     * In the two time patterns, compact hides formatWheel and uses wider hour and minute margins
     * instead.
     */
    public boolean compact;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public WheelView monthDayWheel;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    /**
     * In the "MM-dd HH:mm" and "HH:mm" cases, updateLayoutForPattern changes this view's
     * visibility without a null check, so it must exist before those patterns are laid out.
     */
    public WheelView formatWheel;
    public Context context;
    /**
     * vibrate does nothing while this is null or the device reports no vibrator.
     */
    public Vibrator vibrator;

    private final Runnable mPerformHapticFeedbackRunnable = () -> OSDateTimePicker.performHapticFeedback(OSDateTimePicker.this);

    public OnDateChangeListener dateChangeListener;

    /**
     * Reads the listener once into a local, then passes this picker and the shared calendar
     * instance; with no listener set it does nothing.
     */
    public final void notifyDateChanged() {
        OnDateChangeListener listener = this.dateChangeListener;
        if (listener != null) {
            listener.onDateChanged(OSDateTimePicker.this, calendar);
        }
    }

    public OSDateTimePicker(Context context) {
        super(context);
        new ArrayList<>();
        new ArrayList<>();
        this.context = context;
    }

    public OSDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        new ArrayList<>();
        this.context = context;
    }

    public static void performHapticFeedback(OSDateTimePicker picker) {
        picker.vibrate();
    }

    /**
     * Calls the new listener at once with the current calendar, so it starts in sync before any
     * wheel moves; passing null just clears the listener.
     */
    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
        notifyDateChanged();
    }

    public boolean isRequireRelayout() {
        return requireRelayout;
    }

    public void setRequireRelayout(boolean requireRelayout) {
        this.requireRelayout = requireRelayout;
    }

    /**
     * Forwards the flag to each wheel that is non-null; wheels not created for the current pattern
     * are skipped.
     */
    public void setSoundEffect(boolean enabled) {
        if (minuteWheel != null) {
            minuteWheel.setSoundEffect(enabled);
        }
        if (hourWheel != null) {
            hourWheel.setSoundEffect(enabled);
        }
        if (dayWheel != null) {
            dayWheel.setSoundEffect(enabled);
        }
        if (monthWheel != null) {
            monthWheel.setSoundEffect(enabled);
        }
        if (yearWheel != null) {
            yearWheel.setSoundEffect(enabled);
        }
        if (monthDayWheel != null) {
            monthDayWheel.setSoundEffect(enabled);
        }
        if (formatWheel != null) {
            formatWheel.setSoundEffect(enabled);
        }
    }

    /**
     * Passes the same raw resource id to every non-null wheel, in the same order as
     * setSoundEffect.
     */
    @SuppressLint("ResourceType")
    public void setSoundEffectResource(@RawRes int ids) {
        if (minuteWheel != null) {
            minuteWheel.setSoundEffectResource(ids);
        }
        if (hourWheel != null) {
            hourWheel.setSoundEffectResource(ids);
        }
        if (dayWheel != null) {
            dayWheel.setSoundEffectResource(ids);
        }
        if (monthWheel != null) {
            monthWheel.setSoundEffectResource(ids);
        }
        if (yearWheel != null) {
            yearWheel.setSoundEffectResource(ids);
        }
        if (monthDayWheel != null) {
            monthDayWheel.setSoundEffectResource(ids);
        }
        if (formatWheel != null) {
            formatWheel.setSoundEffectResource(ids);
        }
    }

    /**
     * Reads the system "haptic_feedback_enabled" setting, treating a missing value as 0, which
     * means disabled. It vibrates only when the window has focus. Any running vibration is
     * cancelled first, then the pattern {0, 40} starts at once, runs for 40 ms, and repeats
     * nothing (-1).
     */
    public final void vibrate() {
        final boolean disabled = Settings.System.getInt(getContext().getContentResolver(),
                "haptic_feedback_enabled", 0) == 0;
        if (!disabled) {
            if (vibrator != null && vibrator.hasVibrator() && hasWindowFocus()) {
                vibrator.cancel();
                vibrator.vibrate(new long[]{0, 40}, -1);
            }
        }
    }

    /**
     * Converts with the display density and truncates toward zero: 36dp at density 2.625 is 94.5,
     * which becomes 94.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters this listener so the view tree stops calling onGlobalLayout after the picker
        // leaves the window.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout pass. The change checks in setMarginStart and setWheelWidth
        // keep these passes from setting LayoutParams again once the values match.
        if (isRequireRelayout()) {
            updateLayoutForPattern();
        }
    }

    /**
     * Picks margins in px from dpToPx for the pattern, the DeviceFeatures.useAlternateLayout
     * variant and compact, then applies them scaled or raw depending on requireRelayout. A margin
     * left at 0 is never written, so that wheel keeps its current margin.
     */
    public void updateLayoutForPattern() {
        int yearLeftMargin = 0;
        int monthLeftMargin = 0;
        int dayLeftMargin = 0;
        int monthDayLeftMargin = 0;
        int hourLeftMargin = 0;
        int minuteLeftMargin = 0;
        int formatLeftMargin = 0;
        // A pattern outside the three cases leaves every margin at 0, so setMarginStart changes
        // nothing, though setWheelWidth still runs when relayout is required.
        switch (pattern) {
            case "yyyy-MM-dd":
                if (DeviceFeatures.useAlternateLayout()) {
                    yearLeftMargin = dpToPx(28);
                    monthLeftMargin = dpToPx(8);
                    dayLeftMargin = dpToPx(30);
                } else {
                    yearLeftMargin = dpToPx(36);
                    monthLeftMargin = dpToPx(16);
                    dayLeftMargin = dpToPx(10);
                }
                break;
            case "MM-dd HH:mm":
                if (DeviceFeatures.useAlternateLayout()) {
                    if (compact) {
                        monthDayLeftMargin = dpToPx(16);
                        hourLeftMargin = dpToPx(36);
                        minuteLeftMargin = dpToPx(46);
                        formatWheel.setVisibility(View.GONE);
                    } else {
                        // dpToPx(0) is 0, which setMarginStart treats as "leave unchanged", so the
                        // month-day wheel keeps whatever margin it already had.
                        monthDayLeftMargin = dpToPx(0);
                        hourLeftMargin = dpToPx(12);
                        minuteLeftMargin = dpToPx(12);
                        formatLeftMargin = dpToPx(0);
                        formatWheel.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (compact) {
                        monthDayLeftMargin = dpToPx(20);
                        hourLeftMargin = dpToPx(26);
                        minuteLeftMargin = dpToPx(36);
                        formatWheel.setVisibility(View.GONE);
                    } else {
                        monthDayLeftMargin = dpToPx(6);
                        hourLeftMargin = dpToPx(8);
                        minuteLeftMargin = dpToPx(17);
                        formatLeftMargin = dpToPx(0);
                        formatWheel.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "HH:mm":
                if (DeviceFeatures.useAlternateLayout()) {
                    if (compact) {
                        hourLeftMargin = dpToPx(72);
                        minuteLeftMargin = dpToPx(88);
                        formatWheel.setVisibility(View.GONE);
                    } else {
                        hourLeftMargin = dpToPx(56);
                        minuteLeftMargin = dpToPx(40);
                        formatLeftMargin = dpToPx(40);
                        formatWheel.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (compact) {
                        hourLeftMargin = dpToPx(88);
                        minuteLeftMargin = dpToPx(72);
                        formatWheel.setVisibility(View.GONE);
                    } else {
                        hourLeftMargin = dpToPx(40);
                        minuteLeftMargin = dpToPx(56);
                        formatLeftMargin = dpToPx(40);
                        formatWheel.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

        // Scaling rounds each px margin by the width ratio; a margin that scales to 0 is skipped
        // like an unset one. Widths are only recomputed on this scaled path.
        if (isRequireRelayout()) {
            setMarginStart(scalePixels(yearLeftMargin),
                    scalePixels(monthLeftMargin),
                    scalePixels(dayLeftMargin),
                    scalePixels(monthDayLeftMargin),
                    scalePixels(hourLeftMargin),
                    scalePixels(minuteLeftMargin),
                    scalePixels(formatLeftMargin));

            setWheelWidth();
        } else {
            setMarginStart(yearLeftMargin, monthLeftMargin, dayLeftMargin, monthDayLeftMargin, hourLeftMargin, minuteLeftMargin, formatLeftMargin);
        }
    }

    /**
     * Converts the measured width with DeviceFeatures.pxToDp and divides by the 328dp design
     * width. For example, 360dp gives 360 / 328 ≈ 1.0976. Before the picker is measured, the
     * measured width is 0, so the ratio is 0.
     */
    public final float getScaleRatio() {
        float designWidthDp = 328f;
        int contextWidth = getMeasuredWidth();

        float maxSupportWidth = DeviceFeatures.pxToDp(getContext(), contextWidth);

        float scaleRatio = maxSupportWidth / designWidthDp;

        return scaleRatio;
    }

    /**
     * Multiplies by the ratio and adds 0.5 before truncating, which rounds non-negative values to
     * the nearest pixel. For example, 72px at ratio 1.0976 gives 79.02 + 0.5, which becomes 79.
     * With a ratio of 0 every result is 0.
     */
    public final int scalePixels(int designValue) {
        return (int) (designValue * getScaleRatio() + 0.5f);
    }

    /**
     * Each wheel's LayoutParams are cast to LinearLayout.LayoutParams, which holds because the
     * wheels are laid out by this LinearLayout. A value of 0 means "keep the current margin", not
     * "set to zero".
     */
    public void setMarginStart(int yearLeft, int monthLeft, int dayLeft, int monthDayLeft, int hourLeft, int minuteLeft, int amPmLeft) {
        if (monthWheel != null) {
            // setLayoutParams is called only when the margin really differs, since it requests
            // another layout, which would otherwise trigger onGlobalLayout again with nothing to
            // change.
            if (monthLeft != 0 && ((LinearLayout.LayoutParams) monthWheel.getLayoutParams()).getMarginStart() != monthLeft) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) monthWheel.getLayoutParams();
                layoutParams.setMarginStart(monthLeft);
                monthWheel.setLayoutParams(layoutParams);
            }
        }
        if (dayWheel != null) {
            if (dayLeft != 0 && ((LinearLayout.LayoutParams) dayWheel.getLayoutParams()).getMarginStart() != dayLeft) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayWheel.getLayoutParams();
                layoutParams.setMarginStart(dayLeft);
                dayWheel.setLayoutParams(layoutParams);
            }
        }
        if (monthDayWheel != null) {
            if (monthDayLeft != 0 && ((LinearLayout.LayoutParams) monthDayWheel.getLayoutParams()).getMarginStart() != monthDayLeft) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) monthDayWheel.getLayoutParams();
                layoutParams.setMarginStart(monthDayLeft);
                monthDayWheel.setLayoutParams(layoutParams);
            }
        }
        if (yearWheel != null) {
            if (yearLeft != 0 && ((LinearLayout.LayoutParams) yearWheel.getLayoutParams()).getMarginStart() != yearLeft) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) yearWheel.getLayoutParams();
                layoutParams.setMarginStart(yearLeft);
                yearWheel.setLayoutParams(layoutParams);
            }
        }
        if (hourWheel != null) {
            if (hourLeft != 0 && ((LinearLayout.LayoutParams) hourWheel.getLayoutParams()).getMarginStart() != hourLeft) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hourWheel.getLayoutParams();
                layoutParams.setMarginStart(hourLeft);
                hourWheel.setLayoutParams(layoutParams);
            }
        }
        if (minuteWheel != null) {
            if (minuteLeft != 0 && ((LinearLayout.LayoutParams) minuteWheel.getLayoutParams()).getMarginStart() != minuteLeft) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) minuteWheel.getLayoutParams();
                layoutParams.setMarginStart(minuteLeft);
                minuteWheel.setLayoutParams(layoutParams);
            }
        }
        if (formatWheel != null) {
            if (amPmLeft != 0 && ((LinearLayout.LayoutParams) formatWheel.getLayoutParams()).getMarginStart() != amPmLeft) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) formatWheel.getLayoutParams();
                layoutParams.setMarginStart(amPmLeft);
                formatWheel.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Reads each wheel's design width from dimension resources, scales it by getScaleRatio, and
     * sets it only when it differs from the measured width. Once widths match, later layout passes
     * leave the params alone.
     */
    public void setWheelWidth() {
        int monthWheelWidth = getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_month);
        if (monthWheel != null) {
            // This compares against the measured width, not layoutParams.width, so a wheel that
            // was measured at a different size gets a new width even if its params already hold
            // that value.
            if (scalePixels(monthWheelWidth) != monthWheel.getMeasuredWidth()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) monthWheel.getLayoutParams();
                layoutParams.width = scalePixels(monthWheelWidth);
                monthWheel.setLayoutParams(layoutParams);
            }
        }
        int dayWheelWidth = getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_day);
        if (dayWheel != null) {
            if (scalePixels(dayWheelWidth) != dayWheel.getMeasuredWidth()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayWheel.getLayoutParams();
                // Looks up the same dimension again rather than reusing dayWheelWidth; both reads
                // give the same size, so the compared and the assigned widths agree.
                layoutParams.width = scalePixels(getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_day));
                dayWheel.setLayoutParams(layoutParams);
            }
        }
        int monthDayWheelWidth = getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_month_day);
        if (monthDayWheel != null) {
            if (scalePixels(monthDayWheelWidth) != monthDayWheel.getMeasuredWidth()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) monthDayWheel.getLayoutParams();
                layoutParams.width = scalePixels(getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_month_day));
                monthDayWheel.setLayoutParams(layoutParams);
            }
        }
        int yearWheelWidth = getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_year);
        if (yearWheel != null) {
            if (scalePixels(yearWheelWidth) != yearWheel.getMeasuredWidth()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) yearWheel.getLayoutParams();
                layoutParams.width = scalePixels(getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_year));
                yearWheel.setLayoutParams(layoutParams);
            }
        }
        int hourWheelWidth = getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_hour);
        if (hourWheel != null) {
            if (scalePixels(hourWheelWidth) != hourWheel.getMeasuredWidth()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hourWheel.getLayoutParams();
                layoutParams.width = scalePixels(getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_hour));
                hourWheel.setLayoutParams(layoutParams);
            }
        }

        int minuteWheelWidth = getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_minute);
        if (minuteWheel != null) {
            if (scalePixels(minuteWheelWidth) != minuteWheel.getMeasuredWidth()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) minuteWheel.getLayoutParams();
                layoutParams.width = scalePixels(getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_minute));
                minuteWheel.setLayoutParams(layoutParams);
            }
        }
        Resources resources = getResources();
        int amPmWheelWidth = resources.getDimensionPixelSize(DimenIds.picker_wheel_width_format);
        if (formatWheel != null) {
            if (scalePixels(amPmWheelWidth) != formatWheel.getMeasuredWidth()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) formatWheel.getLayoutParams();
                layoutParams.width = scalePixels(getResources().getDimensionPixelSize(DimenIds.picker_wheel_width_format));
                formatWheel.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Applies one colour to every wheel through applyWheelBackground, which skips null wheels.
     */
    public void setWheelBackgroundColor(int color) {
        applyWheelBackground(yearWheel, color);
        applyWheelBackground(monthWheel, color);
        applyWheelBackground(dayWheel, color);
        applyWheelBackground(monthDayWheel, color);
        applyWheelBackground(formatWheel, color);
        applyWheelBackground(hourWheel, color);
        applyWheelBackground(minuteWheel, color);
    }

    /**
     * Resolves the colour resource with the context captured at construction and does nothing if
     * that context is null.
     */
    public void setWheelBackgroundColorRes(int colorId) {
        if (context != null) {
            setWheelBackgroundColor(ContextCompat.getColor(context, colorId));
        }
    }

    public final void applyWheelBackground(WheelView wheelView, int color) {
        if (wheelView != null) {
            wheelView.setWheelBackgroundColor(color);
        }
    }

    public void setYearDuration(int min, int max) {

    }

    /**
     * notifyDateChanged invokes this with the picker's own calendar field, so a listener that
     * changes the Calendar it receives changes the picker's stored date too.
     */
    public interface OnDateChangeListener {
        /**
         * Receives the picker and its current date.
         *
         * @param view The view associated with this listener
         * @param date The current date.
         */
        void onDateChanged(OSDateTimePicker view, Calendar date);
    }
}
