/*
 * Replaces the Bitmap overload that copies a region through a Matrix, for tests that register this
 * shadow; it returns a blank bitmap in the source's config.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Robolectric's legacy bitmaps keep no pixels for a copy made through a Matrix, so the blur of the
 * camera switch's flip could not read it; here such a copy is a blank bitmap of the copy's size.
 */
@Implements(Bitmap.class)
public class ShadowMatrixBitmap extends ShadowLegacyBitmap {
    @Implementation
    protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        // The size is the requested region mapped through the matrix, e.g. a 100x50 region turned
        // 90 degrees gives 50x100; with no matrix it stays width by height.
        RectF size = new RectF(0, 0, width, height);
        if (matrix != null) {
            matrix.mapRect(size);
        }
        // Rounded and held to at least 1 px a side, since createBitmap rejects a zero size; the
        // source's pixels, x, y and filter go unused.
        return Bitmap.createBitmap(Math.max(1, Math.round(size.width())), Math.max(1, Math.round(size.height())), source.getConfig());
    }
}
