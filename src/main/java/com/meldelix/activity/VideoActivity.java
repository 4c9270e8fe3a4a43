/*
 * Lists a project's video devices, fetched by the base list class from
 * "hgeProjectsComponent.findCCTVListInProject". parseData pulls the "cctvs" array from the reply
 * and, on the UI thread, switches between the list and an empty-state layout, showing a tip dialog
 * the first time the list comes back empty. The add button and that dialog both open
 * EquipmentActivity for a result, and a "success" value under "ADD_VIDEO" triggers a new fetch.
 * MyHolder binds each device's name, manufacturer label and status icon, and opens PlayActivity
 * only for devices whose status is "1".
 */
package com.meldelix.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.activity.news.PlayActivity;
import com.meldelix.base.BaseListActivity;
import com.meldelix.base.NewBaseViewHolder;
import com.meldelix.model.VideoListBean;
import com.meldelix.utils.CheckUtils;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.SpTools;
import com.meldelix.view.NoProTipDialog;

import java.util.List;

public class VideoActivity extends BaseListActivity<VideoListBean> {

    /**
     * onActivityResult does not compare against this; it relies only on the returned extra.
     */
    private static final int RQ_CODE = 2;
    private static final String PROJECT = "project";
    /**
     * Enabled devices cycle through these icons by position, for example position 7 gives 7 % 5 =
     * 2, which is img_circle3.
     */
    private int[] circleIDs = {R.mipmap.img_circle1, R.mipmap.img_circle2, R.mipmap.img_circle3, R.mipmap.img_circle4, R.mipmap.img_circle5};
    private View layNoDivice;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_video, R.string.video_title, 4);
    }

    @Override
    protected void initUI() {
        super.initUI();
        layNoDivice = findViewById(R.id.lay_no_divice);
    }

    @Override
    protected List<VideoListBean> parseData(String resultString) {
        final List<VideoListBean> cctvs = GSONUtils.getMsg(resultString, VideoListBean.class, "cctvs");//-----视频设备列表
        Log.e("pppppp", String.valueOf(cctvs.size()));
        // View changes are posted with runOnUiThread, so they run on the main thread whichever
        // thread calls parseData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CheckUtils.isListNotEmpty(cctvs)) {
                    layNoDivice.setVisibility(View.GONE);
                    superView.setVisibility(View.VISIBLE);
                } else {
                    layNoDivice.setVisibility(View.VISIBLE);
                    superView.setVisibility(View.GONE);
                    // The flag defaults to true and is then written false, so only the first empty
                    // result shows the tip.
                    if (SpTools.getBoolean(VideoActivity.this, "videoTip", true)) {
                        showTip();
                        SpTools.putBoolean(VideoActivity.this, "videoTip", false);
                    }
                }
            }
        });
        return cctvs;
    }

    @Override
    protected NewBaseViewHolder getViewHolder() {
        return new MyHolder(getLayoutInflater().inflate(R.layout.item_vedio_list, null));
    }

    @Override
    protected void onAddBtnClick(View view) {
        Intent intent = new Intent(VideoActivity.this, EquipmentActivity.class);
        startActivityForResult(intent, RQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; any result carrying ADD_VIDEO = "success"
        // triggers the fetch.
        if (data != null) {
            String add_resulte = data.getStringExtra("ADD_VIDEO");
            if ("success".equals(add_resulte)) {
                // Asks the base class to fetch the list again with httpData(0).
                httpData(0);
                Log.e("hgy", "videoActivity--onActivityResult->add_resulte = " +
                        add_resulte);
            }
        }
    }

    @Override
    protected String getURL() {
        return "hgeProjectsComponent.findCCTVListInProject";
    }

    private void showTip() {
        NoProTipDialog dialog = new NoProTipDialog(VideoActivity.this,
                "您还没有添加设备，请您点击\"+\"或者联系工地超管进行添加",
                "添加设备", "我知道了");
        // The "know" button does nothing here, so closing the dialog is left to the dialog itself.
        dialog.setOnBtnClickListener(new NoProTipDialog.BtnClickListener() {
            @Override
            public void onCreateBtnClick(View view) {
                Intent intent = new Intent(VideoActivity.this, EquipmentActivity.class);
                startActivityForResult(intent, RQ_CODE);
            }

            @Override
            public void onKnowBtnClick(View view) {

            }
        });
        dialog.show();
    }

    class MyHolder extends NewBaseViewHolder {

        TextView tvName;
        ImageView img;
        TextView video_brand;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_video_list);
            img = (ImageView) itemView.findViewById(R.id.img_circle);
            video_brand = (TextView) itemView.findViewById(R.id.video_brand);
        }

        @Override
        public void onBindViewHolder(int position) {
            VideoListBean bean = data.get(position);

            tvName.setText(bean.getDevice_name());//---视频通道名称
            String manufactory = bean.getDevice_manufacturer();//---视频设备厂商
            // Only "ys" is compared case-insensitively; the other codes must match exactly, and a
            // null or unknown manufacturer clears the label.
            if ("gxd".equals(manufactory)) {
                video_brand.setText("官方录像机");
            } else if ("hk".equals(manufactory)) {
                video_brand.setText("海康");
            } else if ("ys".equalsIgnoreCase(manufactory)) {
                video_brand.setText("萤石");
            } else {
                video_brand.setText("");
            }
            String status = bean.getStatus();//---视频的状态,1--表示正常，其他-表示异常
            // Only "1" counts as normal; any other value, including null, gets the disabled icon
            // and the alternate text colour.
            if ("1".equals(status)) {
                img.setImageResource(circleIDs[position % circleIDs.length]);
                int black_3 = VideoActivity.this.getResources().getColor(R.color.black3);
                tvName.setTextColor(black_3);
            } else {
                img.setImageResource(R.mipmap.video_forbid);
                int mycolor = VideoActivity.this.getResources().getColor(R.color.text_color_my);
                tvName.setTextColor(mycolor);
            }
        }

        @Override
        protected void onItemClick(View v, int position) {
            String status = data.get(position).getStatus();
            // This uses the same "1" test as the binding, so a device drawn as disabled shows a
            // toast instead of opening playback.
            if (!("1".equals(status))) {
                Toast.makeText(VideoActivity.this, "摄像头已被禁用", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(VideoActivity.this, PlayActivity.class);
                VideoListBean project = data.get(position);
                if (project != null) {
                    // The whole bean is passed as the extra, so VideoListBean must be a type
                    // putExtra accepts, such as Serializable or Parcelable.
                    intent.putExtra(PROJECT, project);
                    startActivity(intent);
                }
            }
        }
    }
}
