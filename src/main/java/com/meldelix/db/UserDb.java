/*
 * Opens the version-1 SQLite file user.db and on first open creates the userdb table. It has text
 * profile columns plus integer sex and certification, and no primary key.
 */
package com.meldelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDb extends SQLiteOpenHelper {
	public UserDb(Context context) {
		super(context, "user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table userdb (user_id text, name text, account text, mobile text, idcard_no text, sns_head_img text, idcard_head_img text, session_id text, personal_signature text, sex integer, certification integer)");
	}

	/**
	 * Empty, so a version bump leaves the schema as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
