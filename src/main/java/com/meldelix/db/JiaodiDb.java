/*
 * Opens the version-1 SQLite file jiaodi.db and creates the single jiaodidb table on first open.
 * Its _id column autoincrements and every other column is text.
 */
package com.meldelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JiaodiDb extends SQLiteOpenHelper {
	public JiaodiDb(Context context) {
		super(context, "jiaodi.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table jiaodidb (_id integer primary key autoincrement, projectId text, projectName text, title text, date text, subItemName text, content text, teamId text, teamName text, userId text)");
	}

	/**
	 * Empty, so raising the version runs no migration on existing files.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
