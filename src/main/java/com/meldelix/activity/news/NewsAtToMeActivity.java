/*
 * A list screen of the messages in which other users mentioned the current user. The base list
 * activity supplies the request name from getURL, turns each response into beans through
 * parseData, and builds one MyHolder per row through getViewHolder. Each holder fills its row from
 * the shared data list at bind time. Tapping a row marks it read, both locally and in a background
 * request, then opens TalkCommentActivity for that message.
 */
package com.meldelix.activity.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.activity.TalkCommentActivity;
import com.meldelix.adapter.decoration.UserItemDecoration;
import com.meldelix.base.BaseListActivity;
import com.meldelix.base.NewBaseViewHolder;
import com.meldelix.domain.ProjectDetailParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.model.NewsAt2MeBean;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.widget.CircleImageView;
import com.meldelix.widget.FlowLayout;
import com.superrecyclerview.OnMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewsAtToMeActivity extends BaseListActivity<NewsAt2MeBean> implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, OnMoreListener{

    @Override
    protected void initData() {
        super.initData();
        setUpTitle(R.string.news_at_me);
    }
    @Override
    protected void initUI() {
        super.initUI();

        // Adds a vertical divider drawable between rows. It relies on super.initUI() having set up
        // superView first.
        Drawable dr = getResources().getDrawable(R.drawable.shape_list_divider);
        superView.addItemDecoration(new UserItemDecoration(this, LinearLayoutManager.VERTICAL, dr));
    }
    @Override
    protected List<NewsAt2MeBean> parseData(String result) {
        // Picks out the beans stored under the "msgs" key of the raw response string.
        List<NewsAt2MeBean> data = GSONUtils.getMsg(result, NewsAt2MeBean.class, "msgs");
        return data;
    }

    @Override
    protected NewBaseViewHolder getViewHolder() {
        // The row is inflated with a null parent, so the holder gets a view that is not yet
        // attached to the list.
        View v = getLayoutInflater().inflate(R.layout.item_news_at_me, null);
        MyHolder holder = new MyHolder(v);
        return holder;
    }
    class MyHolder extends NewBaseViewHolder {
        private int TYPE = 0;

        CircleImageView protrait;
        TextView tvName;
        TextView tvAtMe;
        TextView tvTime;
        FlowLayout flowLay;
        LinearLayout layLab;
        LinearLayout layContent1;
        ImageView imgContent;
        ImageView imgTip;

        TextView tvContent;
        TextView tvContent2;
            public MyHolder(View v) {
            super(v);
            protrait = (CircleImageView) v.findViewById(R.id.img_news_at_me_protrait);
            tvName = (TextView) v.findViewById(R.id.tv_news_at_me_name);
            tvAtMe = (TextView) v.findViewById(R.id.tv_news_at_me);
            tvTime = (TextView) v.findViewById(R.id.tv_news_at_me_time);
            flowLay = (FlowLayout) v.findViewById(R.id.tv_news_at_me_lab);
            layLab = (LinearLayout) v.findViewById(R.id.news_at_me_lay_labs);
            layContent1 = (LinearLayout) v.findViewById(R.id.lay_news_at_me_content1);
            imgContent = (ImageView) v.findViewById(R.id.img_news_at_me_content);
            imgTip = (ImageView) v.findViewById(R.id.img_news_tip_unread);
            tvContent = (TextView) v.findViewById(R.id.tv_news_at_me_content);
            tvContent2 = (TextView) v.findViewById(R.id.tv_news_at_me_content2);
        }

        @Override
        public void onBindViewHolder(int position) {
            // A recycled holder can be rebound to any position, so every view whose state depends
            // on the bean should be set on each path. The branches below that skip a view when a
            // field is empty leave that view as the previous bind left it.
            NewsAt2MeBean netService = data.get(position);
            LoadImageUtils.newInstance.setDisplay(protrait).setUrl(netService.getAuthor_sns_head_img().getImage_url()).load();
            tvName.setText(netService.getAuthor_name());
            List<NewsAt2MeBean.AtsBean> ats = netService.getAts();
            // The mention names are joined with no separator. For users "Ann" and "Bo" this builds
            // "@Ann@Bo".
            final StringBuffer at = new StringBuffer();
            for (int i = 0;i < ats.size();i++) {
                NewsAt2MeBean.AtsBean aat = ats.get(i);
                at.append("@" + aat.getUser_name());
            }
            // The length is captured before the deadline suffix is appended, so the blue span
            // below covers only the "@name" part. For "@Ann@Bo" the span runs over characters 0 to
            // 7, and any deadline text after it keeps the default color.
            final int textLenth =  at.length();
            String dead_line = netService.getDead_line();
            if (!TextUtils.isEmpty(dead_line)){
                // The deadline must be a decimal integer string, or Integer.valueOf throws. One is
                // added before display, so a dead_line of "2" shows the number 3 before the
                // suffix.
                int days = Integer.valueOf(dead_line).intValue() + 1;
                at.append(days +"天内完成");
            }
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(at.toString());
            //文字填充 (text color)
            int color_blue = getResources().getColor(R.color.blue_textcolor);
            ForegroundColorSpan span = new ForegroundColorSpan(color_blue);
            // With no mentions, textLenth is 0 and the span is empty.
            stringBuilder.setSpan(span, 0, textLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAtMe.setText(stringBuilder);

            String read_status = netService.getRead_status();

            // Only "0" shows the unread tip. Any other non-empty value hides it, and an empty or
            // null status leaves the tip's visibility unchanged.
            if (!TextUtils.isEmpty(read_status)) {
                if ("0".equals(read_status)){
                    imgTip.setVisibility(View.VISIBLE);
                } else {
                    imgTip.setVisibility(View.GONE);
                }
            }

            String tags = netService.getTags();
            if (!TextUtils.isEmpty(tags)){
                layLab.setVisibility(View.VISIBLE);
                // Tags arrive as one comma-separated string. "a,b" gives two chips. String.split
                // drops trailing empty pieces but keeps empty ones in the middle, so "a,,b" gives
                // an empty middle chip.
                String[] identifications = tags.split(",");
                showAibaIdentification(this, identifications);
            }else {
                layLab.setVisibility(View.GONE);
            }
            String create_time = netService.getCreate_time();
            if (!TextUtils.isEmpty(create_time)){
                tvTime.setText(create_time);
            }

            // The first-image object is dereferenced without a null check. When it has a URL, the
            // row shows the image with the text beside it in layContent1. Otherwise it shows the
            // text alone in tvContent2, and only one of the two is visible.
            String image_url = netService.getFirst_img_file().getImage_url();
            if (!TextUtils.isEmpty(image_url)) {
                LoadImageUtils.newInstance.setDisplay(imgContent).setUrl(image_url).load();
                tvContent.setText(netService.getContent());
                layContent1.setVisibility(View.VISIBLE);
                tvContent2.setVisibility(View.GONE);
            }else {
                layContent1.setVisibility(View.GONE);
                tvContent2.setVisibility(View.VISIBLE);
                tvContent2.setText(netService.getContent());
            }
        }

        @Override
        protected void onItemClick(View v, int position) {
            // The bean and the tip are updated immediately, so a later rebind of this row shows it
            // as read. This happens whatever the server replies.
            data.get(position).setRead_status("1");
            imgTip.setVisibility(View.GONE);
            List<String> tag_array = new ArrayList<>();
            // The remind id is sent as a one-element string list in tag_array.
            tag_array.add(data.get(position).getRemind_id()+"");
            ProjectDetailParams projectDetailParams = new ProjectDetailParams("hgeMsgStreamComponent.markRead");
            ProjectDetailParams.ReqBody reqBody = projectDetailParams.new ReqBody();
            reqBody.setTag_array(tag_array);
            // The request body is serialized into the bytes returned by getSendMsgAES and handed
            // to a LoadDataTask. The task runs on the shared normal pool, so the click continues
            // to the next screen without waiting for it.
            byte[] aesMsg = projectDetailParams.getSendMsgAES(reqBody);
            LoadDataTask task = new LoadDataTask(null,null);
            task.sendMsg(aesMsg);
            ThreadPoolFact.getNormalPool().execute(task);

            Bundle bundle = new Bundle();
            String msg_id = data.get(position).getMsg_id();
            String msg_type = data.get(position).getMsg_type();
            // In this bean, msg_id and msg_type are strings and are parsed here, so a non-numeric
            // value throws NumberFormatException before the activity starts.
            bundle.putInt("msg_id", Integer.valueOf(msg_id).intValue());
            bundle.putInt("msg_type", Integer.valueOf(msg_type).intValue());
            // Every row opens TalkCommentActivity with the "iscommet" flag set to true.
            bundle.putBoolean("iscommet",true);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(NewsAtToMeActivity.this, TalkCommentActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds the holder's tag chips from scratch. The old chips are removed first, so a recycled
     * row does not keep the tags of an earlier bean.
     */
    public void showAibaIdentification(MyHolder holder,String[] identifications) {
        // 标识
        FlowLayout f = holder.flowLay;
        f.removeAllViews();
        // One MarginLayoutParams instance is shared by every chip. Its margins are mixed units:
        // left 3 px, bottom 2 px and top 0 are raw pixels, while the right margin is 8 dp
        // converted to pixels.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 3;
        layoutParams.rightMargin = UIUtils.dip2Px(8);
        layoutParams.bottomMargin = 2;
        layoutParams.topMargin = 0;
        for (String attr : identifications) {
            TextView tv = new TextView(this);
            tv.setText(attr);
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.tag_back_ground);
            tv.setTextColor(Color.parseColor("#AE2C2B"));
            // Padding is 4 dp horizontally and 3 dp vertically. setTextSize(13) uses the default
            // scaled-pixel unit.
            tv.setPadding(UIUtils.dip2Px(4), UIUtils.dip2Px(3), UIUtils.dip2Px(4),
                    UIUtils.dip2Px(3));
            tv.setTextSize(13);
            f.addView(tv);
        }
    }

    @Override
    protected String getURL() {
        // The list endpoint is given as a service method name rather than a full address.
        return "hgeMsgStreamComponent.findAtMeNewMsgList"; //@人的信息流列表
    }
}
