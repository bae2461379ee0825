/*
 * Scales a view with spring animations in response to touches. The Builder collects scales, spring
 * settings, a required FloatValueHolder and callbacks, and building attaches the listener to the
 * view if one was set. A DOWN starts one spring from currentScale toward targetScale, and an UP, a
 * CANCEL or a move past the slop or the view bounds starts the opposite spring. Each spring's end
 * listener stores where it stopped and flips targetScale between normalScale and pressedScale, so
 * the next spring continues from that point. Every frame is copied to the view's scaleX and scaleY
 * and forwarded to the optional callbacks.
 */
package app.touch;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.lang.ref.WeakReference;

public class SpringScaleTouchListener implements View.OnTouchListener {

    private final float normalScale;
    private final float pressedScale;
    private final float releaseStiffness;
    private final float pressStiffness;
    private final float releaseDamping;
    private final float pressDamping;
    private final FloatValueHolder valueHolder;
    private final float startVelocity;
    /**
     * Held weakly so the listener does not keep the view alive; spring frames cancel themselves
     * once the view is cleared.
     */
    private WeakReference<View> viewRef;
    private TouchCallback touchCallback;
    private View.OnTouchListener touchListener;
    /**
     * True once this gesture has left the view or the slop, or was cancelled; it suppresses the UP
     * spring and the release callback.
     */
    private boolean moved = false;
    /**
     * While true, events skip the scaling logic but still reach touchListener and the view.
     */
    private boolean ignoreTouch = false;
    protected float downX;
    protected float downY;
    private SpringAnimation pressAnimation;
    private EndCallback endListener;
    private UpdateCallback updateListener;
    /**
     * Movement radius in pixels before a touch counts as moved. It stays 0 when no view was set,
     * so any movement counts.
     */
    protected float slopPx;
    private SpringAnimation releaseAnimation;
    /**
     * Where the next spring starts; it begins as pressedScale and is updated by each spring's end
     * listener.
     */
    protected float currentScale;
    /**
     * Where the next spring heads; it begins as normalScale and is swapped by the end listeners.
     */
    protected float targetScale;
    /**
     * Package-private; when false, the next UP or CANCEL only sets it back to true and skips all
     * animation and callbacks.
     */
    boolean awaitingUp = true;

    private SpringScaleTouchListener(Builder builder) {
        this.pressedScale = builder.pressedScale;
        this.normalScale = builder.normalScale;
        this.pressStiffness = builder.pressStiffness;
        this.releaseStiffness = builder.releaseStiffness;
        this.releaseDamping = builder.releaseDamping;
        this.pressDamping = builder.pressDamping;
        this.valueHolder = builder.valueHolder;
        this.startVelocity = builder.startVelocity;
        this.viewRef = builder.viewRef;
        this.touchCallback = builder.touchCallback;
        this.touchListener = builder.touchListener;
        this.endListener = builder.endListener;
        this.updateListener = builder.updateListener;
        if (this.viewRef != null) {
            // A non-positive slopDp falls back to 20 dp, and fractions are truncated, so 12.7
            // becomes 12. At density 2.75, 20 dp gives 55 px.
            final float dp = builder.slopDp > 0 ? (int) builder.slopDp : 20;
            this.slopPx = dpToPx((int) dp);
        }

        // The first DOWN therefore animates from pressedScale to normalScale. With the Builder
        // defaults of 1.0 and an unset 0f, the view shrinks toward 0.
        currentScale = pressedScale;
        targetScale = normalScale;

        if (viewRef != null && viewRef.get() != null) {
            // This replaces any touch listener already on the view; use setOnTouchListener2 on the
            // Builder to keep another one running.
            viewRef.get().setOnTouchListener(this);
        }
    }

