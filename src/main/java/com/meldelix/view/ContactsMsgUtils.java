/*
 * Reads the device contacts into ContactsInfo objects: for each raw contact id it queries that
 * contact's data rows, keeps the phone number and name, and returns only entries whose cleaned
 * number matches an 11-digit mobile pattern and that also have a name. Two queries run per
 * contact, on the caller's thread.
 */
package com.meldelix.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meldelix.domain.ContactsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsMsgUtils {

	/**
	 * Static, so one callback is shared by every instance; setContactsCallBack replaces it.
	 */
	private static ContactsCallBack mCallBack;

	/**
	 * 返回手机通讯录
	 * @return 查询到的联系方式处理结果
     */
	public static List<ContactsInfo> getContactsInfos(Context mContext) {
		ContentResolver cr = mContext.getContentResolver();
		List<ContactsInfo> mInfos = new ArrayList<>();
		Cursor mCursor = cr.query(Uri.parse("content://com.android.contacts/raw_contacts"), new String[]{ContactsContract.Data._ID}, null, null, null);
		while (mCursor.moveToNext()) {
			int contactid = mCursor.getInt(0);
			ContactsInfo mInfo = new ContactsInfo();
			// The mimetype column tells phone rows from name rows; with several phone rows, the
			// last one read overwrites the earlier ones.
			Cursor rawContactsCursor = cr.query(Uri.parse("content://com.android.contacts/raw_contacts/" + contactid + "/data"), new String[]{"data1", "mimetype", "data4"}, null, null, null);
			while (rawContactsCursor.moveToNext()) {
				String data = rawContactsCursor.getString(0);
				String type = rawContactsCursor.getString(1);
				rawContactsCursor.getString(2);
				if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
					mInfo.setMobile_no(data);
				} else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
					mInfo.setUser_name(data);
				}
			}
			rawContactsCursor.close();
			//只取手机号码，过滤号码格式和长度
			if (mInfo.getMobile_no() != null) {
				// Example: "138 1234-5678" becomes "13812345678", which passes as 13, then 8, then
				// eight more digits.
				mInfo.setMobile_no(mInfo.getMobile_no().replaceAll(" ", "").replaceAll("-", ""));
				// Accepted prefixes are 13 with any digit, 15 with any digit but 4, and 18 with 0
				// or 5–9; a leading +86 fails the anchored match.
				if(!Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$").matcher(mInfo.getMobile_no()).find())
					continue;
				if (mInfo.getUser_name() != null) {
					mInfos.add(mInfo);
				}
			}
		}
		mCursor.close();
		return mInfos;
	}

	public void setContactsCallBack(ContactsCallBack callBack) {
		mCallBack = callBack;
	}

	public interface ContactsCallBack {
		void getContactsList(List<ContactsInfo> mInfos);
	}



}
