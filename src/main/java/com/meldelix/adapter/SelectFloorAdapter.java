/*
 * Shows one row per floor, labeled with the floor number followed by " - 楼", with a grid of that
 * floor's rooms inside the row. Each grid is backed by a SelectRoomAdapter that receives the floor
 * as a string and is given that floor's house list.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.mode.BuildingInfoMode;
import com.meldelix.R;
import com.meldelix.view.MyGridView;

public class SelectFloorAdapter extends HgyBaseAdapter<BuildingInfoMode.FloorMode> {

    public SelectFloorAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        BuildingInfoMode.FloorMode item = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_floor, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.floorText.setText(item.getFloor() + " - 楼");

        // A new room adapter is built on every bind, so a recycled row's grid shows the current
        // floor's rooms rather than the previous floor's.
        SelectRoomAdapter adapter = new SelectRoomAdapter(getContext(), item.getFloor() + "");
        adapter.initData(1, item.getHouse_list());
        holder.gridView.setAdapter(adapter);


        return convertView;
    }

    static class ViewHolder {
        TextView floorText;
        MyGridView gridView;

        ViewHolder(View view) {
            this.floorText = (TextView) view.findViewById(R.id.floor_text);
            this.gridView = (MyGridView) view.findViewById(R.id.grid_view);

        }
    }

}
