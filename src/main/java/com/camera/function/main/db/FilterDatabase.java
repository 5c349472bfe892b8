/*
 * SQLite helper for filter.db at version 1. It creates filter_table with two text columns and no
 * key, so duplicate rows are possible. Callers share one instance through getInstance.
 */
package com.camera.function.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite filters: table filter_table, one row per favourite with its type name
 * (FilterType) and its shown name.
 */
public final class FilterDatabase extends SQLiteOpenHelper {
    private static FilterDatabase instance;
    private final Context context;

    private FilterDatabase(Context context) {
        super(context, "filter.db", null, 1);
        this.context = context;
    }

    /** The one helper of the running application. */
    public static synchronized FilterDatabase getInstance(Context context) {
        // Always built on the application context. The instance is replaced only if a different
        // application context is passed in.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FilterDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
    }

    /**
     * The schema version has never changed, so an upgrade leaves the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
