/*
 * Builds an animated expandable list of companies, each with its teams as children. Group rows
 * show the company name, its online head count (red when zero), the project name, the logo and an
 * attendance icon. Child rows show a team's name and online count. One click listener from the
 * caller is shared by the icon and the team rows, and view tags carry the company and team so that
 * it can tell which item was tapped.
 */
package com.meldelix.adapter.attendance;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.responsedata.Company;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.widget.AnimatedExpandableListView;

import java.util.List;

public class AttendanceCompanyAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Group data. Each Company's getTeams list supplies that group's children, so getChild and
	 * getRealChildrenCount expect the group position to be in range.
	 */
	private List<Company> items;
	private View.OnClickListener listener;

	/**
	 * Caches a team row's views in the row's tag, so recycled rows skip the findViewById calls.
	 */
	private static class ChildHolder {
		TextView company_item_typework;
		TextView company_item_peoples;
		ImageView company_item_iv;
		RelativeLayout ll_item;
	}

	/**
	 * Caches a company row's views in the same way. companyName shows the project name, not the
	 * company name.
	 */
	private static class GroupHolder {
		TextView item_companylist_tv_name;
		TextView item_companylist_tv_peoples;
		ImageView item_companylist_iv;// 图标
		ImageView item_company_attendance;// 考勤
		TextView companyName;// 项目名
	}

	public AttendanceCompanyAdapter(Context context, List<Company> items,
			View.OnClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.listener = listener;
	}

	@Override
	public Team getChild(int groupPosition, int childPosition) {
		return (Team) items.get(groupPosition).getTeams().get(childPosition);
	}

	/**
	 * Inflates item_atten_company_team once per recycled row, then binds the team's name and
	 * online count. The row's tags hold the team under temp_tag3 and its company under temp_tag4
	 * for the shared listener.
	 */
	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Team item = getChild(groupPosition, childPosition);

		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			// 加载合作工队的list item 布局
			convertView = inflater.inflate(R.layout.item_atten_company_team,
					parent, false);
			holder.ll_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_teamitem);
			holder.company_item_iv = (ImageView) convertView
					.findViewById(R.id.company_item_iv);
			holder.company_item_typework = (TextView) convertView
					.findViewById(R.id.company_item_typework);
			holder.company_item_peoples = (TextView) convertView
					.findViewById(R.id.company_item_peoples);
			 
			 
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		if (item != null) {
			holder.company_item_typework.setText(item.getTeam_name());
			holder.company_item_peoples.setText(item.getTotal_online_people()
					+ "");
			holder.ll_item.setOnClickListener(listener);
			// Both tags are set again on every bind, so a recycled row never passes the previous
			// team or company to the listener.
			holder.ll_item.setTag(R.string.temp_tag3, item);
			holder.ll_item.setTag(R.string.temp_tag4, getGroup(groupPosition));

		}
		Log.e("bbbbbb", "getRealChildView");
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return items.get(groupPosition).getTeams().size();
	}

	@Override
	public Company getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	/**
	 * Builds or reuses the company row and binds the name, online count, project name and logo.
	 * The attendance icon gets the shared listener with the company under temp_tag1 and the icon
	 * itself under temp_tag2.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final Company item = getGroup(groupPosition);// 返回组数据

		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			// 加载父布局
			convertView = inflater.inflate(R.layout.item_company_attion,
					parent, false);
			holder.item_companylist_tv_name = (TextView) convertView
					.findViewById(R.id.item_companylist_tv_name);
			holder.item_companylist_tv_peoples = (TextView) convertView
					.findViewById(R.id.item_companylist_tv_peoples);
			holder.item_companylist_iv = (ImageView) convertView
					.findViewById(R.id.item_companylist_iv);
			// 考勤图标
			holder.item_company_attendance = (ImageView) convertView
					.findViewById(R.id.item_company_attendance);
			holder.companyName = (TextView) convertView
					.findViewById(R.id.tv_company);
			 
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		if (item != null) {
			holder.item_companylist_tv_name.setText(item.getCompany_name());
			holder.item_companylist_tv_peoples.setText(item
					.getTotal_online_people() + "");
			 // A zero online count is shown in red and any other count in the lightblue color;
			 // both branches set the color because recycled rows keep the previous color.
			 if(item.getTotal_online_people()==0){
				 holder.item_companylist_tv_peoples.setTextColor(Color.RED);
			 }else{
				 holder.item_companylist_tv_peoples.setTextColor(UIUtils.getResource().getColor(R.color.lightblue));
			 }
			Log.e("item.getFollow_status ", item.getFollow_status() + "");
			holder.companyName.setText(item.getProject_name());
			holder.item_company_attendance.setImageResource(R.mipmap.big_attendance_icon);
			// temp_tag1 carries the company, and temp_tag2 carries the icon view, so the listener
			// can get at both.
			holder.item_company_attendance.setTag(R.string.temp_tag1, item);
			holder.item_company_attendance.setTag(R.string.temp_tag2,
					holder.item_company_attendance);
			holder.item_company_attendance.setOnClickListener(listener);
			
			// 载入图片
			String uri = item.getCompany_picture();
			// ImageUtils loads the logo from the company's picture URI into the row's ImageView.
			ImageUtils.loadCompanyImg(uri, holder.item_companylist_iv);
		}
		Log.e("bbbbbb", "getGroupView");

		return convertView;
	}

	/**
	 * Child and group ids are just positions within their level.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
