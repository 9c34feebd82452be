package com.synelin.nda.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between density-independent pixels and screen pixels with the display density of the
 * given context, rounding to the nearest pixel.
 */
public class PixelUtil {

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    public static int pxToDp(Context context, int px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(px / metrics.density);
    }
}
