package anim;

import app.interpolator.BezierInterpolator;

/**
 * Ease-in-out timing (cubic Bezier 0.42, 0, 0.58, 1): starts slowly, speeds up, and slows down
 * towards the end.
 */
public class EaseInOutInterpolator extends BezierInterpolator {

    public EaseInOutInterpolator() {
        super(0.42f, 0f, 0.58f, 1f);
    }
}
