/*
 * Shows people grouped by team in an expandable list, each child row showing a name, a read-status
 * icon and an avatar. Group order comes from teamMap, a list of team names, and hashList maps each
 * of those names to its members. getGroup, getChild, getChildrenCount and both view methods
 * resolve a position through teamMap first and then look it up in hashList. Callers supply all
 * three collections through updateData.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.responsedata.TriUsers;
import com.meldelix.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceriptAdapter extends BaseExpandableListAdapter {

    private List<TriUsers> data;
    private HashMap<String, List<TriUsers>> hashList = new HashMap<>();
    List<String> teamMap = new ArrayList<String>();
    private LayoutInflater inflater;
    private Context context;
    private Object[] arrays;


    public ReceriptAdapter(Context context, List<TriUsers> data) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        if (data == null) {
            data = new ArrayList<>();
        }
    }

    /**
     * Swaps in new collections without calling notifyDataSetChanged, so the caller must notify
     * afterwards for the list to redraw. Every name in teamMap must be a key of hashMap, or the
     * lookups below throw a NullPointerException.
     */
    public void updateData(List<TriUsers> data, List<String> teamMap, HashMap<String, List<TriUsers>> hashMap) {
        this.data = data;
        this.teamMap = teamMap;
        this.hashList = hashMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return hashList.get(teamMap.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the holder stored in the recycled row's tag, so the three findViewById calls run
        // only once per inflated row.
        if (convertView == null) {
            convertView= inflater.inflate(R.layout.item_receipt_list,null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.item_receipt_tv_name);
            holder.ivReadStatus = (ImageView) convertView.findViewById(R.id.item_receipt_iv_recept);
            holder.ivHeader = (ImageView) convertView.findViewById(R.id.item_receipt_iv_header);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        TriUsers triUsers = hashList.get(teamMap.get(groupPosition)).get(childPosition);
        holder.tvName.setText(triUsers.getUser_name());
        // A read_status of 0 shows the receipt icon, and any other value, such as 1, shows
        // no_receipt.
        if (triUsers.getRead_status()==0){
            holder.ivReadStatus.setImageResource(R.mipmap.receipt);
        }else{
            holder.ivReadStatus.setImageResource(R.mipmap.no_receipt);
        }
        ImageUtils.loadImgNoHead(triUsers.getSns_head_img(),triUsers.getIdcard_head_img(),holder.ivHeader);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return hashList.get(teamMap.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return hashList.get(teamMap.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // Counts map entries, while group positions index teamMap, so both must hold the same team
        // names for positions 0 to count-1 to resolve.
        return hashList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_workgroup_group, null);
            convertView.setClickable(true);
        }

        TextView name = (TextView) convertView.findViewById(R.id.item_workgroup_name);
        name.setText(teamMap.get(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the raw group and child positions, so an id names a slot, not a particular
        // person.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the group position of a team name, or -1 when teamMap does not hold it.
     */
    public int indexOfKey(String key) {
        return teamMap.indexOf(key);
    }

    public class ViewHolder {
        public TextView tvName;
        public ImageView ivReadStatus;
        public ImageView ivHeader;
    }
}
