/*
 * Binds each Project in the caller's list to one inflated row that shows its name. Recycled rows
 * are rewritten in full on every bind: name text, tag and click listener are all set again, so
 * nothing from an earlier project stays on a reused view.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.responsedata.Project;

import java.util.List;

/**
 * 项目名称列表: 点击条目交给listener, 条目的 temp_tag2 是它的项目
 */
public class SelectProjectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and not copied, so the row count is whatever this list holds when the list
     * view next asks.
     */
    private List<Project> data;
    private View.OnClickListener listener;

    public SelectProjectAdapter(Context context, List<Project> data, View.OnClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.project_item_layout, null);
        }
        Project project = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_project_name)).setText(project.getProject_name());
        // Set again on every bind, so a recycled row never still carries the project it showed
        // before.
        convertView.setTag(R.string.temp_tag2, project);
        convertView.setOnClickListener(listener);
        return convertView;
    }
}
