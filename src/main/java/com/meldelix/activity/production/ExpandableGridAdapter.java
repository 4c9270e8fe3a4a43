/*
 * Shows buildings as an expandable list, with each building as a group header and all its floors
 * in one grid child. initData stores the list and triggers a refresh. The header shows the
 * building name with an up or down arrow that follows the expansion state. The single child builds
 * a four-column MyGridView backed by a SelectFloorAdapter for that building, and floor taps are
 * handled in that adapter rather than here.
 */
package com.meldelix.activity.production;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.model.BuildingMode;
import com.meldelix.view.MyGridView;

import java.util.List;

public class ExpandableGridAdapter extends BaseExpandableListAdapter {

    /**
     * Buildings in display order. The list is null until initData runs, and getGroupCount reports
     * zero groups while it is null.
     */
    List<BuildingMode.Building> dataList;

    private Context context;

    public ExpandableGridAdapter(Context ctext) {
        this.context = ctext;
    }


    public void initData(List<BuildingMode.Building> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // each building shows all of its floors in a single grid child
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the floor at childPosition when the building has floors, and null when it has
        // none.
        if (StringUtil.isNotEmpty(dataList.get(groupPosition).getFloors())) {
            return dataList.get(groupPosition).getFloors().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh header is inflated on every call, and convertView is not reused.
        View convertView1 = LayoutInflater.from(context).inflate(R.layout.item_select_floor_new, parent, false);
        TextView textView = convertView1.findViewById(R.id.floor_text);
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded)
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_up, 0);
        else
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_down, 0);

        textView.setText(dataList.get(groupPosition).getBuildingName());
        return convertView1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The grid is rebuilt on each call, with four columns and 10 pixels of spacing each way.
        MyGridView gridView = new MyGridView(context);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(10);
        gridView.setHorizontalSpacing(10);
        BuildingMode.Building building = dataList.get(groupPosition);
        List<BuildingMode.Floor> list = building.getFloors();
        // The building is passed along so that a floor tap can send it on to the next screen.
        SelectFloorAdapter selectFloorAdapter = new SelectFloorAdapter(context, building);
        selectFloorAdapter.initData(1, list);
        gridView.setAdapter(selectFloorAdapter);
        return gridView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
