/*
 * Shows one site in a team's site list: company name, project name, and the company picture loaded
 * through ImageUtils.loadCompanyImg.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.MyAttendanceTeam;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

/**
 * 班组对应的工地列表的item
 */
public class AttendanceTeamCompanyHolder extends BaseHolder<MyAttendanceTeam>{
    private ImageView iv;
    private TextView companyName;
    private TextView projectName;

    @Override
    public View initHolderView() {
        final View view = View.inflate(UIUtils.getContext(), R.layout.item_myattendance_team_company, null);
        iv = (ImageView) view.findViewById(R.id.item_myattendance_company_iv);
        companyName = (TextView) view.findViewById(R.id.item_myattendance_team_tv_company_name);
        projectName = (TextView) view.findViewById(R.id.item_myattendance_team_tv_project_name);
        return view;
    }

    @Override
    public void refreshHolderView(MyAttendanceTeam data) {
        if (data != null) {
            // Both names are converted by string concatenation, so whatever getCompany_name and
            // getProject_name return reaches setText as a String.
            companyName.setText(""+data.getCompany_name());
            projectName.setText(""+data.getProject_name());
            // The picture reference is passed to ImageUtils as is, along with the target view.
            ImageUtils.loadCompanyImg(data.getCompany_picture(),iv);
        }
    }
}
