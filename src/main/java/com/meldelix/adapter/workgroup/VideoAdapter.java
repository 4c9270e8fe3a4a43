/*
 * Binds a RecyclerView of camera devices. Each row shows the device name, a label derived from the
 * manufacturer code and a status icon. Devices whose status is "1" get one of five circle icons,
 * chosen by position, and dark text. All other devices get a disabled icon and a different text
 * color.
 */
package com.meldelix.adapter.workgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.model.VideoListBean;

import java.util.List;

/**
 * 摄像头列表: 名称、厂商和状态图标; 点击条目(rl_item_content, temp_tag1 为设备)交给listener
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    /**
     * Chosen by position modulo five, so rows 0 and 5 both show img_circle1.
     */
    private int circleIDs[] = {R.mipmap.img_circle1, R.mipmap.img_circle2, R.mipmap.img_circle3,
            R.mipmap.img_circle4, R.mipmap.img_circle5};
    private Context context;
    private View.OnClickListener listener;
    private List<VideoListBean> data;

    public VideoAdapter(Context context, View.OnClickListener listener, List<VideoListBean> data) {
        this.context = context;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_vedio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoListBean bean = data.get(position);
        holder.tvName.setText(bean.getDevice_name());
        String manufactory = bean.getDevice_manufacturer();
        // Codes compare ignoring case. An unknown or null manufacturer clears the label, so a
        // reused holder drops its old text.
        if ("gxd".equalsIgnoreCase(manufactory)) {
            holder.brand.setText("官方录像机");
        } else if ("hk".equalsIgnoreCase(manufactory)) {
            holder.brand.setText("海康");
        } else if ("ys".equalsIgnoreCase(manufactory)) {
            holder.brand.setText("萤石");
        } else {
            holder.brand.setText("");
        }
        // Any status other than exactly "1", including null, takes the else branch.
        if ("1".equals(bean.getStatus())) {
            holder.img.setImageResource(circleIDs[position % circleIDs.length]);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black3));
        } else {
            holder.img.setImageResource(R.mipmap.video_forbid);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_color_my));
        }
        // Set on every bind so the listener gets the device shown now, not one from before
        // recycling.
        holder.itemView.setTag(R.string.temp_tag1, bean);
        holder.itemView.setOnClickListener(listener);
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView brand;
        ImageView img;

        VideoHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_video_list);
            brand = (TextView) itemView.findViewById(R.id.video_brand);
            img = (ImageView) itemView.findViewById(R.id.img_circle);
        }
    }
}
