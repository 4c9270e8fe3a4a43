/*
 * Lists the teams of one company as expandable groups, with their workers as children, and opens
 * ActSelectWorkerUpload when a worker row is tapped. Team rows show the name with an up or down
 * arrow. Worker rows show an indented name on the window background. The image path from the
 * constructor and the tapped worker, stamped with its team name, are the two extras sent to that
 * screen.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.hgy.mode.WorkersListMode.WorkerMode;
import com.android.hgy.mode.WorkersListMode.WorkerTeam;
import com.meldelix.R;
import com.meldelix.activity.ActSelectWorkerUpload;

import java.util.List;

/**
 * 工人列表,队伍数
 */
public class ExpandTeamAdapter extends BaseExpandableListAdapter {
    private List<WorkerTeam> listData;
    private Context context;
    private String imagePath;

    public ExpandTeamAdapter(Context context, List<WorkerTeam> listData, String imagePath) {
        this.listData = listData;
        this.context = context;
        this.imagePath = imagePath;
    }

    @Override
    public int getGroupCount() {
        // A null team list yields no groups.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each team's user list must be non-null; its size is the number of worker rows under that
        // team, e.g. a team of 4 users shows 4 rows.
        return listData.get(groupPosition).getUsers().size();
    }

    @Override
    public WorkerTeam getGroup(int groupPosition) {
        return listData.get(groupPosition);
    }

    @Override
    public WorkerMode getChild(int groupPosition, int childPosition) {
        return listData.get(groupPosition).getUsers().get(childPosition);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_floor_new, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.floor_text);
        // The arrow is reset on every bind so a reused row matches its current expansion.
        if (isExpanded) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_up, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_down, 0);
        }
        textView.setText(getGroup(groupPosition).getTeamName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_floor_new, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.floor_text);
        // Both objects are final so the click listener below can capture them.
        final WorkerTeam group = getGroup(groupPosition);
        final WorkerMode worker = group.getUsers().get(childPosition);
        // The team name is written into the worker each time its row is drawn, so the worker
        // object carries its team when sent on.
        worker.setTeam(group.getTeamName());
        // Two leading spaces indent worker names under team names, which use the same row layout.
        textView.setText("  " + worker.getRealName());
        // The window background colour sets worker rows apart from team rows built from that same
        // layout.
        textView.setBackgroundColor(context.getResources().getColor(R.color.window_bg));
        // A new listener is set on every bind and captures this row's worker, so a recycled view
        // never opens a previous worker.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActSelectWorkerUpload.class);
                // Both extra keys must match what the receiving screen looks up.
                intent.putExtra("_data", imagePath);
                intent.putExtra("SESSION_ID", worker);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The row's own click listener handles taps, so children are not reported as selectable.
        return false;
    }
}
