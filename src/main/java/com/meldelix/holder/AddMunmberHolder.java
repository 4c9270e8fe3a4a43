/*
 * Shows one contact row: name, number, and a short label of the name's last two characters drawn
 * over one of five background drawables. The constructor fills map before any view exists.
 * initHolderView then binds the views, and refreshHolderView uses both, picking the background by
 * the contact's own color value.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.utils.UIUtils;

import java.util.HashMap;

/**
 * 联系人Holder
 */
public class AddMunmberHolder extends BaseHolder<ContactsInfo> {
    /**
     * 左边的文字
     */
    private TextView mItemLeft;
    /**
     * 根控件
     */
    private LinearLayout mLinearLayout;
    /**
     * name
     */
    private TextView mPhoneName;
    /**
     * number
     */
    private TextView mPhoneNumber;

    /**
     * Maps a color index from 0 to 4 to the drawable at the same position in color, and is filled
     * once by initData.
     */
    HashMap<Integer, Integer> map = new HashMap<>();

    /**
     * 随机颜色
     */
    private int[] color = new int[]{R.drawable.contacts_bgcolor_random1, R.drawable.contacts_bgcolor_random2, R.drawable.contacts_bgcolor_random3,
            R.drawable.contacts_bgcolor_random4, R.drawable.contacts_bgcolor_random5};

    public AddMunmberHolder() {
        initData();
    }

    private void initData() {
        map.put(0, color[0]);
        map.put(1, color[1]);
        map.put(2, color[2]);
        map.put(3, color[3]);
        map.put(4, color[4]);
    }


    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.add_mumber_item, null);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.Rl_item);
        mItemLeft = (TextView) view.findViewById(R.id.item_phone_leftimage);
        mPhoneName = (TextView) view.findViewById(R.id.phone_name);
        mPhoneNumber = (TextView) view.findViewById(R.id.phone_number);
        return view;
    }

    @Override
    public void refreshHolderView(ContactsInfo data) {
        if (data != null) {
            mPhoneName.setText(data.getUser_name());
            mPhoneNumber.setText(data.getMobile_no());
            mItemLeft.setText(formatName(data));
            // getColor() is used as a key into map, so it is expected to be 0 to 4; for example, 2
            // selects contacts_bgcolor_random3.
            int color = data.getColor();
            int resources = map.get(color);
            mItemLeft.setBackgroundResource(resources);
        }
    }

    /**
     * 姓名去除前面的数据留取两位
     */
    private String formatName(ContactsInfo data) {
        String user_name = data.getUser_name();
        // Names of up to two characters are shown whole, and longer ones keep only their last two
        // characters; a five-character name gives substring(3, 5).
        if(user_name.length() <= 2){
            return user_name;
        }else{
            return data.getUser_name().substring(user_name.length() - 2, user_name.length());
        }
    }
}
