/*
 * Binds one team row, the team counterpart of CompanyHolder. refreshHolderView writes the team
 * name and online count and picks the follow icon from follow_status. A tap on that icon passes
 * the bound Team to the OnAttendanceDialog given to the constructor. Unlike the company row, the
 * count keeps a single color whatever its value.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.utils.UIUtils;

public class CompanyTeamHolder extends BaseHolder<Team> {

	private TextView company_item_typework;
	private TextView company_item_peoples;
	private ImageView company_item_iv;
	private ImageView company_item_tv_attecndance;
	OnAttendanceDialog onDialog;
	public interface OnAttendanceDialog {
		void showAttendanceDialog(Team data);
	}
	public CompanyTeamHolder(OnAttendanceDialog onDialog) {
		this.onDialog = onDialog;
	}
	
	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_atten_company_team, null);
		company_item_iv = (ImageView) view.findViewById(R.id.company_item_iv);
		company_item_typework = (TextView) view.findViewById(R.id.company_item_typework);
		company_item_peoples = (TextView) view.findViewById(R.id.company_item_peoples);
		company_item_tv_attecndance = (ImageView) view.findViewById(R.id.company_item_iv_attecndance);

		return view;
	}

	@Override
	public void refreshHolderView(final Team data) {
		if (data != null) {
			company_item_typework.setText(data.getTeam_name());
			company_item_peoples.setText(data.getTotal_online_people() + "");
			// Only 0 and 1 choose an icon; any other follow_status leaves whatever icon the view
			// already shows.
			if (data.getFollow_status() == 0) {
				company_item_tv_attecndance.setImageResource(R.mipmap.no_attendance_icon);
			} else if (data.getFollow_status() == 1) {
				company_item_tv_attecndance.setImageResource(R.mipmap.attendance_icon);
			}
			// Rebinding the listener here makes the tap report the Team from the latest refresh.
			// The callback is invoked without a null check, so the constructor needs a non-null
			// one.
			company_item_tv_attecndance.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onDialog.showAttendanceDialog(data);
				}
			});
		}
	}
}
