/*
 * Keeps the favourites in one SQLite table with one row per Image, behind a single process-wide
 * helper built on the application context. readFavorites empties the caller's list and refills it
 * with every row in the order the query returns them. writeFavorites deletes every row and inserts
 * the list again inside one transaction, so a failed write leaves the earlier rows in place. The
 * name field is never stored and always comes back null.
 */
package com.image.singleselector.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.image.singleselector.entry.Image;

import java.util.List;

/**
 * The "My Favorites" folder: one row per favourite (path, date added, duration).
 */
public class FavoriteDatabaseHelper extends SQLiteOpenHelper {
    /**
     * One helper per process, so every caller shares one open database.
     */
    private static FavoriteDatabaseHelper instance;

    private FavoriteDatabaseHelper(Context context) {
        super(context, "favorite.db", null, 1);
    }

    public static synchronized FavoriteDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context lets the long-lived singleton avoid holding on to whichever
            // activity asked first.
            instance = new FavoriteDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, favorite_path TEXT, favorite_time INTEGER, favorite_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Fills the list with the stored favourites. */
    public void readFavorites(List<Image> favorites) {
        Cursor cursor = getReadableDatabase().query("favorite_table", null, null, null, null, null, null);
        // The clear runs after the query succeeds, so an empty table leaves the list empty rather
        // than holding stale items.
        favorites.clear();
        while (cursor.moveToNext()) {
            favorites.add(new Image(cursor.getString(cursor.getColumnIndexOrThrow("favorite_path")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("favorite_time")), null,
                    cursor.getLong(cursor.getColumnIndexOrThrow("favorite_duration"))));
        }
        cursor.close();
    }

    /** Stores the list as the favourites, replacing what was stored. */
    public void writeFavorites(List<Image> favorites) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Every row is removed first, so the table mirrors the list exactly, and duplicate
            // entries in the list become duplicate rows.
            db.delete("favorite_table", null, null);
            for (Image image : favorites) {
                ContentValues values = new ContentValues();
                values.put("favorite_path", image.path);
                values.put("favorite_time", image.dateAdded);
                values.put("favorite_duration", image.duration);
                db.insert("favorite_table", null, values);
            }
            // Without this mark, endTransaction rolls back both the delete and the inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
