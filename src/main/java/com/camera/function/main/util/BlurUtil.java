/*
 * Blurs a bitmap in two one-dimensional passes over its packed ARGB pixels, each averaging a
 * window of 2 × radius + 1 pixels. It returns a new ARGB_8888 bitmap and leaves the source
 * untouched.
 */
package com.camera.function.main.util;

import android.graphics.Bitmap;

public final class BlurUtil {

    /** A box blur of the given radius, done twice (rows, then columns) on a copy of the bitmap. */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        // The first pass runs along rows: step 1 within a row, with rows width apart. The second
        // pass swaps these to run down columns and writes back into pixels.
        boxBlur(pixels, rows, width, height, radius, 1, width);
        boxBlur(rows, pixels, height, width, radius, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel with its neighbours along one direction (step), line by line. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so edge pixels average fewer values: radius
                // 2 at i = 0 uses 3 pixels, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division rounds each channel average down before it is packed back.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
