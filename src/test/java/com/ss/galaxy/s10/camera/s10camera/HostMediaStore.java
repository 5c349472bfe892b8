/*
 * Serves the MediaStore authority from one in-memory SQLite table that holds both images and
 * videos. They are told apart by a video column, which is 1 when the URI's path has a "video"
 * segment. Every query, update and delete goes through where and args. These put the kind and, for
 * a URI ending in a number, the row id in front of the caller's selection and arguments. insert
 * fills in the values the caller left out, and getType and openFile read a row back through query.
 */
package com.ss.galaxy.s10.camera.s10camera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import org.robolectric.Robolectric;

/**
 * The host's media store, as a phone has one: image and video rows in an in-memory table. A row
 * inserted with a relative path and a display name gets its file's path (_data) under the shared
 * storage, as the system's provider picks it (numbered when the name is taken), its folder's name
 * and the time it was added; a row's file opens
 * for reading (thumbnails).
 */
public class HostMediaStore extends ContentProvider {
    /**
     * The columns are named as in MediaStore but declared without types, so SQLite keeps each
     * value with the type it is given.
     */
    private static final String[] COLUMNS = {"_data", "_display_name", "mime_type", "datetaken", "date_added",
            "date_modified", "orientation", "relative_path", "latitude", "longitude", "_size", "width", "height",
            "duration", "title", "bucket_display_name"};
    private SQLiteDatabase db;

    /** Installs the media store for the app under test. */
    public static HostMediaStore install() {
        // setupContentProvider creates the provider, runs onCreate, and registers it under the
        // authority for the application's content resolver.
        return Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each install starts with no rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, video INTEGER, " + String.join(", ", COLUMNS) + ")");
        return true;
    }

    private static String video(Uri uri) {
        return uri.getPathSegments().contains("video") ? "1" : "0";
    }

    private static String id(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+") ? uri.getLastPathSegment() : null;
    }

    /** The rows of the uri's kind (and id) that also meet selection: the SQL, then its arguments. */
    private static String where(Uri uri, String selection) {
        String where = id(uri) == null ? "video = ?" : "video = ? AND _id = ?";
        // The caller's selection is put in brackets, so an OR inside it cannot reach past the kind
        // and id terms.
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] args) {
        // The URI's own arguments come first because its placeholders come first in the SQL. For
        // .../video/media/7 with the caller's args {"x"}, the result is {"1", "7", "x"}.
        String[] own = id(uri) == null ? new String[] {video(uri)} : new String[] {video(uri), id(uri)};
        String[] all = Arrays.copyOf(own, own.length + (args == null ? 0 : args.length));
        if (args != null) System.arraycopy(args, 0, all, own.length, args.length);
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The caller's values are copied, so its own ContentValues is left as it was.
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_data")) {
            File dir = new File(Environment.getExternalStorageDirectory(), row.getAsString("relative_path"));
            String name = row.getAsString("_display_name");
            File file = new File(dir, name);
            // A name taken by another row gets a number, as the system's provider gives it.
            for (int n = 1; taken(file); n++) {
                // Each try numbers the original name, so "IMG.jpg" becomes "IMG (1).jpg" and then
                // "IMG (2).jpg". The pattern matches only a final extension with no further dot,
                // so "a.b.jpg" becomes "a.b (1).jpg". A name without an extension, "clip", becomes
                // "clip (1)".
                file = new File(dir, name.replaceFirst("(\\.[^.]*)?$", " (" + n + ")$1"));
            }
            row.put("_data", file.getPath());
        }
        // the folder's name and the time added, as the system's provider fills them in
        if (!row.containsKey("bucket_display_name")) row.put("bucket_display_name", new File(row.getAsString("_data")).getParentFile().getName());
        // date_added is stored in seconds, as the system store keeps it.
        if (!row.containsKey("date_added")) row.put("date_added", System.currentTimeMillis() / 1000);
        // The kind column is always set from the URI and replaces anything the caller passed under
        // that name.
        row.put("video", Integer.parseInt(video(uri)));
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    private boolean taken(File file) {
        // Only rows are compared, of either kind. A file already on disk that has no row does not
        // count as taken.
        try (Cursor c = db.query("files", new String[] {"_id"}, "_data = ?", new String[] {file.getPath()}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args(uri, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            // A collection URI answers with the first matching row's type, and no row gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            // The file is always opened read-only, whatever mode is asked for. A URI without a row
            // throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
