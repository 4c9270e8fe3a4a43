/*
 * Binds one company entry of a list row: initHolderView inflates the row and caches its name,
 * online-count, picture and follow-icon views, and refreshHolderView fills them from a Company.
 * The follow icon does not change follow state itself. A tap hands the bound Company to the
 * OnAttendanceDialog given to the constructor, and that listener decides what to show.
 */
package com.meldelix.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Company;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

/**
 * 企业列表的holder
 * 
 */
public class CompanyHolder extends BaseHolder<Company> {

	private TextView item_companylist_tv_name;
	private TextView item_companylist_tv_peoples;
	private ImageView item_companylist_iv;
	private ImageView item_company_attendance;
	/**
	 * Called on every follow-icon tap without a null check, so the constructor argument must not
	 * be null.
	 */
	OnAttendanceDialog onDialog;
	public interface OnAttendanceDialog {
		void showAttendanceDialog(Company data);
	}

	public CompanyHolder(OnAttendanceDialog onDialog) {
		this.onDialog = onDialog;
	}

	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_company_list, null);
		item_companylist_tv_name = (TextView) view.findViewById(R.id.item_companylist_tv_name);
		item_companylist_tv_peoples = (TextView) view.findViewById(R.id.item_companylist_tv_peoples);
		item_companylist_iv = (ImageView) view.findViewById(R.id.item_companylist_iv);
		item_company_attendance = (ImageView) view.findViewById(R.id.item_company_attendance);
		return view;
	}

	@Override
	public void refreshHolderView(final Company data) {
		if (data != null) {
			item_companylist_tv_name.setText(data.getCompany_name());
			item_companylist_tv_peoples.setText(data.getTotal_online_people() + ""); //在线人数
			// Zero online people turns the count red. Any other value, including a negative one,
			// sets the lightblue color, so a view that showed zero on an earlier refresh does not
			// stay red.
			if (data.getTotal_online_people() == 0) { // 如果在线人数为0就变为红色
				item_companylist_tv_peoples.setTextColor(Color.RED);
			} else {
				item_companylist_tv_peoples.setTextColor(UIUtils.getResource().getColor(R.color.lightblue));
			}
			// Only a follow_status of exactly 1 shows the followed icon; 0 or any other value
			// shows the not-followed icon.
			if (data.getFollow_status() == 1) { //判断是否关注过，关注过图片换成已关注
				item_company_attendance.setImageResource(R.mipmap.big_attendance_icon);
			} else {
				item_company_attendance.setImageResource(R.mipmap.big_no_attendance_icon);
			}
			// A new listener on each refresh captures the Company just bound, so a tap reports
			// this row's current data.
			item_company_attendance.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onDialog.showAttendanceDialog(data);
				}
			});
			ImageUtils.loadCompanyImg(data.getCompany_picture(), item_companylist_iv);
		}
	}
}
