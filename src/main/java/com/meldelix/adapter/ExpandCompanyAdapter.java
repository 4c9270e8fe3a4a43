/*
 * Shows a two-level list of worker companies in which each company row expands to a single child
 * that is itself an expandable list of that company's teams and workers. This adapter only draws
 * the company headers. For each bind it builds a nested ExpandTeamAdapter from the company's team
 * list, and that adapter draws the team and worker rows and handles the tap on a worker. The image
 * path given here is handed unchanged to every nested adapter.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.hgy.mode.WorkersListMode.WorkerCompany;
import com.meldelix.R;
import com.meldelix.view.MyExpandableListView;

import java.util.List;

public class ExpandCompanyAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<WorkerCompany> listData;
    /**
     * Carried down to each nested team adapter, which sends it along when a worker is picked.
     */
    private String imagePath;

    /**
     * 返回listData 数据 对应排版数据
     */
    public List<WorkerCompany> getListData() {
        return listData;
    }

    public ExpandCompanyAdapter(Context context, List<WorkerCompany> listData, String imagePath) {
        this.context = context;
        this.listData = listData;
        this.imagePath = imagePath;
    }

    @Override
    public int getGroupCount() {
        // A null list gives an empty view rather than failing.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every company has exactly one child, the nested team list, however many teams it holds.
        return 1;
    }

    @Override
    public WorkerCompany getGroup(int groupPosition) {
        return listData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child per group, childPosition is always 0 here, so this yields the company's
        // first team.
        return listData.get(groupPosition).getTeams()
                .get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The layout is inflated only when no row is offered for reuse; a reused row is rebound
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_floor_new, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.floor_text);
        // The right-hand arrow is swapped on each bind so a reused row reflects the current state:
        // up when open, down when closed.
        if (isExpanded) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_up, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_down, 0);
        }
        textView.setText(getGroup(groupPosition).getCompanyName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled child view is taken to be the nested list made earlier; a fresh one is built
        // only when none is offered.
        MyExpandableListView listView = (MyExpandableListView) convertView;
        if (convertView == null) {
            listView = new MyExpandableListView(context);
        }
        // Hides the nested list's default group arrow, since team rows draw their own up/down
        // drawable.
        listView.setGroupIndicator(null);
        // A new team adapter is attached on every bind, so the nested list always shows the teams
        // of the company at groupPosition.
        listView.setAdapter(new ExpandTeamAdapter(context, listData.get(groupPosition).getTeams(), imagePath));
        return listView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps are handled by listeners on the nested worker rows, not by selecting this child.
        return false;
    }
}
