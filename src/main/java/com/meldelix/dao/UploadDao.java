/*
 * Keeps string bodies in the "upload" table through the UploadDb helper. Bodies are added by
 * insert, removed one at a time by delete and listed by getUploadsList, which returns them inside
 * Project objects.
 */
package com.meldelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.db.UploadDb;
import com.meldelix.domain.responsedata.Project;

import java.util.ArrayList;
import java.util.List;

public class UploadDao {
	private UploadDb db;
	private Context context;
	private String tbName="upload";
	public UploadDao(Context con){
		this.context=con;
		db=new UploadDb(con);
	}
	public void insert(String body){
		SQLiteDatabase sdb=db.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("body", body);
		sdb.insert(tbName, null, cv);
		sdb.close();
	}
	/**
	 * A null id deletes nothing, unlike a full clear.
	 */
	public void delete(String _id){
		if(_id!=null){
			SQLiteDatabase sdb=db.getWritableDatabase();
			sdb.delete(tbName, " _id=? ", new String[]{_id});
			sdb.close();
		}
		
	}
	/**
	 * Columns 0 and 1 of each row go into project_id and project_name; no other field of Project
	 * is set.
	 */
	public List<Project> getUploadsList(){
		SQLiteDatabase sdb=db.getReadableDatabase();
		Cursor cursor=sdb.rawQuery("select * from "+tbName, null);
		List<Project> ll=new ArrayList<Project>();
		while(cursor.moveToNext()){
			Project project=new Project();
			project.setProject_id(cursor.getInt(0));
			project.setProject_name(cursor.getString(1));
			ll.add(project);
		}
		sdb.close();
		cursor.close();
		return ll;
	}
}
