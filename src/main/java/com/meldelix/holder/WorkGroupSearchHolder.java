/*
 * Binds a Worker's user_name into an inflated item_worker row; WorkGroupSortHolder reuses it
 * unchanged.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Worker;
import com.meldelix.utils.UIUtils;

/**
 * 工人搜索结果的一行: 工人姓名
 */
public class WorkGroupSearchHolder extends BaseHolder<Worker> {
    private TextView tvName;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_worker, null);
        tvName = (TextView) view.findViewById(R.id.tv_worker_name);
        return view;
    }

    @Override
    public void refreshHolderView(Worker data) {
        // tvName is set only by initHolderView, so that method must run before any refresh.
        tvName.setText(data.getUser_name());
    }
}
