/*
 * Lists buildings by their building code, one TextView per row, with HgyBaseAdapter holding the
 * data and supplying getItem and the context.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.mode.PlaneGraphMode;
import com.meldelix.R;

public class SelectBuildingAdapter extends HgyBaseAdapter<PlaneGraphMode.Building> {
    public SelectBuildingAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The row's TextView itself serves as the holder stored in the tag, so recycled rows skip
        // findViewById.
        TextView holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selectbuilding, parent, false);
            holder = (TextView) convertView.findViewById(R.id.building_no);
            convertView.setTag(holder);
        } else {
            holder = (TextView) convertView.getTag();
        }


        // Only the building code is shown, so each row carries no other field of the building.
        holder.setText(getItem(position).getBuilding_code());
        return convertView;
    }

}
