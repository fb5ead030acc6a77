/*
 * Keeps one SQLite table of text pairs, keyed by an autoincrement _id: a title column that callers
 * treat as a JSON string, and a flag column. SQLiteOpenHelper calls onCreate on the first open and
 * onUpgrade when DATABASE_VERSION rises, which drops and recreates the table and discards every
 * row. Reads sort by _id descending, so the newest rows come first. query copies rows into
 * DataInfo objects and closes its cursor, while select and getSelect return open cursors that the
 * caller must close.
 */
package com.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 用于数据库操作的实体类
 */
public class DbYsdkHelper extends SQLiteOpenHelper {

    /** 用于使用的数据 */
    private static final String DATABASE_NAME = "error_ysdj_url_db";
    private static final String TABLE_NAME = "error_ysdj_url_pwd";
    /**
     * Raising this version makes onUpgrade drop all stored rows.
     */
    private static final int DATABASE_VERSION = 1;

    /** 数据库字段 */
    public static final String FIELD_ID = "_id";
    public static final String FIELD_TITLE = "error_ysdj_url_Title";
    public static final String FIELD_flag = "error_ysdj_url_flag";

    /** 创建 */
    public DbYsdkHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {// 用来创建表的结构
        // 第一次使用
        StringBuilder sb = new StringBuilder();
        sb.append("Create table ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(FIELD_ID);
        // The built statement is: Create table error_ysdj_url_pwd(_id integer primary key
        // autoincrement,error_ysdj_url_Title text,error_ysdj_url_flag text);
        sb.append(" integer primary key autoincrement,");
        sb.append(FIELD_TITLE);
        sb.append(" text,");
        sb.append(FIELD_flag);
        sb.append(" text");
        sb.append(");");
        String SQL_CREATE_TABLE = sb.toString();

        // 创建表
        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库有改变
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * 查询所有
     */
    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns all columns, newest first. The returned cursor is left open for the caller to
        // close.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, FIELD_ID + " desc");
        return cursor;
    }

    public Cursor getSelect() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns only the title column, in the same descending _id order.
        Cursor cursor = db.query(TABLE_NAME, new String[] { FIELD_TITLE }, null, null, null, null, FIELD_ID + " desc");
        return cursor;
    }

    /**
     * 增加
     */
    public long insert(String error_url_Title,String error_url_flag) {
        long result;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FIELD_TITLE,error_url_Title);
            values.put(FIELD_flag,error_url_flag);
            // SQLiteDatabase.insert gives the new row id, or -1 if the row could not be inserted.
            result = db.insert(TABLE_NAME, null, values);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is reported as 0, which differs from the -1 that insert gives for a
            // rejected row.
            return 0;
        }
    }

    /**
     * 删除
     */
    public void delete(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // _id is the primary key, so at most one row is removed.
        db.delete(TABLE_NAME, FIELD_ID + "=?", new String[] { Integer.toString(id) });
    }

    /*
     * 删除
     */
    public void deleteJson(String json) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Deletes every row whose title matches json exactly, including duplicates. Errors are
            // only logged.
            db.delete(TABLE_NAME, FIELD_TITLE + "=?", new String[] { json });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 更新
     */
    public void update(int id, String error_url_Title) {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] whereArgs = { Integer.toString(id) };

        ContentValues values = new ContentValues();
        values.put(FIELD_TITLE,error_url_Title);
        // Only the title changes and the flag keeps its old value. An unknown id updates no rows.
        db.update(TABLE_NAME, values, FIELD_ID + "=?", whereArgs);
    }

    /**
     * 用于取得此表所有数据 */
    public ArrayList<DbYsdkHelper.DataInfo> query() {
        ArrayList<DbYsdkHelper.DataInfo> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, FIELD_ID + " desc");
            // An empty table returns an empty list. If reading fails midway, the rows gathered so
            // far are returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DbYsdkHelper.DataInfo DataInfo = parserOrder(cursor);
                    list.add(DataInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closes the cursor only; the database stays open inside the helper.
                cursor.close();
            }
        }
        return list;
    }

    /** 取值并存进Info */
    private DataInfo parserOrder(Cursor cursor) {
        DbYsdkHelper.DataInfo orderInfo = new DbYsdkHelper.DataInfo();
        // Both column names come from the schema built in onCreate, so getColumnIndex finds them.
        orderInfo.setFlag(cursor.getString(cursor.getColumnIndex(FIELD_flag)));
        orderInfo.setJson(cursor.getString(cursor.getColumnIndex(FIELD_TITLE)));
        return orderInfo;
    }

    /**
     * 用于传递数据的类
     */
     class DataInfo {
        /**
         * flag
         */
        String flag;

        /**
         * A plain holder filled by parserOrder, with json taken from the title column and flag
         * from the flag column.
         */
        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        /**
         * Json
         */
        String json;
    }


}
