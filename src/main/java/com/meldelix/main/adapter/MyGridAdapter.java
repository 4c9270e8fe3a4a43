/*
 * Binds a list of ManageMentItemVo to a grid with one grid_item cell per entry, and reuses
 * recycled cells through BaseViewHolder lookups. An item with a positive number shows a count
 * badge and a fixed drawable in place of its own icon. Every cell's container shares one click
 * listener and carries its position under the temp_tag1 key, so the listener can find the item.
 * notifyListDataChanged swaps in a new list and redraws the grid.
 */
package com.meldelix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseViewHolder;
import com.meldelix.domain.ManageMentItemVo;

import java.util.List;

public class MyGridAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener listener;
    private List<ManageMentItemVo> list;

    public MyGridAdapter(Context context, View.OnClickListener listener, List<ManageMentItemVo> list) {
        this.mContext = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the item, so callers that need the object must index
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ManageMentItemVo item = list.get(position);

        // A null entry skips binding, and the view passed in is returned unchanged.
        if (item != null) {
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);

            TextView tv_item = BaseViewHolder.get(convertView, R.id.tv_item);
            ImageView img_item = BaseViewHolder.get(convertView, R.id.iv_item);
            LinearLayout ll_item = BaseViewHolder.get(convertView, R.id.ll_item);
            TextView tv_number = BaseViewHolder.get(convertView, R.id.tv_number);

            // Example: a number of 3 shows the badge text "3" with the project_attendance image. A
            // number of 0 or below hides the badge and uses getIcon() as a drawable resource id.
            if (item.getNumber() > 0) {
                tv_number.setVisibility(View.VISIBLE);
                img_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.project_attendance));
                tv_number.setText(item.getNumber() + "");
            } else {
                tv_number.setVisibility(View.GONE);
                img_item.setImageDrawable(mContext.getResources().getDrawable(item.getIcon()));
            }

            tv_item.setText(item.getTitle());
            ll_item.setOnClickListener(listener);
            // The position indexes whatever list is current; after notifyListDataChanged it refers
            // to the new list.
            ll_item.setTag(R.string.temp_tag1, position);
        }
        return convertView;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up on the next redraw.
     */
    public void notifyListDataChanged(List<ManageMentItemVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
