/*
 * Shows people with their check-in counts in a list grouped by the first letter of each person's
 * sort key. getView reuses rows through Holder. It shows the letter header only on the first row
 * of each run of equal letters. notifyChange swaps in a new list and refreshes.
 */
package com.meldelix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.model.CheckAllPeopleBean;

import java.util.List;

public class CheckInAllPeopleAdapter extends BaseAdapter {

    /**
     * Items and ids are not exposed: getItem gives null and getItemId gives 0 for every position.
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
    List<CheckAllPeopleBean> list;


    public CheckInAllPeopleAdapter(Activity mContext,
                                   List<CheckAllPeopleBean> list) {
        super();
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_check_in_all_people, null);
            // The Holder constructor tags the view with itself, and the getTag call below depends
            // on that.
            new Holder(convertView);
        }
        Holder holder = (Holder) convertView.getTag();
        CheckAllPeopleBean bean = list.get(position);
        // Only the first character of getSortLetters is used.
        String sortLetter = String.valueOf(bean.getSortLetters().charAt(0));
        // The letter shows on the first row of each group, by comparing with the row above.
        lastLatter = position > 0 ? String.valueOf(list.get(position - 1).getSortLetters().charAt(0)) : "";
        // For example, rows with sort letters "A", "A" and "B" show a header on rows 0 and 2 only.
        if (lastLatter.equals(sortLetter)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setText(sortLetter);
            holder.title.setVisibility(View.VISIBLE);
        }
        holder.name.setText(bean.getUsername());
        // The count is shown inside a fixed phrase meaning "N times in total".
        holder.time.setText("共" + bean.getCount() + "次");
        return convertView;
    }

    /**
     * Holds the previous row's letter for the comparison, and it is rewritten on every getView
     * call.
     */
    String lastLatter = "";

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void notifyChange(List<CheckAllPeopleBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class Holder {
        Holder(View view) {
            title = view.findViewById(R.id.tv_title);
            name = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            view.setTag(this);
        }

        public TextView title;
        public TextView name;
        public TextView time;
    }

}
