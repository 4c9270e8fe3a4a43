/*
 * Opens the version-1 SQLite file project.db and creates the projectdb table on first open. Ids,
 * counts and status are integers, the name, picture and join time are text, and the table has no
 * primary key.
 */
package com.meldelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProjectDb extends SQLiteOpenHelper {
	public ProjectDb(Context context) {
		super(context, "project.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table projectdb (project_id integer, project_name text, project_picture text, total_people integer, total_clock_people integer, total_online_people integer, join_project_time text, project_status integer)");
	}

	/**
	 * Empty, so a higher version number changes nothing in existing files.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
