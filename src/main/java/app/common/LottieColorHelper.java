package app.common;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;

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
        animationView.addLottieOnCompositionLoadedListener(composition ->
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
        animationView.addLottieOnCompositionLoadedListener(composition ->
                buildRefreshLayer(animationView, color, composition)
        );
    }

    // -----------------------------------------------------------------------
    // Keypath Configuration
    // Defines how to color specific layers using a KeyPath and a ValueCallback
    // -----------------------------------------------------------------------

    public static void buildFillLayers(LottieAnimationView view, int color, LottieComposition composition) {
        // Define the specific layer keypaths that we want to modify.

        KeyPath spec1 = new KeyPath("1", "矩形", "填充 1");
        // Each spec is paired, in the same order, with its own value method in a view.addValueCallback call
        // below. Keep spec and method aligned when adding or removing a layer. The strings are
        // passed exactly as written, spaces included.
        KeyPath spec2 = new KeyPath("左2", "矩形备份 3", "填充 1");
        KeyPath spec3 = new KeyPath("右2", "矩形备份", "填充 1");
        KeyPath spec4 = new KeyPath("左3", "矩形备份 4", "填充 1");
        KeyPath spec5 = new KeyPath("右3", "矩形备份 2", "填充 1");

        // Update the AnimationView with the new keypath and apply the calculated color on each frame.
        view.addValueCallback(
                spec1, LottieProperty.COLOR,
                frameInfo -> valueForFirstLayer(color, frameInfo)
        );

        view.addValueCallback(
                spec2, LottieProperty.COLOR,
                frameInfo -> valueForSecondLayer(color, frameInfo)
        );

        view.addValueCallback(
                spec3, LottieProperty.COLOR,
                frameInfo -> valueForThirdLayer(color, frameInfo)
        );

        view.addValueCallback(
                spec4, LottieProperty.COLOR,
                frameInfo -> valueForFourthLayer(color, frameInfo)
        );

        view.addValueCallback(
                spec5, LottieProperty.COLOR,
                frameInfo -> valueForFifthLayer(color, frameInfo)
        );
    }

    public static void buildRefreshLayer(LottieAnimationView view, int color, LottieComposition composition) {
        // This spec has four name segments, one more than those in buildFillLayers.
        KeyPath loader = new KeyPath("↻ icon嗅探", "矩形", "矩形", "填充 1");
        view.addValueCallback(
                loader, LottieProperty.COLOR,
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
    public static Integer valueForFirstLayer(int color, LottieFrameInfo frameInfo) {
        // frameInfo is ignored, so every frame gets the same color. Keeping one method per layer
        // lets a single layer's value change without touching the others.
        return color;
    }

    /**
     * Calculates the color value for the second specified layer.
     * @return The color integer.
     */
    public static Integer valueForSecondLayer(int color, LottieFrameInfo frameInfo) {
        // Same behavior as valueForFirstLayer. The int is boxed to an Integer on every call.
        return color;
    }

    /**
     * Calculates the color value for the third specified layer.
     * @return The color integer.
     */
    public static Integer valueForThirdLayer(int color, LottieFrameInfo frameInfo) {
        return color;
    }

    /**
     * Calculates the color value for the fourth specified layer.
     * @return The color integer.
     */
    public static Integer valueForFourthLayer(int color, LottieFrameInfo frameInfo) {
        return color;
    }

    /**
     * Calculates the color value for the fifth specified layer.
     * @return The color integer.
     */
    public static Integer valueForFifthLayer(int color, LottieFrameInfo frameInfo) {
        return color;
    }

    /**
     * Calculates the color value for the specified layer.
     * @return The color integer.
     */
    public static Integer valueForRefreshLayer(int color, LottieFrameInfo frameInfo) {
        return color;
    }
}
