/*
 * Maps animation progress through a cubic Bezier curve from (0,0) to (1,1) with two control
 * points. getInterpolation steps the curve parameter in 1/4096 increments until the curve's x
 * reaches the input, then returns the curve's y at that parameter. index remembers the last step,
 * so calls in rising order resume the search instead of starting over.
 */
package app.interpolator;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    public final PointF controlPoint1;
    public final PointF controlPoint2;
    /**
     * Reset to 0 once the output snaps to 1, so the next animation run searches from the start.
     */
    public int index;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        this.index = 0;
        this.controlPoint1 = new PointF();
        this.controlPoint2 = new PointF();
        this.controlPoint1.x = x1;
        this.controlPoint1.y = y1;
        this.controlPoint2.x = x2;
        this.controlPoint2.y = y2;
    }

    // Cubic Bezier value at parameter "percent" for the four control values
    public static double bezier(double percent, double c1, double c2, double c3, double c4) {
        double d = 1.0d - percent;
        double d2 = percent * percent;
        double d3 = d * d;
        // Bernstein form, for example percent 0.5 with c1..c4 = 0, 0.25, 0.75, 1 gives 0.09375 +
        // 0.28125 + 0.125 = 0.5.
        return (d3 * d * c1) + (d3 * 3.0d * percent * c2) + (d * 3.0d * d2 * c3) + (d2 * percent * c4);
    }

    @Override
    public float getInterpolation(float x) {
        double result;
        int minPercent = this.index;
        float percent = x;
        int i = minPercent;
        // Search from the last found step for the parameter whose X reaches the input
        while (true) {
            // If no step reaches x, the loop ends with percent at 4095/4096 and leaves index
            // unchanged.
            if (i >= 4096) {
                break;
            }
            percent = (((float) i) * 1.0f) / 4096.0f;
            if (bezier(percent, 0.0d, this.controlPoint1.x, this.controlPoint2.x, 1.0d) >= x) {
                this.index = i;
                break;
            }
            i++;
        }
        result = bezier(percent, 0.0d, this.controlPoint1.y, this.controlPoint2.y, 1.0d);
        // Outputs above 0.999 snap to exactly 1.0 so the animation ends on its final value.
        if (result > 0.999d) {
            result = 1.0d;
            this.index = 0;
        }
        return (float) result;
    }
}
