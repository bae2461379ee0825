package app.common;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Utility class for dynamically setting the colors of Lottie animations.
 */
public class LottieColorHelper {

    // -----------------------------------------------------------------------
    // Lottie Animation Setup Methods
    // These methods apply color changes to different Lottie resources.
    // -----------------------------------------------------------------------

    /**
     * Applies a dynamic color to multiple layers of a Lottie animation.
     *
     * @param animationView The LottieAnimationView to apply the color to.
     * @param color The integer color value to set.
     */
    public static void bindShapeColorA(LottieAnimationView animationView, int color) {
        // color is captured when the lambda is created, so changing the caller's variable
        // afterwards does not affect the registered callback.
        animationView.f(composition ->
                buildFillLayers(animationView, color, composition)
        );
    }

    /**
     * Applies a dynamic color to a single specific layer.
     *
     * @param animationView The LottieAnimationView to apply the color to.
     * @param color The integer color value to set.
     */
    public static void bindShapeColorB(LottieAnimationView animationView, int color) {
        animationView.f(composition ->
                buildRefreshLayer(animationView, color, composition)
        );
    }

    // -----------------------------------------------------------------------
    // Keypath Configuration
    // Defines how to color specific layers using a KeyPath and a ValueCallback
    // -----------------------------------------------------------------------

    public static void buildFillLayers(LottieAnimationView view, int color, v.d composition) {
        // Define the specific layer keypaths that we want to modify.

        a0.d spec1 = new a0.d("1", "矩形", "填充 1");
        // Each spec is paired, in the same order, with its own value method in a view.h call
        // below. Keep spec and method aligned when adding or removing a layer. The strings are
        // passed exactly as written, spaces included.
        a0.d spec2 = new a0.d("左2", "矩形备份 3", "填充 1");
        a0.d spec3 = new a0.d("右2", "矩形备份", "填充 1");
        a0.d spec4 = new a0.d("左3", "矩形备份 4", "填充 1");
        a0.d spec5 = new a0.d("右3", "矩形备份 2", "填充 1");

        // Update the AnimationView with the new keypath and apply the calculated color on each frame.
        view.h(
                spec1, v.j.a,
                frameInfo -> valueForFirstLayer(color, frameInfo)
        );

        view.h(
                spec2, v.j.a,
                frameInfo -> valueForSecondLayer(color, frameInfo)
        );

        view.h(
                spec3, v.j.a,
                frameInfo -> valueForThirdLayer(color, frameInfo)
        );

        view.h(
                spec4, v.j.a,
                frameInfo -> valueForFourthLayer(color, frameInfo)
        );

        view.h(
                spec5, v.j.a,
                frameInfo -> valueForFifthLayer(color, frameInfo)
        );
    }

    public static void buildRefreshLayer(LottieAnimationView view, int color, v.d composition) {
        // This spec has four name segments, one more than those in buildFillLayers.
        a0.d loader = new a0.d("↻ icon嗅探", "矩形", "矩形", "填充 1");
        view.h(
                loader, v.j.a,
                frameInfo -> valueForRefreshLayer(color, frameInfo)
        );
    }

    // -----------------------------------------------------------------------
    // Color Calculation Methods
    // Functions that return the new color value for each frame of the animation.
    // The given color is returned whatever the animation frame is.
    // -----------------------------------------------------------------------

    /**
     * Calculates the color value for the first specified layer.
     * @return The color integer.
     */
    public static Integer valueForFirstLayer(int color, i0.b_2 frameInfo) {
        // frameInfo is ignored, so every frame gets the same color. Keeping one method per layer
        // lets a single layer's value change without touching the others.
        return color;
    }

    /**
     * Calculates the color value for the second specified layer.
     * @return The color integer.
     */
    public static Integer valueForSecondLayer(int color, i0.b_2 frameInfo) {
        // Same behavior as valueForFirstLayer. The int is boxed to an Integer on every call.
        return color;
    }

    /**
     * Calculates the color value for the third specified layer.
     * @return The color integer.
     */
    public static Integer valueForThirdLayer(int color, i0.b_2 frameInfo) {
        return color;
    }

    /**
     * Calculates the color value for the fourth specified layer.
     * @return The color integer.
     */
    public static Integer valueForFourthLayer(int color, i0.b_2 frameInfo) {
        return color;
    }

    /**
     * Calculates the color value for the fifth specified layer.
     * @return The color integer.
     */
    public static Integer valueForFifthLayer(int color, i0.b_2 frameInfo) {
        return color;
    }

    /**
     * Calculates the color value for the specified layer.
     * @return The color integer.
     */
    public static Integer valueForRefreshLayer(int color, i0.b_2 frameInfo) {
        return color;
    }
}
