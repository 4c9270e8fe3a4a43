/*
 * Backs the floor grid of one building: each cell shows a floor name, and tapping a cell opens
 * ActSelectProduction with the building and that floor's number. Item storage and counting come
 * from HgyBaseAdapter, and getItem and getCount defer to it.
 */
package com.meldelix.activity.production;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.model.BuildingMode;
import com.meldelix.utils.UIUtils;

public class SelectFloorAdapter extends HgyBaseAdapter<BuildingMode.Floor> {

    /**
     * The building these floors belong to. It is sent as the "_data" extra when a cell is tapped,
     * and the extra is skipped when the building is null.
     */
    BuildingMode.Building buildingMode;

    public SelectFloorAdapter(Context context, BuildingMode.Building building) {
        super(context);
        this.buildingMode = building;
    }


    @Override
    public BuildingMode.Floor getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell gets its holder stored as the tag, and a recycled cell reads it back, so
        // findViewById runs once per cell view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_room, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BuildingMode.Floor floor = getItem(position);

        // Named floors are drawn dark and unnamed ones light gray.
        if(StringUtil.isNotEmpty(floor.getName())){
            viewHolder.textView.setTextColor(UIUtils.getColor(R.color.black3));
        }else{
            viewHolder.textView.setTextColor(UIUtils.getColor(R.color.gray_light));
        }
        viewHolder.textView.setText(floor.getName());
        // The listener is set again on every bind, so a recycled cell opens the floor it now
        // shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getContext(), ActSelectProduction.class);
                if (buildingMode != null)
                    intent.putExtra("_data", buildingMode);
                // The floor number travels under the "SESSION_ID" key.
                intent.putExtra("SESSION_ID", floor.getNum());
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.room_text);
        }
    }

}
