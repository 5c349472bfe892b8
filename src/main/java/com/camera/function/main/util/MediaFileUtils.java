/*
 * Starts a media-scanner pass for one video file, declared as video/mp4; with no callback, the
 * caller is never told when indexing ends.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class MediaFileUtils {

    private MediaFileUtils() {
    }

    /** Keeps a recorded video: the media scanner adds it to the media store, where galleries list it. */
    public static void saveVideo(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);
    }
}
