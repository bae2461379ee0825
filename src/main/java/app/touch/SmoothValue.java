/*
 * Eases a float toward a target in frame-sized steps. setTarget arms it, each update(dt) closes
 * part of the remaining gap and reports whether it is still running, and getCurrentValue reads the
 * result. current and running are volatile so that another thread can read them.
 */
package app.touch;

public class SmoothValue {

    private float smoothing = .2f;
    private volatile float current;
    private float target;
    private float epsilon;
    private float velocityScale = .125f;

    private volatile boolean running;

    /**
     * Sets the minimum step and snap distance to the initial gap times velocityScale, floored at
     * 0.0001; for example, a gap of 10 at 0.125 gives 1.25. A zero gap keeps the old epsilon.
     */
    private void updateEpsilon(float distance) {
        if (distance != 0) {
            epsilon = Math.abs(distance * velocityScale);
            if (epsilon < 0.0001f) {
                epsilon = 0.0001f;
            }
        }
    }

    /**
     * Snap now to whatever the target is
     */
    public final void snapToTarget() {
        running = false;
        current = target;
    }

    public final float getCurrentValue() {
        return current;
    }

    public boolean isRunning() {
        return running;
    }

    public final void setValueImmediately(float value) {
        current = target = value;
        running = false;
    }

    public final void setSmoothing(float smoothing) {
        this.smoothing = smoothing;
    }

    public final void setVelocityScale(float velocityScale) {
        this.velocityScale = velocityScale;
    }

    public final void setTarget(float value) {
        if (this.target != value) {
            this.target = value;
            updateEpsilon(value - current);
            running = true;
        }
    }

    public final boolean update(float dtT) {
        if (running) {
            current = stepToward(current, target, dtT, smoothing, epsilon);
            running = current != target;
        }
        return running;
    }

    /**
     * Moves exposure of the way from current to amount, and returns amount when already there,
     * when the move is under 0.0001, or when it would overshoot.
     */
    public static final float interpolate(float current, float amount, float exposure) {
        if (current == amount) {
            return amount;
        }
        float step = current + (amount - current) * exposure;
        if (Math.abs(step - current) < 0.0001f) {
            return amount;
        }
        if (step == current) {
            return amount;
        }
        if (current > amount && step < amount) {
            return amount;
        } else if (current < amount && step > amount) {
            return amount;
        }
        return step;
    }

    /**
     * Trace from 0 toward 10 with smoothing .2, exposure 1 and epsilon 1.25: the value goes 2,
     * 3.6, 4.88, then steps by the 1.25 minimum to 6.13, and it snaps to 10 once within 1.25.
     */
    public static final float stepToward(
            float current, float amount, float exposure, float smoothing, float epsilon) {
        float distance = amount - current;
        if (Math.abs(distance) <= epsilon) {
            return amount;
        }
        amount = distance * smoothing + current;
        final float value = interpolate(current, amount, exposure);

        if (Math.abs(value - current) < epsilon) {
            return current + Math.signum(distance) * epsilon;
        }
        return value;
    }

}
