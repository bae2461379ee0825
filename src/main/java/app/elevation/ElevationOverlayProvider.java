/*
 * Tints colors to show elevation. It turns an elevation into an overlay opacity on a logarithmic
 * curve measured in dp. It layers the theme's overlay color over the input, adds a faint accent
 * when one is set, and then restores the input's own alpha. The Context constructor reads the
 * overlay switch, both overlay colors, the surface color and the display density from the theme,
 * using false and 0 as fallbacks. overlayColorIfNeeded composites only when overlays are on and
 * the color matches the surface color, and surfaceElevationColor runs that check on the stored
 * surface color.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider {

    /**
     * 255 / 50 = 5.1, which rounds to 5: the fixed alpha, out of 255, given to the accent layer.
     */
    public static final int ELEVATION_ALPHA_SCALE = (int) Math.round(255D / 50D);

    /* 是否开启主题 */
    public final boolean themeOverlayEnabled;

    public final int overlayColor;
    public final int overlayAccentColor;
    /**
     * isSurfaceColor matches a color only when that color, with its alpha forced to 255, equals
     * this value exactly.
     */
    public final int surfaceColor;

    /**
     * Pixels per dp; elevation is divided by it, so the alpha curve works in dp and gives the same
     * result on any screen density.
     */
    public final float displayDensity;

    public ElevationOverlayProvider(@NonNull Context context) {
        this(
                MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
                MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
                MaterialColors.getColor(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density
        );
    }

    public ElevationOverlayProvider(
            boolean themeOverlayEnabled,
            @ColorInt int overlayColor,
            @ColorInt int overlayAccentColor,
            @ColorInt int surfaceColor,
            float displayDensity) {
        this.themeOverlayEnabled = themeOverlayEnabled;
        this.overlayColor = overlayColor;
        this.overlayAccentColor = overlayAccentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    /**
     * 计算给定高度时用于叠加颜色的透明度（0，1）
     */
    public float calculateOverlayAlpha(float elevation) {
        // A non-positive density or elevation yields no overlay, which also keeps the division and
        // the log argument well defined.
        if (this.displayDensity <= 0f || elevation <= 0f) {
            return 0;
        }
        // Example: elevation 8 at density 2 is 4 dp, and 4.5 × ln 5 + 2 ≈ 9.24, so the alpha is
        // about 0.092.
        float alphaRatio = 4.5f * (float) Math.log1p(elevation /this.displayDensity) + 2f;
        return Math.min(alphaRatio / 100f, 1f);
    }

    /**
     * 计算高度叠加颜色并合成背景颜色
     */
    @ColorInt
    public int compositeOverlay(
            @ColorInt int backgroundColor,
            float elevation) {
        float alphaRatio = calculateOverlayAlpha(elevation);
        int backgroundAlpha = Color.alpha(backgroundColor);
        // Blending runs on the opaque color; the saved alpha is put back on the result at the end,
        // so a half-transparent background stays half-transparent.
        backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
        int compositeColor = MaterialColors.layer(backgroundColor, overlayColor, alphaRatio);
        // An accent color of 0 counts as unset, and no accent is added when the elevation produced
        // no overlay at all.
        if ((alphaRatio > 0) && overlayAccentColor != 0) {
            // The accent's own alpha is replaced by ELEVATION_ALPHA_SCALE, so its strength does
            // not grow with elevation.
            int accentColor = ColorUtils.setAlphaComponent(overlayAccentColor, ELEVATION_ALPHA_SCALE);
            compositeColor = MaterialColors.layer(compositeColor, accentColor);
        }
        return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha);
    }

    /**
     * 如果color是表面颜色，并且如果启用了主题叠加，则返回组合的叠加颜色；否则返回原始颜色
     */
    @ColorInt
    public int overlayColorIfNeeded(
            @ColorInt int color,
            float elevation) {
        if (!this.themeOverlayEnabled || !isSurfaceColor(color)) {
            return color;
        }
        return compositeOverlay(color, elevation);
    }

    /**
     * 不管颜色是什么，如果启用了主题叠加，则根据当前表面高度和表面颜色返回组合的叠加颜色
     */
    @ColorInt
    public int surfaceElevationColor(float elevation) {
        return overlayColorIfNeeded(this.surfaceColor, elevation);
    }

    public boolean isThemeOverlayEnabled() {
        return this.themeOverlayEnabled;
    }

    public final boolean isSurfaceColor(
            @ColorInt int color) {
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }
}
