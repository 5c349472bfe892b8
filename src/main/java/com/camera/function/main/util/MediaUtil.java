/*
 * Holds the callback type for finished videos and a scanFile helper. The scan passes no MIME type,
 * so the scanner infers it from the file extension, and passes no completion callback.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands saved videos to the media scanner.
 */
public class MediaUtil {
    /** Told the path of a recorded video once its file is complete. */
    public interface OnVideoSavedListener {
        void onVideoSaved(String path);
    }

    /** Asks the media scanner to index the file, so galleries list it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
