/*
 * Shows a single project name per row, taken from a BasicProject request object.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.BasicProject;
import com.meldelix.utils.UIUtils;

/**
 * 基础信息的holder
 */
public class BasicHolder extends BaseHolder<BasicProject>{
    private TextView mViewProjectName;//显示项目名字

    @Override
    public View initHolderView() {
        // The layout's item_basic_name TextView is the only view this holder binds.
        View view = View.inflate(UIUtils.getContext(), R.layout.item_basic_project, null);
        mViewProjectName = (TextView) view.findViewById(R.id.item_basic_name);
        return view;

    }

    @Override
    public void refreshHolderView(BasicProject basicProject) {
        // Null items are skipped, and the text stays as it was.
        if(basicProject != null){
            mViewProjectName.setText(basicProject.getProject_name());
        }
    }
}
