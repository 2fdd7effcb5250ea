/*
 * Creates Fresco ResizeOptions in pixels from dimension resources, dp values or raw pixels.
 */
package com.norrivia.android.library.fresco;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ResizeOptionsUtils {
    public static ResizeOptions createWithDimenRes (Context context,
                                                    @DimenRes int dimenResWidth,
                                                    @DimenRes int dimenResHeight) {
        // Resources are read through the context's current configuration, so the results follow
        // the device density.
        Resources resources = context.getResources();
        // getDimensionPixelOffset truncates toward zero instead of rounding, so 10.6px becomes 10.
        int width = resources.getDimensionPixelOffset(dimenResWidth);
        int height = resources.getDimensionPixelOffset(dimenResHeight);
        return new ResizeOptions(width, height);
    }

    public static ResizeOptions createWithDP(Context context, int dpWidth, int dpHeight) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The int cast truncates the converted value: 33dp at density 1.5 is 49.5px and becomes
        // 49.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, metrics);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, metrics);

        return new ResizeOptions(width, height);
    }

    public static ResizeOptions createWithPX(int width, int height) {
        return new ResizeOptions(width, height);
    }
}
