/*
 * Keeps the signed-in user in the userdb table through the UserDb helper. addUser clears the table
 * before inserting, so it holds at most one user; checkUser reports whether a non-empty account is
 * stored, and getUser reads the fields back by column position.
 */
package com.meldelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.db.UserDb;
import com.meldelix.domain.responsedata.User;

public class UserDao {
	private UserDb userDb;
	private Context con;
	public UserDao(Context con) {
		super();
		userDb=new UserDb(con);
		this.con=con;
	}
	/**
	 * Only the first row decides: a null or empty account stops the loop and returns false.
	 */
	public boolean checkUser(){
		SQLiteDatabase db=userDb.getReadableDatabase();
		Cursor cursor=db.rawQuery("select account from userdb", null);
		while(cursor.moveToNext()){
			String account=cursor.getString(cursor.getColumnIndex("account"));
			if(account==null || account.length()==0){
				break;
			}else{
				cursor.close();
				db.close();
				return true;
			}
		}
		cursor.close();
		db.close();
		return false;
	}
	public void deleteUser(){
		SQLiteDatabase db=userDb.getWritableDatabase();
		db.delete("userDb",null, null);
		db.close();
	}
	/**
	 * With no row an empty User is returned; with several rows the last one fills it.
	 */
	public User getUser(){
		SQLiteDatabase db=userDb.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from userDb ", null);
		User u=new User();
		while(cursor.moveToNext()){
			u.setUser_id(cursor.getString(0));
			u.setName(cursor.getString(1));
			u.setAccount(cursor.getString(2));
			u.setMobile(cursor.getString(3));
			u.setIdcard_no(cursor.getString(4));
			u.setSns_head_img_url(cursor.getString(5));
			u.setIdcard_head_img_url(cursor.getString(6));
			u.setSession_id(cursor.getString(7));
			u.setPersonal_signature(cursor.getString(8));
			u.setSex(cursor.getInt(9));
			u.setCertification(cursor.getInt(10));
		}
		db.close();
		cursor.close();
		return u;
	}
	public void addUser(User u){
		// The delete commits before the transaction starts, so if the insert then fails no user
		// remains stored.
		deleteUser();
		SQLiteDatabase db=userDb.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv=new ContentValues();
		cv.put("user_id", u.getUser_id());
		cv.put("account", u.getAccount());
		cv.put("name", u.getName());
		cv.put("mobile", u.getMobile());
		cv.put("idcard_no", u.getIdcard_no());
		// Image URLs are stored only when the image objects are present; otherwise those columns
		// are left unset.
		if(u.getSns_head_img()!=null){
			cv.put("sns_head_img", u.getSns_head_img().getImage_url());
		}
		if(u.getIdcard_head_img()!=null){
			cv.put("idcard_head_img", u.getIdcard_head_img().getImage_url());
		}
		cv.put("session_id", u.getSession_id());
		cv.put("personal_signature", u.getPersonal_signature());
		cv.put("sex", u.getSex());
		cv.put("certification", u.getCertification());
		try{
			// insert returns -1 on failure instead of throwing, so the transaction is still marked
			// successful.
			db.insert("userdb", null, cv);
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			
		}
		db.close();
	}
}