    /**
     * Uses the system display metrics rather than the view's context, and truncates the result to
     * whole pixels.
     */
    private static int dpToPx(int dp) {
        return (int)
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Builds the spring used on UP, CANCEL and out-of-slop moves. Both factories animate the same
     * valueHolder. This one reports press=false to callbacks and, when it finishes without
     * cancelling, clears ignoreTouch and records pressedScale as currentScale.
     */
    private SpringAnimation createPressAnimation(float startValue, float targetValue) {
        SpringForce spring =
                new SpringForce()
                        .setStiffness(pressStiffness)
                        .setDampingRatio(pressDamping);
        spring.setFinalPosition(targetValue);
        SpringAnimation animation = new SpringAnimation(valueHolder);
        animation.setSpring(spring);
        animation.setStartValue(startValue);
        animation.setStartVelocity(startVelocity);
        // Changes smaller than 0.002 count as settled, a threshold sized for scale factors near 1.
        animation.setMinimumVisibleChange(0.002f);
        animation.addUpdateListener(
                new DynamicAnimation.OnAnimationUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            DynamicAnimation animation, float value, float velocity) {
                        // If the view has been collected or was never set, the spring is stopped
                        // instead of scaling nothing.
                        if (getViewRef(SpringScaleTouchListener.this) == null
                                || getViewRef(SpringScaleTouchListener.this).get() == null) {
                            if (animation != null && animation.isRunning()) {
                                animation.cancel();
                            }
                            return;
                        }
                        View view = getViewRef(SpringScaleTouchListener.this).get();

                        view.setScaleX(value);
                        view.setScaleY(value);
                        if (getUpdateListener(SpringScaleTouchListener.this) != null) {
                            getUpdateListener(SpringScaleTouchListener.this).onUpdate(
                                    false, animation, value, velocity);
                        }
                    }
                });
        animation.addEndListener(
                new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(
                            DynamicAnimation animation,
                            boolean canceled,
                            float value,
                            float velocity) {
                        // A finished spring records exactly pressedScale; a cancelled one records
                        // the value it reached, so the next spring starts from there.
                        if (!canceled) {
                            setIgnoreTouch(SpringScaleTouchListener.this, false);
                            setCurrentScale(
                                    SpringScaleTouchListener.this,
                                    getPressedScale(SpringScaleTouchListener.this));
                        } else {
                            setCurrentScale(SpringScaleTouchListener.this, value);
                        }
                        // In both cases the next spring heads back to normalScale.
                        setTargetScale(
                                SpringScaleTouchListener.this,
                                getNormalScale(SpringScaleTouchListener.this));
                        if (getEndListener(SpringScaleTouchListener.this) != null) {
                            getEndListener(SpringScaleTouchListener.this).onEnd(
                                    false, animation, canceled, moved, value, velocity);
                        }
                    }
                });
        return animation;
    }

    /**
     * Builds the spring started on DOWN. It mirrors the other factory but reports press=true and,
     * when it completes, sets currentScale to normalScale and the next target to pressedScale.
     */
    private SpringAnimation createReleaseAnimation(float startValue, float targetValue) {
        SpringForce spring =
                new SpringForce()
                        .setStiffness(releaseStiffness)
                        .setDampingRatio(releaseDamping);
        spring.setFinalPosition(targetValue);
        SpringAnimation animation = new SpringAnimation(valueHolder);
        animation.setSpring(spring);
        animation.setStartValue(startValue);
        animation.setStartVelocity(startVelocity);
        animation.setMinimumVisibleChange(0.002f);
        animation.addUpdateListener(
                new DynamicAnimation.OnAnimationUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            DynamicAnimation animation, float value, float velocity) {
                        if (getViewRef(SpringScaleTouchListener.this) == null
                                || getViewRef(SpringScaleTouchListener.this).get() == null) {
                            if (animation != null && animation.isRunning()) {
                                animation.cancel();
                            }
                            return;
                        }
                        View view = getViewRef(SpringScaleTouchListener.this).get();
                        view.setScaleX(value);
                        view.setScaleY(value);
                        if (getUpdateListener(SpringScaleTouchListener.this) != null) {
                            getUpdateListener(SpringScaleTouchListener.this).onUpdate(
                                    true, animation, value, velocity);
                        }
                    }
                });
        animation.addEndListener(
                new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(
                            DynamicAnimation animation,
                            boolean canceled,
                            float value,
                            float velocity) {
                        if (!canceled) {
                            setCurrentScale(
                                    SpringScaleTouchListener.this,
                                    getNormalScale(SpringScaleTouchListener.this));
                        } else {
                            setCurrentScale(SpringScaleTouchListener.this, value);
                        }
                        setTargetScale(
                                SpringScaleTouchListener.this,
                                getPressedScale(SpringScaleTouchListener.this));
                        if (getEndListener(SpringScaleTouchListener.this) != null) {
                            getEndListener(SpringScaleTouchListener.this).onEnd(
                                    true, animation, canceled, moved, value, velocity);
                        }
                    }
                });

        return animation;
    }

    /**
     * Straight-line distance from the DOWN point; for example, moving 30 px right and 40 px down
     * gives 50 px, which is still not moved under a 55 px slop.
     */
    private boolean isBeyondSlop(MotionEvent event) {
        double movedDistance =
                Math.sqrt(
                        Math.pow(event.getX() - downX, 2) + Math.pow(event.getY() - downY, 2));
        return movedDistance > slopPx;
    }

    /**
     * Returns the view's own onTouchEvent result, so clicks and other default handling still
     * happen. v must not be null for MOVE events or for the final call.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (touchListener != null) {
            touchListener.onTouch(v, event);
        }
        if (!ignoreTouch) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                // Cancelling runs the old spring's end listener with canceled=true, which saves
                // the reached scale and swaps targetScale before the new spring reads both.
                // Creating the new spring first would start it from stale values.
                if (releaseAnimation != null && releaseAnimation.isRunning()) {
                    releaseAnimation.cancel();
                }
                pressAnimation = createReleaseAnimation(currentScale, targetScale);
                pressAnimation.start();
                if (touchCallback != null && v != null) {
                    touchCallback.onPressChange(v, true);
                }
                moved = false;

            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (!awaitingUp) {
                    awaitingUp = true;
                } else {
                    if (!moved) {
                        // A CANCEL is treated as moved, so the EndCallback later reports
                        // moved=true.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            moved = true;
                        }
                        // Uses the same cancel-before-create order as on DOWN, so the return
                        // spring starts from the scale actually reached.
                        if (pressAnimation != null && pressAnimation.isRunning()) {
                            pressAnimation.cancel();
                        }
                        releaseAnimation = createPressAnimation(currentScale, targetScale);
                        releaseAnimation.start();
                    }

                    // onPressChange(false) fires only for a real UP of a gesture that never moved;
                    // CANCEL and moved gestures get no release call.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        if (touchCallback != null && v != null) {
                            if (!moved) {
                                touchCallback.onPressChange(v, false);
                            }
                        }
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Leaving the view's bounds in local coordinates, or leaving the slop circle,
                // counts as moving.
                final boolean willMove =
                        event.getX() < 0
                                || event.getY() < 0
                                || event.getX() > v.getWidth()
                                || event.getY() > v.getHeight()
                                || isBeyondSlop(event);
                // Only the first such move starts the return spring; later moves are ignored until
                // the next DOWN resets moved.
                if (willMove && !moved) {
                    moved = true;

                    if (pressAnimation != null && pressAnimation.isRunning()) {
                        pressAnimation.cancel();
                    }
                    releaseAnimation = createPressAnimation(currentScale, targetScale);
                    releaseAnimation.start();
                }
            }
        }

        return v.onTouchEvent(event);
    }

    /**
     * Receives press=true on every handled DOWN and press=false on an UP of an unmoved gesture.
     */
    public interface TouchCallback {
        void onPressChange(View view, boolean press);
    }

    /**
     * Called for each spring frame after the view is scaled. press is true for the spring started
     * on DOWN and false for the return spring.
     */
    public interface UpdateCallback {
        void onUpdate(
                boolean press, DynamicAnimation animation, float value, float velocity);
    }

    /**
     * Called when a spring finishes or is cancelled, after currentScale and targetScale have been
     * updated; moved is the field's value at that moment.
     */
    public interface EndCallback {
        void onEnd(
                boolean press,
                DynamicAnimation animation,
                boolean canceled,
                boolean moved,
                float value,
                float velocity);
    }

    /**
     * Collects settings for the listener. Only valueHolder is mandatory, and build throws without
     * it.
     */
    public static class Builder {
        private float releaseStiffness = 350;
        private float pressStiffness = 350;
        private float normalScale;
        private float pressedScale = 1.0f;
        private float slopDp;
        /**
         * Damping ratios above 1 are overdamped, so by default the scale settles without bouncing.
         */
        private float pressDamping = 1.2f;
        private float releaseDamping = 1.2f;
        private WeakReference viewRef;
        /**
         * The animated value; the view's scale is copied from it on each frame.
         */
        private FloatValueHolder valueHolder;
        private float startVelocity = 0;
        private TouchCallback touchCallback;
        private View.OnTouchListener touchListener;
        private EndCallback endListener;
        private UpdateCallback updateListener;


        public Builder setView(View view) {
            this.viewRef = new WeakReference(view);
            return this;
        }

        public Builder setEndListener(EndCallback endListener) {
            this.endListener = endListener;
            return this;
        }

        public Builder setUpdateListener(UpdateCallback updateListener) {
            this.updateListener = updateListener;
            return this;
        }

        /**
         * Fails fast without a value holder, because both springs are built on it.
         */
        public SpringScaleTouchListener build() {
            if (valueHolder == null) {
                throw new IllegalStateException("property == null");
            }
            return new SpringScaleTouchListener(this);
        }

        public Builder setReleaseStiffness(float releaseStiffness) {
            this.releaseStiffness = releaseStiffness;
            return this;
        }

        public Builder setPressedScale(float pressedScale) {
            this.pressedScale = pressedScale;
            return this;
        }

        public Builder setNormalScale(float normalScale) {
            this.normalScale = normalScale;
            return this;
        }

        public Builder setPressStiffness(float pressStiffness) {
            this.pressStiffness = pressStiffness;
            return this;
        }

        public Builder setPressDamping(float pressDamping) {
            this.pressDamping = pressDamping;
            return this;
        }

        public Builder setReleaseDamping(float releaseDamping) {
            this.releaseDamping = releaseDamping;
            return this;
        }

        public Builder setValueHolder(FloatValueHolder valueHolder) {
            this.valueHolder = valueHolder;
            return this;
        }

        public Builder setTouchCallback(TouchCallback touchCallback) {
            this.touchCallback = touchCallback;
            return this;
        }

        /**
         * Sets the extra listener that sees every event before the scaling logic; its return value
         * is ignored.
         */
        public Builder setOnTouchListener2(View.OnTouchListener touchCallback) {
            this.touchListener = touchCallback;
            return this;
        }
    }

    /**
     * Static accessors used by the anonymous spring listeners to read and write this listener's
     * state; each setter returns the value it stored.
     */
    private static WeakReference<View> getViewRef(SpringScaleTouchListener listener) {
        return listener.viewRef;
    }

    private static UpdateCallback getUpdateListener(SpringScaleTouchListener listener) {
        return listener.updateListener;
    }

    private static float setCurrentScale(SpringScaleTouchListener listener, float scale) {
        return listener.currentScale = scale;
    }

    private static float getNormalScale(SpringScaleTouchListener listener) {
        return listener.normalScale;
    }

    private static float setTargetScale(SpringScaleTouchListener listener, float scale) {
        return listener.targetScale = scale;
    }

    private static float getPressedScale(SpringScaleTouchListener listener) {
        return listener.pressedScale;
    }

    private static EndCallback getEndListener(SpringScaleTouchListener listener) {
        return listener.endListener;
    }

    private static boolean setIgnoreTouch(SpringScaleTouchListener listener, boolean ignore) {
        return listener.ignoreTouch = ignore;
    }
}
