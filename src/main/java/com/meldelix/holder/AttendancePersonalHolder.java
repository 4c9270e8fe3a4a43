/*
 * Binds one attendance row for a worker: name, project, team, last clock-in time and the ID card
 * head image. The image goes through the LoadImageUtils builder with error_people_img as its fail
 * image.
 */
package com.meldelix.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Image;
import com.meldelix.domain.responsedata.MyAttendanceUser;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.UIUtils;

/**
 * 出勤页面中的每个item
 */
public class AttendancePersonalHolder extends BaseHolder<MyAttendanceUser> {
    private ImageView iv;
    private TextView userName;
    private TextView singIn;
    private TextView projectName;
    private TextView teamName;

    @Override
    public View initHolderView() {
        final View view = View.inflate(UIUtils.getContext(), R.layout.item_myattendance_personal, null);
        iv = (ImageView) view.findViewById(R.id.my_attendance_item_iv);
        userName = (TextView) view.findViewById(R.id.my_attendance_item_tv_username);
        singIn = (TextView) view.findViewById(R.id.my_attendance_item_tv_last_singIn);
        projectName = (TextView) view.findViewById(R.id.my_attendance_item_tv_projectName);
        teamName = (TextView) view.findViewById(R.id.my_attendance_item_tv_teamName);
        return view;

    }

    @Override
    public void refreshHolderView(MyAttendanceUser data) {
        if (data != null) {
            userName.setText(data.getUser_name());
            projectName.setText(data.getProject_name());
            teamName.setText(data.getTeam_name());

            // A null time becomes an empty string, so earlier text shown by this holder is
            // cleared.
            if(data.getLast_clockin_time() != null)
                singIn.setText(data.getLast_clockin_time());
            else
                singIn.setText("");
            // Only the ID card image is used here. When it is null, or its URL is null or empty
            // per TextUtils.isEmpty, the loader is still called with a blank URL and the same fail
            // image, so each path issues exactly one load request.
            Image image = data.getIdcard_head_img();
            if(image == null){
                LoadImageUtils.newInstance.setDisplay(iv).setUrl(" ").setFail(R.mipmap.error_people_img).load();
            }else{
                String url = image.getImage_url();
                if(!TextUtils.isEmpty(url)){
                    LoadImageUtils.newInstance.setDisplay(iv).setUrl(url).setFail(R.mipmap.error_people_img).load();
                }else{
                    LoadImageUtils.newInstance.setDisplay(iv).setUrl(" ").setFail(R.mipmap.error_people_img).load();
                }
            }
        }
    }
}
