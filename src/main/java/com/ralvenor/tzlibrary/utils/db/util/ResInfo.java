/*
 * Persists the cached-resource index in a SQLite database named tz_res_db. insert writes a list of
 * entries in one transaction, replacing any row whose pathMD5 already exists. query loads every
 * row back as ResInfo objects. Each call opens its own helper and closes the database when it is
 * done, so no connection is held between calls.
 */
package com.ralvenor.tzlibrary.utils.db.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One cached page resource, kept in the SQLite table res_info (one row per pathMD5).
 */
public class ResInfo {
    public String resPath;   // "sdCard" (downloaded) or a path containing "assets"
    public String pathHash;  // URL query = expected content hash; "-1" = invalid
    public String pathMD5;   // index key
    public String resUrl;    // URL path with leading "/"

    private static final String TABLE_NAME = "res_info";

    /**
     * Writes the entries, replacing rows with the same pathMD5.
     */
    public static void insert(Context context, List<ResInfo> resInfos) {
        SQLiteDatabase db = new ResDbHelper(context).getWritableDatabase();
        // One transaction covers the whole list. If anything in the loop throws, endTransaction
        // runs without setTransactionSuccessful and none of the rows are kept.
        db.beginTransaction();
        try {
            for (ResInfo resInfo : resInfos) {
                ContentValues values = new ContentValues();
                values.put("pathMD5", resInfo.pathMD5);
                values.put("resPath", resInfo.resPath);
                values.put("pathHash", resInfo.pathHash);
                values.put("resUrl", resInfo.resUrl);
                // CONFLICT_REPLACE on the pathMD5 primary key makes a duplicate key overwrite the
                // old row. When the same list holds duplicates, the last one wins.
                db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Reads back every saved entry.
     */
    public static List<ResInfo> query(Context context) {
        List<ResInfo> resInfos = new ArrayList<>();
        SQLiteDatabase db = new ResDbHelper(context).getReadableDatabase();
        // The column order in this SELECT fixes the indexes 0 to 3 read below.
        Cursor cursor = db.rawQuery("SELECT pathMD5, resPath, pathHash, resUrl FROM " + TABLE_NAME, null);
        try {
            while (cursor.moveToNext()) {
                ResInfo resInfo = new ResInfo();
                resInfo.pathMD5 = cursor.getString(0);
                resInfo.resPath = cursor.getString(1);
                resInfo.pathHash = cursor.getString(2);
                resInfo.resUrl = cursor.getString(3);
                resInfos.add(resInfo);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return resInfos;
    }

    private static class ResDbHelper extends SQLiteOpenHelper {
        ResDbHelper(Context context) {
            // Schema version 1. Raising it runs onUpgrade, which drops and recreates the table, so
            // every saved entry is lost.
            super(context, "tz_res_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME
                    + " (pathMD5 TEXT PRIMARY KEY, resPath TEXT, pathHash TEXT, resUrl TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
