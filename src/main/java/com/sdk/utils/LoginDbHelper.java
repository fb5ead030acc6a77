/*
 * Keeps saved login accounts and their passwords in a local SQLite table, one row per entry with
 * an autoincrement key. The table is created on first open and rebuilt empty on any version bump.
 * Every read orders by _id descending, so rows come newest first. Callers either take a raw Cursor
 * from select or getSelect and close it themselves, or call query, which copies rows into
 * LoginDataInfo objects and closes the cursor.
 */
package com.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class LoginDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "login_db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "login_list";
	/**
	 * FIELD_TITLE names the account column and FIELD_flag the password column.
	 */
	public final static String FIELD_TITLE = "login_account";
	public final static String FIELD_flag = "login_pwd";
	public final static String FIELD_ID = "_id";
	
	public LoginDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("Create table ").append(TABLE_NAME).append("(").append(FIELD_ID)
		.append(" integer primary key autoincrement,").append(FIELD_TITLE).append(" text,")
		.append(FIELD_flag).append(" text").append(");");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Existing rows are discarded rather than migrated, so raising DATABASE_VERSION clears
		// every saved account.
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Returns all columns; the caller owns the cursor and must close it.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, " _id desc");
		return cursor;
	}
	
	public Cursor getSelect() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Only the account column is projected.
		Cursor cursor = db.query(TABLE_NAME, new String[]{FIELD_TITLE},null, null, null, null, " _id desc");
		return cursor;
	}

	public long insert(String accountid, String pwd) {
		long row = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FIELD_TITLE, accountid);
			values.put(FIELD_flag, pwd);
			// Yields the new row id, or -1 when SQLite rejects the insert; row stays 0 if an
			// exception is thrown first.
			row = db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, FIELD_ID + "=?",
				new String[] { Integer.toString(id) });
	}
	
	public void deleteJson(String accountid) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Removes every row whose account matches, so all duplicate entries of one account go
			// at once.
			db.delete(TABLE_NAME, FIELD_TITLE + "=?",
					new String[] { accountid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void update(int id, String title) {
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = FIELD_ID + "=?";
		String[] whereArgs = new String[] { Integer.toString(id) };
		ContentValues values = new ContentValues();
		values.put(FIELD_TITLE, title);
		// Only the account text changes; the stored password is left as is.
		db.update(TABLE_NAME, values, whereClause, whereArgs);
	}
	
	public ArrayList<LoginDataInfo> query() {
		ArrayList<LoginDataInfo> arr = new ArrayList<LoginDataInfo>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, null, null, null, null, null,
					" _id desc");
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// If an exception is thrown mid-iteration, the rows gathered so far are still
				// returned, and finally closes the cursor either way.
				while (cursor.isAfterLast() == false) {
					arr.add(parserOrder(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		
		return arr;
	}
	
	private LoginDataInfo parserOrder(Cursor cursor) {
		LoginDataInfo infoLogin = new LoginDataInfo();
        // Columns are looked up by name, so this works with any projection that contains both
        // columns.
        int pwdIndex = cursor.getColumnIndex(LoginDbHelper.FIELD_flag);
        infoLogin.setPwd(cursor.getString(pwdIndex));
        int accountIndex = cursor.getColumnIndex(LoginDbHelper.FIELD_TITLE);
        infoLogin.setAccountid(cursor.getString(accountIndex));
		return infoLogin;
	}
	
	/**
	 * Non-static inner class, so each instance is tied to a LoginDbHelper instance.
	 */
	public class LoginDataInfo {
        String accountid;
        String pwd;
        
		public String getAccountid() {
			return accountid;
		}
		public void setAccountid(String login_account) {
			this.accountid = login_account;
		}
		public String getPwd() {
			return pwd;
		}
		public void setPwd(String login_pwd) {
			this.pwd = login_pwd;
		}
	}
}
