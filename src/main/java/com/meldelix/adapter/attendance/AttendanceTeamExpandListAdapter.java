/*
 * Builds an animated expandable list of companies with their teams as children. Group rows show
 * the company name, project name and logo. Each child row shows a team's name and online count,
 * plus an attendance icon. The caller's single click listener is set on both the team row and the
 * attendance icon, and view tags carry the team and its company so that the listener can tell them
 * apart.
 */
package com.meldelix.adapter.attendance;

import android.content.Context;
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
import com.meldelix.widget.AnimatedExpandableListView;

import java.util.List;

public class AttendanceTeamExpandListAdapter extends
		AnimatedExpandableListView.AnimatedExpandableListAdapter {
	private LayoutInflater inflater;
	private List<Company> items;
	private View.OnClickListener listener;

	/**
	 * Caches a team row's views in the row's tag; company_item_tv_attecndance is the attendance
	 * icon.
	 */
	private static class ChildHolder {
		TextView company_item_typework;
		TextView company_item_peoples;
		ImageView company_item_iv;
		ImageView company_item_tv_attecndance;
		RelativeLayout ll_item;
	}

	/**
	 * Caches a company row's views. item_companylist_tv_peoples shows the project name in this
	 * adapter.
	 */
	private static class GroupHolder {
		TextView item_companylist_tv_name;
		TextView item_companylist_tv_peoples;
		ImageView item_companylist_iv;
		ImageView item_company_attendance;
	}

	public AttendanceTeamExpandListAdapter(Context context,
			List<Company> items, View.OnClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.listener = listener;
	}

	@Override
	public Team getChild(int groupPosition, int childPosition) {
		return (Team) items.get(groupPosition).getTeams().get(childPosition);
	}

	/**
	 * Inflates item_company_team once per recycled row, then binds the team's text and both click
	 * targets. All tags are set again on every bind, so a recycled row never passes a stale team
	 * to the listener.
	 */
	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Team item = getChild(groupPosition, childPosition);

		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			// 加载合作工队的list item 布局
			convertView = inflater.inflate(R.layout.item_company_team, parent,
					false);
			holder.ll_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_teamitem);
			holder.company_item_iv = (ImageView) convertView
					.findViewById(R.id.company_item_iv);
			holder.company_item_typework = (TextView) convertView
					.findViewById(R.id.company_item_typework);
			holder.company_item_peoples = (TextView) convertView
					.findViewById(R.id.company_item_peoples);
			holder.company_item_tv_attecndance = (ImageView) convertView
					.findViewById(R.id.company_item_iv_attecndance);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		if (item != null) {
			holder.company_item_typework.setText(item.getTeam_name());
			holder.company_item_peoples.setText(item.getTotal_online_people()
					+ "");
			// 考勤图标
			holder.company_item_tv_attecndance
					.setImageResource(R.mipmap.attendance_icon);
			holder.company_item_tv_attecndance.setOnClickListener(listener);
			// 考勤跳转参数
			holder.company_item_tv_attecndance.setTag(R.string.temp_tag1, item);
			holder.company_item_tv_attecndance.setTag(R.string.temp_tag2,
					holder.company_item_tv_attecndance);
			holder.company_item_tv_attecndance.setTag(R.string.temp_tag4,
					getGroup(groupPosition));

			holder.ll_item.setOnClickListener(listener);
			holder.ll_item.setTag(R.string.temp_tag3, item);
			holder.ll_item.setTag(R.string.temp_tag4, getGroup(groupPosition));
		}
		Log.e("bbbbbb", "getRealChildView");
		return convertView;
	}

	/**
	 * Returns 0 for a group position past the end of the list or for a null company, and otherwise
	 * the size of that company's team list. For example, with two companies a request for group 5
	 * gives 0.
	 */
	@Override
	public int getRealChildrenCount(int groupPosition) {
		Log.e("ChildrenCount", "groupPosition=" + groupPosition);
		if (items.size() <= groupPosition) {
			return 0;
		}
		Company group = items.get(groupPosition);
		if (group != null) {
			return group.getTeams().size();
		}
		return 0;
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
	 * Inflates item_company_noattention_list once per recycled row, then binds the company name,
	 * the project name in the second text view and the logo. This group row has no click listener
	 * of its own.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final Company item = getGroup(groupPosition);
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			// 加载父布局
			convertView = inflater.inflate(
					R.layout.item_company_noattention_list, parent, false);
			holder.item_companylist_tv_name = (TextView) convertView
					.findViewById(R.id.item_companylist_tv_name);
			holder.item_companylist_tv_peoples = (TextView) convertView
					.findViewById(R.id.item_companylist_tv_peoples);
			holder.item_companylist_iv = (ImageView) convertView
					.findViewById(R.id.item_companylist_iv);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		if (item != null) {
			holder.item_companylist_tv_name.setText(item.getCompany_name());
			holder.item_companylist_tv_peoples.setText(item.getProject_name());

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
