/*
 * Backs an animated expandable list in which each group row is a Company and its child rows are
 * that company's teams. Group rows show the company name, its online head-count (red when zero),
 * its logo and a follow icon. Child rows show the team name, its head-count and their own follow
 * icon. All taps go to one listener, which reads the bound objects from the view tags.
 */
package com.meldelix.adapter.workgroup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.responsedata.Company;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.utils.ImageUtils;
import com.meldelix.widget.AnimatedExpandableListView;

import java.util.List;

/**
 * 项目的企业(组)和班组(子项)。点击交给listener:
 * 企业关注图标 item_company_attendance 与班组关注图标 company_item_iv_attecndance 带 temp_tag1(企业/班组)
 * 和 temp_tag2(图标本身), 班组条目 rl_teamitem 带 temp_tag3(班组) 和 temp_tag4(企业)。
 */
public class WorkGroupExpandListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private LayoutInflater inflater;
    private List<Company> items;
    /**
     * Shared by every follow icon and team row; the tags it finds differ by which view was tapped.
     */
    private View.OnClickListener listener;

    public WorkGroupExpandListAdapter(Context context, List<Company> items, View.OnClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Company getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Team getChild(int groupPosition, int childPosition) {
        // Unlike getRealChildrenCount, this has no guard for a null team list, so callers must
        // keep indices below that count.
        return items.get(groupPosition).getTeams().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        List<Team> teams = items.get(groupPosition).getTeams();
        // A null team list counts as zero children, so such a company expands to nothing instead
        // of throwing.
        return teams == null ? 0 : teams.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_company_list, parent, false);
        }
        Company company = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.item_companylist_tv_name)).setText(company.getCompany_name());
        TextView peoples = (TextView) convertView.findViewById(R.id.item_companylist_tv_peoples);
        // The "" concatenation turns the count into a string, so setText shows the number instead
        // of taking an int as a resource id.
        peoples.setText(company.getTotal_online_people() + "");
        // Zero people online shows red and any other count light blue: 0 gives red, 3 gives light
        // blue.
        peoples.setTextColor(company.getTotal_online_people() == 0 ? Color.RED
                : convertView.getResources().getColor(R.color.lightblue));
        ImageUtils.loadCompanyImg(company.getCompany_picture(),
                (ImageView) convertView.findViewById(R.id.item_companylist_iv));
        ImageView follow = (ImageView) convertView.findViewById(R.id.item_company_attendance);
        // Follow status 1 shows the filled icon; every other value shows the unfollowed one.
        follow.setImageResource(company.getFollow_status() == 1 ? R.mipmap.big_attendance_icon
                : R.mipmap.big_no_attendance_icon);
        follow.setTag(R.string.temp_tag1, company);
        follow.setTag(R.string.temp_tag2, follow);
        follow.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_company_team, parent, false);
        }
        Company company = getGroup(groupPosition);
        Team team = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.company_item_typework)).setText(team.getTeam_name());
        ((TextView) convertView.findViewById(R.id.company_item_peoples)).setText(team.getTotal_online_people() + "");
        ImageView follow = (ImageView) convertView.findViewById(R.id.company_item_iv_attecndance);
        follow.setImageResource(team.getFollow_status() == 1 ? R.mipmap.big_attendance_icon
                : R.mipmap.big_no_attendance_icon);
        // Team icons reuse the company keys, so under temp_tag1 the listener finds a Team here but
        // a Company on group rows, and must check which it has.
        follow.setTag(R.string.temp_tag1, team);
        follow.setTag(R.string.temp_tag2, follow);
        follow.setOnClickListener(listener);
        View item = convertView.findViewById(R.id.rl_teamitem);
        // The row carries both team and company, so the handler gets the team together with its
        // owner without a position lookup.
        item.setTag(R.string.temp_tag3, team);
        item.setTag(R.string.temp_tag4, company);
        item.setOnClickListener(listener);
        return convertView;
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected.
        return true;
    }
}
