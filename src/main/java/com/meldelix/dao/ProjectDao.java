/*
 * Keeps a local copy of projects in the projectdb table through the ProjectDb helper. delete
 * clears every row, insert adds one project, and getProjects reads them all back, closing the
 * database after each call.
 */
package com.meldelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.db.ProjectDb;
import com.meldelix.domain.responsedata.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectDao {
	private ProjectDb pdb;
	private String dbName="projectdb";
	
	public ProjectDao(Context con){
		pdb=new ProjectDb(con);
	}
	
	public void delete(){
		SQLiteDatabase db=pdb.getWritableDatabase();
		db.delete(dbName, null, null);
		db.close();
	}
	
	/**
	 * No duplicate check is made, so inserting the same project twice stores two rows.
	 */
	public void insert(Project p){
		SQLiteDatabase db=pdb.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("project_id", p.getProject_id());
		cv.put("project_name", p.getProject_name());
		cv.put("total_people", p.getTotal_people());
		cv.put("total_clock_people", p.getTotal_clock_people());
		cv.put("total_online_people", p.getTotal_online_people());
		cv.put("join_project_time",p.getJoin_project_time());
		cv.put("project_status", p.getProject_status());
		db.insert(dbName, null, cv);
		db.close();
	}
	
	/**
	 * Columns are read by position and index 2 is skipped, so the table's column order must put
	 * the fields at 0, 1 and 3 to 7.
	 */
	public List<Project> getProjects(){
		SQLiteDatabase db=pdb.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from "+dbName, null);
		List<Project> pp=new ArrayList<Project>();
		while(cursor.moveToNext()){
			Project p=new Project();
			p.setProject_id(cursor.getInt(0));
			p.setProject_name(cursor.getString(1));
			p.setTotal_people(cursor.getInt(3));
			p.setTotal_clock_people(cursor.getInt(4));
			p.setTotal_online_people(cursor.getInt(5));
			p.setJoin_project_time(cursor.getString(6));
			p.setProject_status(cursor.getInt(7));
			pp.add(p);
		}
		db.close();
		cursor.close();
		return pp;
	}
}
