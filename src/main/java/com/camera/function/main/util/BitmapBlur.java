/*
 * Forwards to BlurUtil.blur with the same arguments and returns its new bitmap.
 */
package com.camera.function.main.util;

import android.graphics.Bitmap;

/** The blur of the preview mask, which BlurUtil makes. */
public final class BitmapBlur {

    public static Bitmap blur(Bitmap source, int radius) {
        return BlurUtil.blur(source, radius);
    }
}
