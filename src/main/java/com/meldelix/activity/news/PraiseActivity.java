/*
 * Shows the likes the user has received, on top of BaseListActivity: getURL supplies the server
 * action name, parseData turns a response string into PraiseMode items by reading its "likes"
 * array, and getViewHolder supplies a MyHolder that binds each item. Tapping a row first marks the
 * liked message as read on the server if it is still unread, and clears the local read flag so the
 * unread dot disappears without a reload. It then opens TalkCommentActivity for the liked message.
 */
package com.meldelix.activity.news;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.activity.TalkCommentActivity;
import com.meldelix.adapter.decoration.UserItemDecoration;
import com.meldelix.base.BaseListActivity;
import com.meldelix.base.NewBaseViewHolder;
import com.meldelix.domain.ProjectDetailParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.model.PraiseMode;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * action 获赞
 */
public class PraiseActivity extends BaseListActivity<PraiseMode> {

    @Override
    protected void initData() {
        super.initData();
        setUpTitle(R.string.news_praise);
    }

    @Override
    protected void initUI() {
        super.initUI();
        /*
         * 添加分隔线
         */
        Drawable mDivider = getResources().getDrawable(R.drawable.shape_list_divider);
        // The shape_list_divider drawable is passed with the argument 1 to UserItemDecoration,
        // then attached to superView, the base class's list.
        UserItemDecoration decoration = new UserItemDecoration(this, 1, mDivider);
        superView.addItemDecoration(decoration);
    }

    @Override
    protected List<PraiseMode> parseData(String data) {
        // GSONUtils.getMsg takes the array under the "likes" key and maps each entry to a
        // PraiseMode.
        return GSONUtils.getMsg(data, PraiseMode.class, "likes");
    }

    @Override
    protected NewBaseViewHolder getViewHolder() {
        // The row is inflated with a null parent, so it gets no layout params from the list at
        // creation.
        return new MyHolder(getLayoutInflater().inflate(
                R.layout.item_list_praise, null));
    }

    @Override
    protected String getURL() {
        // The returned value is a component.method action name, not a web address.
        return "hgeMsgStreamComponent.findNewLikeList";
    }

    /**
     * Holds the views of one item_list_praise row and reads items from the enclosing activity's
     * data list, so every position must index into that list.
     */
    class MyHolder extends NewBaseViewHolder {

        CircleImageView protrait;
        ImageView subPortrait;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        ImageView imgTip;

        public MyHolder(View itemView) {
            super(itemView);
            protrait = (CircleImageView) itemView
                    .findViewById(R.id.img_news_comment_me_protrait);
            tvName = (TextView) itemView
                    .findViewById(R.id.tv_news_comment_me_name);
            tvTime = (TextView) itemView
                    .findViewById(R.id.tv_news_comment_me_time);
            subPortrait = (ImageView) itemView
                    .findViewById(R.id.img_news_comment_me_content);
            tvContent = (TextView) itemView
                    .findViewById(R.id.tv_news_comment_me_content);
            imgTip = (ImageView) itemView
                    .findViewById(R.id.img_news_tip_unread);
        }

        @Override
        public void onBindViewHolder(final int position) {
            PraiseMode mode = data.get(position);
            PraiseMode.LikerSnsHeadImgBean protraitinfo = mode
                    .getLiker_sns_head_img();
            // The avatar is loaded only when head-image info is present.
            if (protraitinfo != null) {
                LoadImageUtils.newInstance.setDisplay(protrait).setUrl
                        (protraitinfo.getImage_url()).load();
            }
            tvName.setText(mode.getLiker_name());
            tvTime.setText(mode.getLike_create_time());
            tvContent.setText(mode.getMsg_content());
            // Thumbnail of the liked message: an empty URL hides the view, and anything else shows
            // it and loads the image.
            String image_subprotrait = mode.getMsg_first_img_file().getImage_url();

            if (TextUtils.isEmpty(image_subprotrait)) {
                // 点赞帖子无图
                subPortrait.setVisibility(View.GONE);
            } else {
                subPortrait.setVisibility(View.VISIBLE);
                LoadImageUtils.newInstance.setDisplay(subPortrait).setUrl
                        (image_subprotrait).load();
            }
            // 判断当前点赞帖子是否已读,0：未读,1:已读
            String status = mode.getRead_status();
            // Only "0" shows the unread dot and any other non-empty value hides it; a null or
            // empty status leaves the dot as it was.
            if (!TextUtils.isEmpty(status)) {
                if ("0".equals(status)) {
                    imgTip.setVisibility(View.VISIBLE);// 显示未读按钮
                } else {
                    imgTip.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onItemClick(View view, int position) {
            // Only unread items ("0") trigger a markRead request; already-read items go straight
            // to navigation.
            if ("0".equals(data.get(position).getRead_status())) {
                ArrayList<String> list = new ArrayList<>();
                // The remind_id is turned into a string and sent as a one-element tag_array.
                list.add(data.get(position).getRemind_id() + "");
                ProjectDetailParams projectDetail = new ProjectDetailParams("hgeMsgStreamComponent.markRead");
                ProjectDetailParams.ReqBody reqBody = projectDetail.new ReqBody();
                reqBody.setTag_array(list);
                byte[] bytes = projectDetail.getSendMsgAES(reqBody);
                // The task runs on the normal thread pool and its response is not handled here;
                // the read flag below is set at once without waiting for it.
                LoadDataTask task = new LoadDataTask(null, null);
                task.sendMsg(bytes);
                ThreadPoolFact.getNormalPool().execute(task);
                // Updating the model means a later rebind of this row keeps the dot hidden.
                data.get(position).setRead_status("1");
                imgTip.setVisibility(View.GONE);
            }
            // Navigation happens on every click, read or not; TalkCommentActivity receives msg_id,
            // msg_type and iscommet=true as extras.
            Bundle dataBundle = new Bundle();
            int currentMsgId = data.get(position).getMsg_id();
            int currentMsgType = data.get(position).getMsg_type();
            dataBundle.putInt("msg_id", currentMsgId);
            dataBundle.putInt("msg_type", currentMsgType);
            dataBundle.putBoolean("iscommet", true);
            Intent intent = new Intent();
            intent.putExtras(dataBundle);
            intent.setClass(PraiseActivity.this, TalkCommentActivity.class);
            startActivity(intent);
        }
    }
}
