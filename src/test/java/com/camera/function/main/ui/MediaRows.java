/*
 * A ContentProvider that Robolectric registers under MediaStore.AUTHORITY. install keeps the given
 * rows in a static array and empties the static deletes log. Every query then returns a new
 * MatrixCursor of those rows, whatever its uri, projection, selection or sort order. Inserts,
 * updates and type lookups do nothing.
 */
package com.camera.function.main.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The media store for a test: it answers every query with the rows given and records each delete as "uri where". */
public class MediaRows extends ContentProvider {

    public static final List<String> deletes = new ArrayList<>();
    /**
     * The rows are static because Robolectric creates the provider instance itself; install must
     * run before the first query.
     */
    private static Object[][] rows;

    /** Installs the provider with rows of (_id, _data). */
    public static void install(Object[]... idAndPath) {
        rows = idAndPath;
        deletes.clear();
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The columns are always _id and _data, whatever projection is asked for, so each row must
        // hold two values in that order.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        deletes.add(uri + " " + selection);
        // Every call reports one row deleted, whatever matched.
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
