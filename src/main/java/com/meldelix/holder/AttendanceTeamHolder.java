/*
 * Shows one team row with its name and online head count, and reports taps on the attendance icon
 * through an OnAttendanceDialog callback. Both callbacks are given at construction and kept in
 * fields.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.utils.UIUtils;

/**
 * 考勤班组Item的Holder
 */
public class AttendanceTeamHolder extends BaseHolder<Team> {
    private ImageView iv;
    private TextView teamname;
    private TextView peoples;
    OnAttendanceDialog onDialog;
    OnProjectId onProjectId;
    private ImageView iv_attecndance;

    public AttendanceTeamHolder(OnAttendanceDialog onDialog, OnProjectId onProjectId){
        this.onDialog = onDialog;
        this.onProjectId = onProjectId;
    }

    @Override
    public View initHolderView() {
        final View view = View.inflate(UIUtils.getContext(), R.layout.item_myattendance_team_team, null);
        iv = (ImageView) view.findViewById(R.id.item_myattendance_team_iv);
        iv_attecndance = (ImageView) view.findViewById(R.id.item_myattendance_team_attendance_iv);
        teamname = (TextView) view.findViewById(R.id.item_myattendance_team_name);
        peoples = (TextView) view.findViewById(R.id.item_myattendance_team_peoples);
        return view;
    }

    @Override
    public void refreshHolderView(final Team data) {
        if (data != null) {
            teamname.setText(""+data.getTeam_name());
            // The int count is converted to a String because setText(int) would treat it as a
            // resource id.
            peoples.setText(""+data.getTotal_online_people());
            // Each refresh installs a new listener holding the current Team, so the callback
            // receives the row's latest data.
            iv_attecndance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDialog.showAttendanceDialog(data);
                }
            });
        }
    }
    /**
     * Callback type that returns a project id String for a Team.
     */
    public interface OnProjectId{
        public String getProjectId(Team data);
    }
    /**
     * Receives the Team whose attendance icon was tapped.
     */
    public interface OnAttendanceDialog{
        public void showAttendanceDialog(Team data);
    }
}
