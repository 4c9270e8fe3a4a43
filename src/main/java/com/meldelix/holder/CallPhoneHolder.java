/*
 * Shows one contact row with a name, a number, a two-character label over a background drawable,
 * and call and message icons. refreshHolderView draws a new random index from 0 to 4 on every call
 * and looks it up in map, which the constructor filled from color. The call and message icons are
 * public fields, and the name view and root layout have accessors, so outside code can reach these
 * views after initHolderView has run.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.utils.UIUtils;

import java.util.HashMap;
import java.util.Random;

public class CallPhoneHolder extends BaseHolder<ContactsInfo> {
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
    public TextView getPhoneName() {
        return mPhoneName;
    }
    public void setPhoneName(TextView mPhoneName) {
        this.mPhoneName = mPhoneName;
    }
    public LinearLayout getLinearLayout() {
        return mLinearLayout;
    }
    public void setLinearLayout(LinearLayout mLinearLayout) {
        this.mLinearLayout = mLinearLayout;
    }
    /**
     * 打电话
     */
    public ImageView callPhone;
    /**
     * 发短信
     */
    public ImageView sendMesage;

    /**
     * Keys 0 to 4 map to the drawables in color, in the same order.
     */
    HashMap<Integer, Integer> map = new HashMap<>();
    /**
     * 随机颜色
     */
    private int[] color = new int[]{R.drawable.contacts_bgcolor_random1, R.drawable.contacts_bgcolor_random2, R.drawable.contacts_bgcolor_random3,
            R.drawable.contacts_bgcolor_random4, R.drawable.contacts_bgcolor_random5};

    public CallPhoneHolder() {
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
        View view = View.inflate(UIUtils.getContext(), R.layout.call_phone_item, null);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.Rl_item);
        mItemLeft = (TextView) view.findViewById(R.id.item_phone_leftimage);
        mPhoneName = (TextView) view.findViewById(R.id.phone_name);
        mPhoneNumber = (TextView) view.findViewById(R.id.phone_number);
        callPhone = (ImageView) view.findViewById(R.id.iv_call_phone);
        sendMesage = (ImageView) view.findViewById(R.id.iv_send_msg);
        return view;
    }
    @Override
    public void refreshHolderView(ContactsInfo data) {
        if (data != null) {
            mPhoneName.setText(data.getUser_name());
            mPhoneNumber.setText(data.getMobile_no());
            mItemLeft.setText(formatName(data));
            // nextInt(5) returns 0 to 4, so the result is always a key in map. Because a new value
            // is drawn on each refresh, the same contact can get a different background each time
            // it is bound; for example, 3 gives contacts_bgcolor_random4.
            int random = new Random().nextInt(5);
            int resources = map.get(random);
            mItemLeft.setBackgroundResource(resources);
        }
    }
    /**
     * 姓名去除前面的数据留取两位
     */
    private String formatName(ContactsInfo data) {
        String user_name = data.getUser_name();
        // Names longer than two characters keep only their last two; a length of 4 yields
        // substring(2, 4).
        if (user_name.length() <= 2) {
            return user_name;
        } else {
            return data.getUser_name().substring(user_name.length() - 2, user_name.length());

        }
    }
}
