/*
 * Reads the phone's contacts from the ContactsContract phone table into ContactsInfo beans. Each
 * phone number row gives one bean, so a contact with two numbers appears twice.
 */
package com.meldelix.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.meldelix.domain.ContactsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录
 */
public class ContactInfoProvider {

    /**
     * 每个电话号码一条: 姓名和号码
     */
    public static List<ContactsInfo> getSystemContactInfos(Context context) {
        List<ContactsInfo> infos = new ArrayList<ContactsInfo>();
        // Needs READ_CONTACTS. The null selection returns every phone row in the provider's
        // default order.
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor gives an empty list, not null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactsInfo info = new ContactsInfo();
                // Indices 0 and 1 follow the projection order above: display name, then number.
                info.setUser_name(cursor.getString(0));
                info.setMobile_no(cursor.getString(1));
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }
}
