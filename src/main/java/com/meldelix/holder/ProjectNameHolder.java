/*
 * Shows one selectable project row from a ProjectName. initHolderView inflates the
 * item_select_project layout and hands it to the private findViewById helper, which caches the
 * child views in fields. refreshHolderView then writes the project name and address and loads the
 * picture through ImageUtils.loadProjectImg. A null item leaves the row's views as they are.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.ProjectName;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

public class ProjectNameHolder extends BaseHolder<ProjectName> {
    private ImageView item_select_project_iv_pic;

    private TextView item_select_project_name;
    private TextView item_select_project_road;
    private TextView item_select_project_tv_apply;
    private RelativeLayout item_select_project_ll_apply;

    public ProjectNameHolder() {

    }
    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_select_project,null);
        findViewById(view);
        return view;
    }

    /**
     * Looks up the views of the inflated row once. refreshHolderView writes into these fields, so
     * it depends on this having run first.
     */
    private void findViewById(View view) {
        item_select_project_iv_pic = (ImageView) view.findViewById(R.id.item_select_project_iv_pic);
        item_select_project_name = (TextView) view.findViewById(R.id.item_select_project_name);
        item_select_project_road = (TextView) view.findViewById(R.id.item_select_project_road);
        item_select_project_tv_apply = (TextView) view.findViewById(R.id.item_select_project_tv_apply);
        item_select_project_ll_apply = (RelativeLayout) view.findViewById(R.id.item_select_project_ll_apply);
    }

    @Override
    public void refreshHolderView(ProjectName projectName) {
        if (projectName != null) {
            item_select_project_name.setText(projectName.getProject_name());
            item_select_project_road.setText(projectName.getProject_addr());
            ImageUtils.loadProjectImg(projectName.getProject_picture(),item_select_project_iv_pic);
        }
    }
}
