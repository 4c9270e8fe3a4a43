/*
 * Shows one team row with its name and online head count; the constructor keeps an OnProjectId
 * callback supplied by the caller.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.utils.UIUtils;

public class AttendanceCompanyTeamHolder extends BaseHolder<Team> {
    //个人公司 班组Item的Holder
    private ImageView iv;
    private TextView team;
    private TextView peoples;
    OnProjectId onProjectId;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_myattendance_company_team, null);
        iv = (ImageView) view.findViewById(R.id.company_item_iv);
        team = (TextView) view.findViewById(R.id.company_item_typework);
        peoples = (TextView) view.findViewById(R.id.company_item_peoples);
        return view;
    }
    public AttendanceCompanyTeamHolder(OnProjectId onProjectId){
        this.onProjectId = onProjectId;
    }

    @Override
    public void refreshHolderView(Team data) {
        if (data != null) {
            team.setText(data.getTeam_name());
            // The count is turned into a String first, since setText with an int looks up a string
            // resource id.
            peoples.setText(""+data.getTotal_online_people());
        }
    }
    /**
     * Callback type taken by the constructor; given a Team it returns a project id as a String.
     */
    public interface OnProjectId{
        public String getProjectId(Team data);
    }
}
