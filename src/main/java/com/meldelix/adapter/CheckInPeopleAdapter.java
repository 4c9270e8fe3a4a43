/*
 * Lists checked-in people. Each row shows a two-character short form of the name on a randomly
 * chosen coloured background, the full name, and the check time as HH:mm:ss. notifyChange swaps
 * the list and stores a type code, which decides the label beside the time. getView reuses rows
 * through Holder, whose constructor tags the view with itself.
 */
package com.meldelix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.model.CheckPeopleBean;
import com.meldelix.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CheckInPeopleAdapter extends BaseAdapter {

    /**
     * getItem returns null and getItemId returns 0 for every position.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    private Activity mContext;
    List<CheckPeopleBean> list;

    /**
     * The type code from notifyChange. It is null until then, and in that case bindData leaves the
     * label as it is.
     */
    private String type;

    public CheckInPeopleAdapter(Activity mContext, List<CheckPeopleBean> list) {
        super();
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_check_in_people, null);
            new Holder(convertView);
        }
        // The tag was set by the Holder constructor when the row was created.
        Holder holder = (Holder) convertView.getTag();
        holder.bindData(list.get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    class Holder {
        Holder(View view) {
            ln = view.findViewById(R.id.item_phone_leftimage);
            name = (TextView) view.findViewById(R.id.check_name);
            time = (TextView) view.findViewById(R.id.tv_check_time);
            iv_call_phone = (TextView) view.findViewById(R.id.iv_call_phone);
            view.setTag(this);
        }

        public TextView ln;

        public TextView name;
        public TextView time;
        public TextView iv_call_phone;

        public void bindData(CheckPeopleBean bean) {

            ln.setText(formatName(bean));
            // A colour index from 0 to 4 is drawn on every bind, so a row's background can change
            // each time the list is redrawn.
            Random r = new Random();
            int c = r.nextInt(5);
            ln.setBackgroundResource(Constants.COLOR.color[c]);
            name.setText(bean.getUsername());

            SimpleDateFormat sdf_v = new SimpleDateFormat("HH:mm:ss");
            // getDatetime is treated as epoch milliseconds and formatted in the device's default
            // time zone.
            String date = sdf_v.format(new Date(bean.getDatetime()));
            time.setText(date);


            // Types "1" and "11" get a counting-time label, and types "2" and "21" get a clock-in
            // label. Any other type leaves the label's current text.
            if ("1".equals(type) || "11".equals(type)) {
                iv_call_phone.setText("清点时间: ");

            } else if ("2".equals(type) || "21".equals(type)) {
                iv_call_phone.setText("打卡时间");

            }
        }

    }

    private String formatName(CheckPeopleBean bean) {
        String s = bean.getUsername();
        // Names of two characters or fewer are kept whole, and longer names keep their last two
        // characters; for example, "ABCDE" gives "DE".
        if (s.length() <= 2) {
            return s;
        }
        return bean.getUsername().substring(s.length() - 2, s.length());
    }

    /**
     * The type and the list are both replaced before the refresh, so rows bind with the matching
     * label.
     */
    public void notifyChange(List<CheckPeopleBean> list, String type) {
        this.type = type;
        this.list = list;
        notifyDataSetChanged();
    }

}
