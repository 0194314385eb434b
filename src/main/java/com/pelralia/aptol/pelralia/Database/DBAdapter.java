package com.pelralia.aptol.pelralia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite store. The tables are created by Splash_screen from CreateTablesData.
 * open() may be called again while open, and close() while closed; both are then no-ops.
 */
public class DBAdapter {

    private static final String DATABASE_NAME = "blo_voter.db";
    private static final int DATABASE_VERSION = 1;

    private final DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Raising DATABASE_VERSION runs onUpgrade, which here leaves the tables as they are;
            // the tables come from Splash_screen, not from onCreate.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void open() {
        // db is null before the first open() and after close(), so a new handle is fetched only
        // then.
        if (db == null || !db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
    }

    public void close() {
        // Closing the helper also closes the database it handed out; clearing db lets the next
        // open() fetch a fresh one.
        dbHelper.close();
        db = null;
    }

    /**
     * This and every method below needs open() first; otherwise db is null and the call throws.
     */
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    /**
     * The first column of the first row as text, "0" when the query finds no row and "" for NULL.
     */
    public String getSingleValue(String query) {
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (!cursor.moveToFirst()) {
                return "0";
            }
            String value = cursor.getString(0);
            return value == null ? "" : value;
        } finally {
            cursor.close();
        }
    }

    /**
     * The number in the first column of the first row, as a SELECT count(*) gives it.
     */
    public int getRowCount(String query) {
        Cursor cursor = db.rawQuery(query, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public Cursor getTableDataCursor(String query) {
        // The caller owns the returned cursor and must close it.
        return db.rawQuery(query, null);
    }

    /**
     * The new row's id, or -1 when the row is refused (a second epic_id, say).
     */
    public long insertTableData(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public int updateTableData(String table, ContentValues values, String where) {
        // The where clause takes no bound arguments; a null where updates every row of the table.
        return db.update(table, values, where, null);
    }

    public int deleteTableData(String table, String where) {
        // A null where deletes every row of the table.
        return db.delete(table, where, null);
    }
}
