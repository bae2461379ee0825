package anim;

import app.interpolator.BezierInterpolator;

/**
 * Ease-out timing (cubic Bezier 0, 0, 0.58, 1): starts fast and slows down towards the end.
 */
public class EaseOutInterpolator extends BezierInterpolator {

    public EaseOutInterpolator() {
        super(0f, 0f, 0.58f, 1f);
    }
}
