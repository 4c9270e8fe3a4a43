/*
 * Binds attendance records into a RecyclerView; each row shows the clock-in time, the project name
 * given at construction and a clock-in photo. When a photo URL is present, the row shows a pull
 * checkbox and a clickable photo, both wired to one listener supplied by the caller. The pieces
 * that listener needs are stored in view tags. Without a URL, a fallback image is loaded and the
 * photo click is removed. One Calendar and one formatter are shared by all binds.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.request.AttendanceResult;
import com.meldelix.domain.responsedata.Image;
import com.meldelix.utils.LoadImageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Attendance Records Adapter
 */
public class InnerAdapter extends RecyclerView.Adapter<InnerAdapter.MarqueHolder> {


    private List<AttendanceResult.RecordsBean> mData;
    private LayoutInflater mLayoutInflater;
    private View.OnClickListener listener;
    private String projectName = "";
    /**
     * Shared by every bind rather than created per row.
     */
    Calendar calendar;
    SimpleDateFormat fmt;
    /**
     * Loaded into the photo when a record has no clock-in photo URL.
     */
    private String defaultUrl = "http://images.test.example/20160526111822-287.jpg%40%21head-img";

    public InnerAdapter(List<AttendanceResult.RecordsBean> lists, Context context, View.OnClickListener listeners, String projectName) {
        mData = lists;
        this.projectName = projectName;
        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listeners;
        calendar = Calendar.getInstance();
        // 24-hour time with seconds, in the device's default time zone.
        fmt = new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    public MarqueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_attendance_layout, parent, false);
        return new MarqueHolder(view);
    }

    @Override
    public void onBindViewHolder(MarqueHolder holder, int position) {
        AttendanceResult.RecordsBean bean = mData.get(position);
        Log.e("comeinnerAdapter", "come in temp ");
        // A null record is skipped and the row is left untouched.
        if (bean == null) return;
        // A clock-in time of zero or less clears the time text.
        if (bean.getClock_in_time() > 0) {
            // The value is taken as epoch milliseconds, e.g. a clock-in at 8:30:05 local time
            // shows as 08:30:05.
            calendar.setTimeInMillis(bean.getClock_in_time());
            holder.checKTime.setText(fmt.format(calendar.getTime()));
        } else {
            holder.checKTime.setText("");
        }
        holder.projecName.setText(this.projectName);
        Image clockin_photo = bean.getClockin_photo();
        // The photo object is read without a null check, so every record must carry one; only its
        // URL may be empty.
        String image_url = clockin_photo.getImage_url();
        if (!TextUtils.isEmpty(image_url)) {
            // The checkbox is unchecked and the centre layout hidden on each bind because recycled
            // rows keep the state a previous record left.
            holder.pullImage.setVisibility(View.VISIBLE);
            holder.pullImage.setChecked(false);
            holder.rl_image_center.setVisibility(View.GONE);

            holder.pullImage.setOnClickListener(listener);
            // These tags let the shared listener, which receives only the clicked view, find this
            // row's centre layout and checkbox.
            holder.pullImage.setTag(R.string.temp_tag1, holder.rl_image_center);
            holder.pullImage.setTag(R.string.temp_tag2, holder.pullImage);
            holder.checkImage.setOnClickListener(listener);
            // The photo URL travels in the tag so the listener knows which image was tapped.
            holder.checkImage.setTag(R.string.temp_tag3, clockin_photo.getImage_url());
            LoadImageUtils.newInstance.setDisplay(holder.checkImage).setUrl(image_url).load();
        } else {
            holder.pullImage.setVisibility(View.GONE);
            holder.pullImage.setChecked(false);
            holder.rl_image_center.setVisibility(View.GONE);
            // Click and tag are cleared so a reused row does not open an earlier record's photo.
            holder.checkImage.setOnClickListener(null);
            holder.checkImage.setTag(R.string.temp_tag3, null);
            LoadImageUtils.newInstance.setDisplay(holder.checkImage).setUrl(defaultUrl).load();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    static class MarqueHolder extends RecyclerView.ViewHolder {
        TextView checKTime;
        TextView projecName;
        ImageView checkImage;
        CheckBox pullImage;
        RelativeLayout rl_image_center;

        public MarqueHolder(View itemView) {
            super(itemView);
            this.checKTime = itemView.findViewById(R.id.tv_time_check);
            this.projecName = itemView.findViewById(R.id.tv_pname);
            this.checkImage = itemView.findViewById(R.id.iv_checkin_image);
            this.pullImage = itemView.findViewById(R.id.iv_pull_icon);
            this.rl_image_center = itemView.findViewById(R.id.rl_image_center);
        }
    }
}
