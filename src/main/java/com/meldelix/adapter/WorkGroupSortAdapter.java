/*
 * Shows workers in an expandable list grouped by key. xingMap holds the group keys in display
 * order, and hashList maps each key to that group's workers. Group and child lookups go position
 * to key to list, so both structures must hold the same keys. updateData swaps in new structures,
 * and tapping a worker opens AttendancePageActivity for that worker in the adapter's project.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Worker;
import com.meldelix.holder.WorkGroupSortHolder;
import com.meldelix.pager.AttendancePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 使用BaseExpandableListAdapter展示数据适配器
 */
public class WorkGroupSortAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<Worker> data;
    private Object[] arrays; 
    //Key为组名,List列表存储的是该组的工人
    private HashMap<String,List<Worker>> hashList=new HashMap<String,List<Worker>>();
    /**
     * Group keys in display order; group positions index into this list, and the keys are then
     * looked up in hashList.
     */
    List<String> xingMap = new ArrayList<String>();
    private Context context;
    private String projectId;


    public WorkGroupSortAdapter(Context context ,List<Worker> userlist,String projectId) {
    	this.projectId=projectId;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = userlist;
        if(data == null){
            userlist = new ArrayList<Worker>();
        }
    }
    /**
     * Replaces the worker list, the key order and the grouping map by reference. It does not call
     * notifyDataSetChanged, so the caller has to refresh the view.
     */
    public void updateData(List<Worker> data,List<String> xingMap,HashMap<String,List<Worker>> hashList){
        this.data = data ;
        this.xingMap=xingMap;
        this.hashList=hashList;
    }

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		 return hashList.get(xingMap.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Reuses the holder stored as the recycled view's tag, or makes a new WorkGroupSortHolder when
	 * there is no view to reuse. The worker is found through its group key, and a click listener
	 * is set again on every bind, so the listener always refers to the current worker.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		 BaseHolder<Worker> holder = null;
		 if (convertView == null) {
			 holder = new WorkGroupSortHolder();
		 }else{
			 holder = (BaseHolder<Worker>) convertView.getTag();
		 }
		 final Worker worker = hashList.get(xingMap.get(groupPosition)).get(childPosition);
		 if(worker!=null){
			 holder.setDataAndRefreshHolderView(worker);
			 holder.getHolderView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 跳转考勤页面（从工人列表跳转）
					Bundle bundle = new Bundle();
					// Extras read by the attendance page: project id, user id turned into a
					// string, the worker's name, and the isComment mode.
					bundle.putString("project_Id", projectId);
					bundle.putString("user_Id", worker.getUser_id()+"");
					bundle.putString("realName", worker.getUser_name());
					bundle.putInt("isComment", 0);// 0
													// 进来自工人列表（评论按钮）,1
													// 进来自经理列表（评论按钮）,2直接进来（不显示）
					Intent intent=new Intent(context, AttendancePageActivity.class);
					// Needed for startActivity when the context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			});
		 }
		return holder.getHolderView();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return hashList.get(xingMap.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return hashList.get(xingMap.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		// Counts the entries in the map; group positions are still resolved through xingMap.
		return hashList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Inflates the group row once per recycled view and sets it clickable, then writes the group
	 * key as the heading text.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_workgroup_group, null);
			 convertView.setClickable(true);
		}
			TextView teamName = (TextView) convertView.findViewById(R.id.item_workgroup_name);
		 
		 teamName.setText(xingMap.get(groupPosition));
		return convertView;
	}
	/**
	 * Returns the display position of a group key, or -1 when the key is not present, following
	 * List.indexOf.
	 */
	public int indexOfKey(String value){
		return xingMap.indexOf(value);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
