/*
 * Reads city records from the SQLite file address.db in the app's files directory. Each method
 * opens the database, queries table t_sys_addr for rows of type 'city', copies columns 0 to 6 by
 * position into AddressBean and closes the cursor and the database before returning. Nothing is
 * kept open between calls.
 */
package com.meldelix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.base.BaseApplication;
import com.meldelix.domain.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressDao {


    /**
     * The name is joined directly into the SQL text of every query.
     */
    private static final String ADDRESS_TABLE_NAME = "t_sys_addr";

    /**
     * Returns cities in sort_order order, or an empty list when there are none.
     */
    public List<AddressBean> getAllCity(){
        // 定义要打开的数据库路径
        String CITY_DB_PATH = BaseApplication.getInstance().getFileStreamPath("address.db").getPath();
        // Opened without a create flag, so the file must already exist or openDatabase throws.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(CITY_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        List<AddressBean> list = new ArrayList<>();
        Cursor toList = database.rawQuery("SELECT * from " + ADDRESS_TABLE_NAME + " where type='city' order by sort_order", null);
        while(toList.moveToNext()){
            AddressBean addressBean = new AddressBean();
            // With SELECT * the mapping depends on the table's column order: id, pid, name, the
            // two pin yin columns, sort_order, then type.
            addressBean.setId(toList.getString(0));
            addressBean.setPid(toList.getString(1));
            addressBean.setName(toList.getString(2));
            addressBean.setFull_pin_yin(toList.getString(3));
            addressBean.setShort_pin_yin(toList.getString(4));
            addressBean.setSort_order(toList.getInt(5));
            addressBean.setType(toList.getString(6));
            list.add(addressBean);
        }
        toList.close();
        database.close();
        return list;
    }

    /**
     * Returns an empty bean rather than null when no city matches; with several matches the last
     * row wins. A null name becomes the string "null" through String.valueOf.
     */
    public AddressBean getCityByName(String cityName) {
        // 定义要打开的数据库路径
        String CITY_DB_PATH = BaseApplication.getInstance().getFileStreamPath("address.db").getPath();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(CITY_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        AddressBean addressBean = new AddressBean();
        Cursor toList = database.rawQuery("SELECT * from " + ADDRESS_TABLE_NAME + " where name=? and type='city'", new String[]{String.valueOf(cityName)});
        while(toList.moveToNext()){
            addressBean.setId(toList.getString(0));
            addressBean.setPid(toList.getString(1));
            addressBean.setName(toList.getString(2));
            addressBean.setFull_pin_yin(toList.getString(3));
            addressBean.setShort_pin_yin(toList.getString(4));
            addressBean.setSort_order(toList.getInt(5));
            addressBean.setType(toList.getString(6));
        }
        toList.close();
        database.close();
        return addressBean;
    }
    /**
     * The id is joined into the SQL as an int. If several rows match, the ordering by sort_order
     * means the one with the highest sort_order fills the bean; with no match the bean stays
     * empty.
     */
    public AddressBean getCityById(int cityId) {
        // 定义要打开的数据库路径
        String CITY_DB_PATH = BaseApplication.getInstance().getFileStreamPath("address.db").getPath();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(CITY_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor toList = database.rawQuery("SELECT * from " + ADDRESS_TABLE_NAME + " where type='city' and id =" + cityId + " order by sort_order", null);
        AddressBean addressBean = new AddressBean();
        while(toList.moveToNext()){
            addressBean.setId(toList.getString(0));
            addressBean.setPid(toList.getString(1));
            addressBean.setName(toList.getString(2));
            addressBean.setFull_pin_yin(toList.getString(3));
            addressBean.setShort_pin_yin(toList.getString(4));
            addressBean.setSort_order(toList.getInt(5));
            addressBean.setType(toList.getString(6));
        }
        toList.close();
        database.close();
        return addressBean;
    }
}
