/*
 * saveJpeg names the file after the current second and builds the media-store values: name, type
 * and time taken, plus latitude and longitude when the location-tag setting is on and a fix
 * exists. It then writes the bytes and adds the row, in an order that depends on the platform.
 * From API 29 the row is inserted first and dataPath reads back where the file must go. On earlier
 * versions, write puts the file in the save folder and the row then records its path. Any I/O or
 * runtime failure makes saveJpeg return null.
 */
package com.camera.function.main.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a taken picture as a JPEG file in the app's save folder and gives it a row in the media
 * store, so the gallery thumbnail and the galleries find it.
 */
public class MediaSaver {
    /** Told the path of the saved file, or null when nothing could be saved. */
    public interface OnSavedListener {
        void onSaved(String path);
    }

    /** Writes jpeg and returns the file's path, or null when the file or its row failed. */
    public static String saveJpeg(Context context, byte[] jpeg) {
        ActivityHelper helper = new ActivityHelper(context);
        String location = helper.getSaveLocation();
        long now = System.currentTimeMillis();
        // Names have one-second resolution, e.g. IMG_ followed by 8 date digits and _140509.jpg
        // for 14:05:09; Locale.US keeps the digits ASCII.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(now)) + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_TAKEN is stored in milliseconds, the same moment the file name is built from.
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
        Location place = LocationHelper.lastLocation;
        if (place != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("preference_location_tags", false)) {
            values.put(MediaStore.Images.Media.LATITUDE, place.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, place.getLongitude());
        }
        ContentResolver resolver = context.getContentResolver();
        File file;
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                // Scoped storage: the media store picks the file for the row, and the file is
                // written at the path it reports.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + location);
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                file = new File(dataPath(resolver, uri));
                write(file, jpeg);
            } else {
                file = new File(ActivityHelper.getSaveDirectory(location), name);
                write(file, jpeg);
                values.put(MediaStore.Images.Media.DATA, file.getPath());
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        // A null uri means the media store refused the row, which counts as a failed save even
        // when the file was written.
        return uri == null ? null : file.getPath();
    }

    private static String dataPath(ContentResolver resolver, Uri uri) throws IOException {
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            // A missing or empty cursor becomes an IOException, so saveJpeg's catch turns it into
            // a null result.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IOException("no row for " + uri);
            }
            return cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // Makes the folder chain first, since FileOutputStream cannot create missing parent
        // folders.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            // Closing in finally releases the file even when the write throws; the exception still
            // reaches the caller.
            out.close();
        }
    }
}
