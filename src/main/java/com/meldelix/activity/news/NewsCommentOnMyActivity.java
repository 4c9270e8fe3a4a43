/*
 * A list screen of replies to the current user's posts and comments, built on the base list
 * activity. parseData extracts reply beans, and getViewHolder creates a ListViewHolder per row.
 * Each row shows the replier, the original message with an optional image, and either a plain
 * comment line or a reply line quoting the earlier comment. Tapping a row sends a mark-read
 * request for unread rows only, then opens TalkCommentActivity for the message.
 */
package com.meldelix.activity.news;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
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
import com.meldelix.model.NewsCommentMeBean;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentOnMyActivity extends BaseListActivity<NewsCommentMeBean> {


    @Override
    protected void initData() {
        super.initData();
        setUpTitle(R.string.news_commant_me);
    }

    @Override
    protected void initUI() {
        super.initUI();

        Drawable dr = getResources().getDrawable(R.drawable.shape_list_divider);
        // Adds the same vertical divider drawable between rows. It needs superView, which
        // super.initUI() prepares.
        superView.addItemDecoration(new UserItemDecoration(this, LinearLayoutManager.VERTICAL, dr));

    }
    @Override
    protected List<NewsCommentMeBean> parseData(String result) {
        // Extracts the beans stored under the "replys" key of the raw response.
        List<NewsCommentMeBean> data = GSONUtils.getMsg(result, NewsCommentMeBean.class, "replys");
        return data;
    }

    @Override
    protected NewBaseViewHolder getViewHolder() {
        View v = getLayoutInflater().inflate(R.layout.item_news_comment_me,null);
        NewBaseViewHolder holder = new ListViewHolder(v);
        return holder;
    }

    class ListViewHolder extends NewBaseViewHolder {

        CircleImageView portrait;
        TextView tv_name;
        TextView tv_time;
        ImageView img_content;
        TextView tv_content;
        TextView tv_com_text;
        TextView tv_news_com_my_news;

        ImageView img_unread;

        View lay_com_content;

        public ListViewHolder(View v) {
            super(v);
            portrait = (CircleImageView) v.findViewById(R.id.img_news_comment_me_protrait);
            tv_name = (TextView) v.findViewById(R.id.tv_news_comment_me_name);
            tv_time = (TextView) v.findViewById(R.id.tv_news_comment_me_time);
            img_content = (ImageView) v.findViewById(R.id.img_news_comment_me_content);
            tv_content = (TextView) v.findViewById(R.id.tv_news_comment_me_content);
            tv_com_text = (TextView)v.findViewById(R.id.tv_news_other_to_me);
            tv_news_com_my_news = (TextView)v.findViewById(R.id.tv_news_com_my_news);
            img_unread = (ImageView) v.findViewById(R.id.img_news_tip_unread);
            lay_com_content = v.findViewById(R.id.lay_com_content);
        }

        @Override
        public void onBindViewHolder(int position) {

            NewsCommentMeBean netService = data.get(position);

            NewsCommentMeBean.MyCommentBean my_comment = netService.getMy_comment();
            NewsCommentMeBean.OtherCommentBean other_comment = netService.getOther_comment();

            // With no other_comment, the portrait is left as the previous bind set it and the name
            // becomes empty. With no head image, the portrait is also left unchanged.
            if (other_comment != null) {
                NewsCommentMeBean.OtherCommentBean.AuthorSnsHeadImgBean author_sns_head_img = other_comment.getAuthor_sns_head_img();
                if (author_sns_head_img != null) {
                    String image_url = author_sns_head_img.getImage_url();
                    LoadImageUtils.newInstance.setDisplay(portrait).setUrl(image_url).load();

                }
            }
            tv_name.setText(other_comment != null ? other_comment.getAuthor_name() : "");
            tv_time.setText(netService.getReply_create_time());
            tv_content.setText(netService.getMsg_content());

            // The first-image object is dereferenced without a null check. An empty URL hides the
            // image view, and a non-empty one shows and loads it.
            String image_url = netService.getMsg_first_img_file().getImage_url();
            if (TextUtils.isEmpty(image_url)) {
                img_content.setVisibility(View.GONE);
            }else {
                img_content.setVisibility(View.VISIBLE);
                LoadImageUtils.newInstance.setDisplay(img_content).setUrl(image_url).load();
            }

            String str;

            // This row is a plain comment when there is no earlier comment of the user's, or when
            // that comment's text is empty. In that case tv_content turns gray, the outer block
            // turns white, and the quoted line is hidden. The reply branch swaps the two
            // backgrounds, so exactly one of them is gray on either path.
            if (my_comment == null || "null".equals(my_comment) || TextUtils.isEmpty(my_comment.getComment())) {
                tv_content.setBackgroundResource(R.color.bg_gray);
                lay_com_content.setBackgroundResource(R.color.white);
                tv_com_text.setVisibility(View.GONE);
                str = "评论 ";
            } else {
                str = "回复 ";
                // The author name and comment text are HTML-encoded before being wrapped in the
                // font tag, so characters such as "<" or "&" in user text show literally instead
                // of being parsed by Html.fromHtml. String.valueOf turns a null author name into
                // the text "null".
                String test_com = "<font color=\"#792d2d\">" + TextUtils.htmlEncode(String.valueOf(my_comment.getAuthor_name())) + "</font> : " + TextUtils.htmlEncode(my_comment.getComment());
                tv_com_text.setText(Html.fromHtml(test_com));
                tv_com_text.setVisibility(View.VISIBLE);
                lay_com_content.setBackgroundResource(R.color.bg_gray);
                tv_content.setBackgroundResource(R.color.white);
            }
            // The second line starts with the comment or reply prefix chosen above, then a colored
            // self label, then the other user's encoded comment, or nothing when other_comment is
            // null.
            String test = str+"<font color=\"#792d2d\"> 我 </font> : " + (other_comment != null ? TextUtils.htmlEncode(String.valueOf(other_comment.getComment())) : "");
            tv_news_com_my_news.setText(Html.fromHtml(test));

            String read_status = netService.getRead_status();

            // Only "0" shows the unread dot. Any other non-empty value hides it, and an empty
            // status leaves it unchanged.
            if (!TextUtils.isEmpty(read_status)) {
                if ("0".equals(read_status)){
                    img_unread.setVisibility(View.VISIBLE);
                } else {
                    img_unread.setVisibility(View.GONE);
                }
            }

        }

        @Override
        protected void onItemClick(View v, int position) {
            // Unlike the mention list, the mark-read request is sent only for rows still marked
            // "0", so tapping an already read row sends nothing. The local status and the dot are
            // updated after the task is queued on the shared pool.
            if ("0".equals(data.get(position).getRead_status())) {

                List<String> tag_array = new ArrayList<>();
                tag_array.add(data.get(position).getRemind_id()+"");
                ProjectDetailParams projectDetailParams = new ProjectDetailParams("hgeMsgStreamComponent.markRead");
                ProjectDetailParams.ReqBody reqBody = projectDetailParams.new ReqBody();
                reqBody.setTag_array(tag_array);
                byte[] aesMsg = projectDetailParams.getSendMsgAES(reqBody);
                LoadDataTask task = new LoadDataTask(null,null);
                task.sendMsg(aesMsg);
                ThreadPoolFact.getNormalPool().execute(task);
                data.get(position).setRead_status("1");
                img_unread.setVisibility(View.GONE);
            }

            Bundle bundle = new Bundle();
            // msg_id and msg_type are already ints in this bean, so they go into the bundle
            // without parsing.
            int msg_id = data.get(position).getMsg_id();
            int msg_type = data.get(position).getMsg_type();
            bundle.putInt("msg_id", msg_id);
            bundle.putInt("msg_type", msg_type);
            bundle.putBoolean("iscommet",true);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(NewsCommentOnMyActivity.this, TalkCommentActivity.class);
            startActivity(intent);

        }
    }

    @Override
    protected String getURL() {
        // The endpoint is the service method name for the newest replies to the user.
        return "hgeMsgStreamComponent.findNewReplyMeList";
    }



}
