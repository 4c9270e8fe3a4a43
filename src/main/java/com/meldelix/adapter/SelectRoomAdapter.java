/*
 * Lists a floor's rooms and adds one extra last entry that stands for the floor's public area.
 * Tapping a room posts a SelectRoomEvent on the default EventBus, except for rooms that have an id
 * but no layout id, which only show a toast.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.mode.BuildingInfoMode;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.event.Event;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class SelectRoomAdapter extends HgyBaseAdapter<BuildingInfoMode.HouseInfo> {
    private String floor;

    public SelectRoomAdapter(Context context, String floor) {
        super(context);
        this.floor = floor;
    }

    /**
     * The last position is built here rather than read from the data: for 4 rooms getCount is 5,
     * and position 4 returns a new HouseInfo with this floor, an empty layout id and the
     * public-area label as its code.
     */
    @Override
    public BuildingInfoMode.HouseInfo getItem(int position) {

        if (position == getCount() - 1) {
            BuildingInfoMode.HouseInfo houseInfo = new BuildingInfoMode.HouseInfo();
            houseInfo.setFloor(floor);
            houseInfo.setHouse_code("");
            houseInfo.setHouse_layout_id("");
            houseInfo.setHouse_code("公共区域");
            return houseInfo;

        } else {
            return super.getItem(position);
        }


    }

    @Override
    public int getCount() {
        // One more than the data size, so even a floor with no rooms shows the public-area entry.
        return super.getCount() + 1;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_room, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BuildingInfoMode.HouseInfo mode = getItem(position);
        // Rooms with a layout id use the button color; others, including the public-area entry,
        // are gray.
        if (StringUtil.isNotEmpty(mode.getHouse_layout_id())) {
            holder.textView.setTextColor(UIUtils.getColor(R.color.button_color));
        } else {
            holder.textView.setTextColor(UIUtils.getColor(R.color.gray_light));
        }
        holder.textView.setText(mode.getHouse_code());

        // Set on every bind so the listener captures the item now shown; otherwise a recycled row
        // would act for its old item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with an id must also have a layout id to be selected; items without an id
                // are posted as they are.
                if (StringUtil.isNotEmpty(mode.getId())) {
                    if (StringUtil.isNotEmpty(mode.getHouse_layout_id())) {

                        Event.SelectRoomEvent event = new Event.SelectRoomEvent(mode);
                        EventBus.getDefault().post(event);

                    } else {

                        ToastUtils.showToast("请先给房间设置户型图");

                    }

                } else {

                    Event.SelectRoomEvent event = new Event.SelectRoomEvent(mode);
                    EventBus.getDefault().post(event);

                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            this.textView = (TextView) view.findViewById(R.id.room_text);
        }
    }
}
