/*
 * Keeps media rows in memory as two lists indexed together: tables[i] is the URI row i was
 * inserted under and rows[i] holds its values. Query, insert and delete all walk the lists by
 * index, so both must always change together. Update and getType do nothing.
 */
package com.image.singleselector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The media store of the tests: rows kept in memory per table URI, deleted by "_id=N". */
public class MediaRows extends ContentProvider {
    final List<Uri> tables = new ArrayList<>();
    final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only rows inserted under exactly this URI are returned, in insertion order; selection,
        // args and order are ignored, and a requested column that a row lacks comes back null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            if (tables.get(i).equals(uri)) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's id is the list size plus one, so on an empty store ids run 1, 2, 3; the
        // returned URI ends in that same number.
        values.put("_id", rows.size() + 1);
        tables.add(uri);
        rows.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        for (int i = 0; i < rows.size(); i++) {
            // Only a selection of the exact form "_id=N" matches, and only the first matching row
            // in this table is removed, returning 1; anything else returns 0.
            if (tables.get(i).equals(uri) && selection.equals("_id=" + rows.get(i).get("_id"))) {
                // Both lists drop index i together to stay aligned.
                tables.remove(i);
                rows.remove(i);
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
