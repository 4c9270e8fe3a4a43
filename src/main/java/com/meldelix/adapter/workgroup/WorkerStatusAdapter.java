/*
 * Shows workers sorted by the first letter of their sort key and puts a letter header above the
 * first worker of each letter. The header row is found by scanning for the first index with the
 * same initial. The list must therefore be grouped by letter for each header to appear only once.
 */
package com.meldelix.adapter.workgroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.responsedata.Worker;

import java.util.List;

/**
 * 按拼音首字母分组的工人列表, 每组第一行上方显示字母
 */
public class WorkerStatusAdapter extends BaseAdapter {
    private Context context;
    private List<Worker> list;

    public WorkerStatusAdapter(Context context, List<Worker> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<Worker> list) {
        // Swaps in the caller's list as it is, without copying, and redraws.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_worker, null);
        }
        Worker worker = list.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_worker_letter);
        // Every worker needs a non-empty sort key, or charAt(0) throws.
        char section = worker.getSortLetters().charAt(0);
        // For keys A, A, B, rows 0 and 2 show the headers A and B, and row 1 hides its header.
        if (position == getPositionForSection(section)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(worker.getSortLetters());
        } else {
            letter.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_worker_name)).setText(worker.getUser_name());
        return convertView;
    }

    /**
     * 首字母为 section 的第一行的位置, 没有时为 -1
     */
    public int getPositionForSection(char section) {
        // A linear scan on each call, so binding one row costs time in proportion to the list
        // size.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
