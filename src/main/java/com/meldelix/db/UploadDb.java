/*
 * Opens the version-1 SQLite file upload.db and on first open creates table upload, with an
 * autoincrement _id and one text body column.
 */
package com.meldelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDb extends SQLiteOpenHelper {
	public UploadDb(Context context) {
		super(context, "upload.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table upload (_id integer primary key autoincrement, body text)");
	}

	/**
	 * No migration runs when the version changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
