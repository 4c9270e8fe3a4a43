/*
 * Binds one attendance company row: company and project names, an online head count and the
 * company picture. Taps on the attendance icon go to an OnAttendanceDialog supplied at
 * construction. initHolderView finds the views and remembers the count's original text colours,
 * which refreshHolderView restores whenever the count is nonzero.
 */
package com.meldelix.holder;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.MyAttendanceCompany;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

/**
 * 考勤公司的holder
 */
public class AttendanceCompanyHolder extends BaseHolder<MyAttendanceCompany>{

    private ImageView ivCompany;
    private TextView companyName;
    private TextView projectName;
    private TextView peoples;
    private ColorStateList peoplesDefaultColors;
    private ImageView ivAttendance;
    private RelativeLayout llJiaodi;
    OnAttendanceDialog onDialog;
    public AttendanceCompanyHolder(OnAttendanceDialog onDialog) {
        this.onDialog = onDialog;
    }
    @Override
    public View initHolderView() {
        final View view = View.inflate(UIUtils.getContext(), R.layout.item_myattendance_company, null);
        ivCompany = (ImageView) view.findViewById(R.id.item_myattendance_company_iv);
        ivAttendance = (ImageView) view.findViewById(R.id.item_myattendance_company_iv_attendance);
        companyName = (TextView) view.findViewById(R.id.item_myattendance_company_tv_company_name);
        projectName = (TextView) view.findViewById(R.id.item_myattendance_company_tv_project_name);
        peoples = (TextView) view.findViewById(R.id.item_myattendance_company_tv_peoples);
        // Saved before any refresh changes the colour, so a count that was drawn red can be reset
        // when this holder is refreshed again with a nonzero count.
        peoplesDefaultColors = peoples.getTextColors();
        llJiaodi = (RelativeLayout) view.findViewById(R.id.item_ll_companylist_attendance);
        return view;
    }

    @Override
    public void refreshHolderView(final MyAttendanceCompany data) {
        if (data != null) {
            companyName.setText(data.getCompany_name());
            projectName.setText(data.getProject_name());
            // Prepending an empty string hands setText text; an int argument would be taken as a
            // string resource id instead.
            peoples.setText(""+data.getTotal_online_people());
            // A count of zero is drawn in opaque red (ARGB 0xFFFF0000). Other counts get the
            // layout's original colour back.
            if(data.getTotal_online_people() == 0){
                peoples.setTextColor(0xFFFF0000);
            } else {
                peoples.setTextColor(peoplesDefaultColors);
            }
            // A new listener replaces the old one on each refresh, so a tap always reports the
            // item bound last.
            ivAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDialog.showAttendanceDialog(data);
                }
            });
            ImageUtils.loadCompanyImg(data.getCompany_picture(),ivCompany);
        }
    }
    /**
     * Receives the company of the row whose attendance icon was tapped.
     */
    public interface OnAttendanceDialog{
        public void showAttendanceDialog(MyAttendanceCompany company);
    }
}
