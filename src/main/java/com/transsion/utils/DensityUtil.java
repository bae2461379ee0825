package com.transsion.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.transsion.utils.BaseConstant.SCREEN_TYPE;

/**
 * Pixel conversion and screen size helpers. The screen size is cached on first use and read again
 * by updateScreenState (after a window or multi-window change).
 */
public class DensityUtil {
    private static int screenWidth;
    private static int screenHeight;

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            updateScreenState(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            updateScreenState(context);
        }
        return screenHeight;
    }

    public static void updateScreenState(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A screen whose smaller side is at least BaseConstant.breakpointWidth dp (an open foldable, a tablet). */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= BaseConstant.breakpointWidth;
    }

    public static SCREEN_TYPE getScreenType(Context context) {
        if (!isLargeScreen(context)) {
            return SCREEN_TYPE.FOLD;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? SCREEN_TYPE.OPEN_LAND : SCREEN_TYPE.OPEN_PORT;
    }

    /** Keeps the activity's metrics at the configuration's density, whatever a previous screen left. */
    public static void adjustDensity(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (config.densityDpi > 0) {
            dm.densityDpi = config.densityDpi;
            dm.density = config.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
            dm.scaledDensity = dm.density * config.fontScale;
        }
        updateScreenState(activity);
    }
}
