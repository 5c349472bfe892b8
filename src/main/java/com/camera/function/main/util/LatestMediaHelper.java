/*
 * Queries the media store's image or video table for rows whose file path lies under the save
 * folder, newest first, and copies the first row into a MediaInfo. That entry is returned and also
 * kept in cachedMedia. Each lookup replaces the cached entry, even with null when nothing matches.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the newest photo or video in the app's save folder through the media store, for the
 * gallery thumbnail.
 */
public class LatestMediaHelper {
    /** One media-store row. */
    public static class MediaInfo {
        public long id;
        public long dateTaken;
        public boolean isVideo;
        public int orientation;
    }

    /** The entry found by the last lookup. */
    public MediaInfo cachedMedia;

    private final Context context;

    public LatestMediaHelper(Context context) {
        // Only the application context is kept, so the helper does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    /** The newest video (or photo) in the save folder, or null when it holds none. */
    public MediaInfo getLatestMedia(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN}
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.ORIENTATION};
        MediaInfo info = null;
        // The LIKE pattern is the save folder plus "/%", which also matches files in its
        // subfolders; sorting by date taken, descending, puts the newest row first.
        Cursor cursor = context.getContentResolver().query(uri, projection,
                MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{PathUtil.getSaveDirectory() + "/%"},
                MediaStore.MediaColumns.DATE_TAKEN + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                info = new MediaInfo();
                // Column indexes follow the projection order: 0 is the id, 1 the date taken, and
                // 2, asked for pictures only, the orientation, which is why videos get 0.
                info.id = cursor.getLong(0);
                info.dateTaken = cursor.getLong(1);
                info.isVideo = video;
                info.orientation = video ? 0 : cursor.getInt(2);
            }
            cursor.close();
        }
        cachedMedia = info;
        return info;
    }
}
