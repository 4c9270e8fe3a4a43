/*
 * Binds one attendance row for a worker: name, project, team, last clock-in time, a read-status
 * label and a head image. refreshHolderView maps the numeric read status to a label and chooses
 * the image source in order of preference. It builds the image loader options anew on every call.
 */
package com.meldelix.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.MyAttendanceUser;
import com.meldelix.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 出勤页面中的每个item
 */
public class AttendancePageHolder extends BaseHolder<MyAttendanceUser> {
    private ImageView iv;
    private TextView name;
    private TextView singIn;
    private TextView projectName;
    private TextView teamName;
    private TextView isRead;

    @Override
    public View initHolderView() {
        final View view = View.inflate(UIUtils.getContext(), R.layout.item_myattendance_personal, null);
        iv = (ImageView) view.findViewById(R.id.my_attendance_item_iv);
        name = (TextView) view.findViewById(R.id.my_attendance_item_tv_username);
        singIn = (TextView) view.findViewById(R.id.my_attendance_item_tv_last_singIn);
        projectName = (TextView) view.findViewById(R.id.my_attendance_item_tv_projectName);
        teamName = (TextView) view.findViewById(R.id.my_attendance_item_tv_teamName);
        isRead = (TextView) view.findViewById(R.id.my_attendance_item_tv_isRead);
        return view;

    }

    @Override
    public void refreshHolderView(MyAttendanceUser data) {
        if (data != null) {
            name.setText(data.getUser_name());
            projectName.setText(data.getProject_name());
            teamName.setText(data.getTeam_name());
            // Status 1 shows 已回执, 0 shows 未阅 and 3 shows 今日无交底; any other value sets no text in
            // this method.
            if(data.getToday_tri_read_status() == 1){
                isRead.setText("已回执");
            }else if(data.getToday_tri_read_status() == 0){
                isRead.setText("未阅");
            }else if(data.getToday_tri_read_status() == 3){
                isRead.setText("今日无交底");
            }
            // A missing clock-in time clears the field, so text from an earlier refresh of this
            // holder is not left behind.
            if(data.getLast_clockin_time() != null)
                singIn.setText(data.getLast_clockin_time());
            else
                singIn.setText("");
            // Both the failure case and the empty-URI case show error_people_img; RGB_565 stores 2
            // bytes per pixel instead of ARGB_8888's 4, halving memory for these images at the
            // cost of transparency.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.error_people_img) // 设置图片下载失败的显示图片
                    .showImageOnLoading(R.mipmap.img_loading)
                    .showImageForEmptyUri(R.mipmap.error_people_img) //设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The social head image is preferred, then the ID card head image; if neither has a
            // URL, the error image is set directly without the loader.
            if(data.getSns_head_img() != null && data.getSns_head_img().getImage_url() != null)
                ImageLoader.getInstance().displayImage(data.getSns_head_img().getImage_url(), iv, options);
            else if(data.getIdcard_head_img() != null && data.getIdcard_head_img().getImage_url() != null){
                ImageLoader.getInstance().displayImage(data.getIdcard_head_img().getImage_url(), iv, options);
            }else{
                iv.setImageResource(R.mipmap.error_people_img);
            }
        }
    }
}
