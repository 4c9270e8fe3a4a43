/*
 * Lists projects by name for the contacts screen. Each row's clickable area carries its SimplePro
 * as a tag and forwards clicks to one shared listener.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.model.SimplePro;

import java.util.List;

/**
 * 联系人页的项目列表: 点击条目(rl_project_item)交给listener, temp_tag1 是它的项目
 */
public class ProjectAdapterForContacts extends BaseAdapter {
    private Context context;
    private List<SimplePro> data;
    private View.OnClickListener listener;

    public ProjectAdapterForContacts(Context context, List<SimplePro> data, View.OnClickListener listener) {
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
            // Inflated without a parent; recycled views are reused as they are.
            convertView = View.inflate(context, R.layout.project_item_layout, null);
        }
        SimplePro project = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_project_name)).setText(project.getProject_name());
        View item = convertView.findViewById(R.id.rl_project_item);
        // The tag is reset on every bind, so a recycled row always hands the listener the project
        // it now shows; the listener reads it back with the temp_tag1 key.
        item.setTag(R.string.temp_tag1, project);
        item.setOnClickListener(listener);
        return convertView;
    }
}
