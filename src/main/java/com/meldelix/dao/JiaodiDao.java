/*
 * Stores records for the jiaodidb table through the JiaodiDb helper, with rows tied to a user by
 * userId. Each method takes a database from the helper, reads or writes, and closes it. Reads
 * rebuild Jiaodi objects from column positions, so the table's column order must match those
 * indexes.
 */
package com.meldelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.db.JiaodiDb;
import com.meldelix.domain.Jiaodi;

import java.util.ArrayList;
import java.util.List;

public class JiaodiDao {
	private JiaodiDb jdb;
	/**
	 * This is the table name used by delete, insert, getJiaodi and update; the list and count
	 * queries write jiaodidb directly.
	 */
	private String dbName="jiaodidb";
	public JiaodiDao(Context con){
		jdb=new JiaodiDb(con);
	}
	/**
	 * A null id deletes every row; otherwise only the row whose _id matches.
	 */
	public void delete(String id){
		SQLiteDatabase db=jdb.getWritableDatabase();
		if(id!=null){
			db.delete(dbName, " _id=? ", new String[]{id});
		}else{
			db.delete(dbName, null, null);
		}
		
		db.close();
	}
	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert. When userId is null the column
	 * is left to its default.
	 */
	public long insert(Jiaodi j){
		SQLiteDatabase db=jdb.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("projectId", j.getPrijectId());
		cv.put("projectName", j.getProjectName());
		cv.put("title", j.getTitle());
		cv.put("date", j.getDate());
		cv.put("subItemName", j.getSubItemName());
		cv.put("content", j.getContent());
		cv.put("teamId", j.getTeamId());
		cv.put("teamName", j.getTeamName());
		if(j.getUserId()!=null){
			cv.put("userId", j.getUserId());
		}
		return db.insert(dbName, null, cv);
	}
	public List<Jiaodi> getJiaodiListByUserId(String userId){
		SQLiteDatabase db=jdb.getReadableDatabase();

		// The columns are named explicitly, so indexes 0 to 9 below follow this list; the newest
		// rows come first by _id.
		Cursor cursor=db.rawQuery("select j.[_id],j.[projectId],j.[projectName],j.[title],j.[date],j.[subItemName]," +
				"j.[content],j.[teamId],j.[teamName],j.[userId] from jiaodidb j where j.[userId]=? order by j.[_id] desc ", new String[]{userId});
		
		List<Jiaodi> ll=new ArrayList<Jiaodi>();
		while(cursor.moveToNext()){
			Jiaodi j=new Jiaodi();
			j.setId(cursor.getString(0));
			j.setPrijectId(cursor.getString(1));
			j.setProjectName(cursor.getString(2));
			j.setTitle(cursor.getString(3));
			j.setDate(cursor.getString(4));
			j.setSubItemName(cursor.getString(5));
			j.setContent(cursor.getString(6));
			j.setTeamId(cursor.getString(7));
			j.setTeamName(cursor.getString(8));
			j.setUserId(cursor.getString(9));
			ll.add(j);
		}
		db.close();
		cursor.close();
		return ll;
	}
	/**
	 * Reads by the table's own column order and does not set userId. With no matching row an empty
	 * Jiaodi is returned.
	 */
	public Jiaodi getJiaodi(String id){
		SQLiteDatabase db=jdb.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from "+dbName+" where _id=?",new String[]{id});
		Jiaodi j=new Jiaodi();
		while(cursor.moveToNext()){
			j.setId(cursor.getString(0));
			j.setPrijectId(cursor.getString(1));
			j.setProjectName(cursor.getString(2));
			j.setTitle(cursor.getString(3));
			j.setDate(cursor.getString(4));
			j.setSubItemName(cursor.getString(5));
			j.setContent(cursor.getString(6));
			j.setTeamId(cursor.getString(7));
			j.setTeamName(cursor.getString(8));
		}
		db.close();
		cursor.close();
		return j;
	}
	public int getJiaodiByUserIdSize(String userId){
		SQLiteDatabase db=jdb.getReadableDatabase();
		// count(1) yields exactly one row, so num ends as that count, 0 when the user has none.
		Cursor cursor=db.rawQuery("select count(1) from jiaodidb where userId=?", new String[]{userId});
		int num=0;
		while(cursor.moveToNext()){
			num=cursor.getInt(0);
		}
		db.close();
		cursor.close();
		return num;
	}
	/**
	 * userId is not written, so the stored owner is kept. A null id becomes the string "null",
	 * which matches no row.
	 */
	public void update(Jiaodi j){
		SQLiteDatabase db=jdb.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("projectId", j.getPrijectId());
		cv.put("projectName", j.getProjectName());
		cv.put("title", j.getTitle());
		cv.put("date", j.getDate());
		cv.put("subItemName", j.getSubItemName());
		cv.put("content", j.getContent());
		cv.put("teamId", j.getTeamId());
		cv.put("teamName", j.getTeamName());
		db.update(dbName, cv, " _id=? ", new String[]{""+j.getId()});
		db.close();
	}
}
