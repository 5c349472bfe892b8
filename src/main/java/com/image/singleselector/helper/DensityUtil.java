/*
 * Turns density-independent pixels into pixels, with one rule reached under three names.
 */
package com.image.singleselector.helper;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /** Same as dip2px, under the name the filter layout uses. */
    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /** Same as dip2px, under the name the video review screen uses. */
    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
