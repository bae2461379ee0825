/*
 * Drives several float properties of views from one `ValueAnimator`, each within its own window of
 * time. `createFloatPropAnimator` builds a linear 0-to-1 animator and attaches a
 * `FloatPropUpdater`. On every frame the updater turns the animated fraction back into elapsed
 * milliseconds, maps that into each `FloatProp`'s `startTime`/`duration` window, eases it with the
 * prop's own interpolator, and writes the result through the prop's `Property`.
 */
package app.sheet.anim

import android.animation.ValueAnimator
import android.util.Property
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

object FloatPropAnimator {
    private val linearInterpolator = LinearInterpolator()

    /**
     * `startTime` and `duration` are in the same milliseconds as the animator's duration, measured
     * from the animator's start.
     */
    class FloatProp(
        val view: View,
        val property: Property<View, Float>,
        val startValue: Float,
        val endValue: Float,
        val startTime: Float,
        val duration: Float,
        val interpolator: Interpolator
    ) {
        // Holds the last value written to the view; before the first frame it equals `startValue`.
        var currentValue = 0f

        init {
            currentValue = startValue
        }
    }

    class FloatPropUpdater(vararg floatProp: FloatProp) : ValueAnimator.AnimatorUpdateListener {
        val props = ArrayList<FloatProp>()

        init {
            props.addAll(floatProp)
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Because the animator is linear, this is the elapsed time in milliseconds; for
            // example, fraction 0.5 of 300 gives 150.
            val currTime = animation.animatedFraction * animation.duration
            for (i in props.size - 1 downTo 0) {
                val prop = props[i]
                // Example: with currTime 150, startTime 100 and duration 100, the fraction is 0.5.
                // Before startTime it clamps to 0, and past the window the next line clamps it to
                // 1, so the prop holds its end value.
                var fraction = Math.max(0f, currTime - prop.startTime) / prop.duration
                fraction = Math.min(1f, fraction)
                fraction = prop.interpolator.getInterpolation(fraction)
                prop.currentValue = prop.startValue * (1 - fraction) + prop.endValue * fraction
                prop.property.set(prop.view, prop.currentValue)
            }
        }
    }

    fun createFloatPropAnimator(duration: Long, vararg floatProp: FloatProp): ValueAnimator {
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = duration
        // Linear timing keeps `animatedFraction` proportional to time; the easing comes only from
        // each `FloatProp`'s interpolator.
        anim.interpolator = linearInterpolator
        anim.addUpdateListener(FloatPropUpdater(*floatProp))
        return anim
    }
}
