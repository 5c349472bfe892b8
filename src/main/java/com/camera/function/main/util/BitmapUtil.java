/*
 * Reads images packaged in the app's assets into bitmaps.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {

    /** Decodes an image from the app's assets, e.g. "effects/thumbs/mono.png"; null if it can't be read. */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        // The stream is closed on every path, and data that BitmapFactory can't decode also gives
        // null.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
