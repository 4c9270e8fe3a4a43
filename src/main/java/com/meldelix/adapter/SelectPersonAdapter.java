/*
 * Lists contacts by name. Contacts whose active_status is "0" get a visible phone icon and status
 * text, and for the rest the name is made clickable. Both clickable views use the single listener
 * from the constructor and carry the contact, plus the views it needs, as tags keyed by string
 * resource ids.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.ContactsInfo;

import java.util.List;

/**
 * 选择人员adapter
 */

public class SelectPersonAdapter extends BaseAdapter {
    private Context context;
    List<ContactsInfo> list;
    private View.OnClickListener listener;


    /**
     * @param context
     * @param list
     * @param listener 条目点击
     */
    public SelectPersonAdapter(Context context, List<ContactsInfo> list, View.OnClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactsInfo info = list.get(position);
        // A new row is inflated on every call without reusing convertView, so listeners and
        // visibility set in one branch below never carry over to another contact.
        View view = View.inflate(context, R.layout.item_project_name, null);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        final ImageView iv_chose = (ImageView) view.findViewById(R.id.iv_chose);
        ImageView iv_call_phone = (ImageView) view.findViewById(R.id.iv_call_phone);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        Log.e("LLLLLLLCCCCC",String.valueOf(info.getActive_status()));
        // Only the string "0" takes this branch; null or any other status falls to the else
        // branch.
        if ("0".equals(info.getActive_status())) {
            iv_call_phone.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
            iv_call_phone.setOnClickListener(listener);
            iv_call_phone.setTag(R.string.temp_tag3, info);

        } else {
            iv_call_phone.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            tv_text.setOnClickListener(listener);
            tv_text.setTag(R.string.temp_tag2, info);
            // The choose icon is tagged onto the name so the listener can reach this row's icon.
            tv_text.setTag(R.string.temp_tag1, iv_chose);
        }

        tv_text.setText(info.getUser_name());
        return view;
    }
}
